// Stand-in for the DingTalk share SDK's DDImageMessage: an image given as bytes, a URL or a local path.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
	public byte[] mImageData;
	public String mImageUrl;
	public String mImagePath;

	public DDImageMessage() {
	}

	/** 图片在这里就压成字节，调用方随后可回收bitmap */
	public DDImageMessage(Bitmap bmp) {
		mImageData = DDMediaMessage.toBytes(bmp);
	}
}
