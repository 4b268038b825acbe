/*
 * Tests the medley (串烧) screens against the stub server. medleys() logs teacher1 in through
 * AppHost, opens EveryThingTaboo and picks a class from its dialog. The tests then page the list
 * with acted-out pull-up gestures, play medleys in a popup, use the offline collection and share
 * to WeChat. Before each test, sounds() fixes every MediaPlayer at one second and collects each
 * player's shadow in creation order, so play state can be checked by index. The list helpers serve
 * both EveryThingTaboo and ChuanShaoCollection and skip header and footer rows.
 */
package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvizo.teachertools.activity.offline.ChuanShaoCollection;
import com.dorvizo.teachertools.activity.offline.OffLineViewActivity;
import com.dorvizo.teachertools.activity.online.EveryThingTaboo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 串烧: choose a class, page through its medleys, play, the offline list, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedleyTest {

	private AppHost host;
	/**
	 * Index 0 is the first player the app created, index 1 the next, and so on; tests check how
	 * many exist to count the sounds started.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void sounds() {
		// TTApplication keeps the first instance it saw; each test runs a new one
		TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// every sound lasts one second
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource ds) {
				// Duration 1000 ms and no preparation delay, so a sound starts at once and
				// completes after one second of looper time.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			// Runs for each MediaPlayer the app creates.
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	/** From the launcher as teacher1 to the 串烧 screen, with the class at that place chosen. */
	private Activity medleys(int classIndex) throws Exception {
		stubserver.StubServer.start();
		// getInstance() relies on the mApplication that sounds() set for this test.
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		host = new AppHost();
		host.launch();
		host.loginTeacher1();
		Activity screen = host.tap(R.id.everything_taboo);
		assertTrue(screen instanceof EveryThingTaboo);
		choose(classIndex);
		return screen;
	}

	private void choose(int classIndex) throws Exception {
		host.tap(R.id.choose_classes);
		// Picks the class by its place in the dialog; settle() then lets its list load.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(classIndex);
		settle();
	}

	/** Runs the main looper for this long (fake time) while the app's requests answer. */
	private static void run(int millis) throws Exception {
		// The time is split into 20 equal looper steps with 25 ms real sleeps between them.
		// Integer division means run(0) moves no fake time but still waits about 500 ms of real
		// time for answers, and run(1500) moves 75 ms per step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 20));
			Thread.sleep(25);
		}
	}

	private static void settle() throws Exception {
		run(0);
	}

	private ListView list() {
		// EveryThingTaboo and ChuanShaoCollection keep their lists under different ids.
		View v = host.current.findViewById(host.current instanceof EveryThingTaboo ? R.id.chuan_shao_list : R.id.lv_cs_collections);
		// A PullToRefreshListView wraps the ListView that holds the rows.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	private int rows() {
		ListView l = list();
		// Counts data rows only; with no adapter yet the count is 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The view with this id in row i. */
	private View row(int i, int id) {
		ListView l = list();
		// Builds a fresh view for the row, offset past the headers; its listeners act on row i.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l).findViewById(id);
	}

	private void click(int i, int id) throws Exception {
		row(i, id).performClick();
		settle();
	}

	private static View popup(int id) {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails at once if no popup is showing, instead of reading views from a closed one.
		assertTrue(w.isShowing());
		return w.getContentView().findViewById(id);
	}

	private void leaveAndComeBack() throws Exception {
		// Pausing and resuming the same activity is treated as leaving the screen and coming back.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(host.current);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(host.current);
		settle();
	}

	/** Scrolls to the list's end and drags it up, as a finger would. */
	private void pullUp() throws Exception {
		PullToRefreshListView ptr = (PullToRefreshListView) host.current.findViewById(R.id.chuan_shao_list);
		// Twenty scrolls of 1000 px reach the last row, so the drag counts as a pull-up; run(100)
		// lets the scroll settle.
		for (int i = 0; i < 20; i++)
			list().scrollListBy(1000);
		run(100);
		long t = SystemClock.uptimeMillis();
		// All events share time t. The finger goes down at y 240 and moves up in 10 px steps to
		// -200, far enough past the end to load more.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 240, 0));
		for (int y = 230; y >= -200; y -= 10)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -200, 0));
		settle();
	}

	@Test
	public void listPagesOnPullUpAndSaysWhenThereAreNone() throws Exception {
		medleys(0);
		// The first page gives 15 rows and one pull-up adds the 16th. A further pull finds none
		// and shows the "none left" toast.
		assertEquals(15, rows());
		assertEquals("Unit 1 Hello", ((TextView) row(0, R.id.cs_lessonname)).getText().toString());
		pullUp();
		assertEquals(16, rows());
		pullUp();
		assertEquals(16, rows());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// class 一年级2班 has none
		ShadowToast.reset();
		choose(1);
		assertEquals(0, rows());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playPauseResumeThenPlayOfflineAndDelete() throws Exception {
		Activity screen = medleys(0);
		// a class picked without the network loads nothing: the rows, and what plays, stay 一年级1班's
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is gone only while the class is picked, then it is restored for playing.
		shadowOf(cm).setActiveNetworkInfo(null);
		choose(1);
		shadowOf(cm).setActiveNetworkInfo(network);
		click(0, R.id.cs_play);
		assertEquals("一年级1班  英语 一年级上册  Unit 1 Hello", ((TextView) popup(R.id.cs_pop_title)).getText().toString());
		TextView user = (TextView) popup(R.id.cs_pop_user);
		assertEquals("刘小明", user.getText().toString());
		// Playing row 0 creates the first player, and it starts at once.
		assertEquals(State.STARTED, players.get(0).getState());
		// leaving the screen pauses the playing medley, coming back resumes it
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		assertEquals(State.PAUSED, players.get(0).getState());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		assertEquals(State.STARTED, players.get(0).getState());
		// one the user paused stays paused
		popup(R.id.cs_pop_play).performClick();
		leaveAndComeBack();
		assertEquals(State.PAUSED, players.get(0).getState());
		// played on: the class's sounds in order, then it stops
		popup(R.id.cs_pop_play).performClick();
		// Each sound lasts one second, so after 1.5 s the second player holds the next student's
		// file. After another 1.5 s no third player exists, so playback stopped after the class's
		// two sounds.
		run(1500);
		assertEquals(2, players.size());
		assertEquals("陈小红", user.getText().toString());
		assertEquals(DataSource.toDataSource("http://school1.example/files/medley.wav?id=9001&uid=3002"), players.get(1).getDataSource());
		run(1500);
		assertEquals(2, players.size());

		// without the network the offline list has it and plays it; a long press deletes it
		shadowOf(cm).setActiveNetworkInfo(null);
		host.follow(new Intent(screen, OffLineViewActivity.class));
		assertTrue(host.tap(R.id.btn_chuanshao_collection) instanceof ChuanShaoCollection);
		assertEquals(1, rows());
		assertEquals("英语 一年级上册", ((TextView) row(0, R.id.cs_bookname)).getText().toString());
		click(0, R.id.cs_play);
		assertEquals("刘小明", ((TextView) popup(R.id.cs_pop_user)).getText().toString());
		assertEquals(State.STARTED, players.get(2).getState());
		popup(R.id.cs_pop_play).performClick();
		leaveAndComeBack();
		assertEquals(State.PAUSED, players.get(2).getState());
		ListView l = list();
		// The long-press listener is called directly for position 0, then the confirm dialog's
		// positive button deletes the row.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, rows());
		// Opening the collection again shows the deletion was stored, not only dropped from the
		// list.
		host.follow(new Intent(screen, ChuanShaoCollection.class));
		assertEquals(0, rows());
	}

	@Test
	public void shareSendsTheMedleysOwnLink() throws Exception {
		medleys(0);
		host.assertShown("medleys", R.id.cs_play, R.id.cs_share);
		// Row 1's share sends a web page whose URL carries that medley's id 9002;
		// WXAPIFactory.last holds the last request sent.
		click(1, R.id.cs_share);
		WXWebpageObject page = (WXWebpageObject) WXAPIFactory.last.message.mediaObject;
		assertEquals("http://school1.example/web/share/listenSound.html?id=9002", page.webpageUrl);
	}
}
