// Stand-in for the DingTalk share SDK's IDDShareApi: only the members this app calls.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
	boolean isDDAppInstalled();

	boolean isDDSupportAPI();

	boolean isDDSupportDingAPI();

	int getDDSupportAPI();

	boolean sendReq(BaseReq req);

	boolean sendReqToDing(BaseReq req);
}
