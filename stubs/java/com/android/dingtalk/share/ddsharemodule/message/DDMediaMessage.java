// Stand-in for the DingTalk share SDK's DDMediaMessage: a titled message around a media object.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class DDMediaMessage {
	/** 文本、图片、网页等消息的共同类型 */
	public interface IMediaObject {
	}

	public IMediaObject mMediaObject;
	public String mTitle;
	public String mContent;
	public String mThumbUrl;
	public byte[] mThumbData;

	public void setThumbImage(Bitmap bmp) {
		mThumbData = toBytes(bmp);
	}

	static byte[] toBytes(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
