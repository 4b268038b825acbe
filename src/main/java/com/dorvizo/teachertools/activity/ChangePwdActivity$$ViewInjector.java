/*
 * Binds ChangePwdActivity's views and clicks through ButterKnife. inject looks up each required
 * view by id, casts it into the matching field, and routes clicks on the submit button and on the
 * back image to the activity's onClick through a debouncing listener. reset clears the four view
 * fields, but the click listeners stay attached to the views.
 */
package com.dorvizo.teachertools.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class ChangePwdActivity$$ViewInjector<T extends com.dorvizo.teachertools.activity.ChangePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_forgot_password1, "field 'etForgotPassword1'");
    target.etForgotPassword1 = finder.castView(view, R.id.et_forgot_password1, "field 'etForgotPassword1'");
    view = finder.findRequiredView(source, R.id.et_forgot_password2, "field 'etForgotPassword2'");
    target.etForgotPassword2 = finder.castView(view, R.id.et_forgot_password2, "field 'etForgotPassword2'");
    // This view serves both as a field and as a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_forgot_submit, "field 'btnForgotSubmit' and method 'onClick'");
    target.btnForgotSubmit = finder.castView(view, R.id.btn_forgot_submit, "field 'btnForgotSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back image has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.back_imgView, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.etForgotPassword1 = null;
    target.etForgotPassword2 = null;
    target.btnForgotSubmit = null;
  }
}
