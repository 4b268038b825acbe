// Stand-in for the answer-card scanner's scanning screen (a camera device in reality).
// No camera here: it finishes at once with RESULT_OK, handing back the extras it was started with
// (e.g. "code", "exam_info", "urlParams") as the scan result the caller forwards.
package renreno.answercardreader.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanningModeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtras(getIntent());
		setResult(RESULT_OK, data);
		finish();
	}
}
