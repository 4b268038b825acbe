/*
 * Paging adapter base for lists held on the device; it differs from its parent only by showing 15
 * rows per page.
 */
package com.dorvizo.teachertools.adapter.base;

import android.content.Context;

/**
 * 离线应用数据适配器基类
 */
public class OffLineBaseAdapter extends OnLineBaseAdapter {

  public OffLineBaseAdapter(Context context) {
    super(context);

    // 每页显示数据量
    setPageSize(15);
  }
}
