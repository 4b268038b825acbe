// Stand-in for the QQ SDK's QQShare: share to a QQ friend, with the bundle keys this app uses.
// QQ counts as installed; the share is taken, kept in `last` for tests, and reported complete.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

	/** 最近一次分享给QQ好友的参数 */
	public static Bundle last;

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		last = params;
		if (listener != null) {
			// Completes at once; the real SDK answers after QQ returns.
			listener.onComplete(new JSONObject());
		}
	}
}
