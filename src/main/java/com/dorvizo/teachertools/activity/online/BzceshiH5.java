/*
 * Shows a teacher-facing web page in a WebView and picks its start URL and title from the "kind"
 * intent extra, checking the network before each load. The page reports back through a JavaScript
 * bridge named local_obj. After each page finishes, injected script sends back the text of an
 * error element and sometimes a title. One fixed error text opens a dialog that can run LoginTask,
 * store the new token, rebuild the URL and reload. On a student-index page whose examType is 1, a
 * scan button requests exam info and, on success, opens the scanning activity. loadError and
 * refreshActivity together choose between the error panel and the web content.
 */
package com.dorvizo.teachertools.activity.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.activity.online.pps.model.ShareInfo;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.data.model.MySerializableMap;
import com.dorvizo.teachertools.common.data.result.AnswerCardExamInfoResult;
import com.dorvizo.teachertools.common.data.result.LoginResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.ADFilterTool;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.Base64;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.HTML5VideoControl;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.utils.URLUtils;
import com.dorvizo.teachertools.common.view.ShareUtil;
import com.dorvizo.teachertools.ddshare.DDShareUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

import renreno.answercardreader.activities.ScanningModeActivity;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Activity that owns the WebView, its clients, the share popup, the login retry flow and the
 * exam-info request. The network callbacks come from BaseViewActivity.
 */
public class BzceshiH5 extends BaseViewActivity {

	protected RelativeLayout titleBar_reLayout;
	private ImageView finting_title_back;
	private ImageView closeImgView;
	private ImageView rightImgView;
	private TextView finting_title_name;
	protected WebView webView;
	private ViewAnimator networkAnim;
	private TextView error_textView;
	private TextView refresh_btn;
	FrameLayout flVideo;

	private String titleString;
	/**
	 * Start URL built by initValue. The refresh button and a successful re-login both load it
	 * again.
	 */
	private String url;
	/**
	 * Last URL passed to onPageFinished, and null until the first page finishes. myBack uses it to
	 * choose between history back, a page script call or finishing.
	 */
	private String currentUrl;
	/**
	 * Value of the "kind" extra, or -1 when absent. Besides initValue, initWeight and
	 * onPageFinished read it: kind 6 gets a white title line and keeps its fixed title.
	 */
	private int intExtra;
	private LoginTask mLoginTask;
	/**
	 * Only setErrorHint sets this to true, and only the refresh button clears it. refreshActivity
	 * reads it to pick the panel to show.
	 */
	private boolean loadError = false;
	private HTML5VideoControl mIVideo;

	/**
	 * Query parameters of the current student-index page when its examType is "1", otherwise null.
	 * While it is null the scan button's click does nothing.
	 */
	private Map<String, String> tingLiURLParamMap;

	public static final String TAG_HTML5 = "html5";


	/**
	 * Order matters here: initValue must run before initWeight, which sets the title from
	 * titleString and reads intExtra. initWebViewSettings needs the views bound by initWeight. A
	 * network state of 0 is treated as offline throughout the class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bzceshi_h5);

		initValue();
		initWeight();
		initListener();
		initWebViewSettings();

		if (CommonUtil.getNetWorkState(getApplicationContext()) != 0) {
			webView.loadUrl(url);
		} else {
			setErrorHint();
			refreshActivity();
		}
	}

	/**
	 * Fills url and titleString for the kind. Kinds 1–4 and 8 append userId, serverUrl (the host
	 * from getYuancrossServer) and domainId to the fixed base. Kind 5 builds on the school URL and
	 * sets a token cookie, and kind 6 is a fixed page. Any other kind, including a missing extra
	 * (-1), takes "intent_url" and leaves titleString unchanged. LoginTask runs this again after a
	 * new token, with the same kind.
	 */
	private void initValue() {
		String tempUrl = "http://Weixin.school-portal.example/";
		intExtra = getIntent().getIntExtra("kind", -1);
		if (intExtra == 1) {
			titleString = "布置作业";
			url = tempUrl
					+ "arrangementWork2.action?userId="
					+ mTTApplication.getUserInfo("user_id") + "&serverUrl="
					+ getYuancrossServer() + "&domainId="
					+ mTTApplication.getSchoolBackupedData("id_") ;
		} else if (intExtra == 2) {
			titleString = "查阅作业";
			url = tempUrl
					+ "checkAllHomeworkPage.action?userId="
					+ mTTApplication.getUserInfo("user_id") + "&serverUrl="
					+ getYuancrossServer() + "&domainId="
					+ mTTApplication.getSchoolBackupedData("id_") + "&state=new&requestFrom=app";
		} else if (intExtra == 3) {
			titleString = "布置测试";
			url = tempUrl+  "gototestWork2.action?userId="
							+ mTTApplication.getUserInfo("user_id")
							+ "&serverUrl="+ getYuancrossServer()
							+ "&domainId=" + mTTApplication.getSchoolBackupedData("id_") ;
		} else if (intExtra == 4) {
			titleString = "查阅测试";
			url = tempUrl+  "gotoCheckTest2.action?userId="
							+ mTTApplication.getUserInfo("user_id")
							+ "&serverUrl="+ getYuancrossServer()
							+ "&domainId=" + mTTApplication.getSchoolBackupedData("id_");
		}else if(intExtra == 5){
			tempUrl = mTTApplication.getSchoolUrl();
			if(tempUrl.endsWith("/")){
				tempUrl = tempUrl+mTTApplication.getSchoolBackupedData("id_") +"/";
			}else{
				tempUrl = tempUrl +"/"+mTTApplication.getSchoolBackupedData("id_") +"/";
			}
			titleString = "互动课堂";
			url = tempUrl+"gotoClassRoomH5.action";
			// The cookie has to exist before onCreate's first loadUrl, so this runs inside
			// initValue.
			setToken2Cookie(tempUrl);
		}else if(intExtra == 6){
			url = "http://www.school-portal.example/functional/index.html";
			titleString = "从新手到名师教学视频";
		}else if (intExtra == 8) {
			titleString = "长期任务";
			url = tempUrl+  "gotoLongTimeTaskListV2.action?userId="
							+ mTTApplication.getUserInfo("user_id")
							+ "&serverUrl="+ getYuancrossServer()
							+ "&domainId=" + mTTApplication.getSchoolBackupedData("id_") + "&state=new&requestFrom=app";
		} else {
			url = getIntent().getStringExtra("intent_url");
		}

		System.out.println("url=====" + url);
	}

	/**
	 * Puts the stored teacher token into an authToken cookie for the school URL so the kind-5 page
	 * can authenticate. createInstance has to come before the final CookieSyncManager.getInstance
	 * call, which throws if no instance exists.
	 */
	private void setToken2Cookie(String schoolUrl){

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);
		System.out.println( "--------------- 1 ----------------------" + (cookieManager.getCookie(schoolUrl) != null) );

		cookieManager.setCookie(schoolUrl, String.format("authToken=%s", TTApplication.getInstance().getTeacherStringValue("token", null)));
		System.out.println( "----------------- 4 --------------------" + (cookieManager.getCookie(schoolUrl) != null) );

		CookieSyncManager.getInstance().sync();
	}


	/**
	 * Binds the views and sets the title, so titleString must already be set by initValue.
	 */
	public void initWeight() {
		titleBar_reLayout = (RelativeLayout) findViewById(R.id.titleBar_reLayout);
		finting_title_back = (ImageView) findViewById(R.id.finting_title_back);
		closeImgView = (ImageView) findViewById(R.id.close_imgView);
		rightImgView = (ImageView) findViewById(R.id.right_imgView);
		finting_title_name = (TextView) findViewById(R.id.finting_title_name);
		webView = (WebView) findViewById(R.id.webView);
		networkAnim = (ViewAnimator) findViewById(R.id.webView_ani);
		error_textView = (TextView) findViewById(R.id.error_textView);
		refresh_btn = (Button) findViewById(R.id.refresh_btn);
		flVideo = (FrameLayout) findViewById(R.id.fl_video);
		finting_title_name.setText(titleString);

		TextView title_line = (TextView) findViewById(R.id.title_line);
		if (intExtra == 6) {
			title_line.setBackgroundColor(getResources().getColor(R.color.white));
		}


	}

	/**
	 * The back arrow goes through myBack, which knows the web history. The close icon calls
	 * onBackPressed directly and leaves without stepping back through pages.
	 */
	private void initListener() {
		finting_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				myBack();
			}
		});

		closeImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		rightImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tingLiURLParamMap != null){
					getExamInfo();
				}
			}
		});

		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before the retry so that the next refreshActivity shows the web content
				// again instead of the error panel.
				loadError = false;
				if (CommonUtil.getNetWorkState(getApplicationContext()) != 0) {
					webView.loadUrl(url);
				} else {
					setErrorHint();
					refreshActivity();
				}
			}
		});

	}



	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "DefaultLocale" })
	private void initWebViewSettings() {

		mIVideo = new HTML5VideoControl(BzceshiH5.this, webView);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setInitialScale(100);

		// 设置允许访问文件数据
		webView.getSettings().setAllowFileAccess(true);

		// 设置支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// No cache, so every load fetches from the network and server-side changes show on reload.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		/** 设置允许访问文件数据* */
		webView.getSettings().setAllowFileAccess(true);
		/** 设置是否开启 缓存模式* */
		webView.getSettings().setAppCacheEnabled(true);
		/** 设置一些持久化 的标记。* */
		webView.getSettings().setDomStorageEnabled(true);
		/*** 数据库存储API存储的使能标记。*/
		webView.getSettings().setDatabaseEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists only on newer API levels. This check runs it
		// on API 18 and above.
		if (Build.VERSION.SDK_INT > 17) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The bridge name must match the "window.local_obj" scripts injected in onPageFinished.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("appshare://")) {
					showShareWindows(url);
				} else if (CommonUtil.getNetWorkState(getApplicationContext()) != 0) {
					view.loadUrl(url);
				} else {
					setErrorHint();
					refreshActivity();
				}
				return true;
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

				WebResourceResponse response = null;
				if (!TextUtils.isEmpty(url)) {
					System.out.println("访问的url==================" + url);
					String temp = url.toLowerCase();
					if (!ADFilterTool.hasAd(BzceshiH5.this, temp)) {
						response = super.shouldInterceptRequest(webView, temp);
					} else {
						response = new WebResourceResponse(null, null, null);
					}
				} else {
					response = new WebResourceResponse(null, null, null);
				}
				return response;
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.e("wxt", "onPageFinished()");
				LogUtils.e("wxt", "url = " + url);

				currentUrl = url;
				if (CommonUtil.getNetWorkState(getApplicationContext()) == 0) {
					setErrorHint();
					refreshActivity();
				}else{

					view.loadUrl("javascript:window.local_obj.getTokenStatus(document.getElementById('errorDiv').innerText);");
					if (!TextUtils.isEmpty(url)
							&& (url.contains("gotoClassRoomIpad")
							|| url.contains("gotoClassroomResourceIpad")
							|| url.contains("gotoClassroomRewardIpad"))) {
						// Classroom pages take their title from the first article element through
						// the bridge's setTitle.
						view.loadUrl("javascript:window.local_obj.setTitle(document.getElementsByTagName('article')[0].innerText);");
					} else if (!url.contains("css")) {
						String htmlTitle = view.getTitle();
						if(intExtra == 6){
							finting_title_name.setText(titleString);
						}else{
							finting_title_name.setText(htmlTitle);
						}
						LogUtils.e(TAG_HTML5, "view.getTitle() = " + htmlTitle);
					}
					// isCheckTingliWork also fills tingLiURLParamMap as a side effect. The guide
					// overlay keeps appearing until the user taps it, which stores isOpenedScan.
					if(isCheckTingliWork(url)){
						rightImgView.setVisibility(View.VISIBLE);
						rightImgView.setImageResource(R.drawable.ic_titlebar_scan);

						if(!mTTApplication.getUserBooleanValue("isOpenedScan", false)){
							showGuideView();
						}
					}else{
						rightImgView.setVisibility(View.GONE);
						// Cleared so the scan button can never use parameters left over from an
						// earlier page.
						tingLiURLParamMap = null;
					}
					refreshActivity();
				}

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView arg0, int progress) {
				if (CommonUtil.getNetWorkState(getApplicationContext()) == 0) {
					setErrorHint();
					refreshActivity();
				} else {
					if (progress == 100) {
						ShowDialogUtil.closeProgress();
					} else {
						ShowDialogUtil.showProress(BzceshiH5.this, "数据加载中");
					}
				}

			}



			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				LogUtils.e(TAG_HTML5, "onReceivedTitle()");
				LogUtils.e(TAG_HTML5, "title = " + title);
			}

			/**
			 * 指定 WebChromeClient对象时使用
			 */
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// Full-screen video views are handed to HTML5VideoControl, which places them
				// itself.
				if (mIVideo != null) {
					mIVideo.onShowCustomView(view, callback);
				}
			}

			/**
			 * 指定 WebChromeClient对象时使用
			 */
			@Override
			public void onHideCustomView() {
				if (mIVideo != null) {
					mIVideo.onHideCustomView();
				}
			}

		});
	}

	private void showShareWindows(String url){
		String dataBase64 = url.substring("appshare://".length());
		String dataJson = new String(Base64.decode(dataBase64));
		final ShareInfo shareInfo = Commutil.useJsonReader(dataJson, ShareInfo.class);
		if (null != shareInfo) {

			shareInfo.frommartURLString();

			final ShareUtil shareUtil = new ShareUtil();
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					shareUtil.dismissSharePopup();
					switch (v.getId()) {
						case R.id.ll_share_qq:
							ShareUtil.shareQQFriends(BzceshiH5.this, shareInfo.shareTitle,
									shareInfo.shareContent, shareInfo.shareUrl,
									shareInfo.shareImage);
							ShareUtil.requestShareRecord(shareInfo,String.valueOf(1));
							break;
						case R.id.ll_share_qqzone:
							ShareUtil.shareQzone(BzceshiH5.this, shareInfo.shareTitle,
									shareInfo.shareContent, shareInfo.shareUrl,
									shareInfo.shareImage);
							ShareUtil.requestShareRecord(shareInfo,String.valueOf(2));
							break;
						case R.id.ll_share_weixin:
							ShareUtil.shareWeChat(BzceshiH5.this, shareInfo.shareTitle,
									shareInfo.shareContent, shareInfo.shareUrl,
									shareInfo.shareImage, false);
							ShareUtil.requestShareRecord(shareInfo,String.valueOf(3));
							break;
						case R.id.ll_share_weixinquan:
							ShareUtil.shareWeChat(BzceshiH5.this, shareInfo.shareTitle,
									shareInfo.shareContent, shareInfo.shareUrl,
									shareInfo.shareImage, true);
							ShareUtil.requestShareRecord(shareInfo,String.valueOf(4));
							break;
						case R.id.ddShare_tView:
							DDShareUtil.sendWebPageMessage(BzceshiH5.this, shareInfo.shareUrl, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareImage, false);
							break;
						case R.id.copyUrl_tView : {
							ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies the share link to the clipboard and confirms with a long
							// toast.
							cm.setText(shareInfo.shareUrl);
							Toast.makeText(BzceshiH5.this, "复制成功。", Toast.LENGTH_LONG).show();
							break;
						}

						default:
							break;
					}
				}
			};

			shareUtil.showSharePopup(this, listener, shareInfo);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		default:
			break;
		}
	}


	/**
	 * Only runs history-aware steps when the WebView can go back. With no current URL it steps
	 * back. On the vocabulary-review page it calls the page's longTimeTaskList function instead of
	 * using history. On the long-task list page it closes the activity. Elsewhere it steps back.
	 * With no history it falls through to onBackPressed.
	 */
	private void myBack() {
		Log.d("BaseLoginActivity", "myBack() called");
		if (webView.canGoBack()) {
			if (currentUrl == null) {
				webView.goBack();
			} else if (currentUrl.contains("gotoCompreVocabularyReview.action")) {
				webView.loadUrl("javascript:longTimeTaskList()");
			} else if (currentUrl.contains("gotoLongTimeTaskListV2.action")) {
				finish();
			}else{
				webView.goBack();
			}
		} else {
			onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mIVideo != null && mIVideo.event()){
				Log.d("BaseLoginActivity", "onKeyDown() called with: keyCode = 退出全屏");
				return false;
			}
			myBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private String getYuancrossServer(){
		String schoolUrl = mTTApplication.getSchoolUrl();
		// 去掉协议头和结尾的"/"
		String server = schoolUrl.substring(schoolUrl.indexOf("//")+2);
		while(server.endsWith("/")){
			server = server.substring(0, server.length()-1);
		}
		return server;
	}

	/**
	 * Closes any progress dialog, then shows child 1 (error) or child 0 (web content) depending on
	 * loadError. On error it forces the title bar visible. The close icon appears only while there
	 * is web history to skip.
	 */
	private void refreshActivity() {
		ShowDialogUtil.closeProgress();
		if (loadError) {
			networkAnim.setDisplayedChild(1);
			titleBar_reLayout.setVisibility(View.VISIBLE);
		} else {
			networkAnim.setDisplayedChild(0);
		}

		if (webView.canGoBack()) {
			closeImgView.setVisibility(View.VISIBLE);
		} else {
			closeImgView.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the message and loadError but changes nothing on screen. Every caller follows it with
	 * refreshActivity. error_network_tishi2 is used while a network exists and
	 * error_network_tishi1 while offline.
	 */
	private void setErrorHint() {
		if (CommonUtil.getNetWorkState(getApplicationContext()) != 0) {
			error_textView.setText(getResources().getString(R.string.error_network_tishi2));
		} else {
			error_textView.setText(getResources().getString(R.string.error_network_tishi1));
		}
		loadError = true;
	}

	/**
	 * Logs in again with the stored user name, password and school id to get a fresh token.
	 */
	protected class LoginTask extends BaseAsyncTask {

		public LoginTask(Context context) {
			super(context);
		}

		@Override
		protected Result doInBackground(Void... params) {
			// Unknown error by default. A response that fails to parse and a connection timeout
			// both map to the timeout result. Any other exception maps to the host error.
			Result result = Result.httpUnknowError;
			try {
				String userName= mTTApplication.getUserInfo("user_name");
				String passWord= mTTApplication.getUserInfo("user_pwd");
				String schoolID= mTTApplication.getSchoolBackupedData("id_");
				String loginResult = HttpRequestManager.getInstance().login(userName, passWord, schoolID);
				try {
					result = mGson.fromJson(loginResult, LoginResult.class);
				} catch (Exception e) {
					result = Result.httpTimeOutError;
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}

			return result;
		}

		@Override
		protected void onTaskFinished() {

		}

		@Override
		protected void onTaskSuccess(Result result) {
			try {
				LoginResult loginResult = (LoginResult) result;
				if (!TextUtils.isEmpty(loginResult.getToken())) {
					MiscUtil.toastShortShow(BzceshiH5.this, "获取信息成功！");

					mTTApplication.setTeacherStringValue("token", loginResult.getToken());
					initValue();
					if (CommonUtil.getNetWorkState(getApplicationContext()) != 0) {
						webView.loadUrl(url);
					} else {
						setErrorHint();
						refreshActivity();
					}
				}else{
					getTokenDialog("获取信息失败，请尝试重新获取。");
				}

			} catch (Exception e) {
				e.printStackTrace();
				getTokenDialog("获取信息失败，请尝试重新获取。");
			}
		}

		@Override
		protected void onTaskFail() {
			getTokenDialog("获取信息失败，请尝试重新获取。");
		}
	}

	/**
	 * "Later" closes the dialog and the activity. "Now" starts a new non-cancellable LoginTask
	 * with a progress message, but only when the previous task has finished, so two logins never
	 * run at once. Any exception while showing the dialog is printed and swallowed.
	 */
	public void getTokenDialog(String text) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(text)
				.setPositiveButton("稍后获取", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BzceshiH5.this.finish();
					}
				})
				.setNegativeButton("立即获取", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (AsyncTaskUtil.isAsyncTaskFinished(mLoginTask)) {
							mLoginTask = new LoginTask(BzceshiH5.this);
							mLoginTask.setLoadingStr("正在获取中");
							mLoginTask.setShowProgress(true);
							mLoginTask.setCancelAble(false);
							mLoginTask.execute();
						}
						dialog.dismiss();
					}
				}).create();
		try {
			if (!dialog.isShowing()) {
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Methods called from page script through the local_obj bridge. They run off the UI thread,
	 * which is why each view change goes through runOnUiThread.
	 */
	class InJavaScriptLocalObj {

		@JavascriptInterface
		public void setTitle(final String htmlTitleValue) {
			LogUtils.e(TAG_HTML5, "onReceivedTitle()");
			LogUtils.e(TAG_HTML5, "htmlTitleValue = " + htmlTitleValue);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finting_title_name.setText(htmlTitleValue);
				}
			});
		}

		@JavascriptInterface
		public void getTokenStatus(String value) {
			// Only this exact errorDiv text, sent by the script from onPageFinished, opens the
			// retry dialog. Any other text is ignored.
			if ("口语训练平台".equals(value)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							getTokenDialog("获取信息失败，请尝试重新获取。");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Cancels a pending login and blanks the page, then turns off JavaScript and destroys the
	 * WebView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoginTask != null) {
			try {
				mLoginTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		webView.loadUrl("about:blank");
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			webView.destroy();
		}
	}


	/**
	 * Sends domainId, userId, examType and examId in that order, taken from the current page's
	 * parameters. The "isCardExam" tag is how onNetSuccess and onNetError recognise the reply. A
	 * key missing from the map becomes a null entry. Offline, only a toast is shown.
	 */
	private void getExamInfo(){
		if(CommonUtil.getNetWorkState(this)!=0){
			String[] params = new String[] {tingLiURLParamMap.get("domainId"),tingLiURLParamMap.get("userId"),tingLiURLParamMap.get("examType"),tingLiURLParamMap.get("examId")};
			getHttpRequest("isCardExam", getResources().getString(R.string.getExamInfo), params, null);
		}else{
            ToastUtils.show(this,getString(R.string.error_network_tishi1));
		}
	}
	
	@Override
	public void onNetSuccess(String urlTag, String AbsoluteUrl, Object tag) {
		super.onNetSuccess(urlTag, AbsoluteUrl);
		if("isCardExam".equals(urlTag)){
			try {
				Gson gson = new Gson();
				AnswerCardExamInfoResult examInfoResult = gson
						.fromJson(AbsoluteUrl,
								AnswerCardExamInfoResult.class);
				if (examInfoResult != null && examInfoResult.getStatus().equals("0")) {
					if ("1".equals(examInfoResult.getIsCardExam())) {
						if (!TextUtils.isEmpty(examInfoResult.getExam())) {
							ExamBean exam = examInfoResult.decodeXml(examInfoResult.getExam());
							Intent intent = new Intent(this,ScanningModeActivity.class);
							intent.putExtra("exam_info", exam);
							intent.putExtra("urlParams", new MySerializableMap(tingLiURLParamMap));
							startActivity(intent);
						}
						else{
							MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.examType_nonsupport));
						}
					}
					else{
                        MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.examType_nonsupport));

                    }
				}
				else{
					ToastUtils.show(this, getResources().getString(R.string.getExamInfo_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, getResources().getString(R.string.getExamInfo_error));
			}
		}
	}
	
	@Override
	public void onNetError(String urlTag, HttpException error,String msg) {
		super.onNetError(urlTag, error, msg);
		if("isCardExam".equals(urlTag)){
			ToastUtils.show(this, getResources().getString(R.string.getExamInfo_error));
		}
	}
	
	/**
	 * Parses the parameters of any URL containing "getStudentIndex2.action" into
	 * tingLiURLParamMap, even when the result is false. For example,
	 * "...getStudentIndex2.action?examType=1&examId=9" returns true. With examType=2 it returns
	 * false, and onPageFinished then sets the map back to null.
	 */
	private boolean isCheckTingliWork(String url){
		boolean flag = false;
		
		if(!TextUtils.isEmpty(url) && url.contains("getStudentIndex2.action")){
			tingLiURLParamMap = URLUtils.getURLParam(url);
			if("1".equals(tingLiURLParamMap.get("examType"))){
				flag = true;
			}
		}
		
		return flag;
	}

	/**
	 * Covers the parent of h5_linlayout with a full-size translucent overlay holding the
	 * scan_intro image, centred horizontally. This happens only when that parent is a FrameLayout.
	 * A tap anywhere on the overlay removes it and stores isOpenedScan, so onPageFinished stops
	 * showing it.
	 */
	public void showGuideView() {
		View view = getWindow().getDecorView().findViewById(R.id.h5_linlayout);
		if (view != null) {
			ViewParent viewParent = view.getParent();

			if (viewParent instanceof FrameLayout) {
				final FrameLayout frameParent = (FrameLayout) viewParent;
				final LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout
						.setBackgroundColor(getResources().getColor(R.color.transparent30));
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frameParent.removeView(linearLayout);
						mTTApplication.setUserBooleanValue("isOpenedScan", true);
					}
				});

				ImageView bottomGuideview = new ImageView(this);
				bottomGuideview.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				bottomGuideview.setBackgroundResource(R.drawable.scan_intro);
				linearLayout.addView(bottomGuideview);

				frameParent.addView(linearLayout);
			}

		}
	}
}
