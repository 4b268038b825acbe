/*
 * Binds a list of recorded items to rows that show book, lesson, average score and creation time,
 * and wires two actions into each row. Play hands the row's model to the PlayCallBack set through
 * setPlayCallBack. Share first asks the server, through the adapter's one XutilsHttpUtils, for a
 * link keyed by the model id. On success it wraps that link in a web-page message and sends it to
 * the WeChat timeline through the IWXAPI registered in the constructor. The constructor keeps the
 * caller's list itself rather than a copy, so addDatas and clearDatas also change the caller's
 * list.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.utils.ImageViewUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.utils.XutilsHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for recorded items; each row has a play button that goes to the caller's callback
 * and a share button that sends the item's share page (shareListenSound) to the WeChat timeline.
 */
public class ChuanShaoAdapter extends BaseAdapter {

	/**
	 * Every position the list view asks about indexes straight into this list, so getCount,
	 * getItem and getView all read it.
	 */
	private List<EveryThingTabooModel> mDatas; // 数据集合

	private Context mContext;

	private LayoutInflater mInflate;

	/**
	 * Created and registered once for each adapter, and every share request from shareTencent goes
	 * through it.
	 */
	private IWXAPI mIWXapi;

	// 设置回调对象
	PlayCallBack mCallBack;

	/**
	 * One HTTP helper per adapter, and getShareUrl replaces its single callback on each share tap.
	 */
	private XutilsHttpUtils httpUtils;

	/**
	 * 点击播放按钮的回调对象
	 */
	public interface PlayCallBack {
		/**
		 * Receives the model bound to the row whose play button was tapped.
		 */
		public void OnClick(EveryThingTabooModel model);
	}

	public ChuanShaoAdapter(Context context, List<EveryThingTabooModel> datas) {
		this.mDatas = datas;
		this.mContext = context;
		mInflate = LayoutInflater.from(mContext);
		// The handle is created and then registered with the same app id, before any sendReq call
		// made later from shareTencent.
		mIWXapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mIWXapi.registerApp("YOUR_WX_APP_ID");
		httpUtils = new XutilsHttpUtils(context);
	}

	/**
	 * Appends at the end and refreshes in one step, so a caller paging in more items needs no
	 * separate notify.
	 */
	public void addDatas(List<EveryThingTabooModel> datas) {
		this.mDatas.addAll(datas);
		this.notifyDataSetChanged();
	}

	/**
	 * Nothing is notified here, so the rows refresh only at the next notify, such as the one that
	 * addDatas makes.
	 */
	public void clearDatas() {
		this.mDatas.clear();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay attached to an item once the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final EveryThingTabooModel model = mDatas.get(position);
		ViewHolder viewHolder;

		// Only a new row is inflated and given a holder; a recycled row gets its holder back from
		// the view tag.
		if (v == null) {
			v = mInflate.inflate(R.layout.chuan_shao_item, null);
			viewHolder = new ViewHolder(v, position);

			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// Every field is rewritten on each bind, because a recycled row still shows the previous
		// item's text.
		viewHolder.bookName.setText(model.book_name);
		viewHolder.lessonName.setText(model.lesson_name);
		// Joining an empty string makes a CharSequence, so setText never takes the number as a
		// resource id.
		viewHolder.score.setText(model.avgScore + "");
		viewHolder.time.setText(model.create_time);

		// The listeners are set again on each bind so that they capture this call's model and
		// position, not those of the item the recycled view showed before.
		viewHolder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.OnClick(model);
			}
		});

		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShareUrl(model);
				// The toast shows the zero-based position, so a tap on the third row reads 2.
				ToastUtils.show(mContext, "分享第" + position + "个内容");
			}
		});

		return v;
	}

	class ViewHolder {
		TextView bookName;
		TextView lessonName;
		TextView score;
		TextView time;
		ImageView play;
		ImageView share;

		/**
		 * Looks up the six child views once for each inflated row.
		 */
		public ViewHolder(View v, final int position) {
			bookName = (TextView) v.findViewById(R.id.cs_bookname);
			lessonName = (TextView) v.findViewById(R.id.cs_lessonname);
			score = (TextView) v.findViewById(R.id.cs_score);
			time = (TextView) v.findViewById(R.id.cs_time);
			play = (ImageView) v.findViewById(R.id.cs_play);
			share = (ImageView) v.findViewById(R.id.cs_share);
		}
	}

	/**
	 * Sends the request with the model id as its single argument and a progress message, then sets
	 * the callback that will handle the reply.
	 */
	private void getShareUrl(final EveryThingTabooModel model) {
		httpUtils.getHttpRequest("shareListenSound", "获取分享链接中...", new String[] { model.id + "" }, null);
		httpUtils.setHttpCallBack(new XutilsHttpUtils.HttpCallBack() {

			@Override
			public void onNetSuccess(String urlTag, String value, Object data) {
				// An empty body is ignored and a body that is not JSON is only logged. optString
				// gives "" for a missing "url" key, and "" is not "fail", so that case still
				// reaches shareTencent with an empty link.
				if (!TextUtils.isEmpty(value)) {
					try {
						JSONObject json = new JSONObject(value);
						String shareUrl = json.optString("url");
						if (!"fail".equals(shareUrl)) {
							shareTencent(shareUrl, model);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNetError(String urlTag, HttpException error, String msg) {
				ToastUtils.show(mContext, "获取分享链接失败");
			}
		});
	}

	/**
	 * The type is joined to the current time in milliseconds, so "web" at 12345 gives "web12345",
	 * and a null type gives just "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void shareTencent(final String url, EveryThingTabooModel model) {
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.title = "串烧展示";
		msg.description = model.book_name + " " + model.lesson_name;
		// The thumbnail is always the launcher icon, turned into bytes for the message.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		msg.thumbData = ImageViewUtils.bmpToByArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("web");
		req.message = msg;
		// WXSceneTimeline sends to the timeline rather than to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发往朋友圈
		
		boolean falg = mIWXapi.sendReq(req);
		Toast.makeText(mContext, "是否分享成功:" + falg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets the callback used by every play button. It must be set before any tap, since the play
	 * listener calls it without a check.
	 */
	public void setPlayCallBack(PlayCallBack listener) {
		mCallBack = listener;
	}

}
