// Stand-in for the old WeChat SDK's WXAPIFactory. WeChat counts as installed; a sent request
// is taken and kept in `last` (and `sent`) where a test can read it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** 最近一次发往微信的请求 */
	public static SendMessageToWX.Req last;
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				// Always true here; the real SDK checks the device.
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// 未注册appId的请求不被微信接收
				if (registered == null || req == null || req.message == null) {
					return false;
				}
				last = req;
				sent.add(req);
				return true;
			}
		};
	}
}
