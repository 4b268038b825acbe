/*
 * Finds the most recently modified image in MediaStore, lists the JPEG and PNG files in that
 * image's folder, and hands the file names plus the folder path to MyAdapter for a grid. With no
 * query result, no images or an unlistable folder, the grid is empty and the folder path is null.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.adapter.MyAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从相册选一张图片（最新图片所在的文件夹），选中的路径在 MyAdapter.mSelectedImage
 */
public class SelectAlbumImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_album_image);

		String dirPath = null;
		List<String> imgs = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				File dir = new File(cursor.getString(0)).getParentFile();
				String[] names = dir.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						// Lowercasing makes the extension check case-insensitive, so "IMG.JPG"
						// passes.
						String name = filename.toLowerCase();
						return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
					}
				});
				if (names != null) {
					// The list holds bare file names, so the folder path is passed on separately.
					dirPath = dir.getAbsolutePath();
					imgs.addAll(Arrays.asList(names));
				}
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}

		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		gridView.setAdapter(new MyAdapter(this, imgs, R.layout.item_select_album_image, dirPath, 0));
	}
}
