/*
 * Lists previously searched schools by name and reports a tap on a row and a tap on its remove
 * icon as separate events to one OnItemClickListener.
 */
package com.dorvizo.teachertools.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.School;

import java.util.List;

/**
 * 搜索过的学校（历史记录）适配类
 */
public class SearchHistorySchoolAdapter extends MyBaseAdapter<School> {

	private OnItemClickListener itemClickListener;

	public SearchHistorySchoolAdapter(Context mContext, List<School> mDatas) {
		super(mContext, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused, so views are looked up and both listeners rebound on every call;
			// each closure captures the school at this position, so a recycled row never reports a
			// stale school.
			convertView = inflater.inflate(R.layout.item_search_history_school, null);
		}
		TextView nameTView = (TextView) convertView.findViewById(R.id.name_tView);
		ImageView removeImgView = (ImageView) convertView.findViewById(R.id.remove_imgView);
		final School school = getItem(position);
		nameTView.setText(school.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after the rows are built;
				// with none set, taps do nothing.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(school);
				}
			}
		});
		removeImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemRemoveClick(school);
				}
			}
		});
		return convertView;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(School item);

		void onItemRemoveClick(School item);
	}
}
