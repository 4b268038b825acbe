/*
 * Base for objects that take an Activity's lifecycle calls by hand, so a screen's logic can live
 * outside the Activity. Subclasses must implement oncreate, and the other hooks do nothing unless
 * overridden. The constructor casts the activity to T and picks up the TTApplication singleton.
 * ondestroy nulls mActivity, so any helper method that uses mActivity would throw a
 * NullPointerException after it. It also offers a typed findViewById, shortcuts for starting
 * activities and a way to hide the soft keyboard.
 */
package com.dorvizo.teachertools.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvizo.teachertools.TTApplication;

public abstract class BaseActivityHelper<T extends Activity> {

	protected TTApplication mApplication;

	public BaseActivityHelper(Activity activity) {
		// Unchecked cast: because of erasure nothing is checked here, and a wrong activity type
		// shows up only where a T-specific member is used.
		mActivity = (T) activity;
		mApplication = TTApplication.getInstance();
	}

	/**
	 * Package-private, so subclasses in this package use it directly. It is null after ondestroy.
	 */
	T mActivity;

	<V extends View> V findViewById(int id) {
		// The caller picks V, so a wrong type throws ClassCastException at the caller's
		// assignment.
		V view = (V) mActivity.findViewById(id);
		return view;
	}

	public abstract void oncreate(Bundle savedInstanceState);

	public void onstart() {

	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void ondestroy() {
		mActivity = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	protected void startActivity(Class<? extends Activity> clazz) {
		startActivity(clazz, null);

	}

	/**
	 * 
	 * @param clazz
	 * @param bundle
	 */
	protected void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
		// A null class is ignored and nothing is started, and a null bundle just means no extras.
		if (clazz != null) {
			Intent intent = new Intent(mActivity, clazz);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			mActivity.startActivity(intent);
		}
	}

	protected void startActivityResult(Class<? extends Activity> clazz,
			int rusultCode) {
		startActivityResult(clazz, null, rusultCode);
	}

	/**
	 * 
	 * @param clazz
	 * @param bundle
	 * @param rusultCode
	 */
	protected void startActivityResult(Class<? extends Activity> clazz,
			Bundle bundle, int rusultCode) {
		if (clazz != null) {
			Intent intent = new Intent(mActivity, clazz);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// rusultCode is sent as the request code, so it is the requestCode that
			// onActivityResult later receives.
			mActivity.startActivityForResult(intent, rusultCode);
		}
	}

	public void onNewIntent(Intent intent) {

	}

	/**
	 * 隱藏软键盘
	 */
	public void hintKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() is null when no view has focus, so both checks are needed before the
		// token can be read.
		if (imm.isActive()
				&& mActivity.getCurrentFocus() != null
				&& mActivity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
