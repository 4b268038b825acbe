/*
 * Keeps a history of VoiceResultCollection entries in the voice_collection table, one row per
 * insert, with the ctime in time and the VoiceResult as Gson JSON in content. insertCollection
 * adds rows without any duplicate check, getCollections reads them back through loadFromCursor,
 * and deleteCollection and deleteAll remove them. Each method runs in its own transaction and
 * prints and swallows exceptions, leaving the transaction unmarked so its changes roll back.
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
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public final class VoiceResultCollectionDao implements Dao<VoiceResultCollection>{
    
    private static final String TAG = MiscUtil.getTag(VoiceResultCollectionDao.class);
    private static final String TABLE_NAME = "voice_collection";
    private static VoiceResultCollectionDao instance;
    
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_CONTENT = "content";
    
    
    /**
     * time is INTEGER, so ordering by it in getCollections is numeric.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(
            TABLE_NAME,
            new SQLiteColumn[]{
                    new SQLiteColumn(COLUMN_TIME,"INTEGER"),
                    new SQLiteColumn(COLUMN_CONTENT,"TEXT"),
            });
    
    
    private VoiceResultCollectionDao(){
        
    }
    
    public static VoiceResultCollectionDao getInstance(){
        if(instance == null){
            instance = new VoiceResultCollectionDao();
        }
        return instance;
    }
    
    /**
     * A null where clause removes every row.
     */
    public void deleteAll(SQLiteDatabase db){
        try {
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    /**
     * A new row is added on every call; two collections with the same ctime are both stored.
     */
    public void insertCollection(SQLiteDatabase db,VoiceResultCollection collection){
        try {
            db.beginTransaction();
            db.insert(TABLE_NAME, null, getContentValues(collection));
            db.setTransactionSuccessful();
            Log.d(TAG, "replace record successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    /**
     * Returns newest first by time, skipping rows whose JSON fails to parse; on failure the rows
     * read so far are still returned, and an empty list is never null.
     */
    public List<VoiceResultCollection> getCollections(SQLiteDatabase db){
        List<VoiceResultCollection> collectionList = new ArrayList<VoiceResultCollection>();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // "time desc" names the column literally and must stay in step with COLUMN_TIME.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, "time desc");
            if(cursor != null){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            collectionList.add(loadFromCursor(cursor));
                        } catch (JsonParseException e) {
                            // a row whose JSON does not parse is skipped; the rows after it are still read
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            DBUtils.closeCursor(cursor);
            db.endTransaction();
        }
        return collectionList;
    }
    
    /**
     * Matches on time alone, so every row sharing this ctime is removed, not just one. The long is
     * passed as text, and the INTEGER affinity of the time column makes SQLite compare it as a
     * number, so a ctime of 1500 removes the row stored with time 1500.
     */
    public void deleteCollection(SQLiteDatabase db,VoiceResultCollection collection){
        try {
            db.beginTransaction();
            String cTime = collection.getCtime()+"";
            int delete =  db.delete(TABLE_NAME, "time=?",new String[]{cTime});
            LogUtils.d(TAG, "delete count->"+delete);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }

    /**
     * Expects a cursor on a row. Only ctime and the parsed result are restored, since this table
     * has no domain, teacher id or last read id columns. Content that Gson cannot parse throws,
     * and getCollections catches that per row.
     */
    @Override
    public VoiceResultCollection loadFromCursor(Cursor cursor) {
        VoiceResultCollection collection = new VoiceResultCollection();
        collection.setCtime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
        Gson gson = TTApplication.getInstance().getGson();
        collection.setResult(gson.fromJson(content, VoiceResult.class));
        return collection;
    }

    /**
     * Stores ctime as it is and serializes only getResult(); no other field of the collection is
     * saved.
     */
    @Override
    public ContentValues getContentValues(VoiceResultCollection collection) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TIME, collection.getCtime());
        Gson gson = TTApplication.getInstance().getGson();
        cv.put(COLUMN_CONTENT, gson.toJson(collection.getResult()));
        return cv;
    }

    

}
