/*
 * Binds the activity's views by resource id into its package-private fields and sends clicks on
 * the back image and the right-hand title text to its OnClick method. reset clears those same
 * fields so the views are no longer held.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

/** Field and method binding for PaidSaidDescriptionActivity. */
public class PaidSaidDescriptionActivity$$ViewInjector<T extends PaidSaidDescriptionActivity> implements ButterKnife.Injector<T> {
  /**
   * Each required lookup fails with the quoted field description if the id is missing, so the
   * layout must contain all seven ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'OnClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.OnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.tv_title_text, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.et_input_pic, "field 'etInputPic'");
    target.etInputPic = finder.castView(view, R.id.et_input_pic, "field 'etInputPic'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
  }

  /**
   * Nulls exactly the seven fields set in inject, while the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.etInputPic = null;
    target.tvDescription = null;
  }
}
