/*
 * Fills one list row for each homework test report in a TestHomeWorkResult, showing the name,
 * listen score, time, top score and practice count. getTotal gives the base adapter the number of
 * reports, and getView reuses inflated rows through ViewHolder. setResult swaps in a new result
 * and sets paging back to the first page before the list is redrawn.
 */
package com.dorvizo.teachertools.adapter.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkReport;
import com.dorvizo.teachertools.common.data.result.TestHomeWorkResult;

public class TestHomeWorkReportAdapter extends OnLineBaseAdapter{
	
    static class ViewHolder {
        public ImageView horn;
    	public TextView mName;
    	public TextView mScore;
    	public TextView mLScore;
    	public TextView mType;
        public TextView mLCount;
        public TextView mTopScore;
        public TextView mReadInfo;
        public TextView mListenInfo;

        public TextView mETime;
        public TextView mScoreNew;
    }
	
	private TestHomeWorkResult mTestHomeWorkResult;
	
	public TestHomeWorkReportAdapter(Context context, TestHomeWorkResult result){
		super(context);
		this.mTestHomeWorkResult = result;
	}
	
	/**
	 * Replaces the whole result and sets page back to 1 before invalidating, so the list restarts
	 * from the first page of the new data.
	 */
	public void setResult(TestHomeWorkResult result) {
		mTestHomeWorkResult = result;

		page = 1;

		notifyDataSetInvalidated();
	}

	@Override
	protected int getTotal() {
		return mTestHomeWorkResult.getInfo().size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the report; getView reads the report straight from the
		// result.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor", "ResourceAsColor" })
	public View getView(int position, View convertView, ViewGroup group) {

		View rowView = convertView;
		ViewHolder holder = null;

		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// built once; otherwise the holder comes back from the tag.
		if (rowView == null) {
			rowView = mLayoutInflater.inflate(
					R.layout.listitem_check_test, null);

			holder = new ViewHolder();
			holder.horn = (ImageView)rowView.findViewById(R.id.horn);
			holder.mName = (TextView) rowView.findViewById(R.id.tv_name);
			holder.mScore = (TextView) rowView.findViewById(R.id.tv_score);
			holder.mLScore = (TextView) rowView
					.findViewById(R.id.tv_listenScore);
			holder.mType = (TextView) rowView.findViewById(R.id.tv_type);

			holder.mScoreNew = (TextView) rowView.findViewById(R.id.tv_score_new);//成绩
			holder.mETime= (TextView) rowView.findViewById(R.id.tv_time_exam);//用时
			holder.mTopScore= (TextView) rowView.findViewById(R.id.tv_score_top);//最高分
			holder.mLCount= (TextView) rowView.findViewById(R.id.tv_lx_count);//练习次数
			holder.mReadInfo= (TextView) rowView.findViewById(R.id.tv_readinfo);//朗读详情
			holder.mListenInfo= (TextView) rowView.findViewById(R.id.tv_listeninfo);//听力详情



			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		TestHomeWorkReport report = (TestHomeWorkReport) mTestHomeWorkResult.getInfo().get(position);

		holder.mName.setText(report.getName());
		// Each getter below must return non-null, because equalsIgnoreCase is called on its
		// result. An empty score or top score shows as "0", while an empty time or count shows as
		// blank.
		if(report.getListen_score().equalsIgnoreCase("")) {
			holder.mScoreNew.setText("0");
		}
		else {
			holder.mScoreNew.setText(report.getListen_score());
		}

		if(report.getListen_time().equalsIgnoreCase("")) {
			holder.mETime.setText("");
		}
		else {
			holder.mETime.setText(report.getListen_time());
		}

		if(report.getmaxScore().equalsIgnoreCase("")) {
			holder.mTopScore.setText("0");
		}
		else {
			holder.mTopScore.setText(report.getmaxScore());
		}
		if(report.gettotalNum().equalsIgnoreCase("")) {
			holder.mLCount.setText("");
		}
		else {
			holder.mLCount.setText(report.gettotalNum());
		}

        // These two views are cleared on every bind, so a recycled row never keeps text from an
        // earlier report.
        holder.mScore.setText("");
        holder.mLScore.setText("");

		return rowView;
	}

}
