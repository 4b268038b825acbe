/*
 * Both methods read the _ID column of the cursor's current row, so the caller must position the
 * cursor first; the id is appended to the external images or video content Uri.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由媒体库游标当前行的 _ID 拼出内容 Uri
 */
public class MediaUtils {

	public static Uri getPhotoUri(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	public static Uri getVideoUri(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}
}
