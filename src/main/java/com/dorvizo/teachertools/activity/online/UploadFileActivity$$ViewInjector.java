/*
 * Binds UploadFileActivity's views and click handlers by resource id. inject looks up each
 * required view in source, stores three of them in the activity's fields, and sends clicks on the
 * back image and the right title text to the activity's onClick. reset clears only those three
 * fields.
 */
package com.dorvizo.teachertools.activity.online;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class UploadFileActivity$$ViewInjector<T extends UploadFileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method description when the id is absent
    // from the layout, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.noContent_linLayout, "field 'noContent_linLayout'");
    target.noContent_linLayout = finder.castView(view, R.id.noContent_linLayout, "field 'noContent_linLayout'");
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title_text, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ex_uploadList, "field 'exPandable'");
    target.exPandable = finder.castView(view, R.id.ex_uploadList, "field 'exPandable'");
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.noContent_linLayout = null;
    target.tvTitle = null;
    target.exPandable = null;
  }
}
