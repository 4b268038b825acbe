/*
 * Checks for a newer app version, at most once per week of the year unless the check is manual,
 * and guides the user through download and install. update sends a GET to the update service. When
 * a reply arrives, it stores the week and compares the reply's lastVersion with the installed
 * versionCode; a larger value opens a confirmation dialog. Confirming calls download, which shows
 * a percentage dialog and saves the package to APK_PATH. The package is installed only when
 * OnLineManageActivity.hasOwnSignature accepts it; otherwise it is deleted. The singleton holds no
 * state of its own, and the week marker lives in TTApplication.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检查应用更新: 向服务器询问最新版本, 有新版本时提示下载并安装
 */
public class APPUpdater {

	private static final String UPDATE_URL = "http://update.example/estore/webinterface/webcall.action";
	private static final String APK_PATH = Constant.DATA_APK_DOWNLOAD + "/teacher_tools.apk";

	private static APPUpdater instance;

	private APPUpdater() {
	}

	/**
	 * Synchronized so that two threads calling at the same time still create a single instance.
	 */
	public static synchronized APPUpdater getInstance() {
		if (instance == null) {
			instance = new APPUpdater();
		}
		return instance;
	}

	/**
	 * 检查更新
	 * 
	 * @param manual 为 false 时每周只检查一次; 为 true 时总是检查, 并提示已是最新版本
	 */
	public void update(final Activity activity, final boolean manual) {
		final TTApplication app = TTApplication.getInstance();
		// Compared with the stored week: if the stored week is 10 and the current week is 10, an
		// automatic call returns at once; in week 11 it checks again.
		final int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		if (!manual && week == app.getWeekOfYear()) {
			LogUtils.e("APPUpdater", "本周已经检查过更新");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("msg", new HttpMessage("getLastTerminalVersion").getRequestMessage());
		new HttpUtils().send(HttpRequest.HttpMethod.GET, UPDATE_URL + HttpUtil.getHttpGetParams(map),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The week is stored before the reply is parsed, so a malformed reply
						// still counts as this week's check. A failed request stores nothing, so
						// the next automatic call tries again.
						app.setAppInfo("week_of_year", week);
						try {
							// The reply's &quot; entities are turned back into double quotes
							// before JSON parsing; a missing lastVersion reads as 0.
							JSONObject obj = new JSONObject(responseInfo.result.replace("&quot;", "\""));
							int lastVersion = obj.optInt("lastVersion");
							String url = obj.optString("url");
							if (getApplicationVersionCode() < lastVersion) {
								// A dialog cannot be attached to an activity that is finishing, so
								// none is shown then.
								if (!activity.isFinishing()) {
									showUpdateDialog(activity, url);
								}
							} else if (manual) {
								ToastUtils.show(activity, "已是最新版本");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("APPUpdater", "检查更新失败: " + msg);
						if (manual) {
							ToastUtils.show(activity, "检查更新失败，请检查网络");
						}
					}
				});
	}

	private void showUpdateDialog(final Activity activity, final String url) {
		// Not cancelable, so the user must press a button; the cancel button has no listener and
		// just closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.notice)
				.setMessage(R.string.notice_msg_update)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity, url);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void download(final Activity activity, String url) {
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		// The target directory must exist before HttpUtils writes the file.
		new File(APK_PATH).getParentFile().mkdirs();
		new HttpUtils().download(url, APK_PATH, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (total > 0) {
					// Percentage of bytes received, e.g. 512000 of 2048000 gives 25; when the
					// total is unknown (0 or less) the bar is left as it is.
					pd.setProgress((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				pd.dismiss();
				// The downloaded file goes to install only after the signature check; a rejected
				// file is removed from storage.
				if (OnLineManageActivity.hasOwnSignature(activity, responseInfo.result)) {
					install(activity, responseInfo.result);
				} else {
					responseInfo.result.delete();
					ToastUtils.show(activity, "更新文件校验失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				ToastUtils.show(activity, "更新文件下载失败");
			}
		});
	}

	/** 交给系统安装 */
	private void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets the installer screen start from a Context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 当前应用的版本号
	 */
	public static int getApplicationVersionCode() {
		try {
			Context context = TTApplication.getInstance();
			// Reads the versionCode of this app's own package; any lookup failure yields 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
