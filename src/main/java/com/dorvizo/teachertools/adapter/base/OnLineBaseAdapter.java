/*
 * Paging adapter base: a subclass reports its full item count through getTotal, and getCount
 * exposes only the first page times page-size items. addPage widens that window one page at a time
 * and refreshes the list, while hasMoreData tells the caller whether another page exists.
 */
package com.dorvizo.teachertools.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvizo.teachertools.common.Constant;

/**
 * 在线应用数据适配器基类
 */
public class OnLineBaseAdapter extends BaseAdapter implements Constant {

  // 每页显示的数据量
  private int PAGE_SIZE = 10;

  protected Context        mContext;
  protected LayoutInflater mLayoutInflater;
  protected int            page = 1;

  public OnLineBaseAdapter(Context context) {
    mContext = context;
    mLayoutInflater = LayoutInflater.from(mContext);

  }

  /**
   * Returns 0 here, so the count stays 0 and paging does nothing until a subclass overrides this.
   */
  protected int getTotal() {
    return 0;
  }

  public void setPageSize(int pagesize) {
    this.PAGE_SIZE = pagesize;
  }

  public int getPageSize() {
    return this.PAGE_SIZE;
  }

  public void addPage() {
    // Advances only while items remain beyond the current window, so page stops growing once the
    // total is covered.
    if (page * PAGE_SIZE < getTotal()) {
      page++;
      notifyDataSetChanged();
    }
  }

  public boolean hasMoreData() {
    return page * PAGE_SIZE < getTotal();
  }

  @Override
  public int getCount() {
    int count = getTotal();
    // Caps the count at the visible window. With a page size of 10 and 23 items, page 1 gives 10
    // and page 2 gives 20. Page 3 gives 23, because 30 is larger than the total.
    if (page * PAGE_SIZE <= count) {
      count = page * PAGE_SIZE;
    }

    return count;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return null;
  }
}
