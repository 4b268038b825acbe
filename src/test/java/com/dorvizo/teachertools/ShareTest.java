package com.dorvizo.teachertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.dorvizo.teachertools.activity.LoginActivity;
import com.dorvizo.teachertools.activity.online.BzceshiH5;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.google.gson.JsonObject;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import renreno.answercardreader.activities.ScanningModeActivity;
import stubserver.ShareActions;
import stubserver.StubServer;

/** Sharing from the share popup (QQ, Qzone, WeChat, Moments, DingTalk, copy link), share records, the H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Base of most expected H5 URLs: each kind appends its action path and query to it.
	 */
	private static final String PAGE = "http://Weixin.school-portal.example/";
	private static final String THUMB = "http://images.example/files/share_thumb.png?x-oss-process=image/resize,m_fill,w_100,h_100";

	/**
	 * Replaced in every setup, so no test sees another test's screens.
	 */
	private AppHost host;

	@Before
	public void start() throws Exception {
		// Runs before launch, so every request the screens send during a test reaches the stub
		// server.
		StubServer.start();
		// a new application for each test (the app keeps the first one it sees)
		TTApplication.mApplication = (TTApplication) RuntimeEnvironment.getApplication();
		// Drops the static cached SharedPreferences so they are opened again from this test's
		// application, not an earlier one.
		ReflectionHelpers.setStaticField(TTApplication.class, "mSharedPreferences", null);
		// Marks the first run as done before launch, so the launch does not stop at the first-run
		// guide.
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		host = new AppHost();
		host.launch();
	}

	/** Logs teacher1 in and opens the H5 screen of that kind. */
	private BzceshiH5 h5(int kind) throws Exception {
		// Logs in only while still on the login screen, so repeated calls in one test log in once.
		if (host.current instanceof LoginActivity) {
			host.loginTeacher1();
		}
		// The "kind" extra picks the screen's title and URL; the table in
		// h5PagesOpenWithTheUrlOfTheirKind lists them.
		return (BzceshiH5) host.follow(new Intent(host.current, BzceshiH5.class).putExtra("kind", kind));
	}

	private static WebView web(Activity h5) {
		return (WebView) h5.findViewById(R.id.webView);
	}

	/** Follows an appshare:// link of the page (Base64 JSON of a ShareInfo) and returns the share popup. */
	private PopupWindow appshare(Activity h5) throws Exception {
		String info = "{'shareTitle':'期中测试','shareContent':'王老师布置的测试','shareUrl':'weixin.school-portal.example/exam?id=9',"
				+ "'shareImage':'images.example/files/share_thumb.png','actionName':'exam','explan':'测试分享'}";
		// Base64 of the UTF-8 bytes, so the Chinese title and content survive the link.
		String link = "appshare://" + java.util.Base64.getEncoder().encodeToString(info.getBytes("UTF-8"));
		// True means the client handled the link itself instead of loading it in the WebView.
		assertTrue(shadowOf(web(h5)).getWebViewClient().shouldOverrideUrlLoading(web(h5), link));
		// The latest popup the application shows is the share popup this link just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/** Calls a method of the page's script bridge from a thread of its own, as the page's script does. */
	private static void script(Activity h5, final String method, final String value) throws Exception {
		// The bridge object the screen registered under the name "local_obj".
		final Object page = shadowOf(web(h5)).getJavascriptInterface("local_obj");
		// One-slot array, so the worker thread can hand any exception back to the test thread.
		final Throwable[] failure = new Throwable[1];
		Thread script = new Thread(new Runnable() {
			public void run() {
				try {
					ReflectionHelpers.callInstanceMethod(page, method, ReflectionHelpers.ClassParameter.from(String.class, value));
				} catch (Throwable e) {
					failure[0] = e;
				}
			}
		});
		script.start();
		// Joining waits for the bridge call to return before anything is checked.
		script.join();
		// A throw inside the bridge would otherwise die unseen on the worker thread; here it fails
		// the test.
		assertNull(failure[0]);
		// Work the bridge method posted to the main thread runs only once the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the share popup; the popup closes. */
	private void tap(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
		// Every button, cancel included, must close the popup.
		assertFalse(popup.isShowing());
		// Lets the work the tap started finish before the caller asserts.
		host.next();
	}

	@Test
	public void shareToEachTargetAndRecordIt() throws Exception {
		// Kind 3 is 布置测试.
		BzceshiH5 h5 = h5(3);
		// The sent list is static and can still hold WeChat requests from earlier tests.
		WXAPIFactory.sent.clear();
		// The stub server's records accumulate across tests, so only those added after this count
		// are checked.
		int records = ShareActions.records().size();

		tap(appshare(h5), R.id.ll_share_qq);
		assertEquals(Arrays.asList("期中测试", "王老师布置的测试", "http://weixin.school-portal.example/exam?id=9", THUMB),
				Arrays.asList(QQShare.last.getString(QQShare.SHARE_TO_QQ_TITLE), QQShare.last.getString(QQShare.SHARE_TO_QQ_SUMMARY),
						QQShare.last.getString(QQShare.SHARE_TO_QQ_TARGET_URL), QQShare.last.getString(QQShare.SHARE_TO_QQ_IMAGE_URL)));

		tap(appshare(h5), R.id.ll_share_qqzone);
		// Qzone takes a list of image URLs; here it has one element, so String.valueOf prints it
		// inside brackets.
		assertEquals(Arrays.asList("期中测试", "王老师布置的测试", "http://weixin.school-portal.example/exam?id=9", "[" + THUMB + "]"),
				Arrays.asList(Tencent.last.getString("title"), Tencent.last.getString("summary"),
						Tencent.last.getString("targetUrl"), String.valueOf(Tencent.last.getStringArrayList("imageUrl"))));

		// WeChat and Moments: the thumbnail is fetched from the server first
		tap(appshare(h5), R.id.ll_share_weixin);
		tap(appshare(h5), R.id.ll_share_weixinquan);
		// One request for each of the two taps, in tap order: friend first, then Moments.
		assertEquals(2, WXAPIFactory.sent.size());
		SendMessageToWX.Req friend = WXAPIFactory.sent.get(0);
		SendMessageToWX.Req moments = WXAPIFactory.sent.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals("期中测试", friend.message.title);
		assertEquals("王老师布置的测试", friend.message.description);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		// Moments carries the shareContent as its title, not the shareTitle.
		assertEquals("王老师布置的测试", moments.message.title);
		for (SendMessageToWX.Req req : WXAPIFactory.sent) {
			assertEquals("http://weixin.school-portal.example/exam?id=9", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			// The thumbnail bytes fetched from the server must be attached to both requests.
			assertTrue(req.message.thumbData.length > 0);
		}

		tap(appshare(h5), R.id.ddShare_tView);
		DDMediaMessage dd = ((SendMessageToDD.Req) DDShareApiFactory.last).mMediaMessage;
		// The DingTalk request goes out with lastToDing false.
		assertFalse(DDShareApiFactory.lastToDing);
		assertEquals(Arrays.asList("期中测试", "王老师布置的测试", "http://images.example/files/share_thumb.png",
				"http://weixin.school-portal.example/exam?id=9"),
				Arrays.asList(dd.mTitle, dd.mContent, dd.mThumbUrl, ((DDWebpageMessage) dd.mMediaObject).mUrl));

		tap(appshare(h5), R.id.copyUrl_tView);
		ClipboardManager cm = (ClipboardManager) h5.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://weixin.school-portal.example/exam?id=9", cm.getText().toString());
		assertEquals("复制成功。", ShadowToast.getTextOfLatestToast());

		tap(appshare(h5), R.id.btn_share_cancle);
		// Once the popup closes, the screen's window alpha is back at 1.
		assertEquals(1f, h5.getWindow().getAttributes().alpha, 0f);

		// the server kept one record for each QQ / Qzone / WeChat / Moments share
		List<JsonObject> kept = ShareActions.records().subList(records, ShareActions.records().size());
		// Four records for six taps: copy link, DingTalk and cancel add none.
		assertEquals(4, kept.size());
		for (int i = 0; i < 4; i++) {
			JsonObject r = kept.get(i);
			// Types run 1 to 4 in tap order: QQ, Qzone, WeChat, Moments.
			assertEquals(String.valueOf(i + 1), r.get("type").getAsString());
			// The ShareInfo's explan arrives as "explain"; domain 1001 and userId 2001 belong to
			// teacher1.
			assertEquals("1001/2001/exam/测试分享/2/codeShare/phone", r.get("domain").getAsString() + "/" + r.get("userId").getAsString()
					+ "/" + r.get("actionName").getAsString() + "/" + r.get("explain").getAsString() + "/"
					+ r.get("userType").getAsString() + "/" + r.get("code").getAsString() + "/" + r.get("from").getAsString());
		}
	}

	@Test
	public void h5PagesOpenWithTheUrlOfTheirKind() throws Exception {
		// from the login screen: the 《用户协议》 link
		Activity login = host.current;
		TextView agreement = (TextView) login.findViewById(R.id.cb_autologin_1);
		Spanned text = (Spanned) agreement.getText();
		// The first clickable span of the text is the 《用户协议》 link.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
		// host.next() yields the intent the span started; following it opens the H5 screen.
		assertEquals(Commutil.URL_USER_AGREEMENT, shadowOf(web(host.follow(host.next()))).getLastLoadedUrl());
		// Back on the login screen, the first h5() call below logs teacher1 in.
		host.current = login;

		String query = "?userId=2001&serverUrl=school1.example/web&domainId=1001";
		String[][] kinds = {
				{ "1", "布置作业", PAGE + "arrangementWork2.action" + query },
				{ "2", "查阅作业", PAGE + "checkAllHomeworkPage.action" + query + "&state=new&requestFrom=app" },
				{ "3", "布置测试", PAGE + "gototestWork2.action" + query },
				{ "4", "查阅测试", PAGE + "gotoCheckTest2.action" + query },
				{ "5", "互动课堂", "http://school1.example/web/1001/gotoClassRoomH5.action" },
				{ "6", "从新手到名师教学视频", "http://www.school-portal.example/functional/index.html" },
				{ "8", "长期任务", PAGE + "gotoLongTimeTaskListV2.action" + query + "&state=new&requestFrom=app" } };
		// Each kind opens a new H5 screen on top of the last; login happens only for the first.
		for (String[] kind : kinds) {
			BzceshiH5 h5 = h5(Integer.parseInt(kind[0]));
			assertEquals(kind[1], ((TextView) h5.findViewById(R.id.finting_title_name)).getText().toString());
			assertEquals(kind[2], shadowOf(web(h5)).getLastLoadedUrl());
		}

		// a page's video goes full screen; back leaves full screen and stays on the page
		BzceshiH5 h5 = (BzceshiH5) host.current;
		WebChromeClient chrome = shadowOf(web(h5)).getWebChromeClient();
		chrome.onShowCustomView(new View(h5), new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
			}
		});
		// A full-screen custom view hides the WebView.
		assertEquals(View.GONE, web(h5).getVisibility());
		h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only ends full screen: the WebView shows again and the screen stays.
		assertEquals(View.VISIBLE, web(h5).getVisibility());
		assertFalse(h5.isFinishing());
	}

	@Test
	public void scanLinkOpensTheAnswerCardScanner() throws Exception {
		BzceshiH5 h5 = h5(4);
		String page = PAGE + "getStudentIndex2.action?domainId=1001&userId=2001&examType=1&examId=811";
		// The exam the scanner receives is read from this finished page's URL: examId 811.
		shadowOf(web(h5)).getWebViewClient().onPageFinished(web(h5), page);
		Activity scanner = host.tap(R.id.right_imgView);
		assertTrue(scanner instanceof ScanningModeActivity);
		ExamBean exam = (ExamBean) scanner.getIntent().getSerializableExtra("exam_info");
		assertEquals("811", exam.examId);
		// Four choices in the first group of the exam the stub server returns for 811.
		assertEquals(4, exam.allGroup.get(0).chooseList.size());
	}

	@Test
	public void tokenRefreshAndTheErrorViewWithoutNetwork() throws Exception {
		BzceshiH5 h5 = h5(5);
		String url = "http://school1.example/web/1001/gotoClassRoomH5.action";
		// the page tells of an expired login: the screen logs in again and keeps the new token
		script(h5, "getTokenStatus", "口语训练平台");
		// The bridge call raises the expired-login dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The negative button is the one that logs in again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		host.next();
		String token = TTApplication.getInstance().getTeacherStringValue("token", null);
		assertEquals(32, token.length());
		// The new token reaches the WebView as an authToken cookie for the school path.
		assertEquals("authToken=" + token, CookieManager.getInstance().getCookie("http://school1.example/web/1001/"));
		// After logging in again, the same classroom page is loaded again.
		assertEquals(url, shadowOf(web(h5)).getLastLoadedUrl());

		// no network: the error view; refresh loads the page again once the network is back
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline part.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network: the app sees itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		h5 = h5(1);
		// Offline, the screen loads no URL at all.
		assertNull(shadowOf(web(h5)).getLastLoadedUrl());
		// Child 1 of the animator is the error view; child 0 is the WebView.
		assertEquals(1, ((ViewAnimator) h5.findViewById(R.id.webView_ani)).getDisplayedChild());
		assertEquals(h5.getString(R.string.error_network_tishi1), ((TextView) h5.findViewById(R.id.error_textView)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(network);
		host.tap(R.id.refresh_btn);
		// With the network back, refresh loads kind 1's page.
		assertTrue(shadowOf(web(h5)).getLastLoadedUrl().startsWith(PAGE + "arrangementWork2.action"));
		shadowOf(web(h5)).getWebViewClient().onPageFinished(web(h5), shadowOf(web(h5)).getLastLoadedUrl());
		// Only the finished load switches the animator back to the WebView.
		assertEquals(0, ((ViewAnimator) h5.findViewById(R.id.webView_ani)).getDisplayedChild());
	}

	@Test
	public void mends() throws Exception {
		// a school URL without a trailing "/": the H5 page's serverUrl keeps its last character
		host.loginTeacher1();
		// School URL without a trailing "/".
		TTApplication.getInstance().setSchoolUrl("http://school1.example/web");
		BzceshiH5 h5 = h5(1);
		assertEquals(PAGE + "arrangementWork2.action?userId=2001&serverUrl=school1.example/web&domainId=1001",
				shadowOf(web(h5)).getLastLoadedUrl());

		// ... and the share record still reaches <school>/<domain>/shareRecord.action, with the
		// school id read before anything else opened the preferences
		ReflectionHelpers.setStaticField(TTApplication.class, "mSharedPreferences", null);
		int records = ShareActions.records().size();
		tap(appshare(h5), R.id.ll_share_qq);
		// A single QQ share adds exactly one record.
		assertEquals(records + 1, ShareActions.records().size());
		assertEquals("1001", ShareActions.records().get(records).get("domain").getAsString());

		// the ad filter answers an ad host's request with an empty response, others go through
		WebViewClient client = shadowOf(web(h5)).getWebViewClient();
		// Null lets the WebView load the request itself.
		assertNull(client.shouldInterceptRequest(web(h5), "http://weixin.school-portal.example/a.js"));
		// A non-null response replaces the ad host's content.
		assertNotNull(client.shouldInterceptRequest(web(h5), "http://ads.example/banner.js"));

		// back with a page to go back to goes back in the page and keeps the screen open
		shadowOf(web(h5)).pushEntryToHistory(PAGE + "arrangementWork2.action");
		// Two history entries give the page somewhere to go back to.
		shadowOf(web(h5)).pushEntryToHistory(PAGE + "arrangementWork3.action");
		h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both key down and key up are sent, since one back press is this pair.
		h5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Exactly one goBack for the one press.
		assertEquals(1, shadowOf(web(h5)).getGoBackInvocations());
		assertFalse(h5.isFinishing());

		// the page script sets the title from its own thread; the title bar shows it
		script(h5, "setTitle", "课堂练习");
		assertEquals("课堂练习", ((TextView) h5.findViewById(R.id.finting_title_name)).getText().toString());
	}
}
