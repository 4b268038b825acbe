// Stand-in for the DingTalk share SDK's DDZhiFuBaoMesseage: an Alipay link message.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage implements DDMediaMessage.IMediaObject {
	public String mUrl;
}
