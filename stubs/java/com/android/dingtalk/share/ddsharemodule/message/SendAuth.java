// Stand-in for the DingTalk share SDK's SendAuth: only the login-auth request this app builds.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getSupportVersion() {
			return 2;
		}
	}
}
