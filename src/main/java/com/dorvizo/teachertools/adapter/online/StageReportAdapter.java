/*
 * Shows one row per student from a StageReportResult, with uid, name, and read and listen figures.
 * Those figures are minutes, course count and level. Numbers are turned into text with a minutes
 * suffix where needed, and an empty level shows a placeholder. setResult swaps the data, resets
 * the inherited page to 1 and invalidates the list.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReport;
import com.dorvizo.teachertools.common.data.result.StageReportResult;

/**
 * 阶段报告adapter
 */
public class StageReportAdapter extends OnLineBaseAdapter {
	/**
	 * Replaced in full by setResult; each row reads its entry by position from the info list.
	 */
	private StageReportResult mStageReportResult;

	public StageReportAdapter(Context context, StageReportResult ws_result) {
		super(context);
		mStageReportResult = ws_result;
	}

	public void setResult(StageReportResult result) {
		this.mStageReportResult = result;
		this.page = 1;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		public TextView mUid;
		public TextView mName;
		public TextView mReadTime;
		public TextView mReadCourse;
		public TextView mReadLevel;
		public TextView mListenTime;
		public TextView mListenCourse;
		public TextView mListenLevel;
	}

	private int[] nums;

	@Override
	protected int getTotal() {
		// The row count is the info list size; the result must not be null.
		return mStageReportResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the report; getView fetches and casts the entry itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, final ViewGroup group) {
		ViewHolder holder;
		// Eight child views are looked up once per inflated row and kept in the holder.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.listitem_stage_report, null);
			holder = new ViewHolder();
			holder.mUid = (TextView) view.findViewById(R.id.tv_uid);
			holder.mName = (TextView) view.findViewById(R.id.tv_name);
			holder.mReadTime = (TextView) view.findViewById(R.id.tv_read_time);
			holder.mReadCourse = (TextView) view.findViewById(R.id.tv_read_course);
			holder.mReadLevel = (TextView) view.findViewById(R.id.tv_read_level);
			holder.mListenTime = (TextView) view.findViewById(R.id.tv_listen_time);
			holder.mListenCourse = (TextView) view.findViewById(R.id.tv_listen_course);
			holder.mListenLevel = (TextView) view.findViewById(R.id.tv_listen_level);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		StageReport report_data = (StageReport) mStageReportResult.getInfo().get(position);
		// The numeric uid and course counts are joined with an empty string, so they are shown as
		// text and never read as resource ids.
		holder.mUid.setText(report_data.getUid() + "");
		holder.mName.setText(report_data.getName());
		holder.mReadTime.setText(report_data.getRead_time() + "分钟");
		holder.mReadCourse.setText(report_data.getRead_course() + "");
		// TextUtils.isEmpty is true for both null and "", so either case shows "??" for the read
		// level and "未知" for the listen level.
		holder.mReadLevel.setText(TextUtils.isEmpty(report_data.getRead_level()) ? "??" : report_data.getRead_level());
		holder.mListenTime.setText(report_data.getListen_time() + "分钟");
		holder.mListenCourse.setText(report_data.getListen_course() + "");
		holder.mListenLevel.setText(TextUtils.isEmpty(report_data.getListen_level()) ? "未知" : report_data.getListen_level());
		
		for (int i = 0; i < position; i++) {
			try {
				((StageReport) mStageReportResult.getInfo().get(position)).getRead_time();
				((StageReport) mStageReportResult.getInfo().get(position + 1)).getRead_time();
			} catch (IndexOutOfBoundsException e) {

			}
			holder.mReadTime.setText(report_data.getRead_time() + "分钟");

		}
		

		return view;
	}

}
