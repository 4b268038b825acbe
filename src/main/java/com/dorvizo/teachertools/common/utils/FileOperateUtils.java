/*
 * Checks external storage state; only MEDIA_MOUNTED counts, so read-only media returns false.
 */
package com.dorvizo.teachertools.common.utils;

import android.os.Environment;

public class FileOperateUtils {

	/** 外部存储是否已挂载 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
