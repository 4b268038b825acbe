/*
 * Collection of UI and I/O helpers: sizing image views, keyboard and dialog tweaks, lenient JSON
 * parsing, ad-word and emoji checks, multipart upload with progress, JPEG compression and saving,
 * turning picker Uris into file paths, and clickable agreement links. The one piece of shared
 * state is sConnection. testUpload sets it while a request runs, so that colseConnic, called from
 * another thread, can disconnect that request; testUpload clears it again in its finally block.
 * The upload and compression methods do blocking I/O and belong on a worker thread.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.online.BzceshiH5;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拍拍说等页面共用的小工具
 */
public class Commutil {

	/** 用户协议 / 隐私政策页面 */
	public static final String URL_USER_AGREEMENT = "http://www.school-portal.example/agreement/user.html";
	public static final String URL_PRIVACY_POLICY = "http://www.school-portal.example/agreement/privacy.html";

	/** 不允许发布的广告词 */
	private static final String[] AD_WORDS = { "微信", "加微", "加群", "qq群", "代理", "兼职", "刷单",
			"淘宝", "二维码", "http", "www" };

	/** 上传压缩后的图片不超过此大小 */
	private static final int MAX_UPLOAD_IMAGE = 300 * 1024;

	/** 当前上传所用的连接, colseConnic 时断开 */
	private static HttpURLConnection sConnection;

	/**
	 * 按图片宽高比和屏幕宽度设置 ImageView 的高度
	 */
	public static void judgeAryn(Activity activity, ImageView imageView, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inJustDecodeBounds reads the image dimensions without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), resId, opts);
		// The width is not positive when the resource could not be decoded, and in that case the
		// layout is left unchanged.
		if (opts.outWidth > 0) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// Height is screen width × image height / image width; e.g. a 1080-pixel-wide screen
			// and a 600×300 image give 1080×300/600 = 540. Multiplying first keeps integer
			// division from losing precision.
			lp.height = getScreenSize(activity)[0] * opts.outHeight / opts.outWidth;
			imageView.setLayoutParams(lp);
		}
	}

	/**
	 * 屏幕宽高 {宽, 高}
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 网络状态, 0 为无网络 */
	public static int getNetWorkState(Context context) {
		return CommonUtil.getNetWorkState(context);
	}

	/** 隐藏软键盘 */
	public static void hideKey(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view's window token is used so the keyboard can
			// still be hidden.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 弹出软键盘 */
	public static void showKey(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 让对话框的按钮平分一行、文字居中, 须在 show() 之后调用
	 */
	public static void setDialogButtonCenter(AlertDialog dialog) {
		int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
				AlertDialog.BUTTON_NEUTRAL };
		for (int w : which) {
			Button button = dialog.getButton(w);
			// Buttons that do not exist yet, such as before show(), come back null and are
			// skipped; the instanceof check skips any other kind of layout params.
			if (button != null && button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
				// Width 0 with weight 1 makes the buttons share the row equally.
				lp.width = 0;
				lp.weight = 1;
				lp.gravity = Gravity.CENTER;
				button.setLayoutParams(lp);
				button.setGravity(Gravity.CENTER);
			}
		}
	}

	/**
	 * 宽松模式解析 JSON, 失败或为空时返回 null
	 */
	public static <T> T useJsonReader(String json, Class<T> cla) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JsonReader reader = new JsonReader(new StringReader(json));
			// Lenient mode also accepts input that strict JSON rejects, such as single-quoted
			// strings and unquoted names.
			reader.setLenient(true);
			return new Gson().fromJson(reader, cla);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把 TextView 中的 part 标为 color 色 */
	public static void setSomeTextColor(TextView textView, String part, int color) {
		textView.setText(StringUtils.setColor4Key(textView.getText().toString(), part, color));
	}

	/** 是否含有广告词 */
	public static boolean checkad(String text, Context context) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// The text is lowercased so that upper-case letters still match the lower-case list
		// entries.
		String lower = text.toLowerCase(Locale.getDefault());
		for (String word : AD_WORDS) {
			if (lower.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** 把广告词换成同样长度的 * */
	public static String checkandReplace(String text, Context context) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		for (String word : AD_WORDS) {
			// Pattern.quote makes each word a literal. The words are applied one after another,
			// each pass working on the text left by the previous one.
			Matcher m = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				// Each matched character becomes one asterisk, e.g. a three-letter match becomes
				// "***". The replacement holds no $ or \, so appendReplacement needs no escaping.
				m.appendReplacement(sb, m.group().replaceAll(".", "*"));
			}
			m.appendTail(sb);
			text = sb.toString();
		}
		return text;
	}

	/** 是否含有表情符号 */
	public static boolean containsEmoji(String text) {
		if (text == null) {
			return false;
		}
		// The loop steps by code point, so a surrogate pair is checked as one character.
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			// Any code point above U+FFFF counts, as does anything in U+2600–U+27BF, U+FE0F or
			// U+200D; e.g. text ending in a character above U+FFFF returns true at that character.
			if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)
					|| cp == 0xFE0F || cp == 0x200D) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/** 是否含有数字 */
	public static boolean hasDigit(String text) {
		return text != null && Pattern.compile("\\d").matcher(text).find();
	}

	/** 当前时间, 如 2020-09-01 08:30 */
	public static String getCalendarTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	public static String testUpload(String serverUrl, File file) {
		return testUpload(serverUrl, file, null);
	}

	/**
	 * 以 multipart/form-data 上传文件(字段名 file), 返回响应内容, 失败返回 null。
	 * 须在子线程调用; handler 不为 null 时发送 what=10, obj=已上传的百分比
	 */
	public static String testUpload(String serverUrl, File file, Handler handler) {
		// The boundary comes from the current time, so each upload uses its own separator. The
		// body is head, then the raw file, then tail.
		String boundary = "----tt" + System.currentTimeMillis();
		byte[] head = ("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes();
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes();
		long total = file.length();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			sConnection = conn;
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Fixed-length streaming sends the file without buffering it in memory. The declared
			// length must equal the bytes written exactly; e.g. a 1000-byte file with a 150-byte
			// head and a 40-byte tail declares 1190.
			conn.setFixedLengthStreamingMode((int) (head.length + total + tail.length));
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(head);
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8 * 1024];
			long sent = 0;
			int lastPercent = -1;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				sent += len;
				// An empty file reports 100; otherwise, e.g., 8192 of 20000 bytes gives 40.
				int percent = total == 0 ? 100 : (int) (sent * 100 / total);
				// A message goes out only when the percentage changes, so there is at most one per
				// percentage point however many reads occur.
				if (handler != null && percent != lastPercent) {
					lastPercent = percent;
					Message msg = handler.obtainMessage(10, Integer.valueOf(percent));
					handler.sendMessage(msg);
				}
			}
			in.close();
			out.write(tail);
			out.flush();
			out.close();
			// A non-200 status returns null, the same as an exception, so callers see both cases
			// alike.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The reply body is decoded as UTF-8.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// The field is cleared only if it still refers to this connection, so a connection
			// stored by a later upload is kept.
			if (sConnection == conn) {
				sConnection = null;
			}
		}
	}

	/** 断开正在进行的上传 */
	public static void colseConnic() {
		// The reference is taken and the field cleared before disconnecting, so a second call
		// finds null and does nothing.
		HttpURLConnection conn = sConnection;
		sConnection = null;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 压缩后保存并回收 bitmap(拍照后使用)
	 */
	public static boolean compressBitmapT(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		boolean ok = compressBitmapToFile(bitmap, file);
		// The bitmap is recycled even when saving fails, so callers must not use it after this
		// call.
		bitmap.recycle();
		return ok;
	}

	/**
	 * 以 JPEG 保存, 逐步降低质量直到不超过 300K(质量最低 30)
	 */
	public static boolean compressBitmapToFile(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality starts at 90 and drops by 10 while the JPEG exceeds 300 KB, stopping at 30. For
		// example, 420K at 90, 350K at 80 and 290K at 70 gives a file saved at 70. Output still
		// over the limit at 30 is saved as it is.
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (bos.size() > MAX_UPLOAD_IMAGE && quality > 30) {
			quality -= 10;
			// reset clears the buffer so each attempt's size is measured on its own.
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		try {
			// A file with no parent path makes getParentFile return null, which lands in the catch
			// and returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bos.writeTo(out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** bitmap 以 JPEG 原质量保存到 path */
	public static boolean saveJPG_After(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 with no size limit, unlike compressBitmapToFile.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 通知系统扫描, 让照片出现在相册中 */
	public static void SaveThePhotoAlbum(Context context, File file) {
		// A media-scanner broadcast for the file's Uri.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	public static Bitmap getBitmapByBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 由选择文件返回的 Uri 得到文件的绝对路径, 得不到时返回 null
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri carries the path directly.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form "type:rest", e.g. "primary:DCIM/a.jpg" resolves under
			// external storage, and "image:42" queries the images table for _id 42.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// Only the primary volume is resolved; other volumes fall through to null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else {
					// Any type other than image or video is looked up in the audio table.
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			// Documents from other providers give null.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Other content Uris are queried directly for their _data column.
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the _data column is requested. If that column is missing or the query fails,
			// the exception is logged and null is returned.
			cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 把文字中的《用户协议》《隐私政策》做成可点击的链接, 点击后打开对应网页
	 */
	public static SpannableString getOnclickAgreement(final Activity activity, String text) {
		SpannableString span = new SpannableString(text);
		String[] names = { "《用户协议》", "《隐私政策》" };
		final String[] urls = { URL_USER_AGREEMENT, URL_PRIVACY_POLICY };
		for (int i = 0; i < names.length; i++) {
			// Only the first occurrence of each name becomes a link, and a name not present is
			// skipped.
			int start = text.indexOf(names[i]);
			if (start < 0) {
				continue;
			}
			// A final local is needed so each span's click handler keeps its own URL.
			final String url = urls[i];
			span.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The page opens in BzceshiH5, with the address passed as the intent_url
					// extra.
					Intent intent = new Intent(activity, BzceshiH5.class);
					intent.putExtra("intent_url", url);
					activity.startActivity(intent);
				}
			}, start, start + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
