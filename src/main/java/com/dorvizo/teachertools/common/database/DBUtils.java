package com.dorvizo.teachertools.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.data.model.PlayListenSound;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Thin data-access wrapper over TeacherDBHelper's database. Every public query or write method
 * closes the database before returning, so each call reopens it through getDB().
 */
public class DBUtils {
	Context context;
	TeacherDBHelper dbHelper;
	public DBUtils(Context context){
		this.context=context;
		if(dbHelper==null)
		dbHelper=new TeacherDBHelper(context);
	}
	/**
	 * Always inserts a new row, even when a row for this teacher and card already exists. The
	 * cursor opened first is never read and is only closed after the insert.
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
		// Only the columns put here are written, so class, bookName and lessonName stay null for
		// rows added by this method.
		getDB().insert(TeacherDBHelper.SCORE_TABLE, null, cv);
		closeCursor(checkUpdateData);
		getDB().close();
	}

	public void updateScoreInfo(String teacherId, String answer,
			String cardNum, ExamBean exam, boolean updateOk,String stuName) {
		ContentValues cv = new ContentValues();
		cv.put("isUpdate", updateOk ? 1 : 0);
		cv.put("type", exam.examType);
		cv.put("stuName", stuName);
		cv.put("stuAnswer", answer);
		cv.put("examInfo", exam.examBody);
		// Updates every row matching the teacher and card number, which can be several, because
		// installStuAnswer allows duplicates. homeworkId and domain are left unchanged.
		getDB().update(TeacherDBHelper.SCORE_TABLE, cv,
				"teacherId=? and stuCardNum=?",
				new String[] { teacherId, cardNum });
		getDB().close();
	}
	/**
	 * Returns how many rows exist for this teacher and card pair, 0 when none. Callers can use it
	 * to choose between an insert and an update.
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
		// Rows whose isUpdate is NULL are never returned, because NULL != flag does not evaluate
		// to true in SQL.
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
	 * Sets isUpdate on every row for this teacher and card number.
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
		// Builds one placeholder per card, for example three cards give "?,?,?" once the trailing
		// comma is cut. An empty list makes card empty, and substring(0, -1) then throws.
		String card="";
		for(int i=0;i<stuCard.size();i++){
			card+="?,";
		}
		String sql="update score_table set isUpdate=? where teacherId=? and stuCardNum in ("+card.substring(0,card.length()-1)+");";
		LogUtils.loge(getClass(), sql);
		// Argument order must match the SQL: state first, then teacherId, then the cards in list
		// order.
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
	 * The model and the sound list are stored as Gson JSON. id, collection_time and class_name are
	 * also copied into their own columns so they can be queried.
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
		String sql="select collection_time,chuan_shao_content,class_name from "+TeacherDBHelper.CHUAN_SHAO_TABLE;
		Cursor c=getDB().rawQuery(sql, null);
		Gson gson=new Gson();
		while(c.moveToNext()){
			System.out.println("content:"+c.getString(c.getColumnIndex("chuan_shao_content")));
			EveryThingTabooModel modle=gson.fromJson(c.getString(c.getColumnIndex("chuan_shao_content")), EveryThingTabooModel.class);
			// collection_time and class_name are read by position (0 and 2 in the select), so the
			// column order of the select must not change. The column values overwrite whatever the
			// JSON held.
			modle.collection_time=c.getString(0);
			modle.class_name=c.getString(2);
			list.add(modle);
		}
		closeCursor(c);
		getDB().close();
		return list;
	}
	/**
	 * Returns null when no row has this cs_id. If several rows match, only the first is used.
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
	
	public void delChuanshao(int cs_id){
		String sql="delete from "+TeacherDBHelper.CHUAN_SHAO_TABLE+" where cs_id = ?";
		getDB().execSQL(sql, new Object[]{cs_id});
		getDB().close();
	}
	/**
	 * A readable database from SQLiteOpenHelper is normally also writable, which is why the
	 * insert, update and delete calls go through it.
	 */
	public SQLiteDatabase getDB() {
		return dbHelper.getReadableDatabase();
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public static void closeSQLiteDatabase(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}
}
