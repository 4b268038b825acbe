/*
 * Binds the three views of a ChooseFileAdapter row holder by resource id: the image to iv_choose,
 * the body text to tv_body and the time text to tv_time. Each lookup is required and reports the
 * quoted field name if the view is missing, and reset clears the same three fields.
 */
package com.dorvizo.teachertools.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class ChooseFileAdapter$ViewHolder$$ViewInjector<T extends ChooseFileAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The image id iv_img maps to a field with a different name, iv_choose.
        view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_choose'");
        target.iv_choose = (ImageView) finder.castView(view, R.id.iv_img, "field 'iv_choose'");
        view = (View) finder.findRequiredView(source, R.id.tv_body, "field 'tv_body'");
        target.tv_body = (TextView) finder.castView(view, R.id.tv_body, "field 'tv_body'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    }

    public void reset(T target) {
        target.iv_choose = null;
        target.tv_body = null;
        target.tv_time = null;
    }
}
