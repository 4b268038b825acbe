/*
 * Builds progress and alert dialogs. The progress dialog lives in one static field: showProress
 * replaces any dialog still open, and closeProgress dismisses and forgets it. The alert overloads
 * funnel into either the single-button form or the eight-argument form, and that form can take
 * over button clicks so the dialog stays open.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 进度框与提示框. 同一时间只有一个进度框, closeProgress 关闭它
 */
public class ShowDialogUtil {

	/**
	 * The static field keeps the dialog, and with it the Context it was built from, until
	 * closeProgress clears it.
	 */
	private static ProgressDialog mProgressDialog;

	public static void showProress(Context context, String msg) {
		// Closing first keeps the one-dialog rule; otherwise the earlier dialog would stay on
		// screen with no reference left to dismiss it.
		closeProgress();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public static void closeProgress() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Cleared even when the dialog was no longer showing, so the next showProress starts
			// fresh.
			mProgressDialog = null;
		}
	}

	/** 单按钮提示框, listener 为 null 时点按钮只关闭 */
	public static void showAlertDialog(Context context, String title, String msg, String btnText,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(btnText, listener).show();
	}

	/** 确定/取消两个按钮的提示框, listener 为 null 的按钮点了只关闭 */
	public static void showAlertDialog(Context context, String title, String msg, String okText,
			DialogInterface.OnClickListener okListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		showAlertDialog(context, title, msg, okText, okListener, cancelText, cancelListener, true);
	}

	/** autoDismiss 为 false 时点按钮不自动关闭, 由 listener 自己 dismiss */
	public static void showAlertDialog(Context context, String title, String msg, String okText,
			final DialogInterface.OnClickListener okListener, String cancelText,
			final DialogInterface.OnClickListener cancelListener, boolean autoDismiss) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
		// getButton works only after show(), which is why the overrides are installed here and not
		// on the builder.
		if (!autoDismiss) {
			// Replacing the button's View listener bypasses AlertDialog's own handler, which would
			// dismiss after calling okListener; okListener still gets the dialog and
			// BUTTON_POSITIVE but must dismiss the dialog itself.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (okListener != null) {
						okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			// Same override for the negative button; here a null cancelListener leaves the button
			// doing nothing at all.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelListener != null) {
						cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
		}
	}

	public static void showAlertDialog(Context context, String title, String msg, String btnText) {
		showAlertDialog(context, title, msg, btnText, null);
	}

	public static void showDialog(Context context, String msg) {
		// Fixed title and button text; with a null listener the button only closes the dialog.
		showAlertDialog(context, "提示", msg, "确定", null);
	}
}
