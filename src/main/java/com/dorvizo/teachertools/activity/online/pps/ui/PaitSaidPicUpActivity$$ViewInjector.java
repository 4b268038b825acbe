/*
 * Binds the views of PaitSaidPicUpActivity's layout to its fields for ButterKnife and wires its
 * click handlers. inject looks up each of ten view ids in the source, casts each view to its
 * field's type and stores it on the target. The back button, the right title text, the photo
 * placeholder and the upload button also get a debouncing listener that forwards to the activity's
 * single onClick. reset clears the same ten fields that inject set.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class PaitSaidPicUpActivity$$ViewInjector<T extends PaitSaidPicUpActivity> implements ButterKnife.Injector<T> {
  
  /**
   * findRequiredView fails with the given description when an id is absent, so every one of these
   * views must exist in the inflated layout; one local variable is reused for each lookup, so each
   * listener attaches to the view found just before it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // ButterKnife's debouncing listener ignores rapid repeat taps before calling doClick, and all
    // four wired views share target.onClick, which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.tv_title_text, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.need_up_pic, "field 'needUpPic'");
    target.needUpPic = finder.castView(view, R.id.need_up_pic, "field 'needUpPic'");
    view = finder.findRequiredView(source, R.id.need_photo, "field 'needPhoto' and method 'onClick'");
    target.needPhoto = finder.castView(view, R.id.need_photo, "field 'needPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_upload_pps, "field 'tvUploadPps' and method 'onClick'");
    target.tvUploadPps = finder.castView(view, R.id.tv_upload_pps, "field 'tvUploadPps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_uploading, "field 'flUploading'");
    target.flUploading = finder.castView(view, R.id.fl_uploading, "field 'flUploading'");
    view = finder.findRequiredView(source, R.id.tv_tishi_pps, "field 'tv_tishi_pps'");
    target.tv_tishi_pps = finder.castView(view, R.id.tv_tishi_pps, "field 'tv_tishi_pps'");
  }

  /**
   * Nulls exactly the fields inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.needUpPic = null;
    target.needPhoto = null;
    target.tvUploadPps = null;
    target.flUploading = null;
    target.tv_tishi_pps = null;
  }
}
