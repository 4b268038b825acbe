// Stand-in for the QQ SDK's Tencent entry: only the Qzone share this app calls.
// QQ counts as installed; the share is taken, kept in `last` for tests, and reported complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
	/** 最近一次分享到QQ空间的参数 */
	public static Bundle last;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		last = params;
		if (listener != null) {
			// Completes at once, unlike the SDK.
			listener.onComplete(new JSONObject());
		}
	}
}
