/*
 * Binds ChooseFileActivity's view fields by resource ID and wires their listeners back to the
 * activity. inject looks up each required view, casts it into the target field and attaches a
 * listener that forwards to target.onClick or target.onItemClick, and reset later nulls the same
 * fields. The string passed with each lookup names the field and method, and ButterKnife uses it
 * in the error it raises when a required view is absent from the layout.
 */
package com.dorvizo.teachertools.activity.online;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class ChooseFileActivity$$ViewInjector<T extends ChooseFileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'ls_view' and method 'onItemClick'");
    target.ls_view = finder.castView(view, R.id.list, "field 'ls_view'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tv_class' and method 'onClick'");
    target.tv_class = finder.castView(view, R.id.tv_class, "field 'tv_class'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick,
    // so a double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btn_OK' and method 'onClick'");
    target.btn_OK = finder.castView(view, R.id.btn_upload, "field 'btn_OK'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // onCreate later sets its own listener on tvRight, which replaces this one, so taps there open
    // the sort popup instead of reaching onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // iv_back has no field; only its click listener is bound.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Listeners set in inject stay attached; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.ls_view = null;
    target.tv_class = null;
    target.btn_OK = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
