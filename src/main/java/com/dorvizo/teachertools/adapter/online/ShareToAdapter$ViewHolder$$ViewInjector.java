/*
 * Binds the two views of a ShareToAdapter row holder: the image under iv_img to iv_choose and the
 * text under tv_body to tv_body. Each lookup is required and reports the quoted field name if the
 * view is missing, and reset sets both fields back to null.
 */
package com.dorvizo.teachertools.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class ShareToAdapter$ViewHolder$$ViewInjector<T extends ShareToAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_choose'");
        target.iv_choose = (ImageView) finder.castView(view, R.id.iv_img, "field 'iv_choose'");
        view = (View) finder.findRequiredView(source, R.id.tv_body, "field 'tv_body'");
        target.tv_body = (TextView) finder.castView(view, R.id.tv_body, "field 'tv_body'");
    }

    public void reset(T target) {
        target.iv_choose = null;
        target.tv_body = null;
    }
}
