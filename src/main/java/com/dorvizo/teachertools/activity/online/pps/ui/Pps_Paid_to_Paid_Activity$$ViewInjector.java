/*
 * Binds each @InjectView field of Pps_Paid_to_Paid_Activity to a view found by ID in the given
 * source. It routes clicks from the back icon, preview button, four choice rows, say button and
 * the first three change icons to the activity's single onClick, which branches on the view ID.
 * inject must run after the layout holding these IDs exists, because every lookup is required.
 * reset later clears the same fields.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

/**
 * T is bounded by the activity type so inject and reset can write its package-private view fields
 * directly.
 */
public class Pps_Paid_to_Paid_Activity$$ViewInjector<T extends Pps_Paid_to_Paid_Activity> implements ButterKnife.Injector<T> {

  /**
   * Each ID is looked up in source with findRequiredView, which throws if the view is missing; the
   * quoted string only names the field and method in that error. castView then casts to the
   * field's declared type, so a view of another class at that ID fails here rather than later in
   * the activity.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // Each listener forwards the clicked view to target.onClick. DebouncingOnClickListener drops
    // clicks that arrive before the main thread re-enables it after the previous one, so a fast
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.tv_title_text, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.titleLine = finder.castView(view, R.id.title_line, "field 'titleLine'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.bt_preview_pic, "field 'btPreviewPic' and method 'onClick'");
    target.btPreviewPic = finder.castView(view, R.id.bt_preview_pic, "field 'btPreviewPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview_pic, "field 'previewPic'");
    target.previewPic = finder.castView(view, R.id.preview_pic, "field 'previewPic'");
    view = finder.findRequiredView(source, R.id.ll_jieshi, "field 'llJieshi'");
    target.llJieshi = finder.castView(view, R.id.ll_jieshi, "field 'llJieshi'");
    view = finder.findRequiredView(source, R.id.tv_jieshi, "field 'tvJieshi'");
    target.tvJieshi = finder.castView(view, R.id.tv_jieshi, "field 'tvJieshi'");
    // The rb_choice_* IDs fill the tvChoice fields, which hold the suggestion text, while the
    // rl_choice_* IDs below fill the rbChoice fields; the field prefixes do not follow the ID
    // prefixes.
    view = finder.findRequiredView(source, R.id.rb_choice_1, "field 'tvChoice1'");
    target.tvChoice1 = finder.castView(view, R.id.rb_choice_1, "field 'tvChoice1'");
    view = finder.findRequiredView(source, R.id.rb_choice_2, "field 'tvChoice2'");
    target.tvChoice2 = finder.castView(view, R.id.rb_choice_2, "field 'tvChoice2'");
    view = finder.findRequiredView(source, R.id.rb_choice_3, "field 'tvChoice3'");
    target.tvChoice3 = finder.castView(view, R.id.rb_choice_3, "field 'tvChoice3'");
    view = finder.findRequiredView(source, R.id.rb_choice_4, "field 'tvChoice4'");
    target.tvChoice4 = finder.castView(view, R.id.rb_choice_4, "field 'tvChoice4'");
    // The rl_choice rows carry the click listeners, so onClick sees R.id.rl_choice_n for a row
    // tap.
    view = finder.findRequiredView(source, R.id.rl_choice_1, "field 'rbChoice1' and method 'onClick'");
    target.rbChoice1 = finder.castView(view, R.id.rl_choice_1, "field 'rbChoice1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_2, "field 'rbChoice2' and method 'onClick'");
    target.rbChoice2 = finder.castView(view, R.id.rl_choice_2, "field 'rbChoice2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_3, "field 'rbChoice3' and method 'onClick'");
    target.rbChoice3 = finder.castView(view, R.id.rl_choice_3, "field 'rbChoice3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choice_4, "field 'rbChoice4' and method 'onClick'");
    target.rbChoice4 = finder.castView(view, R.id.rl_choice_4, "field 'rbChoice4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ivChoice icons get no listener; onClick swaps their images to mark which row is
    // selected.
    view = finder.findRequiredView(source, R.id.iv_choice_1, "field 'ivChoice1'");
    target.ivChoice1 = finder.castView(view, R.id.iv_choice_1, "field 'ivChoice1'");
    view = finder.findRequiredView(source, R.id.iv_choice_2, "field 'ivChoice2'");
    target.ivChoice2 = finder.castView(view, R.id.iv_choice_2, "field 'ivChoice2'");
    view = finder.findRequiredView(source, R.id.iv_choice_3, "field 'ivChoice3'");
    target.ivChoice3 = finder.castView(view, R.id.iv_choice_3, "field 'ivChoice3'");
    view = finder.findRequiredView(source, R.id.iv_choice_4, "field 'ivChoice4'");
    target.ivChoice4 = finder.castView(view, R.id.iv_choice_4, "field 'ivChoice4'");
    view = finder.findRequiredView(source, R.id.bt_say_say, "field 'btSaySay' and method 'onClick'");
    target.btSaySay = finder.castView(view, R.id.bt_say_say, "field 'btSaySay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Change icons 1 to 3 are clickable; onClick uses them to open the description editor.
    view = finder.findRequiredView(source, R.id.iv_change_1, "field 'ivChange1' and method 'onClick'");
    target.ivChange1 = finder.castView(view, R.id.iv_change_1, "field 'ivChange1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_2, "field 'ivChange2' and method 'onClick'");
    target.ivChange2 = finder.castView(view, R.id.iv_change_2, "field 'ivChange2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_change_3, "field 'ivChange3' and method 'onClick'");
    target.ivChange3 = finder.castView(view, R.id.iv_change_3, "field 'ivChange3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivChange4 is bound but gets no click listener, and onClick has no case for its ID.
    view = finder.findRequiredView(source, R.id.iv_change_4, "field 'ivChange4'");
    target.ivChange4 = finder.castView(view, R.id.iv_change_4, "field 'ivChange4'");
  }

  /**
   * Nulls each field that inject set, so the target stops holding the views; code that reads these
   * fields after reset sees null.
   */
  @Override public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.btPreviewPic = null;
    target.previewPic = null;
    target.llJieshi = null;
    target.tvJieshi = null;
    target.tvChoice1 = null;
    target.tvChoice2 = null;
    target.tvChoice3 = null;
    target.tvChoice4 = null;
    target.rbChoice1 = null;
    target.rbChoice2 = null;
    target.rbChoice3 = null;
    target.rbChoice4 = null;
    target.ivChoice1 = null;
    target.ivChoice2 = null;
    target.ivChoice3 = null;
    target.ivChoice4 = null;
    target.btSaySay = null;
    target.ivChange1 = null;
    target.ivChange2 = null;
    target.ivChange3 = null;
    target.ivChange4 = null;
  }
}
