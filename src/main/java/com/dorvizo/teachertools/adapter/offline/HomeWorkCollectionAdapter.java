/*
 * Lists saved homework entries from a list the caller supplies, showing 15 rows per page through
 * the offline base. Rows show a time, a class name and a lesson name, plus view and delete
 * buttons. View starts CheckHomeWorkActivity with the entry under homework_collection and the view
 * flag set to true. Delete removes the entry from the list, deletes it through
 * HomeWorkCollectionDao using the application database, and refreshes the rows.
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
import com.dorvizo.teachertools.activity.online.CheckHomeWorkActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 作业收藏信息数据适配器
 */
public class HomeWorkCollectionAdapter extends OffLineBaseAdapter {

  /**
   * The caller's list, kept by reference; delete clicks remove entries from it directly.
   */
  private List<HomeWorkCollection> mHomeWorkCollections;

  public HomeWorkCollectionAdapter(Context context, List<HomeWorkCollection> homeWorkCollections) {
    super(context);
    mHomeWorkCollections = homeWorkCollections;
  }

  @Override
  protected int getTotal() {
    // The list size is the paging total, so each deletion also lowers the visible count.
    return mHomeWorkCollections.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the stored entry at this position.
    return mHomeWorkCollections.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id equals the position, so ids shift after a deletion earlier in the list.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // New rows inflate the homework layout and cache their child views; recycled rows reuse the
    // cached holder.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.listitem_homework_collection, null);

      holder = new ViewHolder();
      holder.mCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
      holder.mCname = (TextView) convertView.findViewById(R.id.tv_cname);
      holder.mLname = (TextView) convertView.findViewById(R.id.tv_lname);
      holder.mBtnLook = (Button) convertView.findViewById(R.id.btn_look);
      holder.mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final HomeWorkCollection collection = mHomeWorkCollections.get(position);

    // Shows the creation time in the MM-dd HH:mm pattern, then the class and lesson names.
    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mCname.setText(collection.getCname());
    holder.mLname.setText(collection.getLname());
    // Rebinding replaces this listener, so it always points at the entry shown in the row.
    holder.mBtnLook.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        Intent intent = new Intent(mContext, CheckHomeWorkActivity.class);
        // The entry is sent whole as an extra, which requires its type to be Serializable or
        // Parcelable.
        intent.putExtra("homework_collection", collection);
        intent.putExtra("view", true);

        mContext.startActivity(intent);
      }
    });
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        // remove(position) gives back the removed entry, so the same object is deleted from the
        // database.
        HomeWorkCollectionDao.getInstance().deleteCollection(database, mHomeWorkCollections.remove(position));
        // Rebinds the rows so the remaining entries get listeners with their new positions.
        notifyDataSetChanged();
      }
    });

    return convertView;
  }

  static class ViewHolder {
    public TextView mCtime;
    public TextView mCname;
    public TextView mLname;
    public Button   mBtnLook;
    public Button   mBtnDelete;
  }
}
