/*
 * Creates and upgrades teacher.db at schema version 4 from the SQLiteTable descriptors in TABLES;
 * each descriptor supplies its own CREATE TABLE statement. onCreate runs those statements in array
 * order. onUpgrade first drops the last_update family of tables by name, then creates every listed
 * table that is absent. For a database coming from version 2, it then calls LastUpdateDao's
 * onProviceChange.
 */
package com.dorvizo.teachertools.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorvizo.teachertools.common.data.dao.ClassDynamicsCollectionDao;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.LastUpdateDao;
import com.dorvizo.teachertools.common.data.dao.StageReportCollectionDao;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCacheDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "teacher.db";
    private static final int DB_VERSION = 4;
    private static final String TAG = MiscUtil.getTag(DatabaseHelper.class);
    /**
     * Array order sets the creation order. A table added here is created on fresh installs, and on
     * existing installs once DB_VERSION rises.
     */
    private static final SQLiteTable[] TABLES = new SQLiteTable[] { HomeWorkCollectionDao.TABLE, StageReportCollectionDao.TABLE, ClassDynamicsCollectionDao.TABLE, VoiceResultCollectionDao.TABLE, VoiceResultCacheDao.TABLE,
            LastUpdateDao.TABLE_SCHOOL, LastUpdateDao.TABLE_BCL, LastUpdateDao.TABLE_CITY, TestHomeWorkCollectionDao.TABLE, DirectHomeWorkCollectionDao.TABLE, LastUpdateDao.TABLE_BCL_P };

    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (SQLiteTable table : TABLES)
        {
            String tableSql = table.getSQLToCreateTable();
            Log.d(TAG, tableSql);
            db.execSQL(tableSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	//不管升级到哪个版本都先删除 last_update 相关的表
    	   Cursor cursor = db.rawQuery("select name from sqlite_master where type='table'", null); 
    	   if(cursor.getCount()>0){
    		   try {
    			cursor.moveToFirst(); 
    			   while (!cursor.isAfterLast()) {           
    				   //存在数据库表名的字段  
    				   String tableName=  cursor.getString(cursor.getColumnIndex("name"));  
    				   // Names are compared ignoring case, so a table named LAST_UPDATE_CITY is
    				   // dropped as well. All other tables keep their data.
    				   if(tableName.equalsIgnoreCase("last_update")||tableName.equalsIgnoreCase("last_update_school")||tableName.equalsIgnoreCase("last_update_PRO")||tableName.equalsIgnoreCase("last_update_B_C_L")||tableName.equalsIgnoreCase("last_update_city")){
    					   String sql="drop table if exists "+tableName; 
    					   db.execSQL(sql);
    				   }
    				   cursor.moveToNext();         
    				   } 
			} catch (Exception e) {
				// An exception ends the scan, so some matching tables may survive. The existence
				// check below then leaves those tables as they are.
				e.printStackTrace();
			}
           }
    	   cursor.close();
    	   
    	// Every table of a fresh install that the upgrade dropped, or the old version lacked, is
    	// created again.
    	for (SQLiteTable table : TABLES)
    	{
    		// collate nocase makes the name match ignore case, so a table stored under differently
    		// cased letters is not created a second time.
    		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=? collate nocase", new String[] { table.getName() });
    		if (c.getCount() == 0)
    		{
    			db.execSQL(table.getSQLToCreateTable());
    		}
    		c.close();
    	}
    	// Runs only after the dropped last_update tables have been recreated above.
    	if (oldVersion == 2)
    	{
    		LastUpdateDao.getInstance().onProviceChange(db);
    	}
    }
}
