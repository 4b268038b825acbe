/*
 * Shows class events as rows of message text and time, read by position from a
 * ClassDynamicsResult. The row count is the size of the result's info list. setResult swaps in a
 * new result, resets the inherited page field to 1 and invalidates the list so every row is
 * rebuilt.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamics;
import com.dorvizo.teachertools.common.data.result.ClassDynamicsResult;
import com.dorvizo.teachertools.common.utils.StringUtils;

/**
 * 班级动态类的adapter
 */
public class ClassDynamicsAdapter extends OnLineBaseAdapter {
	private ClassDynamicsResult mClassDynamicsResult;

	public ClassDynamicsAdapter(Context context, ClassDynamicsResult ws_result) {
		super(context);
		mClassDynamicsResult = ws_result;
	}

	/**
	 * The page is reset together with the result, so paging for the new data starts again from the
	 * first page.
	 */
	public void setResult(ClassDynamicsResult result) {
		this.mClassDynamicsResult = result;
		this.page = 1;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		public TextView mEventInfo;
		public TextView mEventTime;
	}

	@Override
	protected int getTotal() {
		// The result and its info list must both be non-null at this point.
		return mClassDynamicsResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an item, since getView reads each row straight
		// from the result.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		// Child views are looked up only when a row is inflated; recycled rows reuse the holder
		// kept in the tag.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.listitem_class_dynamics, null);
			holder = new ViewHolder();
			holder.mEventInfo = (TextView) view.findViewById(R.id.tv_event_info);
			holder.mEventTime = (TextView) view.findViewById(R.id.tv_event_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ClassDynamics report_data = (ClassDynamics) mClassDynamicsResult.getInfo().get(position);
		// The message text goes through StringUtils.toDBC before it is shown, while the time is
		// shown unchanged.
		holder.mEventInfo.setText(StringUtils.toDBC(report_data.getMsg()));
		holder.mEventTime.setText(report_data.getTime());
		return view;
	}

}
