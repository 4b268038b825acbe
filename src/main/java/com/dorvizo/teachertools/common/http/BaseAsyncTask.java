/*
 * Runs a background request and turns its Result into toasts and subclass hooks on the main
 * thread. Callers set loading text, progress visibility and cancelability before execute(),
 * because onPreExecute reads them to build the dialog. onPostExecute dismisses the dialog, picks a
 * hook by error code, then calls onTaskFinished in every branch.
 */
package com.dorvizo.teachertools.common.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Result> {

	private Context mContext = null;
	private String mLoadingStr;
	private boolean mShowProgress;
	private boolean mCancelAble;
	private ProgressDialog mProgressDialog;

	public BaseAsyncTask(Context context) {
		mContext = context;
	}

	public void setLoadingStr(String loadingStr) {
		mLoadingStr = loadingStr;
	}

	public void setShowProgress(boolean show) {
		mShowProgress = show;
	}

	public void setCancelAble(boolean cancelAble) {
		mCancelAble = cancelAble;
	}

	private void showProgress() {
		// Without a context no dialog is made. mProgressDialog then stays null, so dismissProgress
		// does nothing.
		if (mContext == null) {
			return;
		}

		if (mShowProgress) {
			mProgressDialog = ProgressDialog.show(mContext, "", mLoadingStr);
			mProgressDialog.setCancelable(mCancelAble);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so none
					// of the three hooks run.
					BaseAsyncTask.this.cancel(true);
				}
			});
		}
	}

	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgress();
	}

	@Override
	protected Result doInBackground(Void... params) {
		// A subclass that keeps this null result gets the host-error toast and onTaskFail.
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
		dismissProgress();
		if (result != null) {
			switch (result.getErrorCode()) {
			case 0:
				// 数据结果为-1为异常数据
				if(result.getResult()==-1){
				  	MiscUtil.toastShortShow(mContext, "数据异常~!");
					break;
				}
				
				onTaskSuccess(result);
				break;
			case 1:
				MiscUtil.toastShortShow(mContext, result.getErrorMessage());
				onTaskFail();
				break;
			case 999:
				MiscUtil.toastShortShow(mContext, R.string.error_message_http_host);
				onTaskFail();
				break;
			case 998:
				MiscUtil.toastShortShow(mContext, R.string.error_message_http_timeout);
				onTaskFail();
				break;
			// Any other code triggers no success or fail hook.
			default:
				break;
			}

		} else {
			MiscUtil.toastShortShow(mContext, R.string.error_message_http_host);
			onTaskFail();
		}

		onTaskFinished();
	}

	protected abstract void onTaskSuccess(Result result);

	protected abstract void onTaskFail();

	protected abstract void onTaskFinished();
}
