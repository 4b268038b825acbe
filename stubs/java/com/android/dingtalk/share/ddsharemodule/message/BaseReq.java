// Stand-in for the DingTalk share SDK's BaseReq: the common type of the requests sent to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
	/** 该请求要求的钉钉接口版本 */
	public int getSupportVersion() {
		return 1;
	}
}
