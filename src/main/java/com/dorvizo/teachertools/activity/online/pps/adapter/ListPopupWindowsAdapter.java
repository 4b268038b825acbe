/*
 * Adapter for a popup menu whose rows are plain text taken from a list of strings, one TextView
 * per row. Each row's position doubles as its item id.
 */
package com.dorvizo.teachertools.activity.online.pps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvizo.teachertools.R;

import java.util.List;

/**
 * 弹出菜单列表（拍照、相册、取消），一行一个文字
 */
public class ListPopupWindowsAdapter extends BaseAdapter {

	private List<String> mList;
	private LayoutInflater mInflater;

	public ListPopupWindowsAdapter(Context context, List<String> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated view; only the text is reset.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_popupwindow_item, parent, false);
		}
		// No holder is stored in the tag, so the text view is looked up on every bind.
		TextView text = (TextView) convertView.findViewById(R.id.tv_popup_item);
		text.setText(mList.get(position));
		return convertView;
	}
}
