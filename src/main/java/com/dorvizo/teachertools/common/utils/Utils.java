/*
 * Info and error logging tagged by the caller's simple class name, plus the same external-storage
 * mounted check as FileOperateUtils and MiscUtil.
 */
package com.dorvizo.teachertools.common.utils;

import android.os.Environment;
import android.util.Log;

public class Utils {

	/** 以类名为tag输出信息日志 */
	public static void Logs(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), msg);
	}

	/** 以类名为tag输出错误日志 */
	public static void Loge(Class<?> clazz, String msg) {
		Log.e(clazz.getSimpleName(), msg);
	}

	/** 外部存储是否已挂载 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
