package com.dorvizo.teachertools.common.data.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * A photo or video picked from the media store, known by its original uri. Two items are equal
 * when their uris are equal.
 */
public class MediaItem {

	private int type;// ChooseFileListActivity.PHOTO 或 VIDEO

	private Uri uriOrigin;

	public MediaItem(int type, Uri uriOrigin) {
		this.type = type;
		this.uriOrigin = uriOrigin;
	}

	public Uri getUriOrigin() {
		return uriOrigin;
	}

	/**
	 * File path of the media: the DATA column of a content uri, or the path of a file uri; null
	 * when it cannot be found.
	 */
	public String getPathOrigin(Context context) {
		if (uriOrigin == null) {
			return null;
		}
		if ("file".equals(uriOrigin.getScheme())) {
			return uriOrigin.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uriOrigin,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MediaItem)) {
			return false;
		}
		MediaItem other = (MediaItem) o;
		return uriOrigin == null ? other.uriOrigin == null : uriOrigin.equals(other.uriOrigin);
	}

	@Override
	public int hashCode() {
		return uriOrigin == null ? 0 : uriOrigin.hashCode();
	}
}
