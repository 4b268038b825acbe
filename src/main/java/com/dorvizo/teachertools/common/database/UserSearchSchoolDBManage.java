/*
 * Keeps a school search history in SQLite, with one row per saved school and user. A single
 * instance owns the helper. Each method opens the database, does one insert, delete or query, and
 * closes it again; any exception is caught and printed instead of being passed on. saveSchool adds
 * rows, deleteSearchHistory trims the table to a given size, and getSearchSchoolHistoryByUserId
 * reads one user's newest rows.
 */
package com.dorvizo.teachertools.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvizo.teachertools.common.data.model.School;

import java.util.ArrayList;
import java.util.List;

public class UserSearchSchoolDBManage {

    /**
     * Static, and replaced whenever the constructor runs, which getInstance allows only once.
     */
    private static UserSearchSchoolHelper dbHelper;
    private static UserSearchSchoolDBManage dbManage;
    private Context context;

    private UserSearchSchoolDBManage(Context context) {
        this.context = context;
        dbHelper = new UserSearchSchoolHelper(context);
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context argument.
     */
    public static UserSearchSchoolDBManage getInstance(Context context) {
        if (dbManage == null) {
            // The application context is stored, so the shared instance does not hold on to a
            // shorter-lived context.
            dbManage = new UserSearchSchoolDBManage(context.getApplicationContext());
        }
        return dbManage;
    }

    /**
     * Always inserts a new row, so saving the same school again adds a duplicate; add_time is
     * filled by the column default.
     */
    public void saveSchool(School school,String userId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID, school.getId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_NAME, school.getName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_URL, school.getUrl());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_TYPE, school.getSchoolType());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_ID, school.getProvinceId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_CITY_ID, school.getCityId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_ID, school.getDistrictId());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_NAME, school.getProvinceName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_CITY_NAME, school.getCityName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_NAME, school.getDistrictName());
            values.put(UserSearchSchoolHelper.COLUMN_NAME_USER_ID, userId);
            db.insert(UserSearchSchoolHelper.TABLE_NAME, null, values);
            // Closed after each call; the next call opens it again through the helper.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row, for all users.
     */
    public void clearAll(){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(UserSearchSchoolHelper.TABLE_NAME,null,null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the matching rows of every user, not only those of one user.
     */
    public void deleteSchool(String schoolId){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID + "=?";
            String[] selectionArgs = {schoolId};
            db.delete(UserSearchSchoolHelper.TABLE_NAME, sql, selectionArgs);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the historyNum newest rows of the whole table, across all users. With 12 rows and
     * historyNum 10, the inner select orders add_time newest first and takes LIMIT 12 OFFSET 10,
     * which gives the two oldest times, and rows with those times are deleted. With 10 rows or
     * fewer, the count test fails and nothing is removed.
     */
    public void deleteSearchHistory(int historyNum){
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Rows are matched by add_time value, so a row that shares its second with one of the
            // oldest times is removed as well.
            String sql ="delete from "+UserSearchSchoolHelper.TABLE_NAME+" where " +
                    "(select count("+UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+")" +
                    " from "+UserSearchSchoolHelper.TABLE_NAME+" )> "+historyNum+" and " +UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+" in " +
                    "(select "+UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+" " +
                    "from "+UserSearchSchoolHelper.TABLE_NAME+" order by "+UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+" desc limit  " +
                    "(select count("+UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+") from "+UserSearchSchoolHelper.TABLE_NAME+") offset "+historyNum+")";
            db.execSQL(sql);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the user's newest rows, up to the limit, and an empty list on error.
     */
    public List<School> getSearchSchoolHistoryByUserId(String userId,int dataNumberLimit){
        List<School> schools = new ArrayList<School>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The limit is appended to the order-by text, which gives ORDER BY add_time DESC LIMIT
            // n, newest first.
            Cursor cursor = db.query(UserSearchSchoolHelper.TABLE_NAME, null, UserSearchSchoolHelper.COLUMN_NAME_USER_ID + "=?", new String[] { userId }, null, null, UserSearchSchoolHelper.COLUMN_NAME_ADD_TIME+" DESC"+" LIMIT "+dataNumberLimit);
            if (cursor != null) {
                schools = new ArrayList<School>();
                while (cursor.moveToNext()) {
                    School school = new School();
                    // Columns are looked up by name, so their order in the table does not matter;
                    // user_id is not copied back onto School.
                    school.setId(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_ID)));
                    school.setName(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_NAME)));
                    school.setUrl(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_URL)));
                    school.setSchoolType(cursor.getInt(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_SCHOOL_TYPE)));
                    school.setProvinceId(cursor.getInt(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_ID)));
                    school.setCityId(cursor.getInt(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_CITY_ID)));
                    school.setDistrictId(cursor.getInt(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_ID)));
                    school.setProvinceName(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_PROVINCE_NAME)));
                    school.setCityName(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_CITY_NAME)));
                    school.setDistrictName(cursor.getString(cursor.getColumnIndex(UserSearchSchoolHelper.COLUMN_NAME_DISTRICT_NAME)));
                    schools.add(school);
                }
                cursor.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurs after some rows were read, the list holds those rows.
        return schools;
    }

}
