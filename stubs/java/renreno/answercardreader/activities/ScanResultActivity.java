// Stand-in for the answer-card scanner's result screen: shows the card read against the exam it was
// given ("exam") and keeps the answers in the app's score_table (DBUtils) as not yet sent, for the
// homework being checked, so that the check screen offers them for upload.
package renreno.answercardreader.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.database.DBUtils;

public class ScanResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExamBean exam = (ExamBean) getIntent().getSerializableExtra("exam");
		String cardNum = getIntent().getStringExtra("cardNum");
		String answers = getIntent().getStringExtra("answers");
		TTApplication app = TTApplication.getInstance();
		String teacherId = app.getUserInfo("user_id");
		DBUtils db = new DBUtils(this);
		if (db.getDataIndex(teacherId, cardNum) == 0) {
			db.installStuAnswer(teacherId, answers, cardNum, exam, false, cardNum,
					TTApplication.gethomeWorkId(this), app.getSchoolBackupedData("id_"));
		} else {
			db.updateScoreInfo(teacherId, answers, cardNum, exam, false, cardNum);
		}
		TextView text = new TextView(this);
		text.setText(exam.examName + "\n" + cardNum + ": " + answers);
		setContentView(text);
	}
}
