/*
 * Shows one row per student from a DirectResult, with name, work topic, listen time and a listen
 * score coloured by band. The name colour depends on the paid flag, and a horn icon appears when
 * enable is 0. setResult swaps the data, resets the inherited page to 1 and invalidates the list.
 * Every view that a branch can change is set on both paths, because rows are recycled.
 */
package com.dorvizo.teachertools.adapter.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.homework.DirectReport;
import com.dorvizo.teachertools.common.data.result.DirectResult;

public class DirectReportAdapter extends OnLineBaseAdapter {
	/**
	 * Replaced in full by setResult; each row reads its entry by position from the info list.
	 */
	private DirectResult mDirectResult;

	public DirectReportAdapter(Context context, DirectResult ws_result) {
		super(context);
		mDirectResult = ws_result;
	}

	public void setResult(DirectResult result) {
		this.mDirectResult = result;
		this.page = 1;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		public TextView mName;
		public TextView mScore;
		public TextView mLScore;
		public TextView mReadInfo;
		public TextView mListenInfo;
		public ImageView horn;
		 public TextView worksName;
		 public TextView worksTime;
	}

	@Override
	protected int getTotal() {
		// The row count is the size of the info list, so the result must not be null.
		return mDirectResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the report; getView casts the entry itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor", "ResourceAsColor" })
	@Override
	public View getView(int position, View view, final ViewGroup group) {

		ViewHolder holder;
		// Eight child views are found once per inflated row and cached in the holder.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.listitem_check_direct, null);
			holder = new ViewHolder();
			holder.horn = (ImageView) view.findViewById(R.id.horn);
			holder.mName = (TextView) view.findViewById(R.id.tv_name);
			holder.mScore = (TextView) view.findViewById(R.id.tv_score);
			holder.mLScore = (TextView) view.findViewById(R.id.tv_listenScore);
			holder.worksName =  (TextView)view.findViewById(R.id.works_name);
			holder.worksTime =  (TextView)view.findViewById(R.id.works_time);
			holder.mReadInfo = (TextView) view.findViewById(R.id.tv_readinfo);
			holder.mListenInfo = (TextView) view.findViewById(R.id.tv_listeninfo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		DirectReport report_data = (DirectReport) mDirectResult.getInfo().get(position);
		holder.mName.setText(report_data.getName());
		holder.worksName.setText(report_data.getDwtopic());
		holder.worksTime.setText(report_data.getListen_time());
		System.out.println("未付费>getName@>>"+report_data.getPaid());
		// A paid value of 1 gets one colour, and any other value, such as 0 or 2, gets the other.
		if (report_data.getPaid()==1) {
			holder.mName.setTextColor(Color.parseColor("#7FCE81"));
		} else {
			holder.mName.setTextColor(Color.parseColor("#FF0000"));
		}

		// Both scores are cleared first, so a recycled row keeps no old score when this student
		// has no listen time.
		holder.mScore.setText("");
		holder.mLScore.setText("");

		
		// The listen score and listen time are shown only when the listen time is not empty;
		// otherwise the info line is blanked.
		if (!report_data.getListen_time().equalsIgnoreCase("")) {
			String listen_score;
			// A score of -99 is shown as the label "L", but its colour still comes from the last
			// band below.
			if (report_data.getListen_score() == -99) {
				listen_score = "L";
			} else {
				listen_score = String.valueOf(report_data.getListen_score());
			}
			
			// The bands are above 84, then 70 to 84, then 60 to 69, then everything else,
			// negatives included. So 85 takes the first branch, 70 the second, 60 the third, and
			// 59 or -99 the last.
			if (report_data.getListen_score() > 84) {
				holder.mLScore.setTextColor(Color.parseColor("#7FCE81"));
				holder.mLScore.setText(listen_score);
			} else if (report_data.getListen_score() > 69 && report_data.getListen_score() < 85) {
				holder.mLScore.setText(listen_score);
				holder.mLScore.setTextColor(Color.parseColor("#FDB800"));
			} else if (report_data.getListen_score() > 59 && report_data.getListen_score() < 70) {
				holder.mLScore.setText(listen_score);
				holder.mLScore.setTextColor(Color.parseColor("#FF6000"));
			} else {
				holder.mLScore.setText(listen_score);
				holder.mLScore.setTextColor(Color.parseColor("#bebebe"));
			}

			holder.mListenInfo.setText(report_data.getListen_time());
		} else {
			
			holder.mListenInfo.setText("");
		}
		
		// The horn is shown only when enable is 0, and it is hidden in every other case so that a
		// recycled row does not keep it.
		if (report_data.getEnable()==0) {
			holder.horn.setVisibility(View.VISIBLE);
		}else{
			holder.horn.setVisibility(View.GONE);
		}
		   
		return view;
	}

}
