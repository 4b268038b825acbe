/*
 * Lists saved class-dynamics entries from a list the caller supplies, with each row showing a
 * time, a name, a view button and a delete button. The total comes from the list size, and the
 * paging base shows it 15 rows per page. View opens ClassDynamicsActivity with the entry attached.
 * Delete removes the entry from the list, passes it to the DAO to delete from the database, and
 * then refreshes the rows.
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
import com.dorvizo.teachertools.activity.online.ClassDynamicsActivity;
import com.dorvizo.teachertools.adapter.base.OffLineBaseAdapter;
import com.dorvizo.teachertools.common.data.dao.ClassDynamicsCollectionDao;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;
import com.dorvizo.teachertools.common.utils.DateUtil;

import java.util.List;

/**
 * 班级动态数据适配器
 */
public class ClassDynamicsCollectionAdapter extends OffLineBaseAdapter {

  /**
   * Shared with the caller by reference; delete clicks remove entries from this same list.
   */
  private List<ClassDynamicsCollection> mClassDynamicsCollections;

  public ClassDynamicsCollectionAdapter(Context context, List<ClassDynamicsCollection> classDynamicsCollections) {
    super(context);

    this.mClassDynamicsCollections = classDynamicsCollections;

  }

  @Override
  protected int getTotal() {
    // Drives the paging base's count, so removing an entry immediately lowers what getCount
    // reports.
    return this.mClassDynamicsCollections.size();
  }

  /**
   * Returns the position index itself, boxed, not the stored entry.
   */
  public Object getItem(int position) {

    return position;

  }

  public long getItemId(int position) {

    return position;

  }

  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder = null;

    // New rows inflate the collection layout and cache their four child views in the holder tag;
    // recycled rows reuse that holder.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.listitem_classdynamics_collection, null);
      holder = new ViewHolder();
      holder.mCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
      holder.mCname = (TextView) convertView.findViewById(R.id.tv_cname);
      holder.mBtnLook = (Button) convertView.findViewById(R.id.btn_look);
      holder.mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete);

      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final ClassDynamicsCollection collection = mClassDynamicsCollections.get(position);
    // The creation time is formatted with the pattern MM-dd HH:mm.
    holder.mCtime.setText(DateUtil.formatDate(collection.getCtime(), "MM-dd HH:mm"));
    holder.mCname.setText(collection.getCname());

    // 查看
    holder.mBtnLook.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, ClassDynamicsActivity.class);

        // Passing the entry as an extra compiles only because its type is Serializable or
        // Parcelable.
        intent.putExtra("dynamics_collection", collection);

        // 添加来源提示
        intent.putExtra("view", true);

        mContext.startActivity(intent);
      }
    });

    // 删除
    holder.mBtnDelete.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        SQLiteDatabase database = TTApplication.getInstance().getSQLiteDatabase();
        // remove(position) shrinks the list and returns the removed entry, which the DAO then
        // deletes using the application's shared database.
        ClassDynamicsCollectionDao.getInstance().deleteCollection(database, mClassDynamicsCollections.remove(position));

        // The refresh rebinds the visible rows, which attaches new listeners with the updated
        // positions.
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
