/*
 * Static shortcuts over Toast and Context system services; none keeps state between calls.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 杂项工具: 日志tag、提示、网络和SD卡状态、软键盘
 */
public class MiscUtil {

	public static String getTag(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static void toastShortShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastShortShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/** 当前是否有可用的网络连接 */
	public static boolean isNetworkEnable(Context context) {
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSDCardAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 隐藏软键盘 */
	public static void hideInputMethdView(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from the given view, so that view must be attached to the window whose
		// keyboard is showing.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
