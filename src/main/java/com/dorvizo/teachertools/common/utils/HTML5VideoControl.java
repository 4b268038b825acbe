/*
 * Handles fullscreen HTML5 video in a WebView by mirroring WebChromeClient's show and hide
 * custom-view callbacks. onShowCustomView lays the supplied view over the window decor, hides the
 * WebView, sets fullscreen and landscape, and saves the prior orientation. onHideCustomView undoes
 * each step and notifies the page through the saved callback. mCustomView is non-null exactly
 * while fullscreen is active, and event lets a back press leave it.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视频全屏播放: 把网页给出的视频 View 铺满窗口并横屏, 退出时恢复
 */
public class HTML5VideoControl {

	private Activity mActivity;
	private WebView mWebView;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCallback;
	private int mOrientation;

	public HTML5VideoControl(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// Only one custom view at a time: a second request is refused at once by telling its own
		// callback that the view is hidden.
		if (mCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}
		mCustomView = view;
		mCallback = callback;
		FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
		decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.setVisibility(View.GONE);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Saved before switching so onHideCustomView can restore whatever orientation the activity
		// had requested, not a fixed value.
		mOrientation = mActivity.getRequestedOrientation();
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void onHideCustomView() {
		if (mCustomView == null) {
			return;
		}
		((FrameLayout) mActivity.getWindow().getDecorView()).removeView(mCustomView);
		mCustomView = null;
		mWebView.setVisibility(View.VISIBLE);
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity.setRequestedOrientation(mOrientation);
		// Cleared after use so the page is notified only once per fullscreen session.
		if (mCallback != null) {
			mCallback.onCustomViewHidden();
			mCallback = null;
		}
	}

	/**
	 * 返回键: 全屏时退出全屏并返回 true, 否则返回 false
	 */
	public boolean event() {
		if (mCustomView != null) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
