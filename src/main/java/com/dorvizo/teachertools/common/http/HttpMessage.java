/*
 * Builds the text sent as the "msg" request parameter. It is a JSON object holding fixed protocol
 * fields, the app version and device values from TTApplication, the action name, and the arguments
 * as a positional "paras" array. getRequestMessage swaps quotes and Base64-encodes the result.
 */
package com.dorvizo.teachertools.common.http;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.utils.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMessage implements Constant {

	JSONObject msgObj;
	TTApplication mApplication;

	public HttpMessage(String action, String... params) {
		try {

			initMessage();
			msgObj.put("action", action);
			// A bare null argument, as in checkAppUpdate, arrives as a null array, so the "paras"
			// key is left out.
			if (params != null) {
				JSONArray jsonArray = new JSONArray();
				for (String param : params) {

					jsonArray.put(param);
				}
				msgObj.put("paras", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置Msg的默认值。
	 * 
	 * @throws JSONException
	 */
	private void initMessage() throws JSONException {
		mApplication = TTApplication.getInstance();

		msgObj = new JSONObject();
		msgObj.put("code", "101");
		msgObj.put("version", "100");
		msgObj.put("clientVersion", mApplication.getAPPInfo("app_version"));
		msgObj.put("device", mApplication.getAPPInfo("mac_address"));

		msgObj.put("salt1", "23h" + 2);
		msgObj.put("salt2", "2fd" + 1);

	}

	/**
	 * the msg transform Base64
	 * 
	 * @return string
	 */
	public String getRequestMessage() {

		// 保存之前,将所有"替换为'
		String str = msgObj.toString().replaceAll("\"", "'");
		// For example, {"action":"login"} becomes {'action':'login'} before encoding. Both the
		// byte conversion and the String use the platform default charset.
		return new String(Base64.encode(str.getBytes()));
	}

}
