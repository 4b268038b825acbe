/*
 * Shared helpers for storage paths, connection state, readable file sizes, remembering the class
 * chosen for uploads, and building the encoded msg request parameter. The chosen class is kept as
 * Gson JSON in its own SharedPreferences file; saveClassInfo writes it and getClassInfo reads it
 * back. FILE_ROOT and FILE_RECORD are assignable statics, so every reader sees the value assigned
 * last.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.model.MyClass;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具: 路径常量, 网络状态, 文件大小, 上传选中的班级, 请求消息
 */
public class CommonUtil {

	/** 外部存储根目录 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath();

	/** 课程资源包的下载目录(以 / 结尾) */
	public static final String SDCARD_PACKAGE_DIC = Constant.APP_PATH + "/package/";

	/** 课件解码的文件目录, 录音目录; 练习页面会改成应用私有目录 */
	public static String FILE_ROOT = Constant.APP_PATH + "/file";
	public static String FILE_RECORD = Constant.APP_PATH + "/record";

	private static final String PREF_CLASS = "_upload_class_";
	private static final String KEY_CLASS = "class_info";

	/** createSendInfo 的 values 按此顺序对应, 其余的值放进 paras */
	private static final String[] SEND_KEYS = { "code", "clientVersion", "version", "device",
			"salt1", "salt2", "action" };

	/**
	 * 网络状态: 0 无网络, 1 移动网络, 2 WIFI
	 */
	public static int getNetWorkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected network type other than Wi-Fi is reported as 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	/**
	 * 文件大小的显示文字, 如 "512B" "12.5K" "3.20M"
	 */
	public static String getFileSize(File file) {
		// A null file, or one that does not exist, has length 0 and gives "0B".
		long size = file == null ? 0 : file.length();
		// Examples: 1023 bytes gives "1023B", 12800 bytes gives 12800/1024 = 12.5, so "12.5K", and
		// 3355443 bytes gives about 3.19999 MB, so "3.20M".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return new DecimalFormat("0.0").format(size / 1024.0) + "K";
		} else {
			return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0) + "M";
		}
	}

	public static String getFileSize(String path) {
		// A null or empty path is treated as a null file, giving "0B".
		return getFileSize(TextUtils.isEmpty(path) ? null : new File(path));
	}

	/**
	 * 保存上传文件时选中的班级
	 */
	public static void saveClassInfo(Context context, MyClass myClass) {
		SharedPreferences sp = context.getSharedPreferences(PREF_CLASS, Context.MODE_PRIVATE);
		// Storing null removes the key, so getClassInfo returns null afterwards; commit writes
		// synchronously.
		sp.edit().putString(KEY_CLASS, myClass == null ? null : new Gson().toJson(myClass)).commit();
	}

	/**
	 * 读取选中的班级, 没有时返回 null
	 */
	public static MyClass getClassInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_CLASS, Context.MODE_PRIVATE);
		String json = sp.getString(KEY_CLASS, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// A stored value that Gson cannot parse is treated as if nothing were saved.
			return new Gson().fromJson(json, MyClass.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成请求的 msg 参数: JSON 中 " 换成 ' 后 Base64, 再 URL 编码以便直接拼在地址后
	 * 
	 * @param keys 为 null 时按 code, clientVersion, version, device, salt1, salt2, action 的顺序
	 * @param values 与 keys 一一对应, 多出的值依次放进 paras
	 */
	public static String createSendInfo(String[] keys, String[] values) {
		if (keys == null) {
			keys = SEND_KEYS;
		}
		JSONObject obj = new JSONObject();
		try {
			JSONArray paras = new JSONArray();
			// With the default keys and 9 values, the first 7 become named fields and values 8 and
			// 9 form paras in that order; with fewer values than keys, the remaining keys are left
			// out.
			for (int i = 0; i < values.length; i++) {
				if (i < keys.length) {
					obj.put(keys[i], values[i]);
				} else {
					paras.put(values[i]);
				}
			}
			// paras is added only when at least one value was left over.
			if (paras.length() > 0) {
				obj.put("paras", paras);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Double quotes become single quotes before the bytes are taken in the platform default
		// charset and Base64-encoded.
		String base64 = Base64.encode(obj.toString().replaceAll("\"", "'").getBytes());
		try {
			// URL-encoding turns Base64's +, / and = into escapes so the result can follow msg=
			// directly.
			return URLEncoder.encode(base64, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback is not expected to run.
			return base64;
		}
	}
}
