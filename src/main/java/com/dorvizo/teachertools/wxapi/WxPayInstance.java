/*
 * Shares a web page link with a title and a thumbnail through the WeChat SDK. share2weixin sends
 * it to the timeline, and share2weixin2 sends it to a chat and also sets a description. The
 * constructor creates the IWXAPI and registers the app id. Each share method checks that the
 * client is installed, wraps a WXWebpageObject in a WXMediaMessage, and sends the request only
 * when the network check passes.
 */
package com.dorvizo.teachertools.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

/*
 * 微信分享类
 */
public class WxPayInstance {
	private Activity cont;
	private IWXAPI msgApi;

	public WxPayInstance(Activity _cont) {
		cont = _cont;
		msgApi = WXAPIFactory.createWXAPI(cont, null);
		// 将应用的appId注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 分享网页到朋友圈
	 * @param openUrl
	 * @param shareTitle
	 * @param iconBitmp
	 */
	public void share2weixin(String openUrl, String shareTitle, Bitmap iconBitmp) {
		if (!msgApi.isWXAppInstalled()) {// 判断是否安装微信客户端
			Toast.makeText(cont, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = openUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		// The icon bitmap is converted to bytes for the message thumbnail.
		msg.thumbData = Util.bmpToByteArray(iconBitmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The tag is the type followed by the current milliseconds, so at 12345 ms it becomes
		// "webpage12345".
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// 标示分享给好友还是朋友圈
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// When Commutil.getNetWorkState returns 0, only a toast is shown and nothing is sent.
		if(Commutil.getNetWorkState(cont) == 0){
			ToastUtils.show(cont, "网络连接失败，请检查网络");
		}else{
			// 将应用的appId注册到微信
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
		}
	}
	
	/**
	 * 分享给好友
	 * @param openUrl
	 * @param shareTitle
	 * @param content
	 * @param iconBitmp
	 */
	public void share2weixin2(String openUrl, String shareTitle, String content,Bitmap iconBitmp) {
		if (!msgApi.isWXAppInstalled()) {// 判断是否安装微信客户端
			Toast.makeText(cont, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = openUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = content;
		msg.thumbData = Util.bmpToByteArray(iconBitmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// 标示分享给好友还是朋友圈
		req.scene = SendMessageToWX.Req.WXSceneSession;
		if(Commutil.getNetWorkState(cont) == 0){
			ToastUtils.show(cont, "网络连接失败，请检查网络");
		}else{
			// 将应用的appId注册到微信
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
		}
	}
	/**
	 * A null type gives just the millisecond count. Two calls in the same millisecond produce the
	 * same tag.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}

}
