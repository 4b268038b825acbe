/*
 * Binds the feedback screen's views into its activity's fields and wires click handling. inject
 * looks up each layout id in the source, casts it to the field's type and stores it on the target.
 * For the seven ids that also carry the onClick binding, it attaches a listener that forwards to
 * target.onClick. reset clears the same seventeen fields. Every lookup is required, so inject can
 * only succeed once the target's layout holds all of these ids.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class FeedBackPaitSaitActivity$$ViewInjector<T extends com.dorvizo.teachertools.activity.online.pps.ui.FeedBackPaitSaitActivity> implements ButterKnife.Injector<T> {
  /**
   * The single view local is reused for every lookup. In each pair of lines both calls must use
   * the same id, because the id and the quoted text feed the error raised when the view is absent
   * or has the wrong type.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout without this id stops the
    // whole injection. The description names both the field and the click method tied to the id.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'homeSm' and method 'onClick'");
    target.homeSm = finder.castView(view, R.id.back_imgView, "field 'homeSm'");
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
    // double tap reaches onClick once. The shared onClick tells views apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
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
    view = finder.findRequiredView(source, R.id.feedback_pic, "field 'feedbackPic'");
    target.feedbackPic = finder.castView(view, R.id.feedback_pic, "field 'feedbackPic'");
    view = finder.findRequiredView(source, R.id.tv_pps_info_ch, "field 'tvPpsInfoCh'");
    target.tvPpsInfoCh = finder.castView(view, R.id.tv_pps_info_ch, "field 'tvPpsInfoCh'");
    view = finder.findRequiredView(source, R.id.tv_pps_info_en, "field 'tvPpsInfoEn'");
    target.tvPpsInfoEn = finder.castView(view, R.id.tv_pps_info_en, "field 'tvPpsInfoEn'");
    // Second of the seven click bindings. The same listener shape repeats for the back arrow, the
    // play button, the four share rows and the tv_shouye text.
    view = finder.findRequiredView(source, R.id.btn_play_record, "field 'btnPlayRecord' and method 'onClick'");
    target.btnPlayRecord = finder.castView(view, R.id.btn_play_record, "field 'btnPlayRecord'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mPro_player, "field 'mProPlayer'");
    target.mProPlayer = finder.castView(view, R.id.mPro_player, "field 'mProPlayer'");
    view = finder.findRequiredView(source, R.id.ll_pps_info_play, "field 'llPpsInfoPlay'");
    target.llPpsInfoPlay = finder.castView(view, R.id.ll_pps_info_play, "field 'llPpsInfoPlay'");
    // There is no cast here because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.view_shadow, "field 'viewShadow'");
    target.viewShadow = view;
    view = finder.findRequiredView(source, R.id.ll_share_qq, "field 'llShareQq' and method 'onClick'");
    target.llShareQq = finder.castView(view, R.id.ll_share_qq, "field 'llShareQq'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share_qqzone, "field 'llShareQqzone' and method 'onClick'");
    target.llShareQqzone = finder.castView(view, R.id.ll_share_qqzone, "field 'llShareQqzone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share_weixin, "field 'llShareWeixin' and method 'onClick'");
    target.llShareWeixin = finder.castView(view, R.id.ll_share_weixin, "field 'llShareWeixin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share_weixinquan, "field 'llShareWeixinquan' and method 'onClick'");
    target.llShareWeixinquan = finder.castView(view, R.id.ll_share_weixinquan, "field 'llShareWeixinquan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shouye, "field 'tvShouye' and method 'onClick'");
    target.tvShouye = finder.castView(view, R.id.tv_shouye, "field 'tvShouye'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every injected field so the target no longer holds its views. The click listeners set in
   * inject stay on the views.
   */
  public void reset(T target) {
    target.homeSm = null;
    target.tvRight = null;
    target.tvTitleText = null;
    target.titleLine = null;
    target.top = null;
    target.feedbackPic = null;
    target.tvPpsInfoCh = null;
    target.tvPpsInfoEn = null;
    target.btnPlayRecord = null;
    target.mProPlayer = null;
    target.llPpsInfoPlay = null;
    target.viewShadow = null;
    target.llShareQq = null;
    target.llShareQqzone = null;
    target.llShareWeixin = null;
    target.llShareWeixinquan = null;
    target.tvShouye = null;
  }
}
