/*
 * Null-tolerant helpers: one reports whether an AsyncTask has finished, and one cancels a task and
 * asks for its worker thread to be interrupted.
 */
package com.dorvizo.teachertools.common.utils;

import android.os.AsyncTask;

public class AsyncTaskUtil {

	/** 任务为空或已结束时返回 true */
	public static boolean isAsyncTaskFinished(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		if (task != null) {
			task.cancel(true);
		}
	}
}
