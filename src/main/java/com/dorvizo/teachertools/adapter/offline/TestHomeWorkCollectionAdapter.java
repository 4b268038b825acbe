/*
 * Lists saved test-homework entries from a list the caller supplies, showing 15 rows per page
 * through the offline base. Each row shows a time, a class name and a lesson name, with buttons to
 * view or delete the entry. View opens CheckTestActivity, passing the entry under
 * homework_collection_test and a true flag under view_test rather than view. Delete removes the
 * entry from the list, has TestHomeWorkCollectionDao delete it from the application database, and
 * then refreshes. Several steps also print to standard output.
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
import com.dorvizo.teachertools.activity.online.CheckTestActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 作业收藏信息数据适配器
 */
public class TestHomeWorkCollectionAdapter extends OffLineBaseAdapter {

  /**
   * Kept by reference; delete clicks shrink the caller's list as well.
   */
  private List<TestHomeWorkCollection> mHomeWorkCollections;

  public TestHomeWorkCollectionAdapter(Context context, List<TestHomeWorkCollection> homeWorkCollections) {
    super(context);
    mHomeWorkCollections = homeWorkCollections;
  }

  @Override
  protected int getTotal() {
    // The list size feeds the paging base, which caps getCount at the current page window.
    return mHomeWorkCollections.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the stored entry at this position.
    return mHomeWorkCollections.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // The same homework row layout serves this adapter, so the holder caches the same five child
    // views.
    ViewHolder holder = null;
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

    // Read fresh on each bind so that a recycled row shows and acts on the entry at its new
    // position.
    final TestHomeWorkCollection collection = mHomeWorkCollections.get(position);

    // Prints the class name and the entry to standard output on every bind.
    System.out.println(collection.getCname() + "<<collection.getCname()>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + collection);
    // Formats the creation time as MM-dd HH:mm before filling in the class and lesson names.
    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mCname.setText(collection.getCname());
    holder.mLname.setText(collection.getLname());
    holder.mBtnLook.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        System.out.println("collections%%%%%%%%%%%%%%%22222%%>");
        Intent intent = new Intent(mContext, CheckTestActivity.class);
        intent.putExtra("homework_collection_test", collection);
        // This adapter marks the launch with the key view_test, unlike the view key the other
        // collection adapters use.
        intent.putExtra("view_test", true);

        System.out.println("collections%%%%%%%%%%%%%%%22222%%collection>" + collection);
        mContext.startActivity(intent);
        System.out.println("collections%%%%%%%%%%%%%%%3333%%>");
      }
    });
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        // remove(position) returns the removed entry, which is what the DAO deletes.
        TestHomeWorkCollectionDao.getInstance().deleteCollection(database, mHomeWorkCollections.remove(position));
        // The refresh lowers the count and rebinds the rows with updated positions.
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
