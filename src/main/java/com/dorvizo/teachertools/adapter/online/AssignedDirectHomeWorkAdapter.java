/*
 * Lists directly assigned homework, one row per element of the held result's info list, and lets
 * the teacher delete a row. A delete runs as a chain: the row's delete button opens a confirmation
 * dialog, its OK button calls removeHomework, and that starts a RemoveHomeworkTask only if the
 * previous task has finished. The task sends the removal request off the main thread. On a result
 * code of 0 it removes the element from the same info list and refreshes the view. getView,
 * getTotal and the task all share that list, so a row position is an index into its current
 * contents.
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
import com.dorvizo.teachertools.common.data.model.homework.AssignedDirectHomework;
import com.dorvizo.teachertools.common.data.result.AssignedDirectHomeworkResult;
import com.dorvizo.teachertools.common.data.result.RemoveHomeworkResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import org.apache.http.conn.ConnectTimeoutException;

public class AssignedDirectHomeWorkAdapter extends OnLineBaseAdapter {
	/**
	 * Source of every row. setResult replaces it as a whole, and a successful delete shrinks its
	 * info list in place.
	 */
	private AssignedDirectHomeworkResult mAssignedDirectHomeworkResult;
	/**
	 * The most recent delete task, kept so removeHomework can refuse to start another while it
	 * runs; it is null until the first confirmed delete.
	 */
	private RemoveHomeworkTask mRemoveHomeworkTask;

	public AssignedDirectHomeWorkAdapter(Context context,
			AssignedDirectHomeworkResult assignedDirectHomeworkResult) {
		super(context);
		this.mAssignedDirectHomeworkResult = assignedDirectHomeworkResult;
	}

	/**
	 * Swaps in new data and resets the inherited page counter to 1, then invalidates so the list
	 * rebuilds from the new result instead of reusing the old rows.
	 */
	public void setResult(AssignedDirectHomeworkResult assignedDirectHomeworkResult) {
		this.mAssignedDirectHomeworkResult = assignedDirectHomeworkResult;
		page = 1;
		notifyDataSetInvalidated();
	}
	
	@Override
	protected int getTotal() {
		return mAssignedDirectHomeworkResult.getInfo().size();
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

		// The cast fails with ClassCastException if the info list holds an element of another
		// type.
		final AssignedDirectHomework assignedHomework = (AssignedDirectHomework) mAssignedDirectHomeworkResult
				.getInfo().get(position);
		holder.mEndtime.setText(assignedHomework.getEndTime());
		holder.mCreateTime.setText(assignedHomework.getCreateTime());
		holder.mBookLesson.setText(assignedHomework.getLessons());
	
		// A new listener is set on every bind, so a recycled button deletes the homework and
		// position of the row it currently shows.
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
	 * Cancel has no listener and only closes the dialog; OK passes the id and position on to
	 * removeHomework.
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
	 * A delete confirmed while an earlier task is still in flight is dropped without notice.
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
				System.out.println("RemoveHomeworkTask>>>" + json);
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
				mAssignedDirectHomeworkResult.getInfo().remove(position);
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onTaskFail() {
		}
	}
	

}
