/*
 * Drives assigning and checking tests and 小导演 topics through the real screens under Robolectric
 * against the stub server. Every test begins with open, which starts the stub server, skips the
 * first-run guide, launches a new AppHost, logs teacher1 in only if the launch did not land on the
 * hub, and taps one hub button. pick, endDate and remark work the list pickers, the date dialog
 * and the remark dialog. rows and text read back what a screen shows, and TestActions reads the
 * data the stub server holds. checkTest chains the five pickers the check-test screen needs before
 * a search.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.online.AssignTestActivity;
import com.dorvizo.teachertools.activity.online.CheckDirectActivity;
import com.dorvizo.teachertools.activity.online.CheckTestActivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.DirectReport;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.data.result.DirectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import renreno.answercardreader.activities.ScanResultActivity;
import renreno.answercardreader.activities.ScanningModeActivity;
import stubserver.TestActions;

/** Assigning and checking tests (with answer cards) and 小导演 topics. */
@RunWith(RobolectricTestRunner.class)
public class TestDirectTest {

	/**
	 * Replaced by every open call.
	 */
	private AppHost host;

	/** From the launcher, logged in as teacher1, to the hub screen that button opens. */
	private Activity open(int hubButton) throws Exception {
		// Started here rather than in a @Before method, so every test has to call open before
		// anything else.
		stubserver.StubServer.start();
		// TTApplication.getInstance() stays the first test's application; the guide asks this test's
		((TTApplication) RuntimeEnvironment.getApplication()).setAppInfo("_app_first_run_", "false");
		host = new AppHost();
		// Login state outlives a test: a launch that lands on the hub needs no login.
		if (!(host.launch() instanceof OnLineManageActivity))
			host.loginTeacher1(); // an earlier test's login is kept
		// Returns the screen the hub button opened.
		return host.tap(hubButton);
	}

	/** Taps a picker and takes these rows of the list it shows (ticked and confirmed on a multi-choice one). */
	private void pick(int picker, int... rows) throws Exception {
		host.tap(picker);
		// The latest dialog is the list the picker just showed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int row : rows)
			shadowOf(dialog).clickOnItem(row);
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Only a visible positive button confirms, which is the multi-choice case.
		if (ok != null && ok.getVisibility() == View.VISIBLE)
			ok.performClick();
		// Lets the screen finish reacting to the pick, including any request it sends.
		host.next();
	}

	private void endDate(int picker, int daysAhead) throws Exception {
		host.tap(picker);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Days past the end of the month roll over into the next month; for example, 7 gives the
		// same weekday one week ahead.
		c.add(Calendar.DAY_OF_MONTH, daysAhead);
		// Calendar's month is zero-based, as updateDate expects, so it passes through unchanged.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the date listener posted, so the chosen date shows before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the remark dialog that the view opens and presses its 提交 button (host.next() left to the caller). */
	private void remark(int view, String text) {
		host.current.findViewById(view).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.activation_sn)).setText(text);
		// 提交 may sit on either button; whichever carries that text is pressed.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE })
			if ("提交".equals(dialog.getButton(which).getText().toString()))
				dialog.getButton(which).performClick();
	}

	/** The texts of the views with these ids in each row of the list. */
	private static List<String> rows(Activity screen, int list, int... ids) {
		ListView lv = (ListView) screen.findViewById(list);
		List<String> rows = new ArrayList<String>();
		// Footer views are left out of the count, so a footer row is never read as data.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a new row view.
			View v = lv.getAdapter().getView(i, null, lv);
			StringBuilder s = new StringBuilder();
			for (int id : ids)
				s.append(((TextView) v.findViewById(id)).getText()).append('|');
			rows.add(s.toString());
		}
		return rows;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void assignsATestAndSeesItInTheHistory() throws Exception {
		Activity screen = open(R.id.btn_assign_test);
		assertTrue(screen instanceof AssignTestActivity);
		// the history search asks once: one "choose a class" message, not a second request's
		int toasts = ShadowToast.shownToastCount();
		host.tap(R.id.btn_search_test);
		// Searching before a class is picked shows exactly one toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		pick(R.id.assign_type, 0); // 听力测试: type 1
		// Both of the first two classes are ticked on the multi-choice picker.
		pick(R.id.tv_spinner_classes, 0, 1);
		pick(R.id.tv_spinner_tests, 0);
		pick(R.id.tv_spinner_lessons_exam, 1);
		assertEquals("一年级英语测试卷", text(screen, R.id.tv_spinner_tests));
		endDate(R.id.dp_end_time, 7);
		((EditText) screen.findViewById(R.id.tv_remark)).setText("周五前完成");
		host.tap(R.id.btn_submit_homework_test);
		assertEquals("布置作业成功", ShadowToast.getTextOfLatestToast());

		// History for the second class only.
		pick(R.id.tv_spinner_classes_assignhwr, 1);
		host.tap(R.id.btn_search_test);
		int[] ids = { R.id.tv_state, R.id.tv_book_lesson, R.id.tv_remark };
		// The new assignment, with the remark typed above, is listed above the Unit 1 test already
		// held by the stub server.
		assertEquals("[未阅|Unit 2 听力测试|周五前完成|, 未阅|Unit 1 听力测试||]",
				rows(screen, R.id.lv_homework_history, ids).toString());

		// a row's delete, confirmed, removes it from the server and the list
		ListView lv = (ListView) screen.findViewById(R.id.lv_homework_history);
		// Delete on the first row, the one just assigned.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.next();
		host.tap(R.id.btn_search_test);
		assertEquals("[未阅|Unit 1 听力测试||]", rows(screen, R.id.lv_homework_history, ids).toString());
	}

	/** On the check-test screen: type, class (501, 502), exam book, exam, time. */
	private Activity checkTest(int typeRow, int classRow) throws Exception {
		Activity screen = open(R.id.btn_check_test);
		assertTrue(screen instanceof CheckTestActivity);
		// Row 0 of the type picker is 听力测试 and row 1 is 听说测试; class row 0 is 501 and row 1 is 502.
		pick(R.id.test_type, typeRow);
		pick(R.id.tv_spinner_classes_test, classRow);
		pick(R.id.tv_spinner_tests_check, 0);
		pick(R.id.tv_spinner_lessons_exam_find, 0);
		pick(R.id.test_time, 0);
		return screen;
	}

	@Test
	public void checksATestInTheOrderChosenAndSavesTheRemarkAsTyped() throws Exception {
		Activity screen = checkTest(0, 0);
		assertEquals("Unit 1 听力测试", text(screen, R.id.tv_spinner_lessons_exam_find));
		// Row 1 of the order picker sorts by name; the expected order below is that ordering's
		// result.
		pick(R.id.tv_spinner_orderby_test, 1); // 按姓名
		host.tap(R.id.btn_search);
		int[] ids = { R.id.tv_name, R.id.tv_score_new, R.id.tv_score_top, R.id.tv_lx_count };
		// Columns: name, newest score, top score, number of tries.
		assertEquals("[刘小明|75|80|2|, 陈小红|90|90|1|]", rows(screen, R.id.lv_homework, ids).toString());
		assertTrue(text(screen, R.id.tv_totalinfo).startsWith("共2人"));

		remark(R.id.checkTestHW, "听力有进步");
		host.next();
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
		// The remark is stored unchanged on examHomework 8501 on the server.
		assertEquals("听力有进步", TestActions.item("examHomeworks", "id", "8501").get("checkRemark").getAsString());

		// collected, the result opens again from the offline collection as that screen opens it
		host.tap(R.id.btn_collection);
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		TestHomeWorkCollection saved = TestHomeWorkCollectionDao.getInstance()
				.getCollections(TTApplication.getInstance().getSQLiteDatabase()).get(0);
		assertEquals("一年级1班", saved.getCname());
		// A collection opened with view_test must show the same rows as the live search.
		Activity view = host.follow(new Intent(screen, CheckTestActivity.class)
				.putExtra("homework_collection_test", saved).putExtra("view_test", true));
		assertEquals("[刘小明|75|80|2|, 陈小红|90|90|1|]", rows(view, R.id.lv_homework, ids).toString());

		// opened in plain view mode with a homework collection, the screen opens with no test rows
		view = host.follow(new Intent(screen, CheckTestActivity.class)
				.putExtra("homework_collection", new HomeWorkCollection()).putExtra("view", true));
		assertFalse(view.isFinishing());
		// The screen stays open with an empty list.
		assertEquals(0, ((ListView) view.findViewById(R.id.lv_homework)).getCount());
	}

	@Test
	public void examListedForTheNewTypeIsTheOneShownWhenPicked() throws Exception {
		Activity screen = checkTest(0, 0);
		assertEquals("Unit 1 听力测试", text(screen, R.id.tv_spinner_lessons_exam_find));
		// Changing the type to 听说测试 keeps the same exam book; the book and exam pickers are picked
		// again below.
		pick(R.id.test_type, 1); // 听说测试: type 4, same book
		pick(R.id.tv_spinner_tests_check, 0);
		pick(R.id.tv_spinner_lessons_exam_find, 0);
		// The exam shown is the one listed for the new type, not the one kept from 听力测试.
		assertEquals("Unit 1 听说测试", text(screen, R.id.tv_spinner_lessons_exam_find));
	}

	@Test
	public void scansAnAnswerCardAndUploadsIt() throws Exception {
		// Class row 1 is 502.
		CheckTestActivity screen = (CheckTestActivity) checkTest(0, 1);
		host.tap(R.id.btn_search);
		// A search has to run before the scan button is enabled.
		assertTrue(screen.findViewById(R.id.btn_scarn).isEnabled());

		// 赵小刚's card: the third answer is wrong (D), 25 points each
		ScanningModeActivity.cardNum = "3003";
		// Three of the four answers are right at 25 points each, so 3 × 25 = 75, the score checked
		// below.
		ScanningModeActivity.answers = "A,B,C,D";
		Activity scanner = host.tap(R.id.btn_scarn);
		// Feeds the scanner's result back to the screen, as a finished activity would.
		shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
		// The screen reacts to the result by opening the scan result screen.
		assertTrue(host.follow(host.next()) instanceof ScanResultActivity);

		// the next load offers the card for upload; the server scores it
		host.current = screen;
		host.tap(R.id.btn_search);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The stored card is offered for upload on the next search.
		assertEquals("您当前有未上传的答题卡，现在是否要上传?", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.next();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		host.tap(R.id.btn_search);
		// The uploaded card scored 75 on the server.
		assertTrue(rows(screen, R.id.lv_homework, R.id.tv_name, R.id.tv_score_new).contains("赵小刚|75|"));
		// The latest dialog is still the closed offer: the second search raised no new one.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // nothing left to send
	}

	@Test
	public void assignsATopicAndSeesItInTheHistory() throws Exception {
		Activity screen = open(R.id.btn_assign_direct);
		// The topic goes to the first two classes.
		pick(R.id.tv_spinner_classes, 0, 1);
		endDate(R.id.dp_end_time, 3);
		((EditText) screen.findViewById(R.id.tv_remark)).setText("春天来了");
		host.tap(R.id.btn_submit_homework);
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());

		pick(R.id.tv_spinner_classes_assignhwr, 1);
		host.tap(R.id.btn_search);
		// The typed remark shows in the book/lesson column of the topic row.
		assertEquals("[春天来了|]", rows(screen, R.id.lv_homework_history, R.id.tv_book_lesson).toString());
		ListView lv = (ListView) screen.findViewById(R.id.lv_homework_history);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.next();
		host.tap(R.id.btn_search);
		// After deleting, the class's history is empty.
		assertEquals(0, rows(screen, R.id.lv_homework_history, R.id.tv_book_lesson).size());
	}

	@Test
	public void checksMarksAndCollectsTopicWorks() throws Exception {
		Activity screen = open(R.id.btn_check_direct);
		assertTrue(screen instanceof CheckDirectActivity);
		pick(R.id.tv_spinner_classes, 0);
		// The first tap fetches the topics; nothing can be picked on it yet.
		host.tap(R.id.tv_spinner_proposition); // a first visit has no topics cached yet
		pick(R.id.tv_spinner_proposition, 0);
		assertEquals("我的家乡", text(screen, R.id.tv_spinner_proposition));
		// Row 1 of the state picker is 未批阅.
		pick(R.id.direct_spinner_state, 1); // 未批阅
		// the state picker opens on its own pick and keeps it apart from the topic's
		host.tap(R.id.direct_spinner_state);
		// Reopened, the state picker has its own earlier pick checked.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The topic name is backed up under the "check" key.
		assertEquals("我的家乡", TTApplication.getInstance().getBackupedData("proposition_", "name_", "check"));

		host.tap(R.id.btn_search);
		// Two unmarked works for the chosen class.
		assertEquals("[陈小红|我家门前|, 刘小明|家乡的小河|]",
				rows(screen, R.id.lv_homework, R.id.tv_name, R.id.works_name).toString());

		// marked once however quickly 提交 is pressed twice, with the remark as typed
		int toasts = ShadowToast.shownToastCount();
		remark(R.id.checkHWD, "画得很好");
		// The second press comes before the first submission completes; host.next() below runs
		// both.
		remark(R.id.checkHWD, "画得很好");
		host.next();
		// Only one toast, so only one submission got through.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
		// The remark reached director work 9601 unchanged.
		assertEquals("画得很好", TestActions.item("directorWorks", "id", "9601").get("remark").getAsString());
		host.tap(R.id.btn_search);
		// With its work marked, the 未批阅 search finds nothing.
		assertEquals(0, rows(screen, R.id.lv_homework, R.id.tv_name).size()); // none left unmarked

		host.tap(R.id.btn_collection_direct);
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		// The collection name joins the topic and the state with "--".
		assertEquals("我的家乡--未批阅", DirectHomeWorkCollectionDao.getInstance()
				.getCollections(TTApplication.getInstance().getSQLiteDatabase()).get(0).getLname());
	}

	@Test
	public void savedTopicWorksShowTwentyRowsAPage() throws Exception {
		open(R.id.btn_check_direct);
		DirectResult result = new DirectResult();
		List<DirectReport> info = new ArrayList<DirectReport>();
		// Twelve saved reports, each with its own name and work title.
		for (int i = 0; i < 12; i++) {
			DirectReport r = new DirectReport();
			r.setName("学生" + i);
			r.setDwtopic("作品" + i);
			r.setListen_time("");
			info.add(r);
		}
		result.setInfo(info);
		DirectHomeWorkCollection saved = new DirectHomeWorkCollection();
		saved.setCname("一年级1班");
		saved.setLname("我的家乡--全部");
		saved.setResult(result);
		Activity view = host.follow(new Intent(host.current, CheckDirectActivity.class)
				.putExtra("view", true).putExtra("homework_collection_test", saved));
		// All twelve reports are listed, none dropped.
		assertEquals(12, rows(view, R.id.lv_homework, R.id.tv_name).size());
	}
}
