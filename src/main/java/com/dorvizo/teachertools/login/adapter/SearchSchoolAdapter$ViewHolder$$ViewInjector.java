/*
 * Binds the two TextViews of SearchSchoolAdapter.ViewHolder. inject looks up each id in the source
 * view as required and casts it into the matching field. reset sets both fields back to null.
 */
package com.dorvizo.teachertools.login.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class SearchSchoolAdapter$ViewHolder$$ViewInjector<T extends SearchSchoolAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_tView, "field 'nameTView'");
        target.nameTView = finder.castView(view, R.id.name_tView, "field 'nameTView'");
        view = finder.findRequiredView(source, R.id.area_tView, "field 'areaTView'");
        target.areaTView = finder.castView(view, R.id.area_tView, "field 'areaTView'");
    }

    @Override public void reset(T target) {
        target.nameTView = null;
        target.areaTView = null;
    }
}
