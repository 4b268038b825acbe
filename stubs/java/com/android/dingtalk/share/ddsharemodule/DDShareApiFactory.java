// Stand-in for the DingTalk share SDK's DDShareApiFactory. DingTalk counts as installed and
// supporting every API; a sent request is kept in `last` (and `sent`) where a test can read it.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class DDShareApiFactory {
	/** 钉钉支持的接口版本 */
	public static final int SUPPORT_API = 2;

	/** 最近一次发往钉钉的请求，lastToDing表示是否走"钉一下" */
	public static BaseReq last;
	public static boolean lastToDing;
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
		return new IDDShareApi() {
			@Override
			public boolean isDDAppInstalled() {
				return true;
			}

			@Override
			public boolean isDDSupportAPI() {
				return true;
			}

			@Override
			public boolean isDDSupportDingAPI() {
				return true;
			}

			@Override
			public int getDDSupportAPI() {
				return SUPPORT_API;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return keep(req, false);
			}

			@Override
			public boolean sendReqToDing(BaseReq req) {
				return keep(req, true);
			}
		};
	}

	private static boolean keep(BaseReq req, boolean toDing) {
		if (req == null) {
			return false;
		}
		last = req;
		lastToDing = toDing;
		sent.add(req);
		return true;
	}
}
