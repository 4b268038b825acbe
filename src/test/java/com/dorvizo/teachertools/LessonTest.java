/*
 * Robolectric tests that drive the teacher's lead-reading screens against the stub server: the
 * book list, a book's lesson list with download, install and delete, and sentence-by-sentence
 * practice playback. Before each test, setUp starts the server, mounts external storage, points
 * the application singleton at a fresh application with its cached preferences cleared, marks the
 * first run done and opens the app database, which the tests use to seed tables and to read lesson
 * statuses and packed sentences. Helpers move through the screens with AppHost, whose current
 * field is the screen every view lookup reads, and tearDown closes the host after each test.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvizo.teachertools.activity.online.LessonAcitivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.activity.online.TheTextVoiceActivity;
import com.dorvizo.teachertools.adapter.online.TestPracitceVoice;
import com.dorvizo.teachertools.common.data.model.BookFeed;
import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.dorvizo.teachertools.common.data.model.TestVoiceLesson;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.DatabaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Lead reading: the teacher's books, a book's lessons (download, install, delete), sentence practice. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	private AppHost host;
	/**
	 * Opened apart from the screens, so a test can store books before a screen loads and check
	 * lesson statuses after the screen has acted.
	 */
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		stubserver.StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a new application for each test (the app keeps the first one it sees)
		TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// Without this the static preferences would still belong to the previous test's
		// application.
		ReflectionHelpers.setStaticField(TTApplication.class, "mSharedPreferences", null);
		// Marks the first run as done, so launching goes past the welcome guide.
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		db = new DBUtils(RuntimeEnvironment.getApplication()).getDB();
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** logged in as teacher1, the hub's lead reading button: the book list */
	private Activity books() throws Exception {
		// A launch may already land on the hub; only otherwise does it log in.
		if (!(host.launch() instanceof OnLineManageActivity)) {
			host.loginTeacher1();
		}
		return host.tap(R.id.lead_reading);
	}

	/** taps the book of that name on the book list: its lessons */
	private Activity openBook(String name) throws Exception {
		ListView list = (ListView) host.current.findViewById(R.id.lv_thetextvoice);
		// Clicks every row whose book has that name; with no match nothing is clicked, and the
		// host is asked for the next started screen all the same.
		for (int i = 0; i < list.getCount(); i++) {
			if (((TestVoiceBook) list.getItemAtPosition(i)).name.equals(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		return host.follow(host.next());
	}

	/** a view of the row at that position of the current screen's list */
	private View row(int listId, int position, int id) {
		ListView list = (ListView) host.current.findViewById(listId);
		// The list has no child views until it is measured and laid out, and getChildAt counts
		// from the first visible child, so position must be on the 720 x 1280 screen.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return list.getChildAt(position).findViewById(id);
	}

	/** taps a lesson row's button (download or delete) and runs the app until it waits */
	private void tapButton(int position) {
		// The result of host.next() is dropped; the call only lets the download or delete run
		// until the app waits.
		row(R.id.lessons_list, position, R.id.btn_lesson_items).performClick();
		host.next();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void confirm() {
		// Idling the main looper runs what the dialog's positive button posts before the test
		// reads the database.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String string(int id) {
		return host.current.getString(id);
	}

	@Test
	public void bookListShowsTheSchoolsBooksWithCoversAndDropsBooksNoLongerServed() throws Exception {
		// A stored book that the server does not list, so loading the book list should remove it.
		TestVoiceBook old = new TestVoiceBook();
		old.id = 99;
		old.name = "旧书";
		DatabaseUtil.updateBookTable(db, old);

		Activity screen = books();
		assertTrue(screen instanceof TheTextVoiceActivity);
		ListView list = (ListView) screen.findViewById(R.id.lv_thetextvoice);
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) row(R.id.lv_thetextvoice, i, R.id.book_name_item)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("跟奥巴马学口语", "新概念英语 第一册", "新概念英语 第二册")), names);
		assertFalse(DatabaseUtil.isBookExist(db, 99));
		// one lesson per pay flag of the book, ready to download
		assertEquals(2, DatabaseUtil.getLessonsTitlesOfBook(db, 61).getCount());
		assertEquals(TestVoiceLesson.NEED_DOWNLOAD, DatabaseUtil.getLessonStatus(db, 2, 61));
		// the cover is the served picture (12 x 16)
		host.next();
		// host.next() above gives the cover download time to arrive before the row is read.
		ImageView cover = (ImageView) row(R.id.lv_thetextvoice, 0, R.id.book_image);
		assertEquals(12, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void lessonDownloadsWhenPaidInstallsAndIsDeleted() throws Exception {
		books();
		assertTrue(openBook("新概念英语 第一册") instanceof LessonAcitivity);
		assertEquals("1.  Excuse me!", ((TextView) row(R.id.lessons_list, 0, R.id.lesson_item_text)).getText().toString());
		assertEquals("2.  Is this your shirt?", ((TextView) row(R.id.lessons_list, 1, R.id.lesson_item_text)).getText().toString());

		// not paid: the server gives no package, the lesson stays not installed
		tapButton(1);
		assertEquals(string(R.string.lesson_notice10), dialogMessage());
		assertEquals(TestVoiceLesson.NEED_DOWNLOAD, DatabaseUtil.getLessonStatus(db, 2, 61));

		// With this paid, tapping row 0 downloads the first lesson instead of showing the not-paid
		// notice.
		stubserver.LessonActions.setPaid(6101);
		tapButton(0);
		// A finished download leaves the bar at 100 and hidden.
		assertEquals(100, ((ProgressBar) row(R.id.lessons_list, 0, R.id.course_download_pb_process)).getProgress());
		assertEquals(View.GONE, row(R.id.lessons_list, 0, R.id.course_download_pb_process).getVisibility());
		assertEquals(TestVoiceLesson.EXIST, DatabaseUtil.getLessonStatus(db, 1, 61));
		TestVoiceLesson lesson = DatabaseUtil.getPackedLesson(db, host.current);
		assertEquals(3, lesson.sentences.size());
		assertEquals("Is this your handbag?", lesson.sentences.get(2).senText);

		// deleting lesson 1 of an ordinary book removes its sentences and package
		tapButton(0);
		assertEquals(string(R.string.lesson_notice1), dialogMessage());
		confirm();
		assertEquals(TestVoiceLesson.DELETE, DatabaseUtil.getLessonStatus(db, 1, 61));
		assertEquals(0, DatabaseUtil.getPackedLesson(db, host.current).sentences.size());
		// The lesson's package file in the package directory is gone along with its sentences.
		assertFalse(new File(CommonUtil.SDCARD_PACKAGE_DIC, "all061001").exists());
	}

	@Test
	public void thePreinstalledLessonIsOnlyMarkedDeleted() throws Exception {
		books();
		openBook("跟奥巴马学口语");
		stubserver.LessonActions.setPaid(5901);
		tapButton(0);
		// Downloads the lesson of the preinstalled book first, so there is something to delete.
		assertEquals(TestVoiceLesson.EXIST, DatabaseUtil.getLessonStatus(db, 1, 59));
		tapButton(0);
		confirm();
		assertEquals(TestVoiceLesson.DELETE, DatabaseUtil.getLessonStatus(db, 1, 59));
		// Unlike an ordinary book, the package file stays and its two sentences can still be read
		// after the status turns DELETE.
		assertTrue(new File(CommonUtil.SDCARD_PACKAGE_DIC, "all059001").exists());
		assertEquals(2, DatabaseUtil.getPackedLesson(db, host.current).sentences.size());
	}

	/** the colour-marked sentence, -1 when none */
	private int playing() {
		ListView list = (ListView) host.current.findViewById(R.id.sentenceList);
		for (int i = 0; i < list.getCount(); i++) {
			// A sentence is the playing one when its English text has this colour; the loop
			// returns the first such row.
			if (((TextView) row(R.id.sentenceList, i, R.id.tv_englishtext)).getCurrentTextColor() == Color.parseColor("#0199df")) {
				return i;
			}
		}
		return -1;
	}

	private static void idle(long millis) {
		// Advances the fake clock, running each main-looper task that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void tap(int id) {
		host.current.findViewById(id).performClick();
		// Runs only tasks already due; the fake clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void practicePlaysTheInstalledLessonSentenceBySentence() throws Exception {
		// no lesson installed: the screen closes at once
		Activity none = host.follow(new Intent(RuntimeEnvironment.getApplication(), TestPracitceVoice.class));
		assertTrue(none.isFinishing());
		assertEquals(none.getString(R.string.practice_notice4), ShadowToast.getTextOfLatestToast());

		// every sentence's audio plays for 1 s
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		books();
		openBook("新概念英语 第一册");
		stubserver.LessonActions.setPaid(6101);
		tapButton(0);
		row(R.id.lessons_list, 0, R.id.lesson_item_text).performClick();
		assertTrue(host.follow(host.next()) instanceof TestPracitceVoice);
		ListView list = (ListView) host.current.findViewById(R.id.sentenceList);
		assertEquals(3, list.getCount());
		assertEquals("[Student:] Yes?", ((TextView) row(R.id.sentenceList, 1, R.id.tv_englishtext)).getText().toString());

		// full play: one sentence after the other, then back to the first
		tap(R.id.quanfenbofang);
		assertEquals(0, playing());
		// Each sentence lasts 1000 ms, so at 1050 ms the second sentence is marked, and each
		// further 1000 ms moves one row on.
		idle(1050);
		assertEquals(1, playing());
		idle(1000);
		assertEquals(2, playing());
		idle(1000);
		assertEquals(0, playing());
		// After the third sentence the mark is back on row 0 and stays there for 2 s more, so full
		// play does not start over by itself.
		idle(2000);
		assertEquals(0, playing());

		// the gap switch is kept; with it each sentence waits 1.1 times the last one's length
		tap(R.id.stop_bt);
		assertTrue(TTApplication.getIsHaveStop(host.current));
		tap(R.id.quanfenbofang);
		// Worked timing: the first sentence plays 1000 ms, then waits 1.1 x 1000 = 1100 ms, so the
		// second starts near 2100 ms, after 1500 but before 2200.
		idle(1500);
		assertEquals(0, playing());
		idle(700);
		assertEquals(1, playing());
		tap(R.id.pausetest2);
		// While paused, 3 s of fake time leave the mark on row 1.
		idle(3000);
		assertEquals(1, playing());

		// next sentence, one at a time; tapping a sentence plays it
		tap(R.id.next);
		assertEquals(0, playing());
		tap(R.id.next);
		assertEquals(1, playing());
		list.performItemClick(row(R.id.sentenceList, 2, R.id.tv_englishtext), 2, 2);
		// The item click starts playback through a posted task; a short run lets it reach row 2.
		idle(10);
		assertEquals(2, playing());

		// pause after the screen was left and came back (the player was released): plays again
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(host.current);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(host.current);
		tap(R.id.pausetest2);
		// The pause button's background resource and the mark on row 2 show that playback went on.
		assertEquals(R.drawable.ztpof, shadowOf(host.current.findViewById(R.id.pausetest2).getBackground()).getCreatedFromResId());
		assertEquals(2, playing());
	}

	@Test
	public void offlineListDownloadsAfterABreakPointAndDeletes() throws Exception {
		books();
		// the server lists no lessons of this book: the list comes from the local tables
		openBook("新概念英语 第二册");
		// A leftover .tmp file where the lesson's package belongs makes the download button ask to
		// continue from the break point.
		new File(CommonUtil.SDCARD_PACKAGE_DIC).mkdirs();
		new File(CommonUtil.SDCARD_PACKAGE_DIC, "all062001.tmp").createNewFile();
		tapButton(0);
		assertEquals(string(R.string.lesson_notice12), dialogMessage());
		confirm();
		host.next();
		// Confirming goes on to the download, which ends with the not-paid notice since this
		// lesson was never paid.
		assertEquals(string(R.string.lesson_notice10), dialogMessage());

		// Marking the lesson installed in the table, then refreshing the adapter, turns the row's
		// button into delete without a download.
		DatabaseUtil.updateLessonStatus(db, 1, 62, TestVoiceLesson.EXIST);
		((BaseAdapter) ((ListView) host.current.findViewById(R.id.lessons_list)).getAdapter()).notifyDataSetChanged();
		tapButton(0);
		confirm();
		assertEquals(TestVoiceLesson.DELETE, DatabaseUtil.getLessonStatus(db, 1, 62));
	}

	@Test
	public void lessonListHidesUnboughtLessonsNoLongerServedAndSurvivesANetworkError() throws Exception {
		// book 61 stored with a third, unbought lesson; the server now serves two
		TestVoiceBook stored = new TestVoiceBook();
		stored.id = 61;
		stored.name = "新概念英语 第一册";
		stored.countLessons = 3;
		stored.lessons = new ArrayList<TestVoiceLesson>();
		for (int i = 0; i < 3; i++) {
			TestVoiceLesson l = new TestVoiceLesson();
			l.name = "";
			// Two lessons ready to download and a third still to buy; the server serves only the
			// first two.
			l.status = i < 2 ? TestVoiceLesson.NEED_DOWNLOAD : TestVoiceLesson.NEED_BUY;
			stored.lessons.add(l);
		}
		BookFeed feed = new BookFeed();
		feed.addBook(stored);
		DatabaseUtil.saveAllBooks(db, feed);
		books();
		openBook("新概念英语 第一册");
		// The unbought lesson the server no longer lists is hidden, while a served one keeps its
		// download status.
		assertEquals(TestVoiceLesson.HIDE, DatabaseUtil.getLessonStatus(db, 3, 61));
		assertEquals(TestVoiceLesson.NEED_DOWNLOAD, DatabaseUtil.getLessonStatus(db, 2, 61));

		// no network, a book with no local lessons: the retry dialog
		TTApplication.getInstance().setAppInfo("school_url", "http://school1.example:81/web/");
		TestVoiceBook book = new TestVoiceBook();
		book.id = 70;
		book.name = "新书";
		// Book 70 has nothing in the local tables, so there is no list to fall back on and the
		// retry dialog shows.
		host.follow(new Intent(RuntimeEnvironment.getApplication(), LessonAcitivity.class).putExtra("book", book));
		assertEquals(string(R.string.lesson_notice8), dialogMessage());
	}
}
