// Stand-in for xUtils 2's BitmapUtils: display() loads an image from its URL on a background
// thread and shows it, with the configured loading / failed images; loaded images are kept in a
// small memory cache shared by all instances.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

public class BitmapUtils {

	/**
	 * The limit counts 32 bitmaps whatever their size, while xUtils sizes its memory cache by
	 * bytes.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
	// 每个 ImageView 最后要显示的地址：列表复用 View 时，旧的结果不再显示
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private int loadingImage;
	private int loadFailedImage;

	/**
	 * The context is ignored here, whereas xUtils' BitmapUtils uses it to place a disk cache; this
	 * stub keeps images only in memory.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(final ImageView view, final String url) {
		WANTED.put(view, url);
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final Bitmap.Config config = bitmapConfig;
		final int failedImage = loadFailedImage;
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URLConnection conn = new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inPreferredConfig = config;
						bitmap = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// 失败时显示 loadFailedImage
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					public void run() {
						if (result != null) {
							CACHE.put(url, result);
						}
						if (!url.equals(WANTED.get(view))) {
							return;
						}
						WANTED.remove(view);
						if (result != null) {
							view.setImageBitmap(result);
						} else if (failedImage != 0) {
							view.setImageResource(failedImage);
						}
					}
				});
			}
		}.start();
	}
}
