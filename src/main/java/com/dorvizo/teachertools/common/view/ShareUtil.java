/*
 * Shows a bottom share panel and sends shares through the QQ, Qzone and WeChat SDKs. The panel is
 * inflated once per ShareUtil instance: on that first call the ShareInfo flags hide targets and
 * the listener is wired to the rest, while later calls only reshow it. Showing the panel dims the
 * host window to half alpha, and dismissing it restores full alpha. The static helpers share to
 * each target and append a resize query to the image URL. requestShareRecord posts a record of the
 * share in the background.
 */
package com.dorvizo.teachertools.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.controller.PPSZanController;
import com.dorvizo.teachertools.activity.online.pps.model.ShareInfo;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.wxapi.WxPayInstance;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
	/**
	 * Created on the first show and then reused, so it stays bound to the first activity, listener
	 * and ShareInfo passed in.
	 */
	private PopupWindow sharePopup;

	public void showSharePopup(final Activity mActivity, final View.OnClickListener listener) {
		// A null ShareInfo shows every share target.
		showSharePopup(mActivity, listener, null);
	}

	public void showSharePopup(final Activity mActivity, final View.OnClickListener listener, ShareInfo shareInfo) {

		if (sharePopup == null) {
			View view = View.inflate(mActivity, R.layout.popup_pps_share, null);
			sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);

			sharePopup.setBackgroundDrawable(new ColorDrawable(0));

			sharePopup.setTouchable(true);
			// Focusable so that the back key dismisses the popup, which also triggers the alpha
			// restore.
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(false);
			sharePopup.setAnimationStyle(R.style.PopupAnimation_bottom);
			sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					ShareUtil.backgroundAlpha(mActivity, 1f);
				}
			});

			// A flag equal to "0" hides that target; null or any other value keeps it visible and
			// wired to the shared listener.
			if (shareInfo != null && "0".equals(shareInfo.QQ)) {
				view.findViewById(R.id.ll_share_qq).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.ll_share_qq).setOnClickListener(
						listener);
			}
			if (shareInfo != null && "0".equals(shareInfo.kongjian)) {
				view.findViewById(R.id.ll_share_qqzone).setVisibility(
						View.GONE);
			} else {
				view.findViewById(R.id.ll_share_qqzone).setOnClickListener(
						listener);
			}
			if (shareInfo != null && "0".equals(shareInfo.weixin)) {
				view.findViewById(R.id.ll_share_weixin).setVisibility(
						View.GONE);
			} else {
				view.findViewById(R.id.ll_share_weixin).setOnClickListener(
						listener);
			}
			if (shareInfo != null && "0".equals(shareInfo.pengyouquan)) {
				view.findViewById(R.id.ll_share_weixinquan).setVisibility(
						View.GONE);
			} else {
				view.findViewById(R.id.ll_share_weixinquan)
						.setOnClickListener(listener);
			}
			// The share-link and copy-URL buttons are always wired, so the listener has to tell
			// every button apart by the clicked view.
			view.findViewById(R.id.ddShare_tView).setOnClickListener(listener);
			
			view.findViewById(R.id.copyUrl_tView).setOnClickListener(listener);
			
			view.findViewById(R.id.btn_share_cancle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sharePopup.dismiss();
						}
					});
		}

		// Dims and shows only when the popup is not already visible; the dismiss listener sets the
		// alpha back to 1.
		if (!sharePopup.isShowing()) {
			backgroundAlpha(mActivity, 0.5f);
			sharePopup.showAtLocation(mActivity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
	}


	public void dismissSharePopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public static void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the alpha of the whole window; FLAG_DIM_BEHIND is added and never cleared here,
		// so it stays set after the alpha returns to 1.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	public static void shareQQFriends(final Activity mActivity, String title,
			String shareContent, String shareUrl, String imgUrl) {
		String APP_ID_QQ = "QQ_APP_ID_PLACEHOLDER";
		QQAuth qqAuth = QQAuth.createInstance(APP_ID_QQ, mActivity);
		QQShare qqShare = new QQShare(mActivity, qqAuth.getQQToken());
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		// The image URL gets a fixed 100x100 fill resize query appended.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl
				+ "?x-oss-process=image/resize,m_fill,w_100,h_100");
		// Success is silent; only an error or a cancellation shows a toast.
		qqShare.shareToQQ(mActivity, params, new IUiListener() {

			@Override
			public void onError(UiError error) {
				Toast.makeText(mActivity, "分享失败请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onCancel() {
				Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void shareQzone(final Activity mActivity, String title,
			String shareContent, String shareUrl, String imgUrl) {
		Tencent mTencent;
		String APP_ID_QQ = "QZONE_APP_ID_PLACEHOLDER";
		// A new Tencent instance is created for each share.
		mTencent = Tencent.createInstance(APP_ID_QQ, mActivity);
		final Bundle params = new Bundle();
		// Qzone takes its image URLs as a string list, even when there is only one image.
		params.putInt("req_type", 0);
		params.putString("title", title);
		params.putString("summary", shareContent);
		params.putString("targetUrl", shareUrl);
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.add(imgUrl + "?x-oss-process=image/resize,m_fill,w_100,h_100");
		params.putStringArrayList("imageUrl", arrayList);
		mTencent.shareToQzone(mActivity, params, new IUiListener() {
			@Override
			public void onError(UiError error) {
				Toast.makeText(mActivity, "分享失败请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onCancel() {
				Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void shareWeChat(final Activity mActivity, final String title,
			final String shareContent, final String shareUrl,final String imgUrl, final boolean isWxQuan) {
		// Downloads the thumbnail off the main thread because the WeChat call takes a Bitmap; a
		// progress dialog covers the wait.
		new AsyncTask<Void, Void, Bitmap>() {
			protected void onPreExecute() {
				super.onPreExecute();
				ShowDialogUtil.showProress(mActivity, "数据处理中");
			};

			@Override
			protected Bitmap doInBackground(Void... params) {
				String picUrl = imgUrl + "?x-oss-process=image/resize,m_fill,w_100,h_100";
				Bitmap bitmap = getShareBitmap(picUrl);
				return bitmap;
			}

			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				ShowDialogUtil.closeProgress();
				// A failed download ends the share with a toast, so nothing is sent without a
				// thumbnail.
				if (bitmap == null) {
					Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
					return;
				}
				WxPayInstance instance = new WxPayInstance(mActivity);
				// isWxQuan picks share2weixin, which receives no title; otherwise share2weixin2 is
				// called with the title.
				if (isWxQuan) {
					instance.share2weixin(shareUrl, shareContent, bitmap);
				} else {
					instance.share2weixin2(shareUrl, title,
							shareContent, bitmap);
				}
			};
		}.execute();
	}

	/**
	 * Returns null when the URL is malformed or reading fails; other exceptions are not caught
	 * here.
	 */
	private static Bitmap getShareBitmap(String url) {

		try {
			Bitmap bitmap = null;
			URL fileUrl = new URL(url);
			byte[] data = PPSZanController.getBytes(fileUrl.openStream());
			bitmap = Commutil.getBitmapByBytes(data);
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void requestShareRecord(final ShareInfo shareInfo, final String sharePath) {
		// The raw AsyncTask receives shareInfo and sharePath as params and casts them back, so the
		// order given to execute must match.
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					TTApplication application = TTApplication.getInstance();
					String domain = TTApplication.getSchoolId(null);
					// Posts to the school URL, followed by the school id as a path segment, then
					// shareRecord.action.
					String url = application.getSchoolUrl() + "/" + domain + "/shareRecord.action";
					ShareInfo shareInfo = (ShareInfo) params[0];
					String sharePath = (String) params[1];
					Map<String, String> dataMap = new HashMap<>();
					dataMap.put("domain", domain);
					dataMap.put("userId", application.getUserInfo("user_id"));
					// userType, code and from are constants; only the user id, the ShareInfo
					// fields and sharePath vary per call.
					dataMap.put("userType", "2");
					dataMap.put("code", "codeShare");
					dataMap.put("from", "phone");
					dataMap.put("actionName", shareInfo.actionName);
					dataMap.put("explain", shareInfo.explan);
					dataMap.put("type", sharePath);
					HttpUtil httpUtil = new HttpUtil();
					httpUtil.makeHTTPRequest("post", url, dataMap, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute(shareInfo, sharePath);
	}

}
