// Stand-in for xUtils 2's util.LogUtils: only v(String), tagged like xUtils with the caller's
// "Class.method(L:line)".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void v(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String clazz = caller.getClassName();
		clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
		Log.v(clazz + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")", content);
	}
}
