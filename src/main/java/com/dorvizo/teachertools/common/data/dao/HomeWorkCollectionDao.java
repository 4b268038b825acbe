/*
 * Keeps homework collections in a local SQLite table, one row per collection, holding its time,
 * class name, lesson name and the result as JSON, and turns rows back into objects. A single
 * lazily created instance serves every caller, and each caller supplies the open database. Each
 * method runs in its own transaction and closes it in finally. Exceptions are printed and not
 * rethrown, so a failed write is invisible to the caller.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class HomeWorkCollectionDao implements Dao<HomeWorkCollection> {

	private static final String TABLE_NAME = "homework_collection";

	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_CLASS = "class";
	private static final String COLUMN_LESSON = "lesson";
	private static final String COLUMN_CONTENT = "content";

	private static final String TAG = MiscUtil.getTag(HomeWorkCollectionDao.class);

	/**
	 * Shape of the table for code outside this class: time is INTEGER, and class, lesson and
	 * content are TEXT.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME, new SQLiteColumn[] { new SQLiteColumn(COLUMN_TIME, "INTEGER"),
			new SQLiteColumn(COLUMN_CLASS, "TEXT"), new SQLiteColumn(COLUMN_LESSON, "TEXT"), new SQLiteColumn(
					COLUMN_CONTENT, "TEXT") });

	private static HomeWorkCollectionDao instance;

	private HomeWorkCollectionDao() {

	}

	public static HomeWorkCollectionDao getInstance() {
		if (instance == null) {
			instance = new HomeWorkCollectionDao();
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

	public void insertCollection(SQLiteDatabase db, HomeWorkCollection homeWorkCollection) {

		try {
			db.beginTransaction();
			// One new row is added per call. deleteCollection later removes every row sharing its
			// time, class and lesson, so rows with equal triples are deleted together.
			db.insert(TABLE_NAME, null, getContentValues(homeWorkCollection));
			db.setTransactionSuccessful();

			Log.d(TAG, "replace record successfully");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns rows ordered by time, newest first. Empty when there is nothing cached or on error;
	 * a row whose JSON fails to parse is skipped.
	 */
	public List<HomeWorkCollection> getCollections(SQLiteDatabase db) {
		List<HomeWorkCollection> collectionList = new ArrayList<HomeWorkCollection>();

		Cursor c = null;

		try {
			db.beginTransaction();
			// Ordering by time descending lists the latest collection first; the times are stored
			// as longs in an INTEGER column, so the order is numeric.
			c = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " desc");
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
			// The cursor is closed before the transaction ends, and both calls sit in finally so
			// neither leaks when the query throws.
			DBUtils.closeCursor(c);
			db.endTransaction();
		}
		return collectionList;
	}

	public void deleteCollection(SQLiteDatabase db, HomeWorkCollection collection) {
		try {
			db.beginTransaction();
			// The time becomes decimal text such as "1400000000000", which SQLite matches against
			// the INTEGER column after applying its affinity. Android throws on a null class or
			// lesson name among the bind arguments, and the catch prints it while the row stays.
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
	public HomeWorkCollection loadFromCursor(Cursor c) {

		HomeWorkCollection collection = new HomeWorkCollection();
		collection.setCtime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		collection.setCname(c.getString(c.getColumnIndex(COLUMN_CLASS)));
		collection.setLname(c.getString(c.getColumnIndex(COLUMN_LESSON)));
		String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
		Gson gson = TTApplication.getInstance().getGson();
		// A row with null content yields a collection whose result is null, and text that is not
		// valid JSON throws JsonParseException out of this method.
		collection.setResult(gson.fromJson(content, HomeWorkResult.class));
		return collection;
	}

	@Override
	public ContentValues getContentValues(HomeWorkCollection collection) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, collection.getCtime());
		cv.put(COLUMN_CLASS, collection.getCname());
		cv.put(COLUMN_LESSON, collection.getLname());
		Gson gson = TTApplication.getInstance().getGson();
		// A null result is stored as the text "null", which reads back as a null result.
		cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
		return cv;
	}
}
