// Stand-in for the answer-card scanner's scanning screen (a camera device in reality).
// No camera here: the card "in front of the camera" is the one put in cardNum/answers (a student's
// card number and the marked answers, comma-separated, in the card's order). It finishes at once:
// RESULT_OK with the extras it was started with plus "cardNum" and "answers", or RESULT_CANCELED
// when no card is there.
package renreno.answercardreader.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanningModeActivity extends Activity {
	public static String cardNum;
	public static String answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (cardNum == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtras(getIntent());
			data.putExtra("cardNum", cardNum);
			data.putExtra("answers", answers);
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
