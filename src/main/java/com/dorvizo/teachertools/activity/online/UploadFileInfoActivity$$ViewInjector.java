/*
 * Binds UploadFileInfoActivity's views from a source: it looks up the title TextView into the
 * target's tv_title field and attaches a debounced click listener on the back view that forwards
 * to the target's onClick.
 */
package com.dorvizo.teachertools.activity.online;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class UploadFileInfoActivity$$ViewInjector<T extends com.dorvizo.teachertools.activity.online.UploadFileInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the title reference; the back view keeps its click listener.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
  }
}
