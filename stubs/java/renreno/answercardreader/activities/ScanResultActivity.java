// Stand-in for the answer-card scanner's result screen: shows the exam it was given ("exam").
package renreno.answercardreader.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ScanResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(String.valueOf(getIntent().getSerializableExtra("exam")));
		setContentView(text);
		setResult(RESULT_OK, getIntent());
	}
}
