/*
 * Binds the views and listeners of ChooseFileListActivity. Each id is looked up in source, cast
 * and stored in the matching field, and clicks are forwarded to target.onClick or, for the grid,
 * to target.onItemClick. inject has to run after the layout is set and before those fields are
 * read, and reset clears the same fields again.
 */
package com.dorvizo.teachertools.activity.online;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;

public class ChooseFileListActivity$$ViewInjector<T extends ChooseFileListActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description when the id is absent from source, so
		// the layout must contain every id looked up here.
		view = (View) finder.findRequiredView(source, R.id.gv_grid,
				"field 'listView' and method 'onItemClick'");
		target.listView = (GridView) finder.castView(view, R.id.gv_grid,
				"field 'listView'");
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p0, View p1, int p2,
					long p3) {
				target.onItemClick(p0, p1, p2, p3);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_title,
				"field 'tv_title'");
		target.tv_title = (TextView) finder.castView(view, R.id.tv_title,
				"field 'tv_title'");
		view = (View) finder.findRequiredView(source, R.id.tv_class,
				"field 'tv_class' and method 'onClick'");
		target.tv_class = (TextView) finder.castView(view, R.id.tv_class,
				"field 'tv_class'");
		// DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
		// runs onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_upload_fangshi,
				"field 'tv_upload_fangshi' and method 'onClick'");
		target.tv_upload_fangshi = (TextView) finder.castView(view,
				R.id.tv_upload_fangshi, "field 'tv_upload_fangshi'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_confirm,
				"field 'tv_confirm' and method 'onClick'");
		target.tv_confirm = (TextView) finder.castView(view, R.id.tv_confirm,
				"field 'tv_confirm'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// iv_back and tv_right get only a listener and no field, so reset has nothing to clear for
		// them.
		view = (View) finder.findRequiredView(source, R.id.iv_back,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_right,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the fields set in inject are cleared; the listeners stay on the views.
		target.listView = null;
		target.tv_title = null;
		target.tv_class = null;
		target.tv_upload_fangshi = null;
		target.tv_confirm = null;
	}
}
