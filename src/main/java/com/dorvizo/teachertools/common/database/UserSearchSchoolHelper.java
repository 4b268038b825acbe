/*
 * Defines and creates the search history table. It holds the column name constants shared with the
 * manager and the create statement that runs when the database file is first made. add_time
 * defaults to the local time of the insert, which the manager uses for ordering and trimming.
 */
package com.dorvizo.teachertools.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class UserSearchSchoolHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "search_school_history";
    public static final String DATABASE_NAME = "kouyu100_user.db";
    /**
     * onUpgrade makes no change, so raising this number alone leaves an existing table as it is.
     */
    public static final int DATABASE_VERSON = 1;
    /**
     * The standard Android row id column name, used as the autoincrement key.
     */
    public static final String _ID = BaseColumns._ID;
    public static final String COLUMN_NAME_SCHOOL_ID = "school_id";
    public static final String COLUMN_NAME_SCHOOL_NAME = "school_name";
    public static final String COLUMN_NAME_SCHOOL_URL = "school_url";
    public static final String COLUMN_NAME_SCHOOL_TYPE = "school_type";
    public static final String COLUMN_NAME_PROVINCE_ID = "province_id";
    public static final String COLUMN_NAME_CITY_ID = "city_id";
    public static final String COLUMN_NAME_DISTRICT_ID = "district_id";
    public static final String COLUMN_NAME_PROVINCE_NAME = "province_name";
    public static final String COLUMN_NAME_CITY_NAME = "city_name";
    public static final String COLUMN_NAME_DISTRICT_NAME = "district_name";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_ADD_TIME = "add_time";

    /**
     * Each type piece starts with a space, so it can be concatenated right after a column name.
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * Local date and time text with second resolution, so rows inserted within the same second
     * share one add_time.
     */
    private static final String DATE_AUTO = " TIMESTAMP default (datetime('now', 'localtime'))";
    private static final String COMMA_SEP = ",";
    private Context context;

    public UserSearchSchoolHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; an install that already has the
        // file keeps its existing table.
        db.execSQL("create table " + TABLE_NAME + "(" +
                _ID + " integer primary key autoincrement" + COMMA_SEP +
                COLUMN_NAME_SCHOOL_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_URL + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_SCHOOL_TYPE + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_PROVINCE_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_CITY_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_DISTRICT_ID + INTEGER_TYPE + COMMA_SEP +
                COLUMN_NAME_PROVINCE_NAME + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_CITY_NAME + TEXT_TYPE+ COMMA_SEP +
                COLUMN_NAME_DISTRICT_NAME + TEXT_TYPE+ COMMA_SEP +
                COLUMN_NAME_USER_ID + TEXT_TYPE + COMMA_SEP +
                COLUMN_NAME_ADD_TIME + DATE_AUTO + ")");


    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
