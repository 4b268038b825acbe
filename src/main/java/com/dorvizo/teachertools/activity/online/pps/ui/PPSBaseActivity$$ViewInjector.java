/*
 * Binds the six views that PPSBaseActivity declares. inject looks up each required view by its
 * resource id in the source and casts it into the matching field, and reset clears the same six
 * fields to null. The description string passed with each lookup names the field, so the library's
 * error for a missing or wrongly typed view says which field failed.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class PPSBaseActivity$$ViewInjector<T extends com.dorvizo.teachertools.activity.online.pps.ui.PPSBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched and then cast under the same id, so a view whose type does not fit its
    // field fails here and not later at first use.
    view = finder.findRequiredView(source, R.id.layout_pps_title, "field 'layoutPpsTitle'");
    target.layoutPpsTitle = finder.castView(view, R.id.layout_pps_title, "field 'layoutPpsTitle'");
    view = finder.findRequiredView(source, R.id.layout_pps_content, "field 'layoutPpsContent'");
    target.layoutPpsContent = finder.castView(view, R.id.layout_pps_content, "field 'layoutPpsContent'");
    view = finder.findRequiredView(source, R.id.layout_pps_bottom, "field 'layoutPpsBottom'");
    target.layoutPpsBottom = finder.castView(view, R.id.layout_pps_bottom, "field 'layoutPpsBottom'");
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'ivTitleLeft'");
    target.ivTitleLeft = finder.castView(view, R.id.back_imgView, "field 'ivTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleMiddle'");
    target.tvTitleMiddle = finder.castView(view, R.id.tv_title_text, "field 'tvTitleMiddle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'ivTitleRight'");
    target.ivTitleRight = finder.castView(view, R.id.tv_right, "field 'ivTitleRight'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the target no longer holds references to those
   * views.
   */
  @Override public void reset(T target) {
    target.layoutPpsTitle = null;
    target.layoutPpsContent = null;
    target.layoutPpsBottom = null;
    target.ivTitleLeft = null;
    target.tvTitleMiddle = null;
    target.ivTitleRight = null;
  }
}
