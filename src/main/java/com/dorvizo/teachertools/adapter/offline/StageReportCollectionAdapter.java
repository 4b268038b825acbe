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
import com.dorvizo.teachertools.activity.online.StageReportActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.StageReportCollectionDao;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReportCollection;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 阶段报告收藏数据适配器
 */
public class StageReportCollectionAdapter extends OffLineBaseAdapter {

  private List<StageReportCollection> mStageReportCollections;

  /**
   * The list is held by reference, so rows deleted here disappear from the caller's list too.
   */
  public StageReportCollectionAdapter(Context context, List<StageReportCollection> stageReportCollections) {
    super(context);
    mStageReportCollections = stageReportCollections;
  }

  @Override
  protected int getTotal() {
    return mStageReportCollections.size();
  }

  @Override
  public Object getItem(int position) {
    return mStageReportCollections.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.listitem_stagereport_collection, null);

      holder = new ViewHolder();
      holder.mCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
      holder.mCname = (TextView) convertView.findViewById(R.id.tv_cname);
      holder.mBtnLook = (Button) convertView.findViewById(R.id.btn_look);
      holder.mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final StageReportCollection collection = mStageReportCollections.get(position);

    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mCname.setText(collection.getCname());
    // 查看
    holder.mBtnLook.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, StageReportActivity.class);
        intent.putExtra("stage_report_collection", collection);
        intent.putExtra("view", true);

        mContext.startActivity(intent);
      }
    });
    // 删除
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        StageReportCollectionDao.getInstance().deleteCollection(database, mStageReportCollections.remove(position));
        notifyDataSetChanged();
      }
    });

    return convertView;
  }

  static class ViewHolder {
    public TextView mCtime;
    public TextView mCname;
    public Button   mBtnLook;
    public Button   mBtnDelete;
  }
}
