/*
 * Shows one row per student from a HomeWorkResult, with separate read and listen sections. Each
 * section has a score coloured by band and an info line of time and count. A section is filled
 * only when its time string is non-empty. Negative scores are turned into text labels, the name
 * colour depends on the paid flag, and a horn shows when enable is 0. setResult swaps the data,
 * resets the inherited page to 1 and invalidates the list.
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
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkReport;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;

/**
 * @ClassName: HomeWorkReportAdapter
 * @Description: 返回作业类
 *
 */
public class HomeWorkReportAdapter extends OnLineBaseAdapter {
	/**
	 * Replaced in full by setResult; each row casts its entry to HomeWorkReport.
	 */
	private HomeWorkResult mHomeWorkResult;

	public HomeWorkReportAdapter(Context context, HomeWorkResult ws_result) {
		super(context);
		mHomeWorkResult = ws_result;
	}

	public void setResult(HomeWorkResult result) {
		this.mHomeWorkResult = result;
		this.page = 1;
		notifyDataSetInvalidated();
	}

	static class ViewHolder {
		public TextView mName;
		public TextView mScore;
		public TextView mReadInfo;
		public TextView mLScore;
		public TextView mListenInfo;
		public ImageView horn;

	}

	@Override
	protected int getTotal() {
		// The row count is the info list size, so the result must be set and non-null.
		return mHomeWorkResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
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
		// Only a new row is inflated; a recycled one takes its cached holder from the tag.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.listitem_check_homework, null);
			holder = new ViewHolder();
			holder.horn = (ImageView) view.findViewById(R.id.horn);
			holder.mName = (TextView) view.findViewById(R.id.tv_name);
			holder.mScore = (TextView) view.findViewById(R.id.tv_score);
			holder.mLScore = (TextView) view.findViewById(R.id.tv_listenScore);
			holder.mReadInfo = (TextView) view.findViewById(R.id.tv_readinfo);
			holder.mListenInfo = (TextView) view.findViewById(R.id.tv_listeninfo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		HomeWorkReport report_data = (HomeWorkReport) mHomeWorkResult.getInfo().get(position);
		holder.mName.setText(report_data.getName());
		System.out.println("未付费>>>"+report_data.getPaid());
		// A paid value of 1 takes one colour and any other value takes the other.
		if (report_data.getPaid()==1) {
			holder.mName.setTextColor(Color.parseColor("#7FCE81"));
		} else {
			holder.mName.setTextColor(Color.parseColor("#FF0000"));
		}

		// The read score is cleared up front, so a recycled row shows nothing when this student
		// has no last time.
		holder.mScore.setText("");

		// The read section is filled only when the last time is not empty; otherwise its info line
		// is cleared.
		if (!report_data.getLast_time().equalsIgnoreCase("")) {
			String read_score = "" + report_data.getLast_score();
			// A negative score is first shown as "Done", then -97 and -98 get fixed labels. For
			// -99 the label depends on last_score2, which must pass strictly above 70 to get the
			// pass label, so 71 passes and 70 does not.
			if (report_data.getLast_score() < 0){
				
				read_score = "Done";
				
				switch (report_data.getLast_score()) {
				case -97:
					read_score = "背（不过）";
					break;
				case -98:
					read_score = "背（通过）";
					break;
				case -99:
					// The second score is turned into a string and parsed back, so it must be a
					// plain integer value.
					String last_score2 = "" + report_data.getLast_score2();
					System.out.println("rScore2::>>>>"+last_score2);
					if (Integer.parseInt(last_score2)>70) {
						read_score = "录（通过）";
					}else {
						read_score = "录（不过）";
					}
					break;

				}
				
			}
			
			// The colour band is chosen from the raw score, so every negative label lands in the
			// last branch. Otherwise the bands are above 84, 70 to 84, and 60 to 69.
			if (report_data.getLast_score() > 84) {
				holder.mScore.setBackgroundColor(position);
				holder.mScore.setTextColor(Color.parseColor("#7FCE81"));
				holder.mScore.setText(read_score);
			} else if (report_data.getLast_score() > 69 && report_data.getLast_score() < 85) {
				holder.mScore.setText(read_score);
				holder.mScore.setTextColor(Color.parseColor("#FDB800"));
			} else if (report_data.getLast_score() > 59 && report_data.getLast_score() < 70) {
				holder.mScore.setText(read_score);
				holder.mScore.setTextColor(Color.parseColor("#FF6000"));
			} else {
				holder.mScore.setText(read_score);
				holder.mScore.setTextColor(Color.parseColor("#bebebe"));

			}
			// The line reads as slash, time, slash, count, for example " /   10:00   / 3".
			holder.mReadInfo.setText(" /   " + report_data.getLast_time() + "   / " + report_data.getCount());
		} else {
			holder.mReadInfo.setText("");
		}

		// The listen score is cleared before its section is filled, for the same reason of row
		// reuse as the read score.
		holder.mLScore.setText("");
		
		if (!report_data.getListen_time().equalsIgnoreCase("")) {
			String listen_score;
			if (report_data.getListen_score() == -99) {
				listen_score = "L";
			} else {
				listen_score = String.valueOf(report_data.getListen_score());
			}
			
			// This check runs after the -99 mapping, so any negative listen score, -99 included,
			// ends up shown as "Done".
			if (report_data.getListen_score() < 0){
				listen_score = "Done";
			}
			
			// Same bands as the read score; negative scores fall to the last branch.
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

			// Shows the listen time and the listen count in the same slash format as the read
			// line.
			holder.mListenInfo.setText(" / " + report_data.getListen_time() + "   / " + report_data.getListen_count());
		} else {
			holder.mListenInfo.setText("");
		}
		
		// The horn is shown for enable 0 and hidden otherwise, and it is set on every bind.
		if (report_data.getEnable()==0) {
			holder.horn.setVisibility(View.VISIBLE);
		}else{
			holder.horn.setVisibility(View.GONE);
		}
		
		return view;
	}

}
