/*
 * Lists saved direct-homework entries from a list the caller supplies, paged 15 rows per page by
 * the offline base. Each row shows a time, a class name and a lesson name, with a view button and
 * a delete button. View opens CheckDirectActivity with the entry under the key
 * homework_collection_test. Delete removes the entry from the list and passes it to the DAO for
 * deletion from the database. notifyDataSetChanged then rebinds the rows.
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
import com.dorvizo.teachertools.activity.online.CheckDirectActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 作业收藏信息数据适配器
 */
public class DirectHomeWorkCollectionAdapter extends OffLineBaseAdapter {

  /**
   * Held by reference and changed in place by delete clicks, so the caller's list shrinks as well.
   */
  private List<DirectHomeWorkCollection> mHomeWorkCollections;

  public DirectHomeWorkCollectionAdapter(Context context, List<DirectHomeWorkCollection> homeWorkCollections) {
    super(context);
    mHomeWorkCollections = homeWorkCollections;
  }

  @Override
  protected int getTotal() {
    // The list size is the paging total; getCount limits it to the visible page window.
    return mHomeWorkCollections.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the entry itself, unlike the class-dynamics adapter, which returns the position.
    return mHomeWorkCollections.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;

    // Writes to standard output on every row bind.
    System.out.println("collections>?>>>>>>>>>>>>>#>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

    // Only new rows inflate the homework layout and look up their five child views; recycled rows
    // read the holder from their tag.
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

    final DirectHomeWorkCollection collection = mHomeWorkCollections.get(position);

    // The creation time is formatted as MM-dd HH:mm, and the class and lesson names fill the next
    // two fields.
    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mCname.setText(collection.getCname());
    holder.mLname.setText(collection.getLname());
    // Listeners are set again on each bind so that the buttons act on the entry now in this row.
    holder.mBtnLook.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        System.out.println("#########@>>>>>>>>>>>#>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Intent intent = new Intent(mContext, CheckDirectActivity.class);
        // The extra key homework_collection_test is the one this adapter uses for
        // CheckDirectActivity.
        intent.putExtra("homework_collection_test", collection);
        intent.putExtra("view", true);
        mContext.startActivity(intent);
      }
    });
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        // remove(position) returns the removed entry, so the list and the database lose the same
        // item in one step.
        DirectHomeWorkCollectionDao.getInstance().deleteCollection(database, mHomeWorkCollections.remove(position));
        // The refresh shrinks the count through getTotal and rebinds the rows with the new
        // positions.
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
