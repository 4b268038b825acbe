/*
 * Stores class dynamics collections in a local SQLite table of time, class name and a JSON body,
 * and reads them back. A lazily created singleton works on whatever SQLiteDatabase the caller
 * passes. Each public method opens its own transaction on that database and ends it in finally.
 * Errors are printed and swallowed, so callers see no failure: writes quietly do nothing, and
 * reads return a list that may be empty but is never null.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;
import com.dorvizo.teachertools.common.data.result.ClassDynamicsResult;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class ClassDynamicsCollectionDao implements Dao<ClassDynamicsCollection> {

	private static final String TABLE_NAME = "class_dynamics_collection";

	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_CLASS = "class";
	private static final String COLUMN_CONTENT = "content";

	private static final String TAG = MiscUtil.getTag(ClassDynamicsCollectionDao.class);

	/**
	 * Public description of the schema: time is INTEGER, class and content are TEXT, and content
	 * holds the Gson form of the result.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME, new SQLiteColumn[] { new SQLiteColumn(COLUMN_TIME, "INTEGER"),
			new SQLiteColumn(COLUMN_CLASS, "TEXT"), new SQLiteColumn(COLUMN_CONTENT, "TEXT") });

	private static ClassDynamicsCollectionDao instance;

	private ClassDynamicsCollectionDao() {

	}

	public static ClassDynamicsCollectionDao getInstance() {
		if (instance == null) {
			instance = new ClassDynamicsCollectionDao();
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

	public void insertCollection(SQLiteDatabase db, ClassDynamicsCollection collection) {

		try {
			db.beginTransaction();
			db.insert(TABLE_NAME, null, getContentValues(collection));
			db.setTransactionSuccessful();

			Log.d(TAG, "replace record successfully");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public List<ClassDynamicsCollection> getCollections(SQLiteDatabase db) {
		List<ClassDynamicsCollection> collectionList = new ArrayList<ClassDynamicsCollection>();

		Cursor c = null;

		try {
			db.beginTransaction();
			// Sorting by time descending puts the newest collection first; rows with equal times
			// come back in no defined order.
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
			DBUtils.closeCursor(c);
			db.endTransaction();
		}
		return collectionList;
	}

	public void deleteCollection(SQLiteDatabase db, ClassDynamicsCollection collection) {
		try {
			db.beginTransaction();
			// The time is bound as its decimal text, so 1400000000000 becomes "1400000000000", and
			// SQLite applies the INTEGER column's affinity to that text before comparing, so it
			// still matches the stored number. Every row with both this time and this class is
			// removed. A null class name makes Android reject the bind argument, and the catch
			// below swallows that, leaving the row in place.
			String cTime = new StringBuilder().append(collection.getCtime()).toString();
			String cName = collection.getCname();
			int count = db.delete(TABLE_NAME, COLUMN_TIME + "=? and " + COLUMN_CLASS + "=?", new String[] { cTime, cName });
			LogUtils.d(TAG, "delete count->" + count);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public ClassDynamicsCollection loadFromCursor(Cursor c) {
		ClassDynamicsCollection collection = new ClassDynamicsCollection();
		collection.setCtime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		collection.setCname(c.getString(c.getColumnIndex(COLUMN_CLASS)));
		String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
		Gson gson = TTApplication.getInstance().getGson();
		// Gson yields null for null content and throws JsonParseException out of this method for
		// malformed text.
		collection.setResult(gson.fromJson(content, ClassDynamicsResult.class));
		return collection;
	}

	@Override
	public ContentValues getContentValues(ClassDynamicsCollection collection) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, collection.getCtime());
		cv.put(COLUMN_CLASS, collection.getCname());
		Gson gson = TTApplication.getInstance().getGson();
		// Gson writes a null result as the text "null", which loadFromCursor reads back as null,
		// so a missing result survives the round trip.
		cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
		return cv;
	}
}
