/*
 * Caches one VoiceResult per key in the voice_result_cache table. The key is the domain, teacher
 * id, uid and last read id columns, and the result itself is stored as Gson JSON in content.
 * getWhereClause and getWhereArgs build one four-column match, which the existence check, the
 * upsert in cache, the lookup in getVoice and both deletes all use, so arguments must always come
 * in the order domain, teacher id, uid, last read id. Each public write and read runs in a
 * transaction. Any exception is printed and swallowed, and the transaction then ends without being
 * marked successful, so its changes roll back.
 */
package com.dorvizo.teachertools.common.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;
import com.dorvizo.teachertools.common.data.result.VoiceResult;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.database.SQLiteColumn;
import com.dorvizo.teachertools.common.database.SQLiteTable;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;

public final class VoiceResultCacheDao implements Dao<VoiceResultCollection>{
    
    private static final String TAG = MiscUtil.getTag(VoiceResultCacheDao.class);
    private static final String TABLE_NAME = "voice_result_cache";
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static VoiceResultCacheDao instance;
    
    private static final String COLUMN_DOMAIN = "domain";//域名
    private static final String COLUMN_TEACHER_ID = "teacher_id";
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_LAST_READ_ID = "last_read_id";
    private static final String COLUMN_CONTENT = "content";
    
    
    /**
     * Every column is TEXT, so uid and last read id are stored and matched as strings.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(
            TABLE_NAME,
            new SQLiteColumn[]{
                    new SQLiteColumn(COLUMN_DOMAIN,"TEXT"),
                    new SQLiteColumn(COLUMN_TEACHER_ID,"TEXT"),
                    new SQLiteColumn(COLUMN_UID,"TEXT"),
                    new SQLiteColumn(COLUMN_LAST_READ_ID,"TEXT"),
                    new SQLiteColumn(COLUMN_CONTENT,"TEXT"),
            });
    
    private VoiceResultCacheDao(){
        
    }
    
    public static VoiceResultCacheDao getInstance(){
        if(instance == null){
            instance = new VoiceResultCacheDao();
        }
        return instance;
    }
    
    /**
     * Runs the four-column match without starting a transaction of its own, so when called from
     * cache it joins the caller's transaction. Any exception, including one thrown while building
     * the arguments, is printed and reported as false.
     */
    public boolean isRecordExist(SQLiteDatabase db,VoiceResultCollection collection){
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor =  db.query(TABLE_NAME, null, getWhereClause(), getWhereArgs(collection), null,
                    null, null);
            if(cursor.getCount() > 0){
                isExist = true;
            }else{
                isExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            DBUtils.closeCursor(cursor);
        }
        return isExist;
    }
    
    /**
     * Works as an upsert: a row with the same four key values is overwritten, otherwise a new row
     * is inserted. The check and the write share one transaction. If collection.getResult() is
     * null, both getWhereArgs and getContentValues throw, the exception is printed and nothing is
     * stored.
     */
    public void cache(SQLiteDatabase db,VoiceResultCollection collection){
        try {
            db.beginTransaction();
            if(isRecordExist(db, collection)){
                LogUtils.d(TAG, "存在之前的记录, 进行更新操作");
                db.update(TABLE_NAME, getContentValues(collection),getWhereClause(), getWhereArgs(collection));
            }else{
                LogUtils.d(TAG, "不存在之前的记录, 进行出入操作");
                db.insert(TABLE_NAME, null, getContentValues(collection));
            }
            db.setTransactionSuccessful();
            Log.d(TAG, "replace record successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    /**
     * whereArgs must hold exactly the four key values in getWhereClause order. Only the first row
     * the cursor returns is used. Null comes back when nothing matches, when the query fails, or
     * when the stored content parses to no result.
     */
    public VoiceResult getVoice(SQLiteDatabase db,String... whereArgs){
        VoiceResultCollection collection = null;
        Cursor cursor = null;
        try {
            db.beginTransaction();
            cursor = db.query(TABLE_NAME, null, getWhereClause(), whereArgs, null, null, null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    collection = loadFromCursor(cursor);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            DBUtils.closeCursor(cursor);
            db.endTransaction();
        }
        VoiceResult result = null;
        if(collection != null){
            result = collection.getResult();
        }
        return result;
    }
    
    public void delete(SQLiteDatabase db,VoiceResultCollection collection){
        try {
            db.beginTransaction();
            int delete =  db.delete(TABLE_NAME, getWhereClause(), getWhereArgs(collection));
            LogUtils.d(TAG, "delete count->"+delete);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    
    /**
     * Uses the same match as the other delete, but with caller-built arguments in domain, teacher
     * id, uid, last read id order; the log shows how many rows were removed.
     */
    public void delete(SQLiteDatabase db,String... whereArgs){
        try {
            db.beginTransaction();
            int delete =  db.delete(TABLE_NAME, getWhereClause(), whereArgs);
            LogUtils.d(TAG, "delete count->"+delete);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    public void deleteAll(SQLiteDatabase db){
        try {
            db.beginTransaction();
            // A null where clause makes SQLite delete every row in the table.
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    private String getWhereClause(){
        return COLUMN_DOMAIN+"=? and "+COLUMN_TEACHER_ID+"=? and "+COLUMN_UID+"=? and "+COLUMN_LAST_READ_ID+"=?";
    }
    
    /**
     * uid and last read id are turned into text by concatenation, so a uid of 42 becomes "42" and
     * matches the value getContentValues wrote to the TEXT column.
     */
    private String[] getWhereArgs(final VoiceResultCollection collection){
        String domain = collection.getDomain();
        String teacherid = collection.getTeacherId();
        String uid = collection.getResult().getUid()+"";
        String lastreadId = collection.getLastReadId()+"";
        return new String[]{domain,teacherid,uid,lastreadId};
    }

    /**
     * Needs a cursor already moved onto a row. Domain, teacher id and last read id are copied from
     * their columns, but uid is never read from its column; it exists only inside the parsed
     * content JSON.
     */
    @Override
    public VoiceResultCollection loadFromCursor(Cursor cursor) {
        VoiceResultCollection collection = new VoiceResultCollection();
        Gson gson = TTApplication.getInstance().getGson();
        String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
        collection.setDomain(cursor.getString(cursor.getColumnIndex(COLUMN_DOMAIN)));
        collection.setTeacherId(cursor.getString(cursor.getColumnIndex(COLUMN_TEACHER_ID)));
        collection.setLastReadId(cursor.getString(cursor.getColumnIndex(COLUMN_LAST_READ_ID)));
        collection.setResult(gson.fromJson(content, VoiceResult.class));
        return collection;
    }

    /**
     * The key columns repeat values that also sit inside the content JSON. They must be built
     * exactly as in getWhereArgs, or later lookups and deletes will not match the row.
     */
    @Override
    public ContentValues getContentValues(VoiceResultCollection collection) {
        ContentValues cv = new ContentValues();
        Gson gson = TTApplication.getInstance().getGson();
        cv.put(COLUMN_DOMAIN, collection.getDomain());
        cv.put(COLUMN_TEACHER_ID, collection.getTeacherId());
        cv.put(COLUMN_UID, collection.getResult().getUid()+"");
        cv.put(COLUMN_LAST_READ_ID, collection.getLastReadId()+"");
        cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
        return cv;
    }

    
}
