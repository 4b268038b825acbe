/*
 * getView binds each work row: avatar and picture through Glide, the text fields, the like icon
 * chosen from thumbUpState, a rank badge on the first three hot rows, and click listeners. The
 * like, comment and row-click listeners record the row in mOpenedPosition before handing off. When
 * the detail or like flow returns, the caller uses getOpenedPosition, refreshPosition or
 * deletePosition, then resetOpenPosition. A value of -1 means no row is open.
 */
package com.dorvizo.teachertools.activity.online.pps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.controller.PPSZanController;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.ui.BaseActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSInfoActivity;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSImageUtil;
import com.dorvizo.teachertools.activity.online.pps.widget.CircleImageView;
import com.dorvizo.teachertools.common.utils.Commutil;

import java.util.List;

/**
 * 拍拍说作品列表（我的拍拍说、广场热门/最新），一行一个作品。
 * 点赞、评论、分享交给 PPSZanController；点行打开详情（请求码110）。
 * 点赞、评论或打开详情的行记为 openedPosition，调用方在结果返回后 resetOpenPosition。
 * 列表按引用持有，调用方改动的就是这里显示的列表。
 */
public class MyPPSAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<Ppsitem> mDataList;
	/** 热门列表前三名显示名次标志 */
	private boolean mIsHot;
	private LayoutInflater mInflater;
	private PPSZanController mPpsZanController;
	private RequestManager mGlide;
	private int mPicSize;
	/**
	 * -1 means no row is open, and refreshPosition skips that case.
	 */
	private int mOpenedPosition = -1;

	/**
	 * activity 须是拍拍说的 BaseActivity，点赞请求和结果都经过它
	 */
	public MyPPSAdapter(Activity activity, List<Ppsitem> dataList, boolean isHot) {
		mActivity = activity;
		mDataList = dataList;
		mIsHot = isHot;
		mInflater = LayoutInflater.from(activity);
		// The cast throws ClassCastException for any other activity type.
		mPpsZanController = new PPSZanController((BaseActivity) activity);
		mGlide = GlideUtils.getRequestManager(activity);
		int[] size = Commutil.getScreenSize(activity);
		// This is the shorter screen side, for example 1080 on a 1080x1920 screen. It is passed to
		// squareImageView for the picture view.
		mPicSize = Math.min(size[0], size[1]);
	}

	public void setDataList(List<Ppsitem> dataList) {
		// Only the reference is replaced, so later edits to the new list show here after a
		// refresh.
		mDataList = dataList;
		notifyDataSetChanged();
	}

	public PPSZanController getPpsZanController() {
		return mPpsZanController;
	}

	public int getOpenedPosition() {
		return mOpenedPosition;
	}

	public void resetOpenPosition() {
		mOpenedPosition = -1;
	}

	/**
	 * 把点赞数、评论数和点赞状态写到打开的那一行。不刷新界面：点赞成功时"+1"动画自己改数字，
	 * 其它情况由调用方 notifyDataSetChanged。
	 */
	public void refreshPosition(Ppsitem item) {
		// The bounds check covers -1 as well as a list that shrank after the row was opened.
		if (mOpenedPosition >= 0 && mOpenedPosition < mDataList.size()) {
			Ppsitem opened = mDataList.get(mOpenedPosition);
			opened.pointNumber = item.pointNumber;
			opened.commentNumber = item.commentNumber;
			opened.thumbUpState = item.thumbUpState;
		}
	}

	/**
	 * 调用方已从同一个列表里删掉打开的那一行，这里只刷新
	 */
	public void deletePosition() {
		notifyDataSetChanged();
	}

	/**
	 * 列表关闭时停下未完成的图片加载
	 */
	public void release() {
		if (mGlide != null) {
			mGlide.pauseRequests();
		}
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty one.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_pps, parent, false);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_pps_item_icon);
			holder.rank = (ImageView) convertView.findViewById(R.id.iv_pps_item_rank);
			holder.name = (TextView) convertView.findViewById(R.id.tv_pps_item_name);
			holder.className = (TextView) convertView.findViewById(R.id.tv_pps_item_class);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_pps_item_pic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_pps_item_title);
			holder.describe = (TextView) convertView.findViewById(R.id.tv_pps_item_describe);
			holder.zan = (TextView) convertView.findViewById(R.id.tv_pps_item_zan);
			holder.jia1 = (TextView) convertView.findViewById(R.id.tv_pps_item_jia1);
			holder.comment = (TextView) convertView.findViewById(R.id.tv_pps_item_comment);
			holder.share = (ImageView) convertView.findViewById(R.id.iv_pps_item_share);
			// Sizing is done once, when the row view is first inflated, and recycled rows keep it.
			PPSImageUtil.squareImageView(holder.pic, mPicSize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Ppsitem item = mDataList.get(position);
		String headUrl = "http://head.speakapp.example/"
				+ TTApplication.getInstance().getSchoolId(mActivity) + "/" + item.userId + ".jpg";
		// The avatar URL is built from the school id and the author's user id.
		GlideUtils.loadImageImageScepleWhitoutEorr(mGlide, headUrl, holder.icon, 2);
		holder.name.setText(item.userName + "  " + item.createTime);
		holder.className.setText(TextUtils.isEmpty(item.className) ? "--" : item.className);
		// A resize parameter is appended to the picture URL, and the default drawable covers both
		// loading and failure.
		GlideUtils.loadImage(mGlide, item.picUrl + "?x-oss-process=image/resize,m_fill,w_960,h_576",
				holder.pic, R.drawable.iv_default, R.drawable.iv_default);
		holder.title.setText(item.title);
		holder.describe.setText(item.describe);
		holder.zan.setText(item.pointNumber);
		holder.comment.setText(item.commentNumber);
		// The jia1 view is hidden on every bind so that a recycled row never shows a leftover one;
		// the like flow is what shows it.
		holder.jia1.setVisibility(View.INVISIBLE);

		// 空或"0"为未点赞
		Drawable zanDrawable = mActivity.getResources().getDrawable(
				!TextUtils.isEmpty(item.thumbUpState) && !"0".equals(item.thumbUpState)
						? R.drawable.paitsadallzan : R.drawable.paitsaidzan);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
		// minimum size first.
		zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
		holder.zan.setCompoundDrawables(zanDrawable, null, null, null);

		// The badge is hidden first because a recycled row may still carry one from an earlier
		// top-three position.
		holder.rank.setVisibility(View.INVISIBLE);
		if (mIsHot && position < 3) {
			int[] ranks = { R.drawable.no1_pps, R.drawable.no2_pps, R.drawable.no3_pps };
			holder.rank.setVisibility(View.VISIBLE);
			// Positions 0, 1 and 2 map to the first, second and third badge.
			holder.rank.setBackgroundResource(ranks[position]);
		}

		// Listeners are reattached on each bind so the captured position and item always match the
		// row now shown.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOpenedPosition = position;
				mPpsZanController.zan(item, holder.jia1, holder.zan);
			}
		});
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOpenedPosition = position;
				mPpsZanController.comment(item);
			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing leaves mOpenedPosition unchanged.
				mPpsZanController.share(item);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInfo(position, item);
			}
		});
		return convertView;
	}

	/**
	 * 打开作品详情；自己的作品可在详情里删除
	 */
	private void openInfo(int position, Ppsitem item) {
		mOpenedPosition = position;
		Intent intent = new Intent(mActivity, PPSInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("ppsitem", item);
		intent.putExtras(bundle);
		// userId is compared as a string with the logged-in teacher id, so only the author's own
		// works open with the delete type.
		if (String.valueOf(item.userId).equals(TTApplication.getInstance().getTeacherId())) {
			intent.putExtra(PPSInfoActivity.INTENT_TYPE, PPSInfoActivity.TYPE_DELETE);
		}
		mActivity.startActivityForResult(intent, 110);
	}

	static class ViewHolder {
		CircleImageView icon;
		ImageView rank;
		TextView name;
		TextView className;
		ImageView pic;
		TextView title;
		TextView describe;
		TextView zan;
		TextView jia1;
		TextView comment;
		ImageView share;
	}
}
