/*
 * Home screen of 拍拍说. It builds the content view with three entry buttons, requests this week's
 * hot works in initData, and shows them in a ViewPager when the reply arrives. The request method
 * constant doubles as the response tag, so onNetSuccess and onNetError react only to that call.
 * The other buttons open the square, the teacher's own works and the picture upload screens.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.adapter.HotPaitSaidAdatpter;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.PaitSaiditem;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ToastUtils;

/**
 * 拍拍说首页：本周热门作品，进入广场、我的作品、拍新图片
 */
public class PaitSaidHomeAcitity extends PPSBaseActivity implements View.OnClickListener {

	private ViewPager vpPpsHot;

	@Override
	protected View getContentView() {
		// Child views are found and wired on the inflated root before it is returned.
		View view = getLayoutInflater().inflate(R.layout.layout_pps_home, null);
		vpPpsHot = (ViewPager) view.findViewById(R.id.vp_pps_hot);
		view.findViewById(R.id.tv_pps_home_square).setOnClickListener(this);
		view.findViewById(R.id.tv_pps_home_mine).setOnClickListener(this);
		view.findViewById(R.id.tv_pps_home_picture).setOnClickListener(this);
		return view;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitleMiddle.setText("拍拍说");
	}

	@Override
	public void initWeight() {
		ivTitleLeft.setOnClickListener(this);
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initData() {
		// 本周热门作品
		getData(PPSConstants.PPS_METHOD_GETWEEKHOT, new String[] { mTTApplication.getTeacherId(),
				TTApplication.getSchoolId(this) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.tv_pps_home_square:
			startActivity(new Intent(this, PPSSquareActivity.class));
			break;
		case R.id.tv_pps_home_mine:
			startActivity(new Intent(this, MyPPSActivity.class));
			break;
		case R.id.tv_pps_home_picture:
			startActivity(new Intent(this, PaitSaidPicUpActivity.class));
			break;
		}
	}

	@Override
	public void onNetSuccess(String tag, String response) {
		if (PPSConstants.PPS_METHOD_GETWEEKHOT.equals(tag)) {
			// A null result or a missing list also leaves the pager without an adapter.
			PaitSaiditem item = Commutil.useJsonReader(response, PaitSaiditem.class);
			// 适配器按列表长度取模，空列表不设置
			if (item != null && item.recordList != null && item.recordList.size() > 0) {
				vpPpsHot.setAdapter(new HotPaitSaidAdatpter(this, item));
			}
		}
	}

	@Override
	public void onNetError(String tag, String msg) {
		if (PPSConstants.PPS_METHOD_GETWEEKHOT.equals(tag)) {
			// Only a failure of the hot-works call shows the load_false message.
			ToastUtils.show(this, getResources().getString(R.string.load_false));
		}
	}
}
