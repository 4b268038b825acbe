/*
 * Sends one GET request per call to the school server's webcall endpoint, shows a progress dialog
 * while it runs, and hands the answer to whichever HttpCallBack is set when the answer arrives.
 * getHttpRequest packs the action and its values into a single msg query parameter and appends it
 * to the school URL from TTApplication. The dialog is closed on both success and failure before
 * any callback runs. Blank bodies count as errors, and a body is parsed with Gson only when a
 * target class is given.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * 不在 Activity 中时使用的网络请求, 与 BaseActivity.getHttpRequest 发送相同的请求
 */
public class XutilsHttpUtils {

	/**
	 * Both methods receive the action name as urlTag, so one callback can tell several requests
	 * apart.
	 */
	public interface HttpCallBack {
		void onNetSuccess(String urlTag, String value, Object data);

		void onNetError(String urlTag, HttpException error, String msg);
	}

	private Context mContext;
	private HttpUtils mHttpUtils = new HttpUtils();
	private HttpCallBack mCallBack;

	public XutilsHttpUtils(Context context) {
		mContext = context;
	}

	/** 结果在请求返回时交给当时设置的回调 */
	public void setHttpCallBack(HttpCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * 向学校服务器发送 action 请求, 以 action 作为回调的 urlTag; cla 不为 null 时把结果解析为该类
	 */
	public void getHttpRequest(final String action, String alertTitle, String[] values, final Class<?> cla) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("msg", new HttpMessage(action, values).getRequestMessage());
		String url = TTApplication.getInstance().getSchoolUrl().concat("/webinterface/webcall.action")
				+ HttpUtil.getHttpGetParams(map);
		ShowDialogUtil.showProress(mContext, TextUtils.isEmpty(alertTitle) ? "加载中.." : alertTitle);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowDialogUtil.closeProgress();
				if (mCallBack != null) {
					mCallBack.onNetError(action, error, msg);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShowDialogUtil.closeProgress();
				if (mCallBack == null) {
					return;
				}
				String result = responseInfo.result;
				// An empty body, "{}" or "null" goes to onNetError with a null exception and an
				// empty message, so callers must not assume error is non-null.
				if (TextUtils.isEmpty(result) || "{}".equals(result) || "null".equals(result)) {
					mCallBack.onNetError(action, null, "");
				} else {
					mCallBack.onNetSuccess(action, result, cla == null ? null : new Gson().fromJson(result, cla));
				}
			}
		});
	}
}
