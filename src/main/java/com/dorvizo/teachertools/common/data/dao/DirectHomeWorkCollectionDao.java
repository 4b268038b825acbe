/*
 * Caches direct homework collections in SQLite, keyed by time, class name and lesson name, with
 * the result kept as Gson JSON text, and loads them back. Callers obtain the lazily built
 * singleton and pass in the database for every call, and each method brackets its work in a
 * transaction of its own. Failures are only printed, so inserts and deletes report nothing, and
 * getCollections returns the list built up to the point of failure.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.data.result.DirectResult;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class DirectHomeWorkCollectionDao implements Dao<DirectHomeWorkCollection> {

	private static final String	TABLE_NAME		= "homework_collection_direct";

	private static final String	COLUMN_TIME		= "time";
	private static final String	COLUMN_CLASS	= "class";
	private static final String	COLUMN_LESSON	= "lesson";
	private static final String	COLUMN_CONTENT	= "content";

	private static final String	TAG				= MiscUtil.getTag(DirectHomeWorkCollectionDao.class);

	/**
	 * Public so the schema can be read outside the class: time is INTEGER, while class, lesson and
	 * content are TEXT.
	 */
	public static final SQLiteTable	TABLE			= new SQLiteTable(TABLE_NAME, new SQLiteColumn[] { new SQLiteColumn(COLUMN_TIME, "INTEGER"), new SQLiteColumn(COLUMN_CLASS, "TEXT"), new SQLiteColumn(COLUMN_LESSON, "TEXT"), new SQLiteColumn(COLUMN_CONTENT, "TEXT") });

	private static DirectHomeWorkCollectionDao	instance;

	private DirectHomeWorkCollectionDao() {

	}

	public static DirectHomeWorkCollectionDao getInstance() {
		if (instance == null) {
			instance = new DirectHomeWorkCollectionDao();
		}
		return instance;
	}

	public void deleteAll(SQLiteDatabase db) {

		try {
			db.beginTransaction();

			db.delete(TABLE_NAME, null, null);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	public void insertCollection(SQLiteDatabase db, DirectHomeWorkCollection homeWorkCollection) {

		try {
			db.beginTransaction();
			db.insert(TABLE_NAME,null, getContentValues(homeWorkCollection));
			db.setTransactionSuccessful();

			// This log line runs after setTransactionSuccessful, but the commit itself happens
			// only in endTransaction.
			Log.d(TAG, "replace record successfully");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Newest first. The list is empty, not null, when there are no rows or the read fails; a bad
	 * JSON row is skipped.
	 */
	public List<DirectHomeWorkCollection> getCollections(SQLiteDatabase db) {
		List<DirectHomeWorkCollection> collectionList = new ArrayList<DirectHomeWorkCollection>();

		Cursor c = null;

		try {
			db.beginTransaction();
			c = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " desc");
			// An empty table skips the loop and leaves the list empty; otherwise the cursor walks
			// from the first row until it is past the last.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					try {
						collectionList.add(loadFromCursor(c));
					} catch (JsonParseException e) {
						// a row whose JSON does not parse is skipped; the rows after it are still read
						e.printStackTrace();
					}
					c.moveToNext();
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtils.closeCursor(c);
			db.endTransaction();
		}
		return collectionList;
	}

	public void deleteCollection(SQLiteDatabase db, DirectHomeWorkCollection collection) {
		try {
			db.beginTransaction();
			// Time, class and lesson must all match for a row to be deleted. With time
			// 1400000000000 the first argument is the text "1400000000000", which SQLite converts
			// to match the INTEGER column. Android rejects a null class or lesson name as a bind
			// argument, and the exception is swallowed, so nothing is deleted.
			String cTime = new StringBuilder().append(collection.getCtime()).toString();
			String cName = collection.getCname();
			String lName = collection.getLname();
			int count = db.delete(TABLE_NAME, COLUMN_TIME + "=? and " + COLUMN_CLASS + "=? and " + COLUMN_LESSON + "=?", new String[] { cTime, cName, lName });
			LogUtils.d(TAG, "delete count->" + count);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public DirectHomeWorkCollection loadFromCursor(Cursor c) {

		DirectHomeWorkCollection collection = new DirectHomeWorkCollection();
		collection.setCtime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		collection.setCname(c.getString(c.getColumnIndex(COLUMN_CLASS)));
		collection.setLname(c.getString(c.getColumnIndex(COLUMN_LESSON)));
		String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
		Gson gson =  TTApplication.getInstance().getGson();
		// Malformed JSON reaches the caller as a JsonParseException, and null content gives a null
		// result.
		collection.setResult(gson.fromJson(content, DirectResult.class));
		return collection;
	}

	@Override
	public ContentValues getContentValues(DirectHomeWorkCollection collection) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, collection.getCtime());
		cv.put(COLUMN_CLASS, collection.getCname());
		cv.put(COLUMN_LESSON, collection.getLname());
		Gson gson = TTApplication.getInstance().getGson();
		// Serialized with a Gson obtained the same way as in loadFromCursor, so writing and
		// reading go through the same accessor.
		cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
		return cv;
	}
}
