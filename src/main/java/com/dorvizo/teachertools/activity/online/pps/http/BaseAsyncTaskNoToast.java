/*
 * Runs background work as an AsyncTask whose subclass returns a Result from doInBackground, then
 * turns that Result into exactly one of three outcomes: success, a failure message, or nothing. A
 * progress dialog can be shown while the task runs; the setters must be called before execute(),
 * because onPreExecute reads them once. After onPostExecute has chosen an outcome it always calls
 * onTaskFinished. A cancelled task only dismisses the dialog, because AsyncTask does not call
 * onPostExecute after cancellation.
 */
package com.dorvizo.teachertools.activity.online.pps.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.result.Result;

public abstract class BaseAsyncTaskNoToast extends AsyncTask<Void, Void, Result> {
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private String mLoadingStr;
	private boolean mShowProgress;
	private boolean mCancelAble;

	public BaseAsyncTaskNoToast(Context context) {
		mContext = context;
	}

	public void setLoadingStr(String loadingStr) {
		mLoadingStr = loadingStr;
	}

	public void setShowProgress(boolean showProgress) {
		mShowProgress = showProgress;
	}

	public void setCancelAble(boolean cancelAble) {
		mCancelAble = cancelAble;
	}

	private void showProgress() {
		try {
			// With no context, or with progress turned off, no dialog is created, and
			// dismissProgress later does nothing.
			if (mContext == null || !mShowProgress) {
				return;
			}
			mProgressDialog = ProgressDialog.show(mContext, "", mLoadingStr);
			mProgressDialog.setCancelable(mCancelAble);
			// If the user cancels the dialog, which is only possible when setCancelAble(true) was
			// called, the task is cancelled too, so the work and the dialog end together.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		} catch (Exception e) {
		}
	}

	private void dismissProgress() {
		try {
			if (mProgressDialog != null && mContext != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected Result doInBackground(Void... params) {
		// The default returns null, which onPostExecute reports as a host error, so every subclass
		// must override this.
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		try {
			dismissProgress();
		} catch (Exception e) {
		}
		// A non-null errorString is what triggers onTaskFail; leaving it null means no failure
		// callback.
		String errorString = null;
		if (result != null) {
			switch (result.getErrorCode()) {
			case 0:
				// Error code 0 is still a failure when the payload result is -1, and then a fixed
				// data-error text is reported instead of calling onTaskSuccess.
				if (result.getResult() == -1) {
					errorString = "数据异常~!";
				} else {
					onTaskSuccess(result);
				}
				break;
			case 1:
				errorString = result.getErrorMessage();
				// A null server message is turned into an empty string, so onTaskFail still runs.
				if (errorString == null) {
					errorString = "";
				}
				break;
			case 998:
				errorString = mContext.getResources().getString(
						R.string.error_message_http_timeout);
				break;
			case 999:
				errorString = mContext.getResources().getString(
						R.string.error_message_http_host);
				break;
			// Any other code calls neither onTaskSuccess nor onTaskFail, only onTaskFinished.
			default:
				break;
			}
		} else {
			// A null Result is reported with the same host-error text as code 999.
			errorString = mContext.getResources().getString(
					R.string.error_message_http_host);
		}

		if (errorString != null) {
			onTaskFail(errorString);
		}
		onTaskFinished();
	}

	protected abstract void onTaskSuccess(Result result);

	protected abstract void onTaskFinished();

	protected abstract void onTaskFail(String message);
}
