/*
 * Fills the three view fields of an UploadFileAdapter.GroupHolder from an inflated group row and
 * clears them again in reset. tv_text is read from the tv_body id. Because every lookup is
 * required, the group layout must contain iv_img, tv_body and tv_time.
 */
package com.dorvizo.teachertools.adapter.online;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class UploadFileAdapter$GroupHolder$$ViewInjector<T extends UploadFileAdapter.GroupHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_body, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_body, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override public void reset(T target) {
    target.iv_img = null;
    target.tv_text = null;
    target.tv_time = null;
  }
}
