package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.PlayActivity;
import com.dorvizo.teachertools.activity.base.BaseSpinnerDataActivity;
import com.dorvizo.teachertools.activity.online.AssignDirectActivity;
import com.dorvizo.teachertools.activity.online.AssignHomeWorkActivity;
import com.dorvizo.teachertools.activity.online.AssignTestActivity;
import com.dorvizo.teachertools.activity.online.CheckDirectActivity;
import com.dorvizo.teachertools.activity.online.CheckHomeWorkActivity;
import com.dorvizo.teachertools.activity.online.CheckTestActivity;
import com.dorvizo.teachertools.activity.online.ClassDynamicsActivity;
import com.dorvizo.teachertools.activity.online.EveryThingTaboo;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.activity.online.StageReportActivity;
import com.dorvizo.teachertools.activity.online.TheTextVoiceActivity;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.data.model.voice.VoiceItem;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;
import com.dorvizo.teachertools.common.utils.VoiceDownloader;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.AreaActions;
import stubserver.HomeworkActions;
import stubserver.StubServer;

/** The online hub, assigning and checking homework, and a student's recordings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest {

	private AppHost host;
	private TTApplication app;

	@Before
	public void start() throws Exception {
		StubServer.start();
		app = TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication(); // kept from the first test otherwise
		// With the first-run flag off, launch is not expected to stop on the welcome guide; hub()
		// has no branch for that screen.
		app.setAppInfo("_app_first_run_", "false");
		host = new AppHost();
	}

	/** From the launcher to the hub, logged in as teacher1. */
	private Activity hub() throws Exception {
		Activity screen = host.launch();
		// Launch lands on the hub when a login is already kept; otherwise it stops at login and
		// teacher1 logs in.
		return screen instanceof OnLineManageActivity ? screen : host.loginTeacher1();
	}

	/** Runs the main looper for that much fake time, giving the app's threads a moment at each step. */
	private static void run(int millis) throws Exception {
		// Fake time moves in 100 ms steps, so the time is rounded up: run(150) idles 200 ms, and
		// run(0) does nothing.
		for (int t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep lets the app's background threads finish and post their results
			// before the next step.
			Thread.sleep(40);
		}
	}

	/** Clicks the shown view with that id on the current screen and lets the app answer. */
	private void click(int id) throws Exception {
		View v = AppHost.shown(host.current.getWindow().getDecorView(), id);
		// The failure message is the id's resource name, so a missing or hidden view is named.
		assertTrue(host.current.getResources().getResourceEntryName(id), v != null);
		v.performClick();
		run(1000);
	}

	/** Clicks a picker and takes these rows of the list it shows (confirmed on a multi-choice list). */
	private void pick(int picker, int... rows) throws Exception {
		click(picker);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Rows are clicked in the given order; on a single-choice list the first click may already
		// close the dialog.
		for (int row : rows)
			shadowOf(dialog).clickOnItem(row);
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// OK is pressed only while the dialog is still open with a visible button, which holds for
		// multi-choice lists.
		if (dialog.isShowing() && ok != null && ok.getVisibility() == View.VISIBLE)
			ok.performClick();
		run(200);
	}

	/** Sets a date picker to today plus days; gives the date as the app shows it. */
	private String date(int picker, int days) throws Exception {
		click(picker);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add carries into month and year, so +7 days on the 28th lands in the next
		// month.
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH and DatePickerDialog both count months from 0, so the month passes
		// unchanged.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(200);
		// Same pattern as the app's date field, e.g. "2024-03-05", so the result can be compared
		// with the shown text.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private String text(int id) {
		return ((TextView) host.current.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping keeps counts and
		// positions free of those rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of that view in each row of the list. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++)
			texts.add(((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	/** The update offer, when it is the dialog shown last. */
	private AlertDialog offer() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was shown or the latest one is not the update offer.
		return d != null && app.getString(R.string.notice_msg_update).equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
	}

	@Test
	public void hubOpensEachScreenAndOffersANewerVersionOnlyWithTheAppsSignature() throws Exception {
		Activity hub = hub();
		assertNull(offer()); // the server holds the app's own version
		int[] buttons = { R.id.btn_assign_homework, R.id.btn_check_homework, R.id.btn_assign_test, R.id.btn_check_test,
				R.id.btn_assign_direct, R.id.btn_check_direct, R.id.btn_stage_report, R.id.btn_class_dynamics,
				R.id.lead_reading, R.id.everything_taboo };
		Class<?>[] screens = { AssignHomeWorkActivity.class, CheckHomeWorkActivity.class, AssignTestActivity.class,
				CheckTestActivity.class, AssignDirectActivity.class, CheckDirectActivity.class, StageReportActivity.class,
				ClassDynamicsActivity.class, TheTextVoiceActivity.class, EveryThingTaboo.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each button is checked
			// against its own start only.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
			if (buttons[i] == R.id.btn_check_test)
				assertEquals("cycs", TTApplication.getWhichActivity(hub));
		}

		// a newer version: downloaded, and handed to the installer only when signed as the app is
		String pkg = app.getPackageName();
		// The installed app gets a single signature; an update is handed to the installer only
		// when its archive has the same one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] { new Signature("a1b2") };
		String apk = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/teacher_upload.apk";
		// A server version above the app's own makes the hub offer an update; the finally block
		// puts back 122, the value the other tests rely on for no offer.
		AreaActions.setLastVersion(123);
		try {
			// The mismatched signer goes first; the matching one then needs a fresh download,
			// since the rejected file is removed.
			for (String signer : new String[] { "c3d4", "a1b2" }) {
				PackageInfo archive = new PackageInfo();
				archive.packageName = pkg;
				archive.signatures = new Signature[] { new Signature(signer) };
				shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);
				// The hub is opened again each round so it checks the version and shows a new
				// offer.
				hub = host.follow(new Intent(app, OnLineManageActivity.class));
				offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// 1.5 s of fake time gives the download time to finish before the result is read.
				run(1500);
				Intent install = shadowOf(hub).getNextStartedActivity();
				if (signer.equals("c3d4")) {
					assertNull(install);
					assertEquals("更新文件下载失败", ShadowToast.getTextOfLatestToast());
					assertFalse(new File(apk).exists());
				} else {
					assertEquals(Intent.ACTION_VIEW, install.getAction());
					assertEquals("application/vnd.android.package-archive", install.getType());
					// Compared as files, so differences in how the path is spelled do not count.
					assertEquals(new File(apk), new File(install.getData().getPath()));
				}
			}
		} finally {
			AreaActions.setLastVersion(122);
		}
	}

	@Test
	public void assignHomeworkToTwoClassesSeeItInTheHistoryAndDeleteOne() throws Exception {
		hub();
		assertTrue(host.tap(R.id.btn_assign_homework) instanceof AssignHomeWorkActivity);
		click(R.id.btn_submit_homework);
		// With nothing picked, submitting stops at the class check first.
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
		pick(R.id.tv_spinner_classes, 0, 1);
		// Each picked name is followed by a tab, the last one too.
		assertEquals("一年级1班\t一年级2班\t", text(R.id.tv_spinner_classes));
		// Yesterday is refused; the next pick then sets a valid date.
		date(R.id.dp_end_time, -1);
		assertEquals("截止时间不能早于今天", ShadowToast.getTextOfLatestToast());
		String end = date(R.id.dp_end_time, 7);
		assertEquals(end, text(R.id.dp_end_time));
		pick(R.id.tv_spinner_books, 0);
		pick(R.id.tv_spinner_lessons, 0, 1);
		((EditText) host.current.findViewById(R.id.tv_remark)).setText("Read it twice, don't rush");
		click(R.id.btn_submit_homework);
		assertEquals("布置作业成功", ShadowToast.getTextOfLatestToast());
		// neither last class nor last lesson ticked: the id lists still end without a separator
		pick(R.id.tv_spinner_classes, 1);
		pick(R.id.tv_spinner_lessons, 1);
		((EditText) host.current.findViewById(R.id.tv_remark)).setText("只读第一课");
		click(R.id.btn_submit_homework);
		assertEquals("布置作业成功", ShadowToast.getTextOfLatestToast());
		// another book's one lesson, then back: the first book's second lesson can still be ticked
		pick(R.id.tv_spinner_books, 1);
		pick(R.id.tv_spinner_lessons, 0);
		pick(R.id.tv_spinner_books, 0);
		pick(R.id.tv_spinner_lessons, 1);
		// Only the second lesson stays ticked, so the field holds that one name and its tab.
		assertEquals("Unit 2 Colours\t", text(R.id.tv_spinner_lessons));

		// the history of class 2 (both saves due on the end date), newest first; delete one
		ListView list = (ListView) host.current.findViewById(R.id.lv_homework_history);
		pick(R.id.tv_spinner_classes_assignhwr, 1);
		date(R.id.dp_end_time_assignhwr, 7);
		click(R.id.btn_search);
		// Only one of the two saves is for class 2. The typed straight apostrophe comes back from
		// the server as a curly one.
		assertEquals(Arrays.asList("Read it twice, don’t rush"), column(list, R.id.tv_remark));
		// The book name, then a colon, then the lessons joined by "、".
		assertEquals(Arrays.asList("英语 一年级上册：Unit 1 Hello、Unit 2 Colours"), column(list, R.id.tv_book_lesson));
		assertEquals(Arrays.asList(end), column(list, R.id.tv_endtime));
		rows(list).getView(0, null, list).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(1000);
		assertEquals("删除作业成功", ShadowToast.getTextOfLatestToast());
		// The deleted row leaves the list at once, before any new search.
		assertEquals(0, rows(list).getCount());
		click(R.id.btn_search);
		assertEquals(0, rows(list).getCount());
		// class 1 keeps both of its own
		pick(R.id.tv_spinner_classes_assignhwr, 0);
		click(R.id.btn_search);
		// Newest first; only the first two rows are checked, since class 1 may hold more rows.
		assertEquals(Arrays.asList("只读第一课", "Read it twice, don’t rush"), column(list, R.id.tv_remark).subList(0, 2));
		assertEquals("英语 一年级上册：Unit 1 Hello", column(list, R.id.tv_book_lesson).get(0));
	}

	/** On the check screen: class 1, its first book and lesson, listed. */
	private ListView checkList() throws Exception {
		hub();
		assertTrue(host.tap(R.id.btn_check_homework) instanceof CheckHomeWorkActivity);
		assertEquals("请选择书本", ShadowToast.getTextOfLatestToast()); // nothing chosen yet
		pick(R.id.tv_spinner_classes, 0);
		pick(R.id.tv_spinner_books, 0);
		pick(R.id.tv_spinner_lessons, 0);
		click(R.id.btn_search);
		return (ListView) host.current.findViewById(R.id.lv_homework);
	}

	@Test
	public void checkALessonsHomeworkSortRemarkAndCollect() throws Exception {
		ListView list = checkList();
		host.assertShown("check_homework", R.id.horn, R.id.checkHW, R.id.btn_collection);
		assertEquals(Arrays.asList("刘小明", "陈小红"), column(list, R.id.tv_name));
		// Averages are rounded half up: reading (88 + 65) / 2 = 76.5 shows as 77, listening (91 +
		// 72) / 2 = 81.5 shows as 82.
		assertEquals("共2人，跟读平均分数77分，最高88分，最低65分，听写平均82分，最高91分，最低72分", text(R.id.tv_totalinfo));
		// Row 1 of the order picker sorts by listening score, highest first.
		pick(R.id.tv_spinner_orderby, 1); // by listening
		click(R.id.btn_search);
		assertEquals(Arrays.asList("陈小红", "刘小明"), column(list, R.id.tv_name));
		assertEquals(Arrays.asList("91", "72"), column(list, R.id.tv_listenScore));

		// "next" is not the login button: nothing is asked of a login here
		ShadowToast.reset();
		click(R.id.nextBtn);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(host.current instanceof CheckHomeWorkActivity);

		// the remark: a phrase picked from the list, sent with the positive button
		assertTrue(host.current.findViewById(R.id.checkHW).isClickable());
		click(R.id.checkHW);
		AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
		ListView phrases = (ListView) remark.findViewById(R.id.listviewMsg);
		// Row 5 of the phrase list fills the text field; no row view is needed for the click.
		phrases.performItemClick(null, 5, 5);
		assertEquals("If you haven't practice -- catch up!", ((EditText) remark.findViewById(R.id.activation_sn)).getText().toString());
		remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(1000);
		assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> checks = HomeworkActions.kept("homeworkChecks");
		// The last kept check holds the remark with the apostrophe turned curly, as in the
		// history.
		assertEquals("If you haven’t practice -- catch up!", checks.get(checks.size() - 1).get("remark").getAsString());
		click(R.id.btn_search);
		assertFalse(host.current.findViewById(R.id.checkHW).isClickable()); // the server has it checked

		click(R.id.btn_collection);
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());
		// The collection goes to the local database, not to the server.
		assertEquals(1, HomeWorkCollectionDao.getInstance().getCollections(app.getSQLiteDatabase()).size());
		assertEquals("一年级1班", HomeWorkCollectionDao.getInstance().getCollections(app.getSQLiteDatabase()).get(0).getCname());
		assertEquals(1, HomeWorkCollectionDao.getInstance().getCollections(app.getSQLiteDatabase()).get(0).getResult().getIschecked());
	}

	/** Opens the recordings of that row of the check list (held here, to be closed as back would). */
	private ActivityController<PlayActivity> open(ListView list, int row) throws Exception {
		// The row click only queues the PlayActivity intent; host.next() takes it and setup() runs
		// it to resumed.
		list.performItemClick(null, row, row);
		ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, host.next()).setup();
		// text() and click() read the current screen, so it must point at the play screen.
		host.current = play.get();
		run(1000);
		return play;
	}

	private void back(ActivityController<PlayActivity> play, ListView list) {
		// Finishing before stop and destroy lets the screen close as back would.
		play.get().finish();
		play.pause().stop().destroy();
		// The check screen becomes current again; the list's context is that activity.
		host.current = (Activity) list.getContext();
	}

	/** Taps a play button and gives the sentences shown, in turn, until playing stops. */
	private List<String> play(int button) throws Exception {
		List<String> shown = new ArrayList<String>();
		AppHost.shown(host.current.getWindow().getDecorView(), button).performClick();
		// Polls 8 s in 100 ms steps; with each sentence 1 s long, a full play of three fits with
		// time to spare.
		for (int t = 0; t < 8000; t += 100) {
			String s = text(R.id.tv_play_sentence);
			// Only changes are kept, so a sentence shown over many polls is listed once.
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(s))
				shown.add(s);
			run(100);
		}
		return shown;
	}

	@Test
	public void aStudentsRecordingsCollectedPlayedInOrderAnswered() throws Exception {
		// The voice files are written to external storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every media file lasts 1000 ms and is ready with no delay.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		ListView list = checkList();
		ActivityController<PlayActivity> play = open(list, 0);
		assertEquals("刘小明", text(R.id.tv_student_name));
		assertEquals("Unit 1 Hello", text(R.id.tv_student_lname));
		assertEquals("英语 一年级上册", text(R.id.tv_student_bname));

		// collect first: every sentence is fetched for the offline collection
		click(R.id.btn_collection);
		run(1000);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		List<VoiceResultCollection> kept = VoiceResultCollectionDao.getInstance().getCollections(app.getSQLiteDatabase());
		assertEquals(1, kept.size());
		for (VoiceItem item : kept.get(0).getResult().getInfo())
			assertTrue(item.getTxt(), new File(VoiceDownloader.getVoicePath("3001", item.getUrl())).exists());

		List<String> inOrder = Arrays.asList("Hi, I'm Sam.", "What's your name?", "My name is Amy.");
		assertEquals(inOrder, play(R.id.btn_play));
		// The second play button gives the same order.
		assertEquals(inOrder, play(R.id.btn_play_bg));
		// pause in the first sentence, then go on: nothing is skipped
		View button = play.get().findViewById(R.id.btn_play);
		button.performClick();
		run(300);
		// The second tap resumes the first sentence rather than starting the next.
		button.performClick();
		run(300);
		assertEquals(inOrder, play(R.id.btn_play));

		// a message to the student
		click(R.id.btn_message);
		host.assertShown("play", R.id.sentence_indexview, R.id.et_hw_remark, R.id.btn_submit_hw_remark, R.id.btn_play, R.id.btn_play_bg,
				R.id.btn_collection);
		click(R.id.btn_submit_hw_remark);
		assertEquals(app.getString(R.string.hint_hw_remark), ShadowToast.getTextOfLatestToast());
		((EditText) play.get().findViewById(R.id.et_hw_remark)).setText("Sam, that's good");
		click(R.id.btn_submit_hw_remark);
		assertEquals("消息投递成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> messages = HomeworkActions.kept("userMessages");
		assertEquals("Sam, that’s good", messages.get(messages.size() - 1).get("content").getAsString());
		// The field is emptied once the message is sent.
		assertEquals("", text(R.id.et_hw_remark));

		// a second open comes from the cache, and can be collected too
		back(play, list);
		play = open(list, 0);
		click(R.id.btn_collection);
		run(500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, VoiceResultCollectionDao.getInstance().getCollections(app.getSQLiteDatabase()).size());
		back(play, list);

		// left right after play, with the first sentence still on its way: it does not play behind the screen
		for (VoiceItem item : kept.get(0).getResult().getInfo())
			new File(VoiceDownloader.getVoicePath("3001", item.getUrl())).delete();
		play = open(list, 0);
		play.get().findViewById(R.id.btn_play).performClick();
		// Paused right after the tap, while the first sentence is still downloading.
		play.pause();
		run(3000);
		// The start picture on the button means nothing is playing.
		assertEquals(R.drawable.btn_start, shadowOf(play.get().findViewById(R.id.btn_play).getBackground()).getCreatedFromResId());
		// Resumed first, so back() runs pause on a resumed screen as usual.
		play.resume();
		back(play, list);

		// a sentence whose download failed ahead of time is fetched again when its turn comes
		play = open(list, 1);
		assertEquals("陈小红", text(R.id.tv_student_name));
		play(R.id.btn_play);
		assertEquals("录音下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** The school picker's list opens once its first load is in. */
	@Test
	public void schoolPickerOpensAfterItsFirstLoad() throws Exception {
		hub();
		Activity assign = host.tap(R.id.btn_assign_homework);
		app.putCityBackupData("id_", "6602");
		// Reached by reflection, since the method is not visible from here.
		Method show = BaseSpinnerDataActivity.class.getDeclaredMethod("showChooseDialog", int.class, String.class, boolean.class);
		show.setAccessible(true);
		show.invoke(assign, 1, "", true);
		run(1000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The first school of the loaded list shows up once the dialog opens.
		assertEquals("北京海淀实验学校", dialog.getListView().getAdapter().getItem(0).toString());
	}

	/** The 小导演 remark dialog sends with its positive button. */
	@Test
	public void directRemarkIsSentWithThePositiveButton() throws Exception {
		hub();
		assertTrue(host.tap(R.id.btn_check_direct) instanceof CheckDirectActivity);
		ShadowToast.reset();
		click(R.id.checkHWD);
		AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
		// The submit label sits on the positive button.
		assertEquals("提交", remark.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(500);
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast()); // the save asks for what it needs
	}
}
