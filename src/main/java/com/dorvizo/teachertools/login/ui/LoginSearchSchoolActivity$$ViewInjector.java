/*
 * Binds the views of the school search screen to the activity's fields by resource id. It also
 * sends clicks on the back icon, the edit-field icon and the area row to the single handler
 * onViewClicked. inject runs once for each ButterKnife.inject call, and reset nulls every bound
 * field so the activity stops holding the views.
 */
package com.dorvizo.teachertools.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvizo.teachertools.R;
import com.raltadex.dorvizo2.view.pullrefresh.MyListView;

public class LoginSearchSchoolActivity$$ViewInjector<T extends com.dorvizo.teachertools.login.ui.LoginSearchSchoolActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, so a layout
    // without any of these views stops injection. The quoted text only names the binding in that
    // error message.
    view = finder.findRequiredView(source, R.id.back_imgView, "field 'backImgView' and method 'onViewClicked'");
    target.backImgView = finder.castView(view, R.id.back_imgView, "field 'backImgView'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The edit field gets no listener here, because the activity attaches its own text watcher.
    view = finder.findRequiredView(source, R.id.search_editText, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_editText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.editFun_imgView, "field 'editFunImgView' and method 'onViewClicked'");
    target.editFunImgView = finder.castView(view, R.id.editFun_imgView, "field 'editFunImgView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.selectedArea_linLayout, "field 'selectedAreaLinLayout' and method 'onViewClicked'");
    target.selectedAreaLinLayout = finder.castView(view, R.id.selectedArea_linLayout, "field 'selectedAreaLinLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.searchHistory_tView, "field 'searchHistoryTView'");
    target.searchHistoryTView = finder.castView(view, R.id.searchHistory_tView, "field 'searchHistoryTView'");
    view = finder.findRequiredView(source, R.id.searchHistory_listView, "field 'searchHistoryListView'");
    target.searchHistoryListView = finder.castView(view, R.id.searchHistory_listView, "field 'searchHistoryListView'");
    view = finder.findRequiredView(source, R.id.school_listView, "field 'schoolListView'");
    target.schoolListView = finder.castView(view, R.id.school_listView, "field 'schoolListView'");
  }

  /**
   * Clears only the fields; the click listeners stay set on the views.
   */
  @Override public void reset(T target) {
    target.backImgView = null;
    target.searchEditText = null;
    target.editFunImgView = null;
    target.selectedAreaLinLayout = null;
    target.searchHistoryTView = null;
    target.searchHistoryListView = null;
    target.schoolListView = null;
  }
}
