/*
 * Fills the four view fields of an UploadFileAdapter.ChildHolder from an inflated child row.
 * inject looks up each view by resource id and casts it into its field. reset sets the fields back
 * to null. Two fields take ids unlike their names: iv_img comes from iv_imgPath and tv_text from
 * tv_msg.
 */
package com.dorvizo.teachertools.adapter.online;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class UploadFileAdapter$ChildHolder$$ViewInjector<T extends UploadFileAdapter.ChildHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // field name is used in that failure message.
    view = finder.findRequiredView(source, R.id.iv_imgPath, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_imgPath, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.tv_msg, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tv_class'");
    target.tv_class = finder.castView(view, R.id.tv_class, "field 'tv_class'");
  }

  @Override public void reset(T target) {
    target.iv_img = null;
    target.tv_text = null;
    target.tv_state = null;
    target.tv_class = null;
  }
}
