/*
 * Static wrappers over android.util.Log at error, debug, info and verbose levels; loge takes its
 * tag from the class's simple name instead of a string.
 */
package com.dorvizo.teachertools.common.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	/** 以类名为tag输出错误级别日志 */
	public static void loge(Class<?> clazz, String msg) {
		Log.e(clazz.getSimpleName(), msg);
	}
}
