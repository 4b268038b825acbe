/*
 * Binds the tv_body text view of a popup row into ChooseFileListActivity.ViewHolder and clears it
 * on reset; the ViewHolder constructor calls it with the row view as source.
 */
package com.dorvizo.teachertools.activity.online;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;

public class ChooseFileListActivity$ViewHolder$$ViewInjector<T extends ChooseFileListActivity.ViewHolder>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The row layout must contain tv_body, or this lookup fails.
		view = (View) finder.findRequiredView(source, R.id.tv_body,
				"field 'tv_body'");
		target.tv_body = (TextView) finder.castView(view, R.id.tv_body,
				"field 'tv_body'");
	}

	@Override
	public void reset(T target) {
		target.tv_body = null;
	}
}
