/*
 * Bitmap and ImageView helpers: PNG encoding of a bitmap, and sizing an ImageView to the screen
 * width while keeping a drawable resource's aspect ratio.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class ImageViewUtils {

	/** Bitmap 转 PNG 字节数组, needRecycle 为 true 时转完回收 bitmap */
	public static byte[] bmpToByArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** 按图片宽高比和屏幕宽度设置 ImageView 的高度, 再显示图片 */
	public static void judgeAryn(Activity activity, ImageView imageView, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels; if decoding
		// fails, outWidth is not positive and the height is left unchanged.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), resId, opts);
		if (opts.outWidth > 0) {
			int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// Integer math with multiplication first: a 400x300 image on a 1080-pixel-wide screen
			// gets 1080 * 300 / 400 = 810 pixels.
			lp.height = screenWidth * opts.outHeight / opts.outWidth;
			imageView.setLayoutParams(lp);
		}
		imageView.setImageResource(resId);
	}
}
