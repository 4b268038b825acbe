/*
 * Shows the screen that follows an upload. The item passed in the launch intent supplies the local
 * picture and two text lines, and buttons let the user share, replay a recording or leave.
 * initBundleData must run before initWeight, which dereferences the item. Leaving by the back
 * arrow or the home text, and destroying the activity, each delete the pictures under
 * PATH_PPS_PIC. The recording player is created on the first play tap and released in onDestroy.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.online.pps.controller.PPSZanController;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.DataCleanManager;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSImageUtil;
import com.dorvizo.teachertools.activity.online.pps.util.PPSRecordPlayer;
import com.dorvizo.teachertools.activity.online.pps.widget.RecordProgress;
import com.dorvizo.teachertools.common.utils.Commutil;

import java.io.File;

/** 拍拍说 */
public class FeedBackPaitSaitActivity extends BaseActivity {

	@InjectView(R.id.back_imgView)
	ImageView homeSm;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.tv_title_text)
	TextView tvTitleText;
	@InjectView(R.id.title_line)
	TextView titleLine;
	@InjectView(R.id.top)
	RelativeLayout top;
	@InjectView(R.id.feedback_pic)
	ImageView feedbackPic;
	@InjectView(R.id.tv_pps_info_ch)
	TextView tvPpsInfoCh;
	@InjectView(R.id.tv_pps_info_en)
	TextView tvPpsInfoEn;
	@InjectView(R.id.btn_play_record)
	ImageView btnPlayRecord;
	@InjectView(R.id.mPro_player)
	RecordProgress mProPlayer;
	@InjectView(R.id.ll_pps_info_play)
	LinearLayout llPpsInfoPlay;
	@InjectView(R.id.view_shadow)
	View viewShadow;
	@InjectView(R.id.ll_share_qq)
	LinearLayout llShareQq;
	@InjectView(R.id.ll_share_qqzone)
	LinearLayout llShareQqzone;
	@InjectView(R.id.ll_share_weixin)
	LinearLayout llShareWeixin;
	@InjectView(R.id.ll_share_weixinquan)
	LinearLayout llShareWeixinquan;
	@InjectView(R.id.tv_shouye)
	TextView tvShouye;

	/**
	 * Set from the launch intent. A missing extra leaves it null, and initWeight then throws.
	 */
	UpSuccItem upSuccItem;
	File tempFile;
	/**
	 * Created lazily on the first play tap and reused afterwards, so it stays null if play was
	 * never pressed.
	 */
	PPSRecordPlayer ppsPlayer;
	private PPSZanController controller;

	@Override
	public void initLayout() {
		setContentView(R.layout.feedback_pps_act);
	}

	@Override
	public void onNetSuccess(String requestTag, String json) {
	}

	@Override
	public void onNetError(String requestTag, String json) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initBundleData() {
		upSuccItem = (UpSuccItem) this.getIntent()
				.getSerializableExtra("UpSuccItem");
	}

	@Override
	public void initWeight() {

		// Makes the picture view square, with its side equal to the first value of the screen size
		// array, before loading into it.
		PPSImageUtil.squareImageView(feedbackPic,
				Commutil.getScreenSize(this)[0]);
		tempFile = new File(upSuccItem.localPath);
		// Loads from the item's local file path rather than its picUrl, with caching turned off.
		GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this),
				tempFile, feedbackPic, R.drawable.iv_default,
				R.drawable.ic_launcher);
		tvTitleText.setText("拍拍说");
		controller = new PPSZanController(this);
		tvPpsInfoCh.setText(upSuccItem.tvPpsInfoCh);
		tvPpsInfoEn.setText(upSuccItem.selectString);
	}

	@OnClick({ R.id.back_imgView, R.id.ll_share_qq, R.id.ll_share_qqzone,
			R.id.ll_share_weixin, R.id.ll_share_weixinquan, R.id.tv_shouye,
			R.id.btn_play_record })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			startActivity(new Intent(this, PaitSaidHomeAcitity.class));
			DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);// 删除拍的照片
			finish();
			break;
		case R.id.ll_share_qq:
		case R.id.ll_share_qqzone:
		case R.id.ll_share_weixin:
		case R.id.ll_share_weixinquan:
			// Builds a minimal share record from the uploaded item: the id from recordId, the
			// picture from picUrl, the current user's name and an empty class name.
			Ppsitem ppsitem = new Ppsitem();
			ppsitem.id = upSuccItem.recordId;
			ppsitem.picUrl = upSuccItem.picUrl;
			ppsitem.userName = mTTApplication.getUserInfo("user_name");
			ppsitem.className = "";
			// Maps the tapped row to a share code: ll_share_qq 1, ll_share_qqzone 2,
			// ll_share_weixin 3, ll_share_weixinquan 4, so tapping ll_share_weixin sends 3. The
			// zero default is never passed, since only these four ids reach this branch.
			int flagWeixin = 0;
			if (v.getId() == R.id.ll_share_qq) {
				flagWeixin = 1;
			} else if (v.getId() == R.id.ll_share_qqzone) {
				flagWeixin = 2;
			} else if (v.getId() == R.id.ll_share_weixin) {
				flagWeixin = 3;
			} else if (v.getId() == R.id.ll_share_weixinquan) {
				flagWeixin = 4;
			}
			controller.share(ppsitem, flagWeixin);
			break;
		case R.id.tv_shouye:
			startActivity(new Intent(this, HomeActivity.class));
			DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);// 删除拍的照片
			finish();
			break;
		case R.id.btn_play_record:
			if (ppsPlayer == null) {
				ppsPlayer = new PPSRecordPlayer(this);
			}
			// Plays a fixed file name under PATH_PPS_RECODE, not a path taken from upSuccItem.
			ppsPlayer.play(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav",
					mProPlayer, btnPlayRecord, true);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the pictures here too, so they are removed even when the screen closes without
		// either exit button.
		DataCleanManager.cleanCustomCache(PPSConstants.PATH_PPS_PIC);// 删除拍的照片
		if (ppsPlayer != null) {
			ppsPlayer.release();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection looks views up in the content view, so it relies on the layout from initLayout
		// already being set.
		ButterKnife.inject(this);
	}
}
