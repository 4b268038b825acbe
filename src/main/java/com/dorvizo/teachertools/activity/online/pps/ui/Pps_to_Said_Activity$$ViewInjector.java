/*
 * Binds the sixteen view fields of Pps_to_Said_Activity to views in its layout and routes clicks
 * on seven of them to the activity's single onClick method. inject looks up each view by its R.id
 * in the given source, casts it to the field's declared type and stores it on the target. reset
 * later clears the same sixteen fields. inject must run after the layout is set, because every
 * lookup is required and a missing view stops the injection with an exception that names the
 * field.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.view.View;

import butterknife.ButterKnife;

public class Pps_to_Said_Activity$$ViewInjector<T extends com.dorvizo.teachertools.activity.online.pps.ui.Pps_to_Said_Activity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when back_imgView is absent. The
        // description string is used only in that failure message, where it names both the field
        // and the bound method.
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.back_imgView, "field 'homeSm' and method 'onClick'");
        target.homeSm = finder.castView(view, com.dorvizo.teachertools.R.id.back_imgView, "field 'homeSm'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click binding are only looked up and cast. If the layout view's type
        // differs from the field's type, castView throws and the message names the field.
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_title_text, "field 'tvTitleText'");
        target.tvTitleText = finder.castView(view, com.dorvizo.teachertools.R.id.tv_title_text, "field 'tvTitleText'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.title_line, "field 'titleLine'");
        target.titleLine = finder.castView(view, com.dorvizo.teachertools.R.id.title_line, "field 'titleLine'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.top, "field 'top'");
        target.top = finder.castView(view, com.dorvizo.teachertools.R.id.top, "field 'top'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.rb_num, "field 'rbNum'");
        target.rbNum = finder.castView(view, com.dorvizo.teachertools.R.id.rb_num, "field 'rbNum'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.pps_play_follow, "field 'ppsPlayFollow' and method 'onClick'");
        target.ppsPlayFollow = finder.castView(view, com.dorvizo.teachertools.R.id.pps_play_follow, "field 'ppsPlayFollow'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.pps_record, "field 'ppsRecord' and method 'onClick'");
        target.ppsRecord = finder.castView(view, com.dorvizo.teachertools.R.id.pps_record, "field 'ppsRecord'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.pps_play_standard, "field 'ppsPlayStandard' and method 'onClick'");
        target.ppsPlayStandard = finder.castView(view, com.dorvizo.teachertools.R.id.pps_play_standard, "field 'ppsPlayStandard'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // tv_queding gets the same forwarding listener, but the activity's onClick switch has no
        // case for this id, so its clicks pass through without effect.
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_queding, "field 'tvQueding' and method 'onClick'");
        target.tvQueding = finder.castView(view, com.dorvizo.teachertools.R.id.tv_queding, "field 'tvQueding'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.preview_pic, "field 'previewPic'");
        target.previewPic = finder.castView(view, com.dorvizo.teachertools.R.id.preview_pic, "field 'previewPic'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, com.dorvizo.teachertools.R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, com.dorvizo.teachertools.R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.et_input_noun, "field 'etInputNoun'");
        target.etInputNoun = finder.castView(view, com.dorvizo.teachertools.R.id.et_input_noun, "field 'etInputNoun'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_miaoshu_et, "field 'tv_miaoshu_et'");
        target.tv_miaoshu_et = finder.castView(view, com.dorvizo.teachertools.R.id.tv_miaoshu_et, "field 'tv_miaoshu_et'");
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.tv_startxianshi, "field 'tv_startxianshi' and method 'onClick'");
        target.tv_startxianshi = finder.castView(view, com.dorvizo.teachertools.R.id.tv_startxianshi, "field 'tv_startxianshi'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // btn_upload is bound last. Because every lookup is required, a layout that lacks an
        // earlier id fails before this point and leaves the later fields unset.
        view = finder.findRequiredView(source, com.dorvizo.teachertools.R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
        target.btnUpload = finder.castView(view, com.dorvizo.teachertools.R.id.btn_upload, "field 'btnUpload'");
        //noinspection unchecked
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.homeSm = null;
        target.tvTitleText = null;
        target.titleLine = null;
        target.top = null;
        target.rbNum = null;
        target.ppsPlayFollow = null;
        target.ppsRecord = null;
        target.ppsPlayStandard = null;
        target.tvQueding = null;
        target.previewPic = null;
        target.tvDescription = null;
        target.tvRight = null;
        target.etInputNoun = null;
        target.tv_miaoshu_et = null;
        target.tv_startxianshi = null;
        target.btnUpload = null;
    }
}
