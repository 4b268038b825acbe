/*
 * Shows assigned homework as list rows built from the info list of an AssignedHomeworkResult, each
 * with a delete button. Pressing delete opens a confirmation dialog. Confirming starts a
 * background RemoveHomeworkTask, unless one is still running. When the server answers with code 0,
 * that task removes the entry from the shared info list and notifies the list. The adapter, its
 * row binding and the task all read and change that one list, so row positions always index its
 * present contents.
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
import com.dorvizo.teachertools.common.data.model.homework.AssignedHomework;
import com.dorvizo.teachertools.common.data.result.AssignedHomeworkResult;
import com.dorvizo.teachertools.common.data.result.RemoveHomeworkResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import org.apache.http.conn.ConnectTimeoutException;

public class AssignedHomeWorkAdapter extends OnLineBaseAdapter {
	/**
	 * Backs every row. It is replaced by setResult and trimmed in place after a successful delete.
	 */
	private AssignedHomeworkResult mAssignedHomeworkResult;
	/**
	 * Holds the latest delete task so a second delete cannot start until it finishes; it is null
	 * before any delete.
	 */
	private RemoveHomeworkTask mRemoveHomeworkTask;

	public AssignedHomeWorkAdapter(Context context,
			AssignedHomeworkResult assignedHomeworkResult) {
		super(context);
		this.mAssignedHomeworkResult = assignedHomeworkResult;
	}

	/**
	 * Also resets the inherited page counter to 1, and calls notifyDataSetInvalidated rather than
	 * notifyDataSetChanged, so rows are rebuilt from the new data.
	 */
	public void setResult(AssignedHomeworkResult assignedHomeworkResult) {
		this.mAssignedHomeworkResult = assignedHomeworkResult;
		page = 1;
		notifyDataSetInvalidated();
	}
	
	@Override
	protected int getTotal() {
		return mAssignedHomeworkResult.getInfo().size();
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
			v = mLayoutInflater.inflate(R.layout.listitem_homework_history,
					null);
			holder = new ViewHolder();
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

		// The info list is cast to AssignedHomework element by element; any other type throws
		// ClassCastException.
		final AssignedHomework assignedHomework = (AssignedHomework) mAssignedHomeworkResult
				.getInfo().get(position);
		holder.mEndtime.setText(assignedHomework.getEndTime());
		holder.mCreateTime.setText(assignedHomework.getCreateTime());
		holder.mBookLesson.setText(assignedHomework.getLessons());
		holder.mRemark.setText(assignedHomework.getMessage());
		// The listener is rebound each time, so a recycled row's button targets the entry now
		// shown, not the one it showed before.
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
	}
	
	/**
	 * Cancel only closes the dialog; OK forwards the id and position.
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
	 * Starts a task only when the last one is finished; otherwise the confirmed delete is ignored.
	 */
	private void removeHomework(int hwId, int position) {
		if (AsyncTaskUtil.isAsyncTaskFinished(mRemoveHomeworkTask)) {
			mRemoveHomeworkTask = new RemoveHomeworkTask(mContext, hwId, position);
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
				System.out.println("String.valueOf(hwId)>>>" + String.valueOf(hwId));
				String json = HttpRequestManager.getInstance().removeHomeWork(
						userId, String.valueOf(hwId));
				result = TTApplication.getInstance().getGson()
						.fromJson(json, RemoveHomeworkResult.class);
				System.out.println("RemoveHomeworkTask>>>" + json + "  ID:" + hwId );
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
				mAssignedHomeworkResult.getInfo().remove(position);
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onTaskFail() {
		}
	}
	

}
