/*
 * Drives the app from its launcher under Robolectric, through an AppHost that follows each started
 * intent to the next screen. It checks that stage reports and class dynamics fetched from a stub
 * server can be collected, reopened from the offline menu and deleted, and that the offline lists
 * of homework, test, direct and voice collections open their viewers. Most tests begin with hub(),
 * which resets the application singleton, starts the stub server and logs in before any tapping.
 * The last test writes an old-version database before the app first opens it, to check the
 * upgrade, the skipping of unparsable rows and the clearing of collections on a teacher change.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.PlayActivity;
import com.dorvizo.teachertools.activity.offline.ChuanShaoCollection;
import com.dorvizo.teachertools.activity.online.CheckDirectActivity;
import com.dorvizo.teachertools.activity.online.CheckHomeWorkActivity;
import com.dorvizo.teachertools.activity.online.CheckTestActivity;
import com.dorvizo.teachertools.activity.online.ClassDynamicsActivity;
import com.dorvizo.teachertools.activity.online.ClassLivenessActivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivityT;
import com.dorvizo.teachertools.activity.online.StageReportActivity;
import com.dorvizo.teachertools.common.data.dao.ClassDynamicsCollectionDao;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.StageReportCollectionDao;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;
import com.dorvizo.teachertools.common.data.result.DirectResult;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;
import com.dorvizo.teachertools.common.data.result.TestHomeWorkResult;
import com.dorvizo.teachertools.common.data.result.VoiceResult;
import com.dorvizo.teachertools.common.database.DatabaseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stage report, class dynamics, class liveness and the offline collections, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReportOfflineTest {

	/**
	 * The driver for the current test, set by hub(); every helper that taps or follows a screen
	 * uses it, so hub() must run first.
	 */
	private AppHost host;

	/** From the launcher to the online hub as teacher1. */
	private Activity hub() throws Exception {
		// TTApplication keeps the first instance it saw; each test runs a new one
		TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// The stub server must be up before the launch and login that come next.
		stubserver.StubServer.start();
		// Marks the first run as done, so launch() skips the welcome guide that StartTest sees on
		// a first start.
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		host = new AppHost();
		host.launch();
		// Returns the hub screen the login leaves showing; callers that only need host ignore it.
		return host.loginTeacher1();
	}

	/** Logs out from the current screen (title bar) to Home. */
	private void home() throws Exception {
		// The logout button asks for confirmation; the positive button confirms, and the next
		// started intent must land on HomeActivity or the test stops here.
		host.tap(R.id.right_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.follow(host.next()) instanceof HomeActivity);
	}

	/** Logs out to Home and opens its offline menu. */
	private Activity offlineMenu() throws Exception {
		home();
		// Callers keep this menu screen to return to after each collection list.
		return host.tap(R.id.btn_offline);
	}

	private static void idle() {
		// Runs the main looper's queued work, so posted results such as a picked date or a
		// dialog's choice reach the screen before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a date in the date picker that the view opens. */
	private void pickDate(int id, int year, int month, int day) throws Exception {
		host.tap(id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so (2024, 8, 1) is 1 September 2024, which the
		// saved collection later shows as 2024-09-01.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Row i of the screen's list. */
	private static View row(Activity screen, int listId, int i) {
		ListView list = (ListView) screen.findViewById(listId);
		// Builds a fresh view for position i with no recycled view, so it reflects the adapter's
		// data as it is now; clicks on it reach whatever listeners the adapter set on it.
		return list.getAdapter().getView(i, null, list);
	}

	/** the rows the list shows, without its "show more" footer */
	private static int count(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// A ListView with footers wraps its adapter, and the wrapper counts footers as items. With
		// 16 homework collections at 15 a page, getCount is 16 and one footer is subtracted, so 15
		// is returned until show more is pressed.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The texts of the views with these ids in row i of the list. */
	private static String texts(Activity screen, int listId, int i, int... ids) {
		View v = row(screen, listId, i);
		StringBuilder s = new StringBuilder();
		// Each text is followed by a bar, so three ids give "a|b|c|"; the expected strings in the
		// tests keep that trailing bar.
		for (int id : ids)
			s.append(((TextView) v.findViewById(id)).getText()).append('|');
		return s.toString();
	}

	/** The texts of every row the list shows. */
	private static List<String> rows(Activity screen, int listId, int... ids) {
		List<String> rows = new ArrayList<String>();
		// Rows come in adapter order, which the class-dynamics test relies on to check newest
		// first.
		for (int i = 0; i < count(screen, listId); i++)
			rows.add(texts(screen, listId, i, ids));
		return rows;
	}

	/** Taps "look" in row i of a collection list and follows to the screen it opens. */
	private Activity look(Activity list, int listId, int i, int lookId) throws Exception {
		// The adapter's listener on this button starts the viewer, and host.next() picks up that
		// intent.
		row(list, listId, i).findViewById(lookId).performClick();
		return host.follow(host.next());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Column order of a stage-report row, matching expected strings such as
	 * 3001|刘小明|35分钟|2|A|10分钟|1|C|.
	 */
	private static final int[] STAGE = { R.id.tv_uid, R.id.tv_name, R.id.tv_read_time, R.id.tv_read_course,
			R.id.tv_read_level, R.id.tv_listen_time, R.id.tv_listen_course, R.id.tv_listen_level };

	@Test
	public void stageReportQueriedCollectedAndSeenOffline() throws Exception {
		hub();
		Activity screen = host.tap(R.id.btn_stage_report);
		assertTrue(screen instanceof StageReportActivity);
		host.tap(R.id.tv_spinner_classes);
		// Item 0 is the class that the saved collection later names 一年级1班.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// a start after today is refused; an end before the start is refused at the search
		pickDate(R.id.dp_start_time, 2099, 0, 1);
		// The refusal appears as a toast as soon as the date is picked, before any search.
		assertEquals("开始时间不能晚于今天", ShadowToast.getTextOfLatestToast());
		pickDate(R.id.dp_start_time, 2024, 8, 1);
		pickDate(R.id.dp_end_time, 2024, 7, 1);
		host.tap(R.id.btn_search);
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
		// The span becomes 2024-09-01 to 2024-09-30, which the offline view shows later.
		pickDate(R.id.dp_end_time, 2024, 8, 30);
		host.tap(R.id.btn_search);
		// class 501 in September: the server sums each student's records of the span
		assertEquals(2, count(screen, R.id.lv_stage_report));
		assertEquals("3001|刘小明|35分钟|2|A|10分钟|1|C|", texts(screen, R.id.lv_stage_report, 0, STAGE));
		// A student with no reading records shows zero minutes, zero courses and ?? as the level.
		assertEquals("3002|陈小红|0分钟|0|??|25分钟|1|B|", texts(screen, R.id.lv_stage_report, 1, STAGE));
		// Saves the shown result with its class and span; the toast confirms it.
		host.tap(R.id.btn_collection);
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());

		offlineMenu();
		Activity list = host.tap(R.id.btn_stage_report_collection);
		// Only the collection just saved is listed.
		assertEquals(1, count(list, R.id.lv_stagereport_collections));
		assertEquals("一年级1班|", texts(list, R.id.lv_stagereport_collections, 0, R.id.tv_cname));
		Activity view = look(list, R.id.lv_stagereport_collections, 0, R.id.btn_look);
		assertTrue(view instanceof StageReportActivity);
		// The offline view shows the saved span in place of the date pickers.
		assertEquals("2024-09-01<-->2024-09-30", text(view, R.id.tv_collection_book_lesson));
		assertEquals("3001|刘小明|35分钟|2|A|10分钟|1|C|", texts(view, R.id.lv_stage_report, 0, STAGE));
		// Delete is clicked on a row view built earlier; both the list count and the DAO then drop
		// to zero, so deleting updates the adapter and the database.
		row(list, R.id.lv_stagereport_collections, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, count(list, R.id.lv_stagereport_collections));
		assertEquals(0, StageReportCollectionDao.getInstance().getCollections(TTApplication.getInstance().getSQLiteDatabase()).size());
	}

	private static final int[] EVENT = { R.id.tv_event_info, R.id.tv_event_time };

	@Test
	public void classDynamicsQueriedCollectedAndSeenOffline() throws Exception {
		hub();
		Activity screen = host.tap(R.id.btn_class_dynamics);
		assertTrue(screen instanceof ClassDynamicsActivity);
		// only the second class (the list shows full-width signs as half-width ones)
		host.tap(R.id.tv_spinner_classes);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks item 1 in the class dialog; the positive button applies the choice, and idle()
		// lets it reach the screen.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		host.tap(R.id.btn_search);
		List<String> rows = rows(screen, R.id.lv_class_dynamics, EVENT);
		// The second class's join event is listed, but the notice dated 2024-09-06 is not.
		assertTrue(rows.contains("赵小刚加入了班级|2024-09-04 09:00|"));
		assertFalse(rows.contains("班级通知:周五英语听写|2024-09-06 17:00|"));
		// all classes: their events and the homework assigned to them, newest first
		((CheckBox) screen.findViewById(R.id.cb_select_whole)).setChecked(true);
		host.tap(R.id.btn_search);
		rows = rows(screen, R.id.lv_class_dynamics, EVENT);
		assertTrue(rows.containsAll(Arrays.asList("赵小刚加入了班级|2024-09-04 09:00|", "班级通知:周五英语听写|2024-09-06 17:00|")));
		assertTrue(rows.toString().contains("王老师布置了作业:"));
		// The second field is a time as yyyy-MM-dd HH:mm, so string order is time order; each row
		// must be no earlier than the row after it.
		for (int i = 1; i < rows.size(); i++)
			assertTrue(rows.get(i - 1).split("\\|")[1].compareTo(rows.get(i).split("\\|")[1]) >= 0);
		host.tap(R.id.btn_collection);
		assertEquals("加入收藏", ShadowToast.getTextOfLatestToast());

		offlineMenu();
		Activity list = host.tap(R.id.btn_class_dynamics_collection);
		// The name 所有班级 is saved for a search over every class.
		assertEquals("所有班级|", texts(list, R.id.lv_classdynamics_collections, 0, R.id.tv_cname));
		Activity view = look(list, R.id.lv_classdynamics_collections, 0, R.id.btn_look);
		assertTrue(view instanceof ClassDynamicsActivity);
		// The offline view must show the same rows, in the same order, as the live search that was
		// saved.
		assertEquals(rows, rows(view, R.id.lv_class_dynamics, EVENT));
		row(list, R.id.lv_classdynamics_collections, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, count(list, R.id.lv_classdynamics_collections));
		assertEquals(0, ClassDynamicsCollectionDao.getInstance().getCollections(TTApplication.getInstance().getSQLiteDatabase()).size());

		// view mode without its collection leaves before any layout (was setContentView(-1))
		Activity empty = Robolectric.buildActivity(ClassDynamicsActivity.class,
				new Intent().putExtra("view", true)).setup().get();
		// In view mode with no collection in its intent, the activity finishes during setup.
		assertTrue(empty.isFinishing());
	}

	@Test
	public void classLivenessFromTheSecondHub() throws Exception {
		hub();
		// nothing in the app starts OnLineManageActivityT: the host does
		Activity hubT = host.follow(new Intent(RuntimeEnvironment.getApplication(), OnLineManageActivityT.class));
		// On this hub, btn_check_homework_new opens class liveness.
		Activity screen = host.tap(R.id.btn_check_homework_new);
		assertTrue(screen instanceof ClassLivenessActivity);
		((CheckBox) screen.findViewById(R.id.cb_select_whole)).setChecked(true);
		host.tap(R.id.btn_search);
		assertTrue(rows(screen, R.id.lv_class_dynamics, EVENT).contains("班级通知:周五英语听写|2024-09-06 17:00|"));
		// The stage-report button is checked only for the intent it starts; host.next() takes it
		// without following it.
		hubT.findViewById(R.id.btn_stage_report_new).performClick();
		assertEquals(StageReportActivity.class.getName(), host.next().getComponent().getClassName());
	}

	/**
	 * Gson's fromJson on a string parses leniently, which accepts the single-quoted JSON used
	 * below.
	 */
	private static final Gson GSON = new Gson();

	/** a homework check's collection, as CheckHomeWorkActivity saves it */
	private static void collectHomework(SQLiteDatabase db, long ctime) {
		// Rows differ only by ctime; the result holds two students, so the check screen later
		// lists two rows.
		HomeWorkCollection c = new HomeWorkCollection();
		c.setCtime(ctime);
		c.setCname("一年级1班");
		c.setLname("Unit 1");
		c.setResult(GSON.fromJson("{'total':2,'ischecked':1,'read_avg':'80','info':[{'uid':3001,'name':'刘小明',"
				+ "'last_score':90},{'uid':3002,'name':'陈小红','last_score':70}]}", HomeWorkResult.class));
		HomeWorkCollectionDao.getInstance().insertCollection(db, c);
	}

	@Test
	public void offlineListsOfChecksAndVoices() throws Exception {
		hub();
		SQLiteDatabase db = TTApplication.getInstance().getSQLiteDatabase();
		// the check screens' collections, made through the DAOs they use
		for (int i = 0; i < 16; i++)
			collectHomework(db, 1700000000000L + i);
		// One collection each for test, direct and voice, enough for each list's first look.
		TestHomeWorkCollection t = new TestHomeWorkCollection();
		t.setCname("一年级2班");
		t.setResult(GSON.fromJson("{'total':1,'info':[{'stuId':3003,'stuName':'赵小刚','score':'95'}]}", TestHomeWorkResult.class));
		TestHomeWorkCollectionDao.getInstance().insertCollection(db, t);
		DirectHomeWorkCollection d = new DirectHomeWorkCollection();
		d.setCname("一年级1班");
		d.setResult(GSON.fromJson("{'total':1,'info':[{'id':3001,'realname':'刘小明','dwtopic':'My family'}]}", DirectResult.class));
		DirectHomeWorkCollectionDao.getInstance().insertCollection(db, d);
		VoiceResultCollection v = new VoiceResultCollection();
		v.setCtime(1700000000000L);
		v.setResult(GSON.fromJson("{'uid':3001,'name':'刘小明','score':88,'info':[{'index':0,'url':'http://media.example/files/hw_read1.wav','txt':'Hello!'}]}", VoiceResult.class));
		VoiceResultCollectionDao.getInstance().insertCollection(db, v);

		Activity menu = offlineMenu();
		// homework: 15 a page, "show more" brings the 16th; look opens the check screen read-only
		Activity list = host.tap(R.id.btn_homework_collection);
		assertEquals(15, count(list, R.id.lv_homework_collections));
		// Row 15 is the show-more footer that follows the 15 data rows.
		row(list, R.id.lv_homework_collections, 15).findViewById(R.id.btn_show_more).performClick();
		assertEquals(16, count(list, R.id.lv_homework_collections));
		Activity view = look(list, R.id.lv_homework_collections, 0, R.id.btn_look);
		assertTrue(view instanceof CheckHomeWorkActivity);
		assertEquals("一年级1班", text(view, R.id.tv_collection_class));
		assertEquals(2, count(view, R.id.lv_homework));
		// Deleting one of the 16 leaves 15 in the database.
		row(list, R.id.lv_homework_collections, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals(15, HomeWorkCollectionDao.getInstance().getCollections(db).size());

		// tap acts on host.current, so it is reset to the menu before each next collection button.
		host.current = menu;
		// The test and direct lists reuse the homework list id lv_homework_collections.
		view = look(host.tap(R.id.btn_test_colltction), R.id.lv_homework_collections, 0, R.id.btn_look);
		assertTrue(view instanceof CheckTestActivity);
		assertEquals(1, count(view, R.id.lv_homework));
		host.current = menu;
		view = look(host.tap(R.id.btn_direct_collection), R.id.lv_homework_collections, 0, R.id.btn_look);
		assertTrue(view instanceof CheckDirectActivity);
		assertEquals(1, count(view, R.id.lv_homework));
		host.current = menu;
		// Voice rows open PlayActivity with btn_hear, and it shows the name and sentence from the
		// saved JSON.
		view = look(host.tap(R.id.btn_voice_colltction), R.id.lv_voice_collections, 0, R.id.btn_hear);
		assertTrue(view instanceof PlayActivity);
		assertEquals("刘小明", text(view, R.id.tv_student_name));
		assertEquals("Hello!", text(view, R.id.tv_play_sentence));
		host.current = menu;
		assertTrue(host.tap(R.id.btn_chuanshao_collection) instanceof ChuanShaoCollection);
	}

	@Test
	public void upgradeBadRowsAndTeacherChange() throws Exception {
		// a version-2 database: the upgrade creates every table a fresh install has
		TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// Writes teacher.db at version 2 with only two tables before the app's helper opens it, so
		// the helper runs its upgrade path.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("teacher.db"), null);
		old.execSQL("CREATE TABLE homework_collection (time INTEGER, class TEXT, lesson TEXT, content TEXT)");
		old.execSQL("CREATE TABLE last_update_school (key TEXT, content TEXT, time INTEGER)");
		old.setVersion(2);
		old.close();
		// The first call opens the file and upgrades it.
		SQLiteDatabase db = TTApplication.getInstance().getSQLiteDatabase();
		// After the upgrade, each listed table appears exactly once in sqlite_master, including
		// the two that already existed.
		for (String table : new String[] { "homework_collection", "stagereport_collection", "class_dynamics_collection",
				"voice_collection", "voice_result_cache", "last_update_school", "last_update_B_C_L", "last_update_city",
				"homework_collection_test", "homework_collection_direct", "last_update_PRO" })
			assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[] { table }));

		// a row whose JSON does not parse is skipped, the others still read
		collectHomework(db, 1);
		// This row sets only time and content, and its content is cut-off JSON; getCollections
		// returns the one good row instead of failing.
		ContentValues bad = new ContentValues();
		bad.put("time", 2);
		bad.put("content", "{'info':[");
		db.insert("homework_collection", null, bad);
		assertEquals(1, HomeWorkCollectionDao.getInstance().getCollections(db).size());

		// another teacher logs in: the previous teacher's collections are gone
		hub();
		// Logging in as teacher1 keeps the row; only the switch to teacher2 empties the table.
		assertEquals(1, HomeWorkCollectionDao.getInstance().getCollections(db).size());
		home();
		host.tap(R.id.btn_online);
		host.login("1001", "北京海淀实验学校", "http://school1.example/web/", "teacher2", "654321");
		assertEquals(0, HomeWorkCollectionDao.getInstance().getCollections(db).size());
	}
}
