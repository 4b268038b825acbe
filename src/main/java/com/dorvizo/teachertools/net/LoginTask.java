/*
 * Logs in on a background task and, on success, updates the stored user, province, city and school
 * data. The constructor preloads the user name, password and school id from values stored in
 * TTApplication, and setParms can replace them before the task runs. doInBackground sends them
 * through HttpRequestManager and parses the JSON reply into a LoginResult. onTaskSuccess turns
 * error codes 0, 1 and 2 into toasts; for any other code it calls saveData and then the listener.
 * saveData compares stored previous_id_ values with the current ones to fire LastUpdateDao change
 * hooks, then records the current values as the new baseline.
 */
package com.dorvizo.teachertools.net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.dao.LastUpdateDao;
import com.dorvizo.teachertools.common.data.result.LoginResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.google.gson.Gson;

import org.apache.http.conn.ConnectTimeoutException;

public class LoginTask extends BaseAsyncTask {

	private String mUserName;
	private String mUserPwd;
	private String mSchoolId;
	private Context mContext;
	boolean isAuto = false;
	Gson mGson;
	LoginListener mLoginListener;
	TTApplication mTTApplication;
	public LoginTask(Context context) {
		super(context);

		mContext = context;
		mGson = new Gson();
		mTTApplication = TTApplication.getInstance();
		mUserName = mTTApplication.getUserInfo("user_login_name");
		mUserPwd = mTTApplication.getUserInfo("user_pwd");
		mSchoolId = mTTApplication.getSchoolBackupedData("id_");
	}
	/**
	 * Returns this so the call can be chained before the task is started.
	 */
	public LoginTask setParms(String name, String pwd, String schoolId){
		mUserName = name;
		mUserPwd = pwd;
		mSchoolId = schoolId;
		return this;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Result result = null;
		try {
			// If any of the three values is empty, no request is sent and httpHostError is
			// returned.
			if(TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mUserPwd) || TextUtils.isEmpty(mSchoolId)){
				result = Result.httpHostError;
			}else{
				try {
					String jsonString = HttpRequestManager.getInstance().login(mUserName, mUserPwd,mSchoolId);
					// A null response string leaves result as null.
					if(jsonString != null) {
						LoginResult jsonResult = mGson.fromJson(jsonString,LoginResult.class);
						result = jsonResult;
					}
				} catch (ConnectTimeoutException e) {
					result = Result.httpTimeOutError;
				} catch (Exception e) {
					result = Result.httpTimeOutError;
				}
			}

		} catch (Exception e) {
			result =Result.httpHostError;
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onTaskSuccess(Result result) {
		// Codes 0, 1 and 2 each show a toast and stop there; any other value is treated as a
		// successful login.
		if(result.getError() == 0) {
			MiscUtil.toastShortShow(mContext, "用户不存在");
		}else if(result.getError() == 1){
			MiscUtil.toastShortShow(mContext, "用户名或密码错误");
		}else if(result.getError() == 2){
			MiscUtil.toastShortShow(mContext, "学生不能登录老师终端");
		}else {
			// 先比较教师id再通知（监听中会保存新的教师id）
			saveData((LoginResult)result);
			// The listener is optional and receives the same result only after saveData has
			// updated storage.
			if(mLoginListener != null){
				mLoginListener.onLoginSuccess((LoginResult)result);
			}
		}
	}

	private void saveData(LoginResult result) {
		String lastProvinceId = mTTApplication.getProvinceBackupedData("previous_id_");
		String lastCityId = mTTApplication.getCityBackupedData("previous_id_");
		String lastSchoolId = mTTApplication.getSchoolBackupedData("previous_id_");
		String mProvinceId = mTTApplication.getProvinceBackupedData("id_");
		String mCityId = mTTApplication.getCityBackupedData("city_id_");
		String mSchoolId = mTTApplication.getSchoolBackupedData("id_");
		String mSchoolName = mTTApplication.getSchoolBackupedData("name_");
		SQLiteDatabase mDatabase = mTTApplication.getSQLiteDatabase();

		// Each of these checks is skipped when no previous id is stored, so the first login fires
		// no change hook; the ids are compared ignoring case.
		if( (!TextUtils.isEmpty(lastCityId)) && (!lastCityId.equalsIgnoreCase(mCityId))){
			LastUpdateDao.getInstance().onCityChanged(mDatabase);
		}
		
		if( (!TextUtils.isEmpty(lastProvinceId)) ){
			if(!lastProvinceId.equalsIgnoreCase(mProvinceId)){
				LastUpdateDao.getInstance().onProviceChange(mDatabase);
			}
		}
		if((!TextUtils.isEmpty(lastSchoolId)) && !lastSchoolId.equalsIgnoreCase(mSchoolId)) {
			LastUpdateDao.getInstance().onSchoolChanged(mDatabase);

		}

		String teacherId = mTTApplication.getTeacherId();
		// The stored teacher id is compared case-sensitively with the returned id; a different
		// non-empty id fires onUserChanged and clears all backed-up data.
		if( !TextUtils.isEmpty(teacherId) && !teacherId.equals(result.getId())){
			LastUpdateDao.getInstance().onUserChanged(mDatabase);
			TTApplication.getInstance().clearBackupedData();
		}
		// For custom type "1", the user name returned by the server and a fixed password value are
		// stored instead of what was typed.
		if("1".equals(result.getCustomType())){
			mTTApplication.setUserInfo("user_login_name",result.getUsername());
			mTTApplication.setUserInfo("user_pwd","555444");
		}else{
			mTTApplication.setUserInfo("user_login_name",mUserName);
			mTTApplication.setUserInfo("user_pwd",mUserPwd);
		}
		// The current ids become the previous_id_ baseline for the next login's comparisons. The
		// school id_ and name_ are written back with the values read at the start of this method.
		mTTApplication.putProvinceBackupData("previous_id_",mProvinceId);
		mTTApplication.putCityBackupData("previous_id_",mCityId );
		mTTApplication.putSchoolBackupData("previous_id_", mSchoolId);
		mTTApplication.putSchoolBackupData("id_", mSchoolId);
		mTTApplication.putSchoolBackupData("name_", mSchoolName);
		mTTApplication.setHasLogin(true);
	}

	public void setOnLoginSuccessLinsenter(LoginListener linsenter){
		mLoginListener = linsenter;
	}
	public interface LoginListener{
		public void onLoginSuccess(LoginResult result);
	}
	@Override
	protected void onTaskFail() {

	}

	@Override
	protected void onTaskFinished() {

	}
}
