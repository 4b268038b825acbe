package com.dorvizo.teachertools.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.WelcomeActivity;

import java.util.List;

/**
 * 引导页：每页一张图和两行文字，最后一页的按钮进入应用
 */
public class WelcomeAdapter extends PagerAdapter {

	private WelcomeActivity mActivity;
	private List<WelcomeActivity.WelcomeBean> mList;
	private LayoutInflater mInflater;

	public WelcomeAdapter(WelcomeActivity activity, List<WelcomeActivity.WelcomeBean> list) {
		mActivity = activity;
		mList = list;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.item_welcome, container, false);
		WelcomeActivity.WelcomeBean bean = mList.get(position);
		((ImageView) view.findViewById(R.id.iv_welcome_img)).setImageResource(bean.imgId);
		((TextView) view.findViewById(R.id.tv_welcome_text1)).setText(bean.text1);
		((TextView) view.findViewById(R.id.tv_welcome_text2)).setText(bean.text2);
		Button go = (Button) view.findViewById(R.id.btn_welcome_go);
		if (position == mList.size() - 1) {
			go.setVisibility(View.VISIBLE);
			go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.go();
				}
			});
		} else {
			go.setVisibility(View.GONE);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
