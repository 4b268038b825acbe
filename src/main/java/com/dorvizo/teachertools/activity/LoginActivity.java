/*
 * Login screen whose lifecycle and interface work is handed to LoginActivityHelper. The activity
 * itself keeps the parts that need its own context: saving the logged-in user, and the bound-phone
 * lookup used for password recovery. getBingPhone stores the school and user name, then fires the
 * "getBindPhone" request. onNetSuccess reads those stored fields to open ChangePwdActivity, so
 * they must be set before the response arrives.
 */
package com.dorvizo.teachertools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.activity.helper.LoginActivityHelper;
import com.dorvizo.teachertools.common.data.result.LoginResult;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页，界面逻辑在 LoginActivityHelper 中
 */
public class LoginActivity extends BaseViewActivity {

	private LoginActivityHelper mHelper;

	// 找回密码时的学校和用户名
	private String mBindSchoolId;
	private String mBindUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created before its oncreate runs, so every later lifecycle callback finds
		// it non-null.
		mHelper = new LoginActivityHelper(this);
		mHelper.oncreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onstart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper.ondestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mHelper.onNewIntent(intent);
	}

	@Override
	public void initTitleBar(String title, boolean showInCenter) {
		super.initTitleBar(title, showInCenter);
	}

	/**
	 * 保存登录用户信息（与 BaseLoginActivity 相同的键）
	 */
	public void saveUserData(LoginResult lr) {
		// The user name is read from the input field, not from the login result, so this must run
		// while the login layout is still the content view.
		String userName = ((EditText) findViewById(R.id.edUserName)).getText().toString();
		mTTApplication.setTeacherId(lr.getId());
		// the H5 pages send it as their authToken cookie
		mTTApplication.setTeacherStringValue("token", lr.getToken());
		String[] keys = { "user_id", "user_name" };
		String[] values = { lr.getId(), userName };
		mTTApplication.setUserInfo(keys, values);
	}

	/**
	 * 获取用户绑定的手机号，然后进入修改密码页
	 */
	public void getBingPhone(String schoolId, String userName) {
		mBindSchoolId = schoolId;
		mBindUserName = userName;
		// The tag "getBindPhone" is what routes the reply to the matching branch of onNetSuccess
		// or onNetError below.
		getHttpRequest("getBindPhone", "", new String[] { schoolId, userName }, null);
	}

	@Override
	public void onNetSuccess(String urlTag, String value, Object obj) {
		if ("getBindPhone".equals(urlTag)) {
			String phone = "";
			try {
				// An unparsable body leaves phone as the empty string, and the change-password
				// page still opens with that value.
				phone = new JSONObject(value).optString("phone");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, ChangePwdActivity.class);
			intent.putExtra("key_phone", phone);
			intent.putExtra("key_username", mBindUserName);
			// The school id is what travels under key_domain.
			intent.putExtra("key_domain", mBindSchoolId);
			startActivity(intent);
		}
	}

	@Override
	public void onNetError(String urlTag, HttpException arg0, String arg1) {
		if ("getBindPhone".equals(urlTag)) {
			MiscUtil.toastShortShow(this, R.string.error_message_http_host);
		}
	}
}
