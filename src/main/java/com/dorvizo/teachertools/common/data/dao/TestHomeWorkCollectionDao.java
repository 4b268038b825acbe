/*
 * Saves test homework collections in the homework_collection_test table. Each row holds a time, a
 * class name, a lesson name and the TestHomeWorkResult as JSON text from the application's Gson.
 * Rows go in through insertCollection, built by getContentValues. They come out through
 * getCollections, which rebuilds each row with loadFromCursor, highest time first.
 * deleteCollection removes rows that match one collection's time, class and lesson, and deleteAll,
 * called by LastUpdateDao.deleteAllData, empties the table. Each method wraps its work in its own
 * transaction on a caller-supplied database and prints exceptions instead of passing them on.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.data.result.TestHomeWorkResult;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class TestHomeWorkCollectionDao implements Dao<TestHomeWorkCollection>{
	
	private static final String TAG = MiscUtil.getTag(TestHomeWorkCollectionDao.class);
	private static TestHomeWorkCollectionDao instance = null;
	private static final String TABLE_NAME = "homework_collection_test";
	
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_LESSON = "lesson";
    private static final String COLUMN_CONTENT = "content";
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_TIME, "INTEGER"),
        new SQLiteColumn(COLUMN_CLASS, "TEXT"),
        new SQLiteColumn(COLUMN_LESSON, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT")
    });
	
	/**
	 * Lazy singleton: created on first call, then reused; the private constructor blocks other
	 * instances.
	 */
	public static TestHomeWorkCollectionDao getInstance(){
		if(instance == null){
			instance = new TestHomeWorkCollectionDao();
		}
		return instance;
	}
	
	private TestHomeWorkCollectionDao() {
	}
	
	/**
	 * Passing null as the where clause removes all rows. If it throws, the whole delete is rolled
	 * back.
	 */
	public void deleteAll(SQLiteDatabase db){
		try {
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	
	/**
	 * There is no duplicate check: inserting one collection twice makes two rows with the same
	 * time, class and lesson.
	 */
	public void insertCollection(SQLiteDatabase db, TestHomeWorkCollection testhomeWorkCollection) {
		try {
            db.beginTransaction();
            db.insert(TABLE_NAME, null, getContentValues(testhomeWorkCollection));
            db.setTransactionSuccessful();
            Log.d(TAG, "replace record successfully");
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Yields an empty list for an empty table or a failed query. If an error other than a JSON
	 * parse error stops the loop partway, the rows collected so far are returned.
	 */
	public List<TestHomeWorkCollection> getCollections(SQLiteDatabase db){
		List<TestHomeWorkCollection> collectionList = new ArrayList<TestHomeWorkCollection>();
		Cursor c = null;
		try {
            db.beginTransaction();
            c = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " desc");
            if(c != null && c.getCount() > 0){
            	c.moveToFirst();
            	while (!c.isAfterLast()) {
            		try {
            			collectionList.add(loadFromCursor(c));
            		} catch (JsonParseException e) {
            			// a row whose JSON does not parse is skipped; the rows after it are still read
            			e.printStackTrace();
            		}
					// The move comes after the inner catch, so a row that failed to parse is
					// skipped rather than retried forever.
					c.moveToNext();
				}
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
			DBUtils.closeCursor(c);
            db.endTransaction();
        }
		return collectionList;
	}
	
	/**
	 * Every row with equal time, class and lesson is removed, so duplicates go together. The time
	 * is passed as a string, for example 1700 as "1700", which matches the INTEGER column through
	 * numeric affinity.
	 */
	public void deleteCollection(SQLiteDatabase db, TestHomeWorkCollection collection){
		try {
            db.beginTransaction();
            String cTime = collection.getCtime() + "";
            String cName = collection.getCname();
            String lName = collection.getLname();
            int count = db.delete(TABLE_NAME, COLUMN_TIME + "=? and "
            		+ COLUMN_CLASS + "=? and "
            		+ COLUMN_LESSON + "=?"
            		, new String[]{ cTime, cName, lName});
            LogUtils.d(TAG, "delete count->" + count);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Reads the current row only. getCollections positions the cursor with moveToFirst and
	 * moveToNext before each call.
	 */
	@Override
	public TestHomeWorkCollection loadFromCursor(Cursor c) {
		TestHomeWorkCollection collection = new TestHomeWorkCollection();
		collection.setCtime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		collection.setCname(c.getString(c.getColumnIndex(COLUMN_CLASS)));
		collection.setLname(c.getString(c.getColumnIndex(COLUMN_LESSON)));
		// A row whose JSON does not parse throws here; getCollections skips that row.
		String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
		Gson gson = TTApplication.getInstance().getGson();
		collection.setResult(gson.fromJson(content, TestHomeWorkResult.class));
		return collection;
	}
	
	/**
	 * The result is stored as JSON by the same Gson that loadFromCursor parses with. A change to
	 * TestHomeWorkResult must still read the JSON already stored.
	 */
	@Override
	public ContentValues getContentValues(TestHomeWorkCollection collection) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TIME, collection.getCtime());
		cv.put(COLUMN_CLASS, collection.getCname());
		cv.put(COLUMN_LESSON, collection.getLname());
		Gson gson = TTApplication.getInstance().getGson();
		cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
		return cv;
	}
}
