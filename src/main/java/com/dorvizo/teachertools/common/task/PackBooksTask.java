/*
 * Loads every book row from the local database off the UI thread and passes the list to the
 * listener's onPackBooksFinish on the UI thread. The caller supplies the database handle, and this
 * task neither opens nor closes it.
 */
package com.dorvizo.teachertools.common.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.dorvizo.teachertools.common.utils.DatabaseUtil;

import java.util.List;

/**
 * 后台读取本地数据库中的书籍，读完交给 onPackBooksFinish
 */
public class PackBooksTask extends AsyncTask<Void, Void, List<TestVoiceBook>> {
	private OnTaskFinishListener listener;
	private SQLiteDatabase db;

	public PackBooksTask(Context context, OnTaskFinishListener listener, SQLiteDatabase db) {
		this.listener = listener;
		this.db = db;
	}

	@Override
	protected List<TestVoiceBook> doInBackground(Void... params) {
		return DatabaseUtil.getAllBooks(db);
	}

	@Override
	protected void onPostExecute(List<TestVoiceBook> result) {
		listener.onPackBooksFinish(result);
	}
}
