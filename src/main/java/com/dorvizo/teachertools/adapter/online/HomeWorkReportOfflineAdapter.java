/*
 * Renders one row per homework report in a HomeWorkResult: the student name, a reading score, a
 * listening score and a count column for each of the two parts. Each score becomes a label and a
 * colour chosen by band, and a part's columns are filled only when that part has a time. The base
 * adapter takes the row total from getTotal. setResult swaps the result, sets page back to 1 and
 * invalidates the list.
 */
package com.dorvizo.teachertools.adapter.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkReport;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;

public class HomeWorkReportOfflineAdapter extends OnLineBaseAdapter{

	private HomeWorkResult mHomeWorkResult;

	public HomeWorkReportOfflineAdapter(Context context, HomeWorkResult hwr) {
		super(context);
		mHomeWorkResult = hwr;
	}

	
	public void setResult(HomeWorkResult result) {
		this.mHomeWorkResult = result;
		page = 1;
		notifyDataSetInvalidated();
	}

	@Override
	protected int getTotal() {
		// Row total is the size of the result's info list.
		return mHomeWorkResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the report.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.listitem_check_homework_offline, null);
			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mScore = (TextView) convertView.findViewById(R.id.tv_score);
			holder.mLScore = (TextView) convertView.findViewById(R.id.tv_listenScore);
			holder.mReadInfo = (TextView) convertView.findViewById(R.id.tv_readinfo);
			holder.mListenInfo = (TextView) convertView.findViewById(R.id.tv_listeninfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeWorkReport report = (HomeWorkReport) mHomeWorkResult.getInfo().get(position);

		holder.mName.setText(report.getName());
		// A purFlag of 1 gives a blue name; any other value gives red.
		if(report.purFlag==1){
			holder.mName.setTextColor(Color.parseColor("#0000ff"));
		}else{
			holder.mName.setTextColor(Color.parseColor("#FF0000"));
		}
		
		holder.mScore.setText("");
		// An empty last_time leaves the reading score blank and clears its count column.
		if (!report.getLast_time().equalsIgnoreCase("")) {
			String rScore = ""+report.getLast_score();
			String rScore2;
			// Any negative score first becomes Done, and the switch then replaces the codes -98,
			// -97 and -99 with their own labels.
			if(report.getLast_score()<0){
				rScore = "Done";
			}
			switch (report.getLast_score()) {
			case -98:
				rScore = "背（通过）";
				break;
			case -97:
				rScore = "背（不过）";
				break;
			case -99:
				// For -99 the label depends on last_score2: above 70 passes, so 71 passes and 70
				// does not.
				rScore2 = ""+report.getLast_score2();
				System.out.println("rScore2::>>>>"+rScore2);
				if(Integer.parseInt(rScore2)>70){
					rScore = "录（通过）";
				} else {
					rScore = "录（不过）";
				}
			}
			
			// Colour bands: 85 and up green, 70 to 84 amber, 60 to 69 orange, and everything else
			// grey. Negative codes such as -98 therefore show grey.
			if (report.getLast_score() > 84) {
				holder.mScore.setBackgroundColor(position);
				holder.mScore.setTextColor(Color.parseColor("#7FCE81"));
				holder.mScore.setText(rScore);
			} else if (report.getLast_score() > 69 && report.getLast_score() < 85) {
				holder.mScore.setText(rScore);
				holder.mScore.setTextColor(Color.parseColor("#FDB800"));
			} else if (report.getLast_score() > 59 && report.getLast_score() < 70) {
				holder.mScore.setText(rScore);
				holder.mScore.setTextColor(Color.parseColor("#FF6000"));
			} else {
				holder.mScore.setText(rScore);
				holder.mScore.setTextColor(Color.parseColor("#bebebe"));
			}
			
			// The count column is filled only when a reading time exists.
			holder.mReadInfo.setText(""+report.getCount());
		} else {
			holder.mReadInfo.setText("");
		}
		
		holder.mLScore.setText("");
		if(!report.getListen_time().equalsIgnoreCase("")){
			String lScore = "";
			if(report.getListen_score()==-99){
				lScore = "L";
			}else{
				lScore = String.valueOf(report.getListen_score());
			}
			// Negative listening scores display as Done and, being under 60, take the grey colour.
			if(report.getListen_score()<0){
				lScore = "Done";
			}
			if(report.getListen_score() > 84){
				holder.mLScore.setTextColor(Color.parseColor("#7FCE81"));
				holder.mLScore.setText(lScore);
			}else if(report.getListen_score() > 69 && report.getListen_score() < 85){
				holder.mLScore.setText(lScore);
				holder.mLScore.setTextColor(Color.parseColor("#FDB800"));
			}else if(report.getListen_score() > 59 && report.getListen_score() < 70){
				holder.mLScore.setText(lScore);
				holder.mLScore.setTextColor(Color.parseColor("#FF6000"));
			}else{
				holder.mLScore.setText(lScore);
				holder.mLScore.setTextColor(Color.parseColor("#bebebe"));
			}
			// Shows the same report count used for the reading column.
			holder.mListenInfo.setText(""+report.getCount());
		}else {
			holder.mListenInfo.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView mName;
		public TextView mScore;
		public TextView mLScore;
		public TextView mReadInfo;
		public TextView mListenInfo;
	}
}
