/*
 * Changes the signed-in teacher's password. The confirm button validates the three fields in a
 * fixed order and, if all pass, sends the old and new password with the school and teacher ids as
 * a modifyPassword request. The new password is kept in a field when the request is sent, so that
 * the success handler can store it for automatic login before closing the app and opening the
 * login screen. Any edit to the three fields clears the error line.
 */
package com.dorvizo.teachertools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.data.result.MyResponseInfo;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.view.ClearEditText;
import com.lidroid.xutils.exception.HttpException;

public class ChangePasswordActivity extends BaseViewActivity {

	private ClearEditText oldPasswordEdit;
	private ClearEditText newPasswordEdit;
	private ClearEditText confirmPasswordEdit;
	private TextView errorMessageText;
	private Button confirmButton;
	/**
	 * Set only when the request is actually sent and read in onNetSuccess, so it reflects what was
	 * submitted, not the field's text when the reply arrives.
	 */
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		findView();
		bindListener();
	}

	private void bindListener() {

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String oldPass = oldPasswordEdit.getText().toString();
				String newPass = newPasswordEdit.getText().toString();
				String subNewPass = confirmPasswordEdit.getText().toString();
				// Checks stop at the first failure, so only one message is shown. Empty fields are
				// reported before the quote check and before the match check.
				if(TextUtils.isEmpty(oldPass)){
					errorMessageText.setText("旧密码不能为空");
				}else if(TextUtils.isEmpty(newPass)){
					errorMessageText.setText("新密码不能为空");
				}else if(TextUtils.isEmpty(subNewPass)){
					errorMessageText.setText("确认密码不能为空");
				} 
				else if(oldPass.contains("'") || newPass.contains("'") || subNewPass.contains("'")){
					errorMessageText.setText("密码中不能含有 '");
				}
				else if(!TextUtils.equals(newPass, subNewPass)){
					errorMessageText.setText("新密码与确认密码不一致");
				}
				else {
					modifyPass(oldPass,newPass);
				}
			}
		});

		oldPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				errorMessageText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				errorMessageText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		newPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				errorMessageText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void findView() {
		oldPasswordEdit = (ClearEditText) findViewById(R.id.cet_old_password);
		newPasswordEdit = (ClearEditText) findViewById(R.id.cet_new_password);
		confirmPasswordEdit = (ClearEditText) findViewById(R.id.cet_confirm_new_password);
		errorMessageText = (TextView) findViewById(R.id.tv_errorMessage);
		confirmButton =(Button) findViewById(R.id.btn_confirm);
		initTitleBar("修改密码",true);
	}
	
	private void modifyPass(String old,String newPass) {
		// With no network (state 0) a message is shown and newPassword keeps its earlier value.
		if (CommonUtil.getNetWorkState(ChangePasswordActivity.this) == 0) {
			errorMessageText.setText("网络连接不可用");
		} else {
			newPassword = newPass;
			// The parameters are, in order, the school id, the teacher id, the old password and
			// the new password.
			String[] params = new String[] { TTApplication.getSchoolId(this), mTTApplication.getTeacherId(),old, newPass };
			HttpMessage messgae = new HttpMessage("modifyPassword",params);
			String url = TTApplication.getInstance().getSchoolUrl() + "/webinterface/webcall.action?msg=";
			this.getHttpRequest(url + messgae.getRequestMessage(), "modifyPassword");
		}
	}

	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		// urlTag is not checked, since modifyPassword is the only request this class sends.
		MyResponseInfo	result = mGson.fromJson(value,MyResponseInfo.class);
		if (result != null) {
				if ("success".equals(result.getStatus())) {
					ToastUtils.show(ChangePasswordActivity.this, "密码修改成功");
					// 保存的密码换成新密码（自动登录用）
					mTTApplication.setUserInfo("user_pwd", newPassword);
					// The stored password is updated first, then closeApp is called, then the
					// login screen is started; this activity does not call finish itself here.
					mTTApplication.closeApp();
					startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
				} else {
					// Any non-success status shows the server's error text as it is.
					errorMessageText.setText(result.getErrorMessage());
				}
		} else {
			errorMessageText.setText("网络异常，请检查网络！");
		}		
	}
	
	@Override
	public void onNetError(String urlTag, HttpException exception,
			String message) {
		super.onNetError(urlTag, exception, message);
		// A failure only shows a message, and the fields keep their contents so the user can
		// retry.
		errorMessageText.setText("网络异常，请检查网络！");
	}
}
