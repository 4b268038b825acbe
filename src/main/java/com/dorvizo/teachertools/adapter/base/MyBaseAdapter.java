/*
 * Base list adapter that keeps its rows in an ArrayList and answers count and item lookups by
 * position. Each row's position doubles as its id, and subclasses build the row views in getView.
 */
package com.dorvizo.teachertools.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	public ArrayList<T> srcData = new ArrayList<T>();

	protected Context context ;

	protected LayoutInflater inflater;

	public MyBaseAdapter(Context cont) {
		this.context = cont ;
		this.inflater = LayoutInflater.from(this.context);
	}

	public ArrayList<T> getSrcData() {
		return this.srcData;
	}

	public void setSrcData(ArrayList<T> src) {
		this.srcData = src;
		// Replacing the list redraws the rows at once, so callers need not notify separately.
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return ((this.srcData == null) || (this.srcData.isEmpty())) ? 0 : this.srcData.size();
	}

	public Object getItem(int position) {
		return this.srcData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract View getView(int position, View paramView, ViewGroup paramViewGroup);
}
