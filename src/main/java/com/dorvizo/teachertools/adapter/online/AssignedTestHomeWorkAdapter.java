/*
 * Lists assigned test homework, one row per entry of the held result's info list, with a
 * read-state label and a delete button. Deletion goes from button to confirmation dialog to
 * removeHomework, which starts a background RemoveHomeworkTask only when no earlier one is still
 * running. When the reply carries code 0, the task removes the entry from the shared info list and
 * refreshes the rows. Row binding, the row count and the task all work on that single list, so
 * each row's position is its index there.
 */
package com.dorvizo.teachertools.adapter.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.adapter.base.OnLineBaseAdapter;
import com.dorvizo.teachertools.common.data.model.homework.AssignedTestHomework;
import com.dorvizo.teachertools.common.data.result.AssignedTestHomeworkResult;
import com.dorvizo.teachertools.common.data.result.RemoveHomeworkResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import org.apache.http.conn.ConnectTimeoutException;

public class AssignedTestHomeWorkAdapter extends OnLineBaseAdapter {
	/**
	 * Source of all rows; replaced by setResult and shortened in place after each successful
	 * delete.
	 */
	private AssignedTestHomeworkResult mAssignedTestHomeworkResult;
	/**
	 * The last delete task, which blocks new deletes until it finishes; it is null before the
	 * first one.
	 */
	private RemoveHomeworkTask mRemoveHomeworkTask;

	public AssignedTestHomeWorkAdapter(Context context,
			AssignedTestHomeworkResult assignedHomeworkResult) {
		super(context);
		this.mAssignedTestHomeworkResult = assignedHomeworkResult;
	}

	/**
	 * Resets the inherited page counter to 1 and invalidates, so the list is rebuilt from the new
	 * result.
	 */
	public void setResult(AssignedTestHomeworkResult assignedHomeworkResult) {
		this.mAssignedTestHomeworkResult = assignedHomeworkResult;
		page = 1;
		notifyDataSetInvalidated();
	}

	@Override
	protected int getTotal() {
		return mAssignedTestHomeworkResult.getInfo().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(
					R.layout.listitem_homework_history_test, null);
			holder = new ViewHolder();
			holder.mStaTextView = (TextView) v.findViewById(R.id.tv_state);
			holder.mEndtime = (TextView) v.findViewById(R.id.tv_endtime);
			holder.mCreateTime = (TextView) v.findViewById(R.id.tv_create_time);
			holder.mBookLesson = (TextView) v.findViewById(R.id.tv_book_lesson);
			holder.mRemark = (TextView) v.findViewById(R.id.tv_remark);
			holder.mBtnEdit = (Button) v.findViewById(R.id.btn_edit);
			holder.mBtnDelete = (Button) v.findViewById(R.id.btn_delete);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final AssignedTestHomework assignedHomework = (AssignedTestHomework) mAssignedTestHomeworkResult
				.getInfo().get(position);
		// A checkstatus of "0" shows the first label, and any other value shows the second; a null
		// checkstatus throws NullPointerException.
		if (assignedHomework.getcheckstatus().equalsIgnoreCase("0")) {
			holder.mStaTextView.setText("未阅");
		} else {
			holder.mStaTextView.setText("已阅");
		}

		holder.mEndtime.setText(assignedHomework.getEndTime());
		holder.mCreateTime.setText(assignedHomework.getCreateTime());
		holder.mBookLesson.setText(assignedHomework.getLessons());
		holder.mRemark.setText(assignedHomework.getMessage());
		// Rebound on every bind so a recycled button deletes the entry it currently shows.
		holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureRemoveHomework(assignedHomework.getId(), position);
			}
		});

		return v;
	}

	static class ViewHolder {
		public TextView mEndtime;
		public TextView mCreateTime;
		public TextView mBookLesson;
		public TextView mRemark;
		public Button mBtnEdit;
		public Button mBtnDelete;
		public TextView mStaTextView;
	}

	/**
	 * OK forwards the id and position; Cancel has no listener and just closes the dialog.
	 */
	private void sureRemoveHomework(final int hwId, final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.notice);
		dialog.setMessage("确认要删除这篇作业吗？");
		dialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeHomework(hwId, position);
					}
				});

		dialog.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * If a previous task has not finished, this confirmed delete is dropped without notice.
	 */
	private void removeHomework(int hwId, int position) {
		if (AsyncTaskUtil.isAsyncTaskFinished(mRemoveHomeworkTask)) {
			mRemoveHomeworkTask = new RemoveHomeworkTask(mContext, hwId,
					position);
			mRemoveHomeworkTask.setLoadingStr("正在删除作业...");
			mRemoveHomeworkTask.setShowProgress(true);
			mRemoveHomeworkTask.execute();
		}
	}

	private class RemoveHomeworkTask extends BaseAsyncTask {

		private int hwId;
		private int position;

		public RemoveHomeworkTask(Context context, int id, int position) {
			super(context);
			this.hwId = id;
			this.position = position;
		}

		@Override
		protected Result doInBackground(Void... params) {

			Result result = Result.httpUnknowError;
			String userId = TTApplication.getInstance().getUserInfo(
					"user_id");
			try {
				String json = HttpRequestManager.getInstance().removeHomeWork(
						userId, String.valueOf(hwId));
				result = TTApplication.getInstance().getGson()
						.fromJson(json, RemoveHomeworkResult.class);
				System.out.println("RemoveHomeworkTask>>>" + json + "  ID:"
						+ hwId);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onTaskFinished() {
		}

		@Override
		protected void onTaskSuccess(Result result) {
			RemoveHomeworkResult removeHomeworkResult = (RemoveHomeworkResult) result;
			MiscUtil.toastShortShow(mContext,
					removeHomeworkResult.getMesssage());
			if (removeHomeworkResult.getResult() == 0) {
				mAssignedTestHomeworkResult.getInfo().remove(position);
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onTaskFail() {
		}
	}

}
