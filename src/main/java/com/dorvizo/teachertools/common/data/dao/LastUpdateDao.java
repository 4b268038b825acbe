/*
 * Stores one "last update" record (a key, content text and a time) per key across five SQLite
 * tables, so callers can save, read or drop the content for schools, cities, classes, books,
 * lessons and the proposition entry. Each public method builds a key from a prefix plus a value
 * read from TTApplication at call time: province, city or school id data, or the user id. It then
 * passes that key and a table name to replaceRecord, getLastUpdateByKey or deleteLastUpdateByKey.
 * Each of these runs its own transaction on the SQLiteDatabase the caller passes in. The
 * on...Change methods chain deletes so that rows under old keys are dropped when a selection
 * changes, and onUserChanged also clears several collection DAOs.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.LastUpdate;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;

/**
 * Implements Dao by mapping a LastUpdate to and from a three-column row. One mapping serves all
 * five tables because they share the same column layout.
 */
public final class LastUpdateDao implements Dao<LastUpdate>{
	
	private static final String TAG = MiscUtil.getTag(LastUpdateDao.class);
	private static LastUpdateDao instance = null;
	private static final String TABLE_NAME = "last_update";
	
	private static final String COLUMN_KEY = "key";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_TIME = "time";
	/**
	 * All five tables are declared with the same key, content and time columns. Keeping only one
	 * row per key depends on replaceRecord deleting before it inserts.
	 */
	public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_KEY, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
        new SQLiteColumn(COLUMN_TIME, "INTEGER")
    });
    
    private static final String TABLE_NAME_SCHOOL = "last_update_school";
    public static final SQLiteTable TABLE_SCHOOL = new SQLiteTable(TABLE_NAME_SCHOOL, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_KEY, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
        new SQLiteColumn(COLUMN_TIME, "INTEGER")
    });
    
    private static final String TABLE_NAME_CITY = "last_update_city";
    public static final SQLiteTable TABLE_CITY = new SQLiteTable(TABLE_NAME_CITY, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_KEY, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
        new SQLiteColumn(COLUMN_TIME, "INTEGER")
    });
    
    private static final String TABLE_NAME_BCL = "last_update_B_C_L";
    public static final SQLiteTable TABLE_BCL = new SQLiteTable(TABLE_NAME_BCL, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_KEY, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
        new SQLiteColumn(COLUMN_TIME, "INTEGER")
    });
    
    private static final String TABLE_NAME_PROPO = "last_update_PRO";
    public static final SQLiteTable TABLE_BCL_P = new SQLiteTable(TABLE_NAME_PROPO, new SQLiteColumn[] {
        new SQLiteColumn(COLUMN_KEY, "TEXT"),
        new SQLiteColumn(COLUMN_CONTENT, "TEXT"),
        new SQLiteColumn(COLUMN_TIME, "INTEGER")
    });
	
	protected Context mContext;
	
	/**
	 * Lazy singleton: the first call creates the instance and later calls return that same one.
	 * The private constructor below stops other code from making another.
	 */
	public static LastUpdateDao getInstance(){
		if(instance == null){
			instance = new LastUpdateDao();
		}
		return instance;
	}
	
	private LastUpdateDao() {
	}
	
	/**
	 * Returns true when at least one row has the key. If the query throws, the exception is
	 * printed and false is returned, so replaceRecord then inserts without deleting first.
	 */
	private boolean isRecordExist(SQLiteDatabase db, String tableName, String key){
		Cursor c = null;
		boolean isExist = false;
		try{
			c = db.query(tableName, null, COLUMN_KEY + "=?", new String[]{key}, null, null, null);
			if(c.getCount() > 0){
				isExist = true;
			}else {
				isExist = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DBUtils.closeCursor(c);
		}
		return isExist;
	}
	
	private void replaceRecord(SQLiteDatabase db, String tableName, String key, String content, long time){
		LastUpdate lastUpdate = new LastUpdate(key, content, time);
		replaceRecord(db, tableName, lastUpdate);
	}
	
	/**
	 * Deleting and then inserting inside one transaction acts as an upsert. With "schools_11"
	 * already present, the old row is removed and the new one added, and both changes commit
	 * together. If a step throws, setTransactionSuccessful is skipped, endTransaction rolls back,
	 * and the old row stays.
	 */
	private void replaceRecord(SQLiteDatabase db, String tableName, LastUpdate lastUpdate){
		try {
            db.beginTransaction();
            if(isRecordExist(db, tableName, lastUpdate.getKey())){
            	db.delete(tableName, COLUMN_KEY + "=?", new String[]{lastUpdate.getKey()});
            	Log.d(TAG, "has record for key ->" + lastUpdate.getKey() + ",  delete it!");
            } 
            db.insert(tableName, null, getContentValues(lastUpdate));
            db.setTransactionSuccessful();
            Log.d(TAG, "replace record successfully");
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Returns the first row for the key, or null when no row matches or the query throws. The read
	 * is wrapped in a transaction that commits with nothing changed.
	 */
	private LastUpdate getLastUpdateByKey(SQLiteDatabase db, String tableName, String key){
		LastUpdate lastUpdate = null;
		Cursor c = null;
		try {
            db.beginTransaction();
            c = db.query(tableName, null, COLUMN_KEY + "=?", new String[]{key}, null, null, null);
            if(c.getCount() > 0){
            	Log.d(TAG, "has record for key ->" + key);
            	// A fresh cursor sits before the first row, so this move is needed before any
            	// column can be read.
            	c.moveToFirst();
            	lastUpdate = loadFromCursor(c);
            }
            db.setTransactionSuccessful();
            Log.d(TAG, "get record successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
			DBUtils.closeCursor(c);
            db.endTransaction();
        }
		return lastUpdate;
	}
	
	/**
	 * Removes every row with the key. A key with no row deletes nothing and just logs a count of
	 * 0.
	 */
	public void deleteLastUpdateByKey(SQLiteDatabase db, String tableName, String key){
		try {
            db.beginTransaction();
            int count = db.delete(tableName, COLUMN_KEY + "=?", new String[]{key});
            LogUtils.d(TAG, key + "delete count->" + count);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Drops the school and city rows stored under the "previous_id_" values. Rows under the
	 * current ids are left in place.
	 */
	public void onProviceChange(SQLiteDatabase db){
		deletePreviousSchools(db);
		deletePreviousCities(db);
	}
	
	/**
	 * Drops the schools row under both the previous and the current province id, so the next
	 * getLastUpdateSchools returns null. onCityChanged below makes the same two calls.
	 */
	public void onSchoolChanged(SQLiteDatabase db) {
		deletePreviousSchools(db);
		deleteSchools(db);
	}
	
	public void onCityChanged(SQLiteDatabase db) {
		deletePreviousSchools(db);
		deleteSchools(db);
	}

	/**
	 * Clears the last_update_B_C_L and last_update_PRO tables, the TTApplication backup data, and
	 * seven collection tables.
	 */
	public void onUserChanged(SQLiteDatabase db) {
		deleteAllData(db);
	}
	/**
	 * Both deletes share one transaction: if either throws, neither table is emptied. The school
	 * and city tables are not touched here.
	 */
	public void deleteAllBCL(SQLiteDatabase db) {
		try {
            db.beginTransaction();
            db.delete(TABLE_NAME_BCL, null, null);
            db.delete(TABLE_NAME_PROPO, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            db.endTransaction();
        }
	}
	/**
	 * deleteAllBCL commits its own transaction before the other steps run, so a failure in a later
	 * step does not bring those rows back.
	 */
	private void deleteAllData(SQLiteDatabase db) {
		deleteAllBCL(db);
		TTApplication.getInstance().clearBackupedData();
		HomeWorkCollectionDao.getInstance().deleteAll(db);
		StageReportCollectionDao.getInstance().deleteAll(db);
		ClassDynamicsCollectionDao.getInstance().deleteAll(db);
		VoiceResultCollectionDao.getInstance().deleteAll(db);
		VoiceResultCacheDao.getInstance().deleteAll(db);
		TestHomeWorkCollectionDao.getInstance().deleteAll(db);
		DirectHomeWorkCollectionDao.getInstance().deleteAll(db);
	}
	
	/**
	 * If getProvinceBackupedData("id_") returns "11", the key is "schools_11". Schools are keyed
	 * by province data and cities by city data. A replace, get and delete for the same kind
	 * address the same row only while TTApplication holds the same id.
	 */
	public void replaceSchools(SQLiteDatabase db, String content, long time){
		String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData("id_");
		replaceRecord(db, TABLE_NAME_SCHOOL, key, content, time);
	}
	
	public void replaceCities(SQLiteDatabase db, String content, long time){
		String key = "cities_" + TTApplication.getInstance().getCityBackupedData("id_");
		replaceRecord(db, TABLE_NAME_CITY, key, content, time);
	}
	
	public void deleteSchools(SQLiteDatabase db){
		String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData("id_");
		deleteLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
	}
	
	public void deleteCities(SQLiteDatabase db){
		String key = "cities_" + TTApplication.getInstance().getCityBackupedData("id_");
		deleteLastUpdateByKey(db, TABLE_NAME_CITY, key);
	}
	
	/**
	 * The "previous_id_" lookup finds the row keyed before the selection changed. The on...Change
	 * methods above call these two methods.
	 */
	public void deletePreviousSchools(SQLiteDatabase db){
		String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData("previous_id_");
		deleteLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
	}
	
	public void deletePreviousCities(SQLiteDatabase db){
		String key = "cities_" + TTApplication.getInstance().getCityBackupedData("previous_id_");
		deleteLastUpdateByKey(db, TABLE_NAME_CITY, key);
	}
	
	public LastUpdate getLastUpdateSchools(SQLiteDatabase db){
		String key = "schools_" + TTApplication.getInstance().getProvinceBackupedData("id_");
		return getLastUpdateByKey(db, TABLE_NAME_SCHOOL, key);
	}
	
	public LastUpdate getLastUpdateCities(SQLiteDatabase db){
		String key = "cities_" + TTApplication.getInstance().getCityBackupedData("id_");
		return getLastUpdateByKey(db, TABLE_NAME_CITY, key);
	}
	
	/**
	 * Classes are keyed by user id, while books and the proposition entry are keyed by school id.
	 * Classes, books and lessons share the last_update_B_C_L table and differ only by key prefix.
	 */
	public void replaceClasses(SQLiteDatabase db, String content, long time){
		String key = "classes_" + TTApplication.getInstance().getUserInfo("user_id");
		replaceRecord(db, TABLE_NAME_BCL, key, content, time);
	}
	
	public void deleteClasses(SQLiteDatabase db){
		String key = "classes_" + TTApplication.getInstance().getUserInfo("user_id");
		deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	public LastUpdate getLastUpdateClasses(SQLiteDatabase db){
		String key = "classes_" + TTApplication.getInstance().getUserInfo("user_id");
		return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	public void replaceBooks(SQLiteDatabase db, String content, long time){
		String key = "books_" + TTApplication.getInstance().getSchoolBackupedData("id_");
		replaceRecord(db, TABLE_NAME_BCL, key, content, time);
	}
	
	public void deleteBooks(SQLiteDatabase db){
		String key = "books_" + TTApplication.getInstance().getSchoolBackupedData("id_");
		deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	public LastUpdate getLastUpdateBooks(SQLiteDatabase db){
		String key = "books_" + TTApplication.getInstance().getSchoolBackupedData("id_");
		return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	public LastUpdate getLastUpdateProposition(SQLiteDatabase db){
		String key = "propo_" + TTApplication.getInstance().getSchoolBackupedData("id_");
		return getLastUpdateByKey(db, TABLE_NAME_PROPO, key);
	}
	
	public void replaceProposition(SQLiteDatabase db, String content, long time){
		String key = "propo_" + TTApplication.getInstance().getSchoolBackupedData("id_");
		replaceRecord(db, TABLE_NAME_PROPO, key, content, time);
	}
	
	/**
	 * bookId and the school id are joined with no separator: bookId "b7" with school id "s3" gives
	 * "lessons_b7s3". Each book under a school therefore gets its own row.
	 */
	public void replaceLessons(SQLiteDatabase db, String bookId, String content, long time){
		String key = "lessons_" + bookId + TTApplication.getInstance().getSchoolBackupedData("id_");
		replaceRecord(db, TABLE_NAME_BCL, key, content, time);
	}
	
	public void deleteLessons(SQLiteDatabase db, String bookId){
		String key = "lessons_" + bookId + TTApplication.getInstance().getSchoolBackupedData("id_");
		deleteLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	public LastUpdate getLastUpdateLessonss(SQLiteDatabase db, String bookId){
		String key = "lessons_" + bookId + TTApplication.getInstance().getSchoolBackupedData("id_");
		return getLastUpdateByKey(db, TABLE_NAME_BCL, key);
	}
	
	/**
	 * Columns are found by name, so their order in the table does not matter. The cursor must
	 * already be on a row.
	 */
	@Override
	public LastUpdate loadFromCursor(Cursor c) {
		LastUpdate lastUpdate = new LastUpdate();
		lastUpdate.setKey(c.getString(c.getColumnIndex(COLUMN_KEY)));
		lastUpdate.setContent(c.getString(c.getColumnIndex(COLUMN_CONTENT)));
		lastUpdate.setTime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		return lastUpdate;
	}
	
	/**
	 * The inverse of loadFromCursor. The same values fit any of the five tables, since the caller
	 * chooses the table name.
	 */
	@Override
	public ContentValues getContentValues(LastUpdate t) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_KEY, t.getKey());
		cv.put(COLUMN_CONTENT, t.getContent());
		cv.put(COLUMN_TIME, t.getTime());
		return cv;
	}

}
