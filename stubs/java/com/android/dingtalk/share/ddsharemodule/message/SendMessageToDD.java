// Stand-in for the DingTalk share SDK's SendMessageToDD: only the share request this app builds.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
	public static class Req extends BaseReq {
		public DDMediaMessage mMediaMessage;
	}
}
