/*
 * Lists saved spoken-test results from a list the caller supplies, showing 15 rows per page
 * through the offline base. Each row shows the time the entry was saved and, from the wrapped
 * VoiceResult, a name, a time, a book name, a lesson name and a score. A hear button and a delete
 * button follow. Hear opens PlayActivity with only the wrapped result, not the collection entry.
 * Delete removes the entry from the list and from the database through VoiceResultCollectionDao,
 * then refreshes.
 */
package com.dorvizo.teachertools.adapter.offline;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.PlayActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;
import com.dorvizo.teachertools.common.data.result.VoiceResult;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 口语成绩收藏信息数据适配器
 */
public class VoiceCollectionAdapter extends OffLineBaseAdapter {

  /**
   * Held by reference; delete clicks remove entries from the caller's list.
   */
  private List<VoiceResultCollection> mVoiceResultCollections;

  public VoiceCollectionAdapter(Context context, List<VoiceResultCollection> voiceResultCollections) {
    super(context);

    mVoiceResultCollections = voiceResultCollections;
  }

  @Override
  protected int getTotal() {
    // The paging total; each deletion lowers it before the refresh.
    return mVoiceResultCollections.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the collection entry, not the VoiceResult it wraps.
    return mVoiceResultCollections.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // New rows inflate the voice layout and cache all eight child views; recycled rows reuse them
    // through the tag.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.listitem_voice_collection, null);

      holder = new ViewHolder();
      holder.mCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
      holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
      holder.mVtime = (TextView) convertView.findViewById(R.id.tv_vtime);
      holder.mVbook = (TextView) convertView.findViewById(R.id.tv_vbook);
      holder.mVlesson = (TextView) convertView.findViewById(R.id.tv_vLesson);
      holder.mVscore = (TextView) convertView.findViewById(R.id.tv_vScore);
      holder.mBtnHear = (Button) convertView.findViewById(R.id.btn_hear);
      holder.mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    VoiceResultCollection collection = mVoiceResultCollections.get(position);

    // The displayed fields and the play action come from this wrapped result; only the saved time
    // comes from the collection entry.
    final VoiceResult result = collection.getResult();
    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mName.setText(result.getName());
    holder.mVtime.setText(result.getTime());
    holder.mVbook.setText(result.getBname());
    holder.mVlesson.setText(result.getLname());
    // Concatenating with an empty string turns the score into text, so setText does not treat the
    // number as a resource id.
    holder.mVscore.setText("" + result.getScore());
    holder.mBtnHear.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, PlayActivity.class);
        // Only the result is passed on, which requires the VoiceResult type to be Serializable or
        // Parcelable.
        intent.putExtra("voice_result", result);
        intent.putExtra("view", true);
        mContext.startActivity(intent);
      }
    });
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        // remove(position) returns the removed collection entry, and the DAO deletes that same
        // entry from the application database.
        VoiceResultCollectionDao.getInstance().deleteCollection(database, mVoiceResultCollections.remove(position));

        // Rebinds the rows so that the remaining buttons get their new positions.
        notifyDataSetChanged();
      }
    });

    return convertView;
  }

  static class ViewHolder {
    public TextView mCtime;
    public TextView mName;
    public TextView mVtime;
    public TextView mVbook;
    public TextView mVlesson;
    public TextView mVscore;
    public Button   mBtnHear;
    public Button   mBtnDelete;
  }
}
