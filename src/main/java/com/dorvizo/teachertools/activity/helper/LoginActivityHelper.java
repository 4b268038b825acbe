/*
 * Drives LoginActivity's login screen. It restores the saved school and credentials, may log in
 * straight away, checks input and runs a LoginTask whose success callback saves the result and
 * opens OnLineManageActivity. A school is picked through LoginSelectAreaActivity with request code
 * 101. On result 1003 the school is stored through the application and the saved name and password
 * are cleared. The auto-login box writes straight to the application. The agreement box only sets
 * checkGrement, which a login-button click needs before it goes on.
 */
package com.dorvizo.teachertools.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.LoginActivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.common.data.result.LoginResult;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ImageViewUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.data.model.School;
import com.dorvizo.teachertools.login.ui.LoginSelectAreaActivity;
import com.dorvizo.teachertools.net.LoginTask;

public class LoginActivityHelper extends BaseActivityHelper<LoginActivity>
		implements View.OnClickListener, LoginTask.LoginListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for the school picker. onActivityResult compares against the literal 101, so
	 * the two must stay equal.
	 */
	public static final int SELECT_SHOOCH = 101;
	private EditText edUserName;
	private EditText edUserPwd;
	private LoginTask mLoginTask;
	private Button btnLogin;
	private CheckBox cbAutoLogin;
	/**
	 * Sent with LoginTask. It is loaded from backup data in initView and replaced when a school is
	 * picked.
	 */
	private String schoolId;
	private School mSchool;
	private TextView tvSchoolName;
	/**
	 * A non-empty name is what checkForgetPwd treats as a selected school.
	 */
	private String schoolName;
	ImageView welcomeLogoImgView;
    private TextView cb_autologin_1;
    private CheckBox cb_autologin_2;
    /**
     * False until the agreement box is ticked. Only check() reads it, so the auto-login in
     * setLoginInfo does not depend on it.
     */
    private boolean checkGrement;
    TextView tvChoose;


	public LoginActivityHelper(Activity activity) {
		super(activity);
	}

	@Override
	public void oncreate(Bundle savedInstanceState) {
		mActivity.setContentView(R.layout.activity_new_login);
		mActivity.initTitleBar(mActivity.getString(R.string.login_page), false);
		initView();
	}

	private void initView() {
		// INVISIBLE rather than GONE, so the button still takes up its space in the layout.
		findViewById(R.id.back_imgView).setVisibility(View.INVISIBLE);
		tvChoose = this.<TextView>findViewById(R.id.tv_choose);
		btnLogin = this.<Button>findViewById(R.id.btn_login);
		tvChoose.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		findViewById(R.id.tvForgetPwd).setOnClickListener(this);

		tvSchoolName = this.<TextView>findViewById(R.id.tv_School_Name);
		edUserName = this.<EditText>findViewById(R.id.edUserName);
		edUserPwd = this.<EditText>findViewById(R.id.edUserPwd);
		cbAutoLogin = this.<CheckBox>findViewById(R.id.cb_autologin);
		// The saved state is restored before the listener is attached, so restoring it does not
		// call setAutoLogin.
		cbAutoLogin.setChecked(mApplication.isAutoLogin());
		cbAutoLogin.setOnCheckedChangeListener(this);

		schoolId = mApplication
				.getSchoolBackupedData("id_");

        welcomeLogoImgView = this.<ImageView>findViewById(R.id.welcomeLogo_imgView);

        cb_autologin_1 = this.<TextView>findViewById(R.id.cb_autologin_1);
        SpannableString textSpan = getClickableSpan();
        cb_autologin_1.setText(textSpan);
        // Without LinkMovementMethod the clickable spans in this text would not respond to taps.
        cb_autologin_1.setMovementMethod(LinkMovementMethod.getInstance());

        cb_autologin_2 = this.<CheckBox>findViewById(R.id.cb_autologin_2);
        cb_autologin_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                checkGrement = isChecked;
            }
        });

        // Tapping the background layout hides the soft keyboard.
        findViewById(R.id.pager_layout).setOnClickListener(this);

        ImageViewUtils.judgeAryn(mActivity,welcomeLogoImgView,R.drawable.banner);
		// Runs after every view is bound, because it may call toLogin, which reads the edit texts
		// and cbAutoLogin.
		setLoginInfo();

		registEdPwdEnter();
	}

    private SpannableString getClickableSpan(){

        String userAgreement = "《用户协议》";
        String privacyPolicy = "《隐私政策》";

        // Both agreement titles are formatted into a string resource, and Commutil then makes the
        // text clickable.
        String conString = mActivity.getResources().getString(R.string.text_agreement_10, userAgreement, privacyPolicy);
        SpannableString spannableString = Commutil.getOnclickAgreement(mActivity,conString);

        return spannableString;
    }

	/**
	 * 注册密码框的键盘的回车事件
	 */
	private void registEdPwdEnter() {
		edUserPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Accepts the IME Done action or a hardware Enter key. Checking for ACTION_DOWN
				// keeps one key press from logging in twice, once on down and once on up.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Goes through onClick, so check() still applies.
					btnLogin.performClick();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * 设置登录信息
	 */
	private void setLoginInfo() {
		String userLoginName = mApplication
				.getUserInfo("user_login_name");
		String userLoginNamPwd = mApplication
				.getUserInfo("user_pwd");
		schoolName = mApplication
				.getSchoolBackupedData("name_");
		if (!TextUtils.isEmpty(schoolName)) {
			tvSchoolName.setText(schoolName);
			tvChoose.setText(mActivity.getString(R.string.change));
		}else{
			tvChoose.setText(mActivity.getString(R.string.clickSelect));
		}
		// Auto-login needs both a saved name and a saved password, and otherwise only the school
		// text is filled in.
		if (TextUtils.isEmpty(userLoginName)
				|| TextUtils.isEmpty(userLoginNamPwd)) {
			return;
		}
		edUserName.setText(userLoginName);

		edUserName.setSelection(userLoginName.length());
		if (mApplication.isAutoLogin()) {
			edUserPwd.setText(userLoginNamPwd);
			edUserPwd.setSelection(userLoginNamPwd.length());
			// When getNetWorkState returns 0, no LoginTask runs and login() opens the online
			// screen straight away.
			if (CommonUtil.getNetWorkState(mActivity)!=0) {
				toLogin();
			} else {
				login();
			}
		}
	}

	/**
	 * Overrides without calling super, so mActivity is not nulled.
	 */
	@Override
	public void ondestroy() {
	}

	private void toLogin() {
		String userName = edUserName.getText().toString();
		String userPwd = edUserPwd.getText().toString();
		// A new task starts only when the previous one has finished, so repeated taps do not send
		// parallel requests.
		if (AsyncTaskUtil.isAsyncTaskFinished(mLoginTask)) {
			mLoginTask = new LoginTask(mActivity).setParms(userName, userPwd,
					schoolId);
			mLoginTask
					.setLoadingStr(mActivity
							.getString(cbAutoLogin.isChecked() ? R.string.member_auto_logining
									: R.string.member_logining));
			mLoginTask.setShowProgress(true);
			// The progress dialog cannot be dismissed, so it stays until the task reports back.
			mLoginTask.setCancelAble(false);
			mLoginTask.setOnLoginSuccessLinsenter(this);
			mLoginTask.execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker result (101) with result code 1003 and non-null data changes the school.
		if (requestCode == 101 && resultCode == 1003) {
			if (data != null) {
				mSchool = (School) data.getSerializableExtra("school");
				schoolName = mSchool.getName();
				tvSchoolName.setText(schoolName);
				tvChoose.setText(mActivity.getString(R.string.change));
				schoolId = mSchool.getId();
				mApplication.putSchoolBackupData(
						"id_", mSchool.getId());
				mApplication.putSchoolBackupData(
						"name_", mSchool.getName());
				// Also stored through the static putSchoolId, which the forgot-password branch
				// reads back with getSchoolId.
				TTApplication.putSchoolId(mActivity, schoolId);

				mApplication.setSchoolUrl(mSchool.getUrl());

				// Clearing the saved credentials means the next setLoginInfo finds them empty and
				// skips auto-login for the new school.
				mApplication.setUserInfo("user_login_name", "");
				mApplication.setUserInfo("user_pwd", "");
				edUserPwd.setText("");
				edUserName.setText("");
			}
		}
	}

	private boolean check() {
		String userPwd;
		boolean result = false;
		// Runs before the agreement test, so with no school and the box unticked two toasts
		// appear: first the school error, then the agreement notice.
		boolean checkForgetPwd = checkForgetPwd();
		if(!checkGrement){
			MiscUtil.toastShortShow(mActivity,
					"请详细阅读《用户协议》《隐私政策》");
		}else {
			if (checkForgetPwd) {
				userPwd = edUserPwd.getText().toString();
				if (TextUtils.isEmpty(userPwd)) {
					MiscUtil.toastShortShow(mActivity,
							R.string.error_insert_password);
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Checks for a school and then a user name, showing one toast for the first gap found. Both
	 * the login and forgot-password paths use it.
	 */
	private boolean checkForgetPwd() {
		boolean result = false;
		if (TextUtils.isEmpty(schoolName)) {
			MiscUtil.toastShortShow(mActivity, R.string.error_select_school);
		} else {
			String userName = edUserName.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				MiscUtil.toastShortShow(mActivity, R.string.error_insert_name);
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onLoginSuccess(LoginResult result) {
		Log.e("----", result.toString());
		// User data is saved before leaving, because login() finishes the activity.
		mActivity.saveUserData(result);
		login();
	}

	/**
	 * 登录
	 */
	private void login() {
		startActivity(OnLineManageActivity.class);
		// Finishing keeps the login screen out of the back stack.
		mActivity.finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String changepwd = intent.getStringExtra("changepwd");
			// A non-empty "changepwd" extra replaces the saved password and fills the field with
			// it.
			if (!TextUtils.isEmpty(changepwd)) {
				mApplication.setUserInfo("user_pwd", changepwd);
				edUserPwd.setText(changepwd);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose:
			Intent intent = new Intent(mActivity,
					LoginSelectAreaActivity.class);
			// Passes the current school to the picker only when one was picked this session.
			if (mSchool != null) {
				intent.putExtra("mSchool", mSchool);
			}
			mActivity.startActivityForResult(intent, SELECT_SHOOCH);
			break;
		case R.id.btn_login:
			if (check()) {
				toLogin();
			}
			break;
		case R.id.tvForgetPwd:
			if (checkForgetPwd()) {
				// Reads the id stored through TTApplication, not the schoolId field, which this
				// local shadows.
				String schoolId = TTApplication.getSchoolId(mActivity);
				String userName = edUserName.getText().toString();
				mActivity.getBingPhone(schoolId, userName);
			}
			break;
		case R.id.pager_layout:
			hintKeyBoard();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every change to the box is saved at once, and setLoginInfo reads it on the next start.
		mApplication.setAutoLogin(isChecked);
	}

}
