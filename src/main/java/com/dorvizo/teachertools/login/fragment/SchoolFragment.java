/*
 * One pager page that shows a RecyclerView of City rows through AreaAdapter, for the type passed
 * to newInstance. Data and the click listener may be handed over before or after the view exists.
 * They are kept in fields, passed to the adapter in onCreateView, and pushed straight to the
 * adapter when it already exists.
 */
package com.dorvizo.teachertools.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvizo.teachertools.common.data.model.City;
import com.dorvizo.teachertools.login.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校页面的一页：省份、城市或学校列表（type 1、2、3，行按层级缩进）
 */
public class SchoolFragment extends Fragment {

	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_SCHOOL = 3;

	private List<City> mDatas = new ArrayList<City>();
	private AreaAdapter mAdapter;
	private AreaAdapter.OnItemClickListener itemClickListener;

	/**
	 * The fragment must be created through this method, because onCreateView and
	 * getSchoolTypeString read the type from its arguments.
	 */
	public static SchoolFragment newInstance(int type) {
		SchoolFragment fragment = new SchoolFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int type = getArguments().getInt("type");
		RecyclerView recyclerView = new RecyclerView(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new AreaAdapter(getActivity(), type, mDatas);
		mAdapter.setItemClickListener(itemClickListener);
		recyclerView.setAdapter(mAdapter);
		return recyclerView;
	}

	public String getSchoolTypeString() {
		switch (getArguments().getInt("type")) {
		case TYPE_PROVINCE:
			return "省份";
		case TYPE_CITY:
			return "城市";
		// Any type other than 1 or 2 is labeled as school, not only 3.
		default:
			return "学校";
		}
	}

	public void setDatas(List<City> datas) {
		// The field keeps the caller's list reference rather than a copy.
		mDatas = datas;
		if (mAdapter != null) {
			mAdapter.setDatas(datas);
		}
	}

	public void setItemClickListener(AreaAdapter.OnItemClickListener listener) {
		itemClickListener = listener;
		if (mAdapter != null) {
			mAdapter.setItemClickListener(listener);
		}
	}
}
