/*
 * Opens other_teacher.db at version 1 and defines its tables, whose names are exposed as constants
 * for DBUtils and other callers. onCreate builds the score, book, lesson, sentence, chuanshao and
 * file_upload tables, and onUpgrade drops those six and calls onCreate. The columns created here
 * must match the names DBUtils reads with getColumnIndex. A missing column makes getColumnIndex
 * return -1, and the read that follows then fails.
 */
package com.dorvizo.teachertools.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TeacherDBHelper extends SQLiteOpenHelper {
	/**
	 * Not the file that is opened; the constructor passes DB_NAME.
	 */
	public static final String DATABASE_NAME = "dorvizo_zh_data";
	public static final String SENTENCE_TABLE = "sentence";
	public static final String LESSON_TABLE = "lesson";
	public static final String BOOK_TABLE = "book";
	public static final String AUDIO_TABLE = "student_audio";
	public static final String DOWNLOAD_LOG = "download_log";
	public static final String CHUAN_SHAO_TABLE="chuanshao";
	public static final String HOMEWORK_TABLE = "homework";
	public static final String HW_TABLE = "hwork";

	public static final String SCORE_TABLE = "score_table";
	// 待上传/已上传文件 (FileItemDbBean)
	public static final String FILE_UPLOAD_TABLE = "file_upload";
	private static final String DB_NAME = "other_teacher.db";
	/**
	 * Raising this value runs onUpgrade on existing installs.
	 */
	private static final int DB_VERSION = 1;

	public TeacherDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Score rows are matched by teacherId and stuCardNum, and isUpdate holds the flag that
		// DBUtils sets and filters on. SQLite does not enforce the text(10) lengths.
		db.execSQL("create table "
				+ SCORE_TABLE
				+ " (_id integer primary key autoincrement,teacherId text, stuAnswer text,stuCardNum text(10),stuName text(10),isUpdate integer,type integer,class text,bookName text,lessonName text,examInfo text,"
				+ "homeworkId text,domain text)");
		String sql = "CREATE TABLE " + BOOK_TABLE + " (" + "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "count_lessons"
				+ " INTEGER," + "book_id" + " INTEGER," + "book_name" + " TEXT,"
				+ "book_step" + " TEXT," + "book_stepall" + " TEXT,"
				+ "book_paymodel " + " INTEGER," + "book_prefix" + " TEXT,"
				+ "book_description" + " TEXT," + "book_img" + " TEXT,"
				+ "book_index INTEGER)";

		db.execSQL(sql);
		sql = "CREATE TABLE " + LESSON_TABLE
				+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "status INTEGER,"
				+ "book_id INTEGER,"
				+ "lesson_id INTEGER,"
				+ "lesson_name TEXT, lesson_cid INTEGER,"
				+ "lesson_cname TEXT,lesson_packagePath TEXT, lesson_id_log INTEGER, lesson_id_upload INTEGER, lesson_id_web INTEGER,"
				+ "sentence_num INTEGER)";
		db.execSQL(sql);
		sql = "CREATE TABLE " + SENTENCE_TABLE + " (" + "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "book_id" + " INTEGER,"
				+ "lesson_id" + " INTEGER," + "sentence_id" + " INTEGER,"
				+ "sentence_role" + " TEXT," + "sentence_type" + " INTEGER,"
				+ "sentence_part" + " TEXT," + "sentence_text" + " TEXT,"
				+ "sentence_cntext" + " TEXT," + "sentence_syl_num"
				+ " INTEGER)";
		db.execSQL(sql);
		// cs_id defaults to 0, and type is not null with a default. collection_time and class_name
		// repeat fields that are also held inside the chuan_shao_content JSON.
		sql="CREATE TABLE " + CHUAN_SHAO_TABLE+ " ("+"_id INTEGER PRIMARY KEY AUTOINCREMENT, cs_id INTEGER not null default 0, collection_time text, " +
				"class_name text, cs_mp3_content text, chuan_shao_content text, type text not null default '', obligate1 text, obligate2 text, obligate3 text )";
		db.execSQL(sql);
		// time holds milliseconds as text, and fileSize holds File.length as an integer. uploading
		// is not set on insert and stays null until an update writes it.
		db.execSQL("CREATE TABLE " + FILE_UPLOAD_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, installDate TEXT, time TEXT,"
				+ " fileType INTEGER, className TEXT, isUpdate INTEGER, filePath TEXT, teacherId TEXT, classType TEXT, classId INTEGER,"
				+ " uploading TEXT, fileSize INTEGER, currUp INTEGER, fileuploadType TEXT, fileSizeShow TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all six tables and recreates them, which loses every stored
		// score and chuanshao row.
		db.execSQL("drop table if exists " + SCORE_TABLE);
		db.execSQL("drop table if exists " + BOOK_TABLE);
		db.execSQL("drop table if exists " + LESSON_TABLE);
		db.execSQL("drop table if exists " + SENTENCE_TABLE);
		db.execSQL("drop table if exists " + CHUAN_SHAO_TABLE);
		db.execSQL("drop table if exists " + FILE_UPLOAD_TABLE);
		// Recreating through onCreate keeps upgraded and fresh databases on the same schema.
		onCreate(db);
	}
}
