/*
 * Reads and writes the local tables in other_teacher.db through TeacherDBHelper: student answer
 * rows in the score table, chuanshao items stored as JSON, and the file upload list. Each method
 * gets the database from getDB, runs its statements, closes any cursor it opened and then closes
 * the database, so no cursor or connection stays open between calls. Callers either build their
 * own instance or use getInstance, which keeps one instance per application context. Score rows
 * are matched by teacherId and stuCardNum. Upload rows are matched by teacher, path, day and
 * class.
 */
package com.dorvizo.teachertools.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.data.model.PlayListenSound;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DBUtils {
	Context context;
	TeacherDBHelper dbHelper;
	/**
	 * Cached by getInstance and replaced whenever a call passes a different application context.
	 */
	private static DBUtils instance;
	// One upload row: the same file, date and class for this teacher.
	private static final String FILE_WHERE = "teacherId = ? and filePath = ? and installDate = ? and className = ?";

	/**
	 * Shared instance for callers that are not activities, such as UploadService.
	 */
	public static synchronized DBUtils getInstance(Context context) {
		// This is an identity check against the stored context. On a mismatch the new instance is
		// built on the application context rather than the caller's, so the cached instance does
		// not hold an activity.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBUtils(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * Stores the context as given, which may be an activity. Each instance makes its own
	 * TeacherDBHelper over the same database file.
	 */
	public DBUtils(Context context){
		this.context=context;
		if(dbHelper==null)
		dbHelper=new TeacherDBHelper(context);
	}
	/**
	 * Always inserts a new score row, even when one already exists for the same teacher and card.
	 * isUpdate is stored as 1 or 0 from updateOk. getDataIndex reports whether such a row exists,
	 * and updateScoreInfo rewrites existing rows.
	 */
	public void installStuAnswer(String teacherId, String answer,
			String cardNum, ExamBean exam, boolean updateOk,String stuName,String homeWorkId,String domain) {
		Cursor checkUpdateData = getDB().rawQuery(
				"select stuAnswer from " + TeacherDBHelper.SCORE_TABLE
						+ " where teacherId = ?"
						+ " and stuCardNum = ?;",
				new String[] { String.valueOf(teacherId), String.valueOf(cardNum) });
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", updateOk ? 1 : 0);
		cv.put("type", exam.examType);
		cv.put("stuName", stuName);
		cv.put("stuAnswer", answer);
		cv.put("examInfo", exam.examBody);
		cv.put("teacherId", teacherId);
		cv.put("stuCardNum", cardNum);
		cv.put("homeworkId", homeWorkId);
		cv.put("domain", domain);
		getDB().insert(TeacherDBHelper.SCORE_TABLE, null, cv);
		closeCursor(checkUpdateData);
		getDB().close();
	}

	/**
	 * Rewrites the answer, name, exam type, exam body and isUpdate on every row for this teacher
	 * and card. homeworkId and domain keep their stored values. If no row matches, nothing
	 * changes.
	 */
	public void updateScoreInfo(String teacherId, String answer,
			String cardNum, ExamBean exam, boolean updateOk,String stuName) {
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", updateOk ? 1 : 0);
		cv.put("type", exam.examType);
		cv.put("stuName", stuName);
		cv.put("stuAnswer", answer);
		cv.put("examInfo", exam.examBody);
		getDB().update(TeacherDBHelper.SCORE_TABLE, cv,
				"teacherId=? and stuCardNum=?",
				new String[] { teacherId, cardNum });
		getDB().close();
	}
	/**
	 * Returns the number of score rows for the pair: 0 when there are none, and more than 1 if
	 * installStuAnswer ran several times for the same teacher and card.
	 */
	public int getDataIndex(String teacherId, String cardNum) {
		int index = 0;
		Cursor checkUpdateData = getDB().rawQuery(
				"select stuAnswer from " + TeacherDBHelper.SCORE_TABLE
						+ " where teacherId = ?"
						+ " and stuCardNum = ?;",
				new String[] { String.valueOf(teacherId), String.valueOf(cardNum) });
		// 代表这条信息存在
		index = checkUpdateData.getCount();
		closeCursor(checkUpdateData);
		getDB().close();
		return index;
	}

	// 查询 isUpdate 不等于 flag 的记录
	public ArrayList<HashMap<String, String>> checkData(String teacherId,int flag) {
		// Each map holds stuAnswer, stuCard (read from the stuCardNum column), type, examInfo,
		// homeworkId and domain, all as strings; stuName and isUpdate are not included. Example:
		// with flag 1, rows whose isUpdate is 0, or any value other than 1, are returned.
		Cursor checkData = getDB().rawQuery(
				"select * from " + TeacherDBHelper.SCORE_TABLE
						+ " where teacherId = ? and isUpdate != ?;",
				new String[] { String.valueOf(teacherId), String.valueOf(flag) });
		ArrayList<HashMap<String, String>> allMap = new ArrayList<HashMap<String, String>>();
		while (checkData.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("stuAnswer",
					checkData.getString(checkData.getColumnIndex("stuAnswer")));
			map.put("stuCard",
					checkData.getString(checkData.getColumnIndex("stuCardNum")));
			map.put("type",
					checkData.getString(checkData.getColumnIndex("type")));
			map.put("examInfo",
					checkData.getString(checkData.getColumnIndex("examInfo")));
			map.put("homeworkId", checkData.getString(checkData
					.getColumnIndex("homeworkId")));
			map.put("domain",
					checkData.getString(checkData.getColumnIndex("domain")));
			allMap.add(map);
		}
		closeCursor(checkData);
		getDB().close();
		return allMap;
	}

	/**
	 * Sets isUpdate to state on every score row for the teacher and this one card.
	 */
	public void updatePcHomeWorkId(String teacherId, String stuCard, int state) {
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", state);
		getDB().update(TeacherDBHelper.SCORE_TABLE, cv,
				"teacherId=? and stuCardNum=?",
				new String[] { teacherId, stuCard });
		getDB().close();
	}

	/**
	 * 更新对象
	 * */
	public void updatePcHomeWorkId(String teacherId,
			ArrayList<String> stuCard, int state) {
		// Builds one placeholder per card. For three cards the loop gives "?,?,?," and substring
		// drops the last comma, leaving "?,?,?". An empty list makes substring(0, -1) throw
		// StringIndexOutOfBoundsException, so at least one card is required.
		String card="";
		for(int i=0;i<stuCard.size();i++){
			card+="?,";
		}
		String sql="update score_table set isUpdate=? where teacherId=? and stuCardNum in ("+card.substring(0,card.length()-1)+");";
		LogUtils.loge(getClass(), sql);
		// Arguments are bound in placeholder order: state, then teacherId, then the cards. Three
		// cards therefore give an array of five.
		Object[] args=new Object[stuCard.size()+2];
		args[0]=state;
		args[1]=String.valueOf(teacherId);
		for(int i=0;i<stuCard.size();i++){
			args[i+2]=stuCard.get(i);
		}
		getDB().execSQL(sql,args);
		getDB().close();
	}

	/**
	 * Stores the whole model and the sound list as JSON. The id, collection time and class name
	 * are also copied into their own columns, which is what lets queryCSMp3List and delChuanshao
	 * match on cs_id. The same model inserted twice gives two rows.
	 */
	public void insertChuanshao(EveryThingTabooModel modle,PlayListenSound soundList){
		Gson gson=new Gson();
		String csContent=gson.toJson(modle);
		String mp3Content=gson.toJson(soundList);
		String sql="insert into "+TeacherDBHelper.CHUAN_SHAO_TABLE+" (cs_id,collection_time,class_name,cs_mp3_content,chuan_shao_content) values(?,?,?,?,?)";
		getDB().execSQL(sql,new Object[]{modle.id,modle.collection_time,modle.class_name,mp3Content,csContent});
		getDB().close();
	}
	/**
	 * 获取所有的传阅得话
	 * @return
	 */
	public List<EveryThingTabooModel> queryChuanshaoList(){
		List<EveryThingTabooModel>list=new ArrayList<EveryThingTabooModel>();
		// Column order matters here: getString(0) and getString(2) below read collection_time and
		// class_name by position.
		String sql="select collection_time,chuan_shao_content,class_name from "+TeacherDBHelper.CHUAN_SHAO_TABLE;
		Cursor c=getDB().rawQuery(sql, null);
		Gson gson=new Gson();
		while(c.moveToNext()){
			System.out.println("content:"+c.getString(c.getColumnIndex("chuan_shao_content")));
			EveryThingTabooModel modle=gson.fromJson(c.getString(c.getColumnIndex("chuan_shao_content")), EveryThingTabooModel.class);
			// Replaces the values parsed from the JSON with the stored column values, which
			// insertChuanshao copied from the same model.
			modle.collection_time=c.getString(0);
			modle.class_name=c.getString(2);
			list.add(modle);
		}
		closeCursor(c);
		getDB().close();
		return list;
	}
	/**
	 * Returns the sound list of the first row with this cs_id, or null when no row matches. Any
	 * further rows with the same id are ignored.
	 */
	public PlayListenSound queryCSMp3List(int cs_id){
		PlayListenSound sound=null;
		String sql="select cs_mp3_content from "+TeacherDBHelper.CHUAN_SHAO_TABLE+" where cs_id = ?";
		Cursor c=getDB().rawQuery(sql, new String[]{cs_id+""});
		Gson gson=new Gson();
		if(c.moveToNext()){
			String content=c.getString(0);
			sound=gson.fromJson(content, PlayListenSound.class);
		}
		closeCursor(c);
		getDB().close();
		return sound;
	}
	
	/**
	 * Removes every chuanshao row with this cs_id. A cs_id with no rows deletes nothing and raises
	 * no error.
	 */
	public void delChuanshao(int cs_id){
		String sql="delete from "+TeacherDBHelper.CHUAN_SHAO_TABLE+" where cs_id = ?";
		getDB().execSQL(sql, new Object[]{cs_id});
		getDB().close();
	}
	/**
	 * Adds a file to the upload list. Returns 0 when it is added and 1 when the teacher already has
	 * the same file for the same class and upload target. installDate groups the list by day.
	 */
	public int installFileData(long installTime, Uri uri, int fileType, String className, boolean isUpdate, File file,
			String teacherId, int classId, String classType, String fileuploadType, String fileSizeShow) {
		// The duplicate check matches on teacher, absolute path, class and upload type, but not on
		// day. The same file added again on a later day is therefore still rejected with 1.
		String filePath = file.getAbsolutePath();
		Cursor c = getDB().rawQuery("select _id from " + TeacherDBHelper.FILE_UPLOAD_TABLE
				+ " where teacherId = ? and filePath = ? and className = ? and fileuploadType = ?",
				new String[] { teacherId, filePath, className, fileuploadType });
		int count = c.getCount();
		closeCursor(c);
		if (count > 0) {
			getDB().close();
			return 1;
		}
		Date date = new Date(installTime);
		ContentValues cv = new ContentValues();
		cv.put("uri", uri.toString());
		// The day is formatted in the device's default time zone. This day string is part of
		// FILE_WHERE, which the update and delete methods match on.
		cv.put("installDate", new SimpleDateFormat("yyyy-MM-dd").format(date));
		cv.put("time", String.valueOf(installTime));// 毫秒, UploadFileInfoActivity 按此显示上传时间
		cv.put("fileType", fileType);
		cv.put("className", className);
		cv.put("isUpdate", isUpdate ? 1 : 0);
		cv.put("filePath", filePath);
		cv.put("teacherId", teacherId);
		cv.put("classType", classType);
		cv.put("classId", classId);
		// File.length returns 0 for a missing file. currUp starts at 0, and the uploading column
		// stays null until updateFileUploadingState(bean) writes it.
		cv.put("fileSize", file.length());
		cv.put("currUp", 0);
		cv.put("fileuploadType", fileuploadType);
		cv.put("fileSizeShow", fileSizeShow);
		getDB().insert(TeacherDBHelper.FILE_UPLOAD_TABLE, null, cv);
		getDB().close();
		return 0;
	}

	/**
	 * The teacher's upload rows whose column equals value, newest first. column "*" returns all of
	 * them. column is a column name from the caller's code; value is bound.
	 */
	public ArrayList<FileItemDbBean> getAllFile(String column, String value, String teacherId) {
		// With "*" the value argument is ignored. Example: getAllFile("isUpdate", "0", id) returns
		// the teacher's rows with isUpdate 0, highest _id first.
		Cursor c;
		if ("*".equals(column)) {
			c = getDB().rawQuery("select * from " + TeacherDBHelper.FILE_UPLOAD_TABLE
					+ " where teacherId = ? order by _id desc", new String[] { teacherId });
		} else {
			c = getDB().rawQuery("select * from " + TeacherDBHelper.FILE_UPLOAD_TABLE
					+ " where teacherId = ? and " + column + " = ? order by _id desc", new String[] { teacherId, value });
		}
		ArrayList<FileItemDbBean> list = new ArrayList<FileItemDbBean>();
		// Copies every column of each row into a new bean; column indexes are looked up again for
		// each row.
		while (c.moveToNext()) {
			FileItemDbBean bean = new FileItemDbBean();
			bean.uri = c.getString(c.getColumnIndex("uri"));
			bean.installDate = c.getString(c.getColumnIndex("installDate"));
			bean.time = c.getString(c.getColumnIndex("time"));
			bean.fileType = c.getInt(c.getColumnIndex("fileType"));
			bean.className = c.getString(c.getColumnIndex("className"));
			bean.isUpdate = c.getInt(c.getColumnIndex("isUpdate"));
			bean.filePath = c.getString(c.getColumnIndex("filePath"));
			bean.teacherId = c.getString(c.getColumnIndex("teacherId"));
			bean.classType = c.getString(c.getColumnIndex("classType"));
			bean.classId = c.getInt(c.getColumnIndex("classId"));
			bean.uploading = c.getString(c.getColumnIndex("uploading"));
			bean.fileSize = c.getLong(c.getColumnIndex("fileSize"));
			bean.currUp = c.getLong(c.getColumnIndex("currUp"));
			bean.fileuploadType = c.getString(c.getColumnIndex("fileuploadType"));
			bean.fileSizeShow = c.getString(c.getColumnIndex("fileSizeShow"));
			list.add(bean);
		}
		closeCursor(c);
		getDB().close();
		return list;
	}

	/**
	 * Writes the bean's upload state, message and progress to its row.
	 */
	public void updateFileUploadingState(FileItemDbBean bean) {
		// Matches on FILE_WHERE rather than _id or fileuploadType, so every row sharing teacher,
		// path, day and class gets the same values. A bean whose installDate differs from the
		// stored day updates nothing.
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", bean.isUpdate);
		cv.put("uploading", bean.uploading);
		cv.put("fileSize", bean.fileSize);
		cv.put("currUp", bean.currUp);
		getDB().update(TeacherDBHelper.FILE_UPLOAD_TABLE, cv, FILE_WHERE,
				new String[] { bean.teacherId, bean.filePath, bean.installDate, bean.className });
		getDB().close();
	}

	/**
	 * Uses the same four-key match as the bean overload but leaves the uploading column unchanged.
	 */
	public void updateFileUploadingState(String installDate, int isUpdate, String teacherId, String filePath,
			String className, long fileSize, long currUp) {
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", isUpdate);
		cv.put("fileSize", fileSize);
		cv.put("currUp", currUp);
		getDB().update(TeacherDBHelper.FILE_UPLOAD_TABLE, cv, FILE_WHERE,
				new String[] { teacherId, filePath, installDate, className });
		getDB().close();
	}

	/**
	 * Returns the number of rows deleted.
	 */
	public int deleteFileUpload(FileItemDbBean bean) {
		// Uses the same four-key match, so the count can exceed 1 when rows differ only in upload
		// type. A result of 0 means no row matched.
		int n = getDB().delete(TeacherDBHelper.FILE_UPLOAD_TABLE, FILE_WHERE,
				new String[] { bean.teacherId, bean.filePath, bean.installDate, bean.className });
		getDB().close();
		return n;
	}

	/**
	 * Called again for each statement. After a method closes the database, the helper reopens it
	 * on the next call.
	 */
	public SQLiteDatabase getDB() {
		return dbHelper.getReadableDatabase();
	}

	/**
	 * Accepts null, so callers can close a cursor without checking it first.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Null-tolerant counterpart of closeCursor for a database handle.
	 */
	public static void closeSQLiteDatabase(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}
}
