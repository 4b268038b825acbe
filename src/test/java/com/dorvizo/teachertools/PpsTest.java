package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.ui.FeedBackPaitSaitActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.MyPPSActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSCommentActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSInfoActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSSquareActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PaidSaidDescriptionActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PaitSaidHomeAcitity;
import com.dorvizo.teachertools.activity.online.pps.ui.PaitSaidPicUpActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.Pps_Paid_to_Paid_Activity;
import com.dorvizo.teachertools.activity.online.pps.ui.Pps_to_Said_Activity;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.common.data.result.Result;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.zentalia.jni.FlexCourseware;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import stubserver.PpsActions;
import stubserver.StubServer;

/** 拍拍说, started as the host would start its home after login: a new work, the square and my works, a work, comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PpsTest {

	/** one external storage for the whole run: PPSConstants keeps the paths of the first */
	private static Path sd;
	/** per 100 samples of the microphone, this many are loud */
	private static int loud;

	private AppHost host;
	private Activity home;

	@Before
	public void start() throws Exception {
		StubServer.start();
		// Made once: PPSConstants keeps the first run's paths.
		if (sd == null) {
			sd = Files.createTempDirectory("pps-sd");
		}
		// Robolectric resets these shadows between tests, so they are set each time.
		ShadowEnvironment.setExternalStorageDirectory(sd);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// every sound lasts one second; the microphone gives 100 ms of sound each 20 ms
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		// Reset each test: loud is static and aRetakeIsScoredOnce lowers it.
		loud = 100;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				try {
					// 20 ms per read keeps the recording thread from filling buffers faster than
					// the looper steps.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				// Writes 16-bit samples low byte first; sample n is loud when n % 100 < loud, so
				// loud = 50 makes the first 50 of every 100 loud. An odd last byte is left as it
				// was.
				for (int i = 0; i + 1 < size; i += 2) {
					short s = (short) (i / 2 % 100 < loud ? 8000 : 0);
					buf[off + i] = (byte) s;
					buf[off + i + 1] = (byte) (s >> 8);
				}
				// Always the whole request, so the recorder never sees a short read.
				return size;
			}
		});
		host = new AppHost();
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		host.launch();
		host.loginTeacher1();
		// Home is started directly, as the host app does after login.
		home = host.follow(new Intent(host.current, PaitSaidHomeAcitity.class));
	}

	/** Runs the main looper this long in 10 ms steps (the record screen re-posts its timer at once, so idling never ends there). */
	private static void step(int millis) throws Exception {
		// Each 10 ms of clock runs at most 5 tasks, so step(5000) is 500 steps and ends even
		// though the timer keeps posting.
		for (int t = 0; t < millis; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			for (int i = 0; i < 5; i++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// The real sleep lets the recording thread move on between steps.
			Thread.sleep(1);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows of the list with this id on the current screen. */
	private ListView list(int id) {
		return ((PullToRefreshListView) host.current.findViewById(id)).getRefreshableView();
	}

	/** The place of the work with this id in the list, or -1. */
	private static int find(ListView l, long id) {
		// Header and footer views are left out of the count.
		for (int i = 0; i < l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount(); i++) {
			if (row(l, i).id == id) {
				return i;
			}
		}
		return -1;
	}

	/** The likes the server keeps for the work, -1 when there is no such work. */
	private static int likes(long id) {
		for (JsonObject w : PpsActions.works()) {
			if (w.get("id").getAsLong() == id) {
				// Likes are the entries of the work's likes array on the server.
				return w.getAsJsonArray("likes").size();
			}
		}
		return -1;
	}

	/** A view of row i as the list shows it; its buttons act on that row. */
	private static View rowView(ListView l, int i) {
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	private static Ppsitem row(ListView l, int i) {
		// The adapter's positions count the headers, so they are skipped.
		return (Ppsitem) l.getAdapter().getItem(l.getHeaderViewsCount() + i);
	}

	/** On the picture screen: chooses the camera from the menu and gives back its request. */
	private Intent camera() throws Exception {
		Activity pic = host.tap(R.id.need_photo);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.popupWindows_listView)).performItemClick(null, 0, 0);
		// Taking the request out of the queue also checks the app asked for a result.
		Intent camera = shadowOf(pic).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	/** From the home screen: takes a red picture, uploads it and waits on the guesses. */
	private Activity guesses() throws Exception {
		assertTrue(host.tap(R.id.tv_pps_home_picture) instanceof PaitSaidPicUpActivity);
		Intent camera = camera();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffc8281e);
		// Only the last path segment of EXTRA_OUTPUT is kept, so the picture must be written into
		// PATH_PPS_PIC.
		FileOutputStream file = new FileOutputStream(new File(PPSConstants.PATH_PPS_PIC, out.getLastPathSegment()));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		// No data intent: the app reads the picture from the file written above.
		shadowOf(host.current).receiveResult(camera, Activity.RESULT_OK, null);
		host.next();
		Activity guess = host.tap(R.id.tv_upload_pps);
		assertTrue(guess instanceof Pps_Paid_to_Paid_Activity);
		return guess;
	}

	/** On the record screen: hears the standard voice, then records (it starts by itself) and hears the take. */
	private static void sayIt(Activity said) throws Exception {
		said.findViewById(R.id.pps_play_standard).performClick();
		// Five seconds covers the one-second standard sound, the recording that starts after it,
		// and playing the take.
		step(5000);
	}

	@Test
	public void newWorkFromAPictureIsInMyWorksAndTheSquare() throws Exception {
		// a red picture uploaded and recognised
		Activity guess = guesses();
		assertEquals("A:  Red apple", text(guess, R.id.rb_choice_1));
		assertEquals("C:  Tomato", text(guess, R.id.rb_choice_3));
		// the first guess, described better
		Activity describe = host.tap(R.id.iv_change_1);
		assertTrue(describe instanceof PaidSaidDescriptionActivity);
		EditText input = (EditText) describe.findViewById(R.id.et_input_pic);
		assertEquals("Red apple", input.getText().toString());
		// typed on the keyboard after the guess (in capitals: the host's key map gives a letter key as one)
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(" ON A PLATE".toCharArray())) {
			input.dispatchKeyEvent(key);
		}
		assertEquals("Red apple ON A PLATE", input.getText().toString());
		Activity said = host.tap(R.id.tv_right);
		assertTrue(said instanceof Pps_to_Said_Activity);
		assertEquals("Red apple ON A PLATE", text(said, R.id.tv_description));
		assertEquals("红色 & 苹果", text(said, R.id.et_input_noun));
		host.assertShown("record", R.id.back_imgView, R.id.pps_play_standard, R.id.et_input_noun, R.id.btn_upload);
		sayIt(said);
		// preview, then submit
		Activity preview = host.tap(R.id.btn_upload);
		assertTrue(preview instanceof PPSInfoActivity);
		Activity done = host.tap(R.id.ib_submit);
		assertTrue(done instanceof FeedBackPaitSaitActivity);
		host.assertShown("result", R.id.back_imgView, R.id.btn_play_record, R.id.ll_share_qq, R.id.ll_share_qqzone, R.id.ll_share_weixin,
				R.id.ll_share_weixinquan);
		JsonObject saved = PpsActions.works().get(PpsActions.works().size() - 1);
		// With every sample loud (loud = 100) the take scores 100.
		assertEquals("红色 & 苹果|Red apple ON A PLATE|2001|100", saved.get("title").getAsString() + "|" + saved.get("describe").getAsString()
				+ "|" + saved.get("userId").getAsString() + "|" + saved.get("score").getAsString());
		long id = saved.get("id").getAsLong();
		// shared to WeChat from the result screen
		WXAPIFactory.sent.clear();
		host.tap(R.id.ll_share_weixin);
		SendMessageToWX.Req req = WXAPIFactory.sent.get(0);
		// The link names the new record and the school 1001.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("recordId=" + id + "&domain=1001"));

		// found first in my works and in the square's newest
		assertTrue(host.tap(R.id.back_imgView) instanceof PaitSaidHomeAcitity);
		// Later taps go to the home screen the back button returned to.
		home = host.current;
		assertTrue(host.tap(R.id.tv_pps_home_mine) instanceof MyPPSActivity);
		assertEquals(id, row(list(R.id.lv_pps_content), 0).id);
		// Returned to by hand; the works screen is left as it is.
		host.current = home;
		assertTrue(host.tap(R.id.tv_pps_home_square) instanceof PPSSquareActivity);
		host.tap(R.id.tv_pps_square_new);
		assertEquals(id, row(list(R.id.lv_pps_square_new), 0).id);
		assertTrue(list(R.id.lv_pps_square_new).isShown());
	}

	@Test
	public void weeksHotSquareLikeOnceADayAndOpen() throws Exception {
		// the week's hot works on the home screen: the most liked first, with its badge
		View first = ((ViewPager) home.findViewById(R.id.vp_pps_hot)).getChildAt(0);
		assertEquals("红苹果", text(first, R.id.hot_pic_chinese_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.head_vip).getVisibility());
		// the square opens on its hot tab, the most liked first
		assertTrue(host.tap(R.id.tv_pps_home_square) instanceof PPSSquareActivity);
		ListView hot = list(R.id.lv_pps_square_hot);
		assertEquals(8001, row(hot, 0).id);
		// a like counts once a day
		int at = find(hot, 8002);
		// The like count is kept as text.
		int likes = Integer.parseInt(row(hot, at).pointNumber);
		// One view kept for both taps, so both act on the same row.
		View blueSky = rowView(hot, at);
		blueSky.findViewById(R.id.tv_pps_item_zan).performClick();
		host.next();
		// After the like the row shows one more like and the liked state 1.
		assertEquals((likes + 1) + "|1", row(hot, at).pointNumber + "|" + row(hot, at).thumbUpState);
		assertEquals(likes + 1, likes(8002));
		blueSky.findViewById(R.id.tv_pps_item_zan).performClick();
		host.next();
		assertEquals("今天已点赞", ShadowToast.getTextOfLatestToast());
		// The refused second like leaves the server count as it was.
		assertEquals(likes + 1, likes(8002));
		// a row opens its work
		blueSky.performClick();
		Activity work = host.follow(host.next());
		assertTrue(work instanceof PPSInfoActivity);
		assertEquals("蓝天|The blue sky|李老师", text(work, R.id.tv_pps_info_ch) + "|" + text(work, R.id.tv_pps_info_en) + "|" + text(work, R.id.tv_pps_username));
	}

	@Test
	public void ownWorkPlaysLikesSharesAndIsDeleted() throws Exception {
		assertTrue(host.tap(R.id.tv_pps_home_mine) instanceof MyPPSActivity);
		Activity mine = host.current;
		ListView l = list(R.id.lv_pps_content);
		rowView(l, find(l, 8003)).performClick();
		Intent open = host.next();
		Activity work = host.follow(open);
		assertEquals("树叶|A green leaf|0", text(work, R.id.tv_pps_info_ch) + "|" + text(work, R.id.tv_pps_info_en) + "|" + text(work, R.id.tv_zan));
		// its recording is fetched, then played
		host.tap(R.id.btn_play_record);
		assertEquals("声音文件下载成功，开始播放", ShadowToast.getTextOfLatestToast());
		// More than 44 bytes, so the file holds more than a WAV header.
		assertTrue(new File(PPSConstants.PATH_PPS_RECODE, "pps-standard.wav").length() > 44);
		// liked
		host.tap(R.id.tv_zan);
		// The work had no likes before.
		assertEquals(1, likes(8003));
		// shared to QQ from the share popup
		host.tap(R.id.iv_share);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_qq).performClick();
		host.next();
		assertTrue(QQShare.last.getString(QQShare.SHARE_TO_QQ_TARGET_URL).contains("recordId=8003&domain=1001"));
		// deleted: gone from the server and, back on my works, from the list
		host.tap(R.id.iv_pps_info_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.next();
		assertTrue(work.isFinishing());
		assertEquals(-1, likes(8003));
		// The works screen gets the delete result as it would on return; the next step reloads its
		// list.
		shadowOf(mine).receiveResult(open, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
		host.current = mine;
		host.next();
		assertEquals(-1, find(list(R.id.lv_pps_content), 8003));
	}

	@Test
	public void commentReplyDeleteAndTheCountGoesBack() throws Exception {
		assertTrue(host.tap(R.id.tv_pps_home_square) instanceof PPSSquareActivity);
		Activity square = host.current;
		ListView hot = list(R.id.lv_pps_square_hot);
		int at = find(hot, 8001);
		// liked, then its comments opened from the row
		View apple = rowView(hot, at);
		apple.findViewById(R.id.tv_pps_item_zan).performClick();
		// Liked first, so the liked state must survive the trip to the comments.
		host.next();
		apple.findViewById(R.id.tv_pps_item_comment).performClick();
		Intent open = host.next();
		Activity comments = host.follow(open);
		ExpandableListView groups = (ExpandableListView) comments.findViewById(R.id.exl_user_comment);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		EditText input = (EditText) comments.findViewById(R.id.et_comments);
		// a comment
		input.setText("Nice picture");
		host.tap(R.id.btn_send);
		// A new comment comes last, as group 1.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Nice picture", text(adapter.getGroupView(1, false, null, groups), R.id.tv_comment_body));
		// a reply to the first comment
		adapter.getGroupView(0, false, null, groups).findViewById(R.id.tv_comment_send).performClick();
		assertEquals("回复@王老师: ", input.getText().toString());
		input.append("谢谢");
		host.tap(R.id.btn_send);
		// A reply is a child of the comment it answers; the groups stay at two.
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("回复@王老师: 谢谢", text(adapter.getChildView(0, 0, true, null, groups), R.id.tv_comment_body));
		// one's own comment deleted
		adapter.getGroupView(1, false, null, groups).findViewById(R.id.tv_comment_delete).performClick();
		host.next();
		assertEquals(1, adapter.getGroupCount());
		// back: the count and the work go back to the square, which (offline here) updates the row from them
		host.tap(R.id.back_imgView);
		Intent result = shadowOf(comments).getResultIntent();
		// 2 is the one comment left plus its one reply.
		assertEquals(2, result.getIntExtra(PPSCommentActivity.KEY_COMMENT_COUNT, -1));
		ConnectivityManager cm = (ConnectivityManager) square.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, the square cannot reload, so the row can only take its numbers from the result.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(square).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals("2|1", row(hot, at).commentNumber + "|" + row(hot, at).thumbUpState);
	}

	@Test
	public void rulesTheScreensKeep() throws Exception {
		// a loaded screen leaves the shared "unknown error" result as it is
		assertEquals(Result.ERR_CODE_HTTP_UNKNOW, Result.httpUnknowError.getErrorCode());
		// the week's hot pager keeps only the pages next to the shown one
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_pps_hot);
		pager.setCurrentItem(6, false);
		host.next();
		// One page each side of page 6 is kept, pages 5 to 7: three children.
		assertEquals(3, pager.getChildCount());
		// a picture shows the placeholder while it loads
		ImageView image = new ImageView(home);
		GlideUtils.loadImage(GlideUtils.getRequestManager(home), "http://img.example/files/none.jpg", image, R.drawable.no1_pps, R.drawable.no2_pps);
		// The no2_pps drawable is what the image shows for this address.
		assertEquals(home.getResources().getDrawable(R.drawable.no2_pps).getConstantState(), image.getDrawable().getConstantState());
		// the comment screen opened without a work ends without loading
		assertTrue(host.follow(new Intent(home, PPSCommentActivity.class)).isFinishing());
		// a work that came liked stays liked when only its comments changed
		Ppsitem liked = new Ppsitem();
		liked.id = 8002;
		liked.title = "蓝天";
		liked.pointNumber = "2";
		liked.commentNumber = "0";
		liked.thumbUpState = "1";
		Activity work = host.follow(new Intent(home, PPSInfoActivity.class).putExtra("ppsitem", liked));
		work.findViewById(R.id.tv_comment).performClick();
		shadowOf(work).receiveResult(host.next(), Activity.RESULT_OK, new Intent().putExtra(PPSCommentActivity.KEY_COMMENT_COUNT, 1));
		work.onBackPressed();
		Ppsitem back = shadowOf(work).getResultIntent().getParcelableExtra("ppsitem");
		// The comment count comes from the result; likes and the liked state stay as they came.
		assertEquals("1|2|1", back.commentNumber + "|" + back.pointNumber + "|" + back.thumbUpState);
		// no SD card when the camera answers: said, and nothing to upload
		host.current = home;
		host.tap(R.id.tv_pps_home_picture);
		// Storage goes away after the tap but before the camera answers.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(host.current).receiveResult(camera(), Activity.RESULT_OK, null);
		assertEquals("没有SDCard!", ShadowToast.getTextOfLatestToast());
		assertFalse(host.current.findViewById(R.id.tv_upload_pps).isEnabled());
	}

	@Test
	public void aRetakeIsScoredOnce() throws Exception {
		guesses();
		host.tap(R.id.rl_choice_1);
		Activity said = host.tap(R.id.bt_say_say);
		assertTrue(said instanceof Pps_to_Said_Activity);
		// Half of every 100 samples loud gives a score below the full one.
		loud = 50;
		sayIt(said);
		int first = previewScore(said);
		// Strictly between 25 and 100, so a second scaling would show as a different number.
		assertTrue(first > 25 && first < 100);
		// the next take's grammar can't be made: the take keeps the last raw score, scaled once
		ReflectionHelpers.setField(said, "tp", new FlexCourseware() {
			@Override
			public int playCoursewareFlex(String modelpath, String grammar, String out, int para, String lang) {
				return -50;
			}
		});
		said.findViewById(R.id.pps_record).performClick();
		// Three seconds covers the new recording and its scoring.
		step(3000);
		assertEquals(first, previewScore(said));
	}

	/** The score the record screen hands to the preview. */
	private int previewScore(Activity said) throws Exception {
		// The record screen must be current for the upload tap to reach it.
		host.current = said;
		Activity preview = host.tap(R.id.btn_upload);
		// Finished at once; only the score the preview was given is read.
		preview.finish();
		return ((UpSuccItem) preview.getIntent().getSerializableExtra("upitem")).Score;
	}
}
