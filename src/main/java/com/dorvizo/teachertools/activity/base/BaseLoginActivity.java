/*
 * Drives teacher login on top of the list-data screen: tryLogin validates the selected province
 * and school and the typed credentials, maps the selected indices to ids and names, and calls
 * login(); autoLogin does the same from stored user info. login() runs a LoginTask whose
 * doInBackground sends name, password and school id through HttpRequestManager and parses a
 * LoginResult. On success onUserLogin compares the previous ids with the new ones to reset cached
 * data through LastUpdateDao, saves the new selection and user info, marks the app as logged in
 * and calls the onLogin hook that subclasses override.
 */
package com.dorvizo.teachertools.activity.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.dao.LastUpdateDao;
import com.dorvizo.teachertools.common.data.result.LoginResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 登录Activity
 * 
 * 
 */
public class BaseLoginActivity extends BaseListDataActivity {

    // 登录数据
    protected LoginTask mLoginTask;
    /**
     * Filled by tryLogin from the current selection; mTeacherId is set from the login result just
     * before onUserLogin reads it.
     */
    protected String mCityId;
    protected String mCityName;
    protected String mProvinceId;
    protected String mProvinceName;
    protected String mSchoolId;
    protected String mSchoolName;
    protected String mTeacherId;

    protected String mUserName;
    protected String mUserPwd;

    protected EditText mUserNameEditText;
    protected EditText mPasswordEditText;

    protected CheckBox mAutoLoginCheckBox;

    protected Button mLoginButton;

    /**
     * 尝试登陆账号
     */
    protected void tryLogin() {
        // The keyboard is hidden before any toast so messages are not covered.
        MiscUtil.hideInputMethdView(this, mUserNameEditText);
        try {
            // If reading the fields throws, the previous values are kept and still pass through
            // the checks below.
            mUserName = mUserNameEditText.getText().toString();
            mUserPwd = mPasswordEditText.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An index of -1 means nothing is selected; province and school are required, city is not
        // checked.
        if (mProvinceCheckedItem == -1) {
            MiscUtil.toastShortShow(this, R.string.error_select_province);
        } else if (mSchoolCheckedItem == -1) {
            MiscUtil.toastShortShow(this, R.string.error_select_school);
        } else if (TextUtils.isEmpty(mUserName)) {
            MiscUtil.toastShortShow(this, R.string.error_insert_name);
        } else if (TextUtils.isEmpty(mUserPwd)) {
            MiscUtil.toastShortShow(this, R.string.error_insert_password);
        } else {
            // The checked indices address the inherited name and id lists, so each index must
            // still match the lists shown.
            mProvinceId = mProvincesIds[mProvinceCheckedItem];
            mProvinceName = mProvinceNames[mProvinceCheckedItem];
            mSchoolId = mSchoolResult.getSchool(mSchoolCheckedItem).getId();
            mSchoolName = mSchoolNames[mSchoolCheckedItem];
            // City is optional: if city data is not loaded the NullPointerException is swallowed
            // and login continues with the city fields unchanged.
            try {
                mCityId = mCityResult.getCity(mCityCheckedItem).getId();
                mCityName = mCityNames[mCityCheckedItem];
            } catch (NullPointerException e) {
            }
            login();
        }
    }

    /**
     * 自动登录
     */
    protected void autoLogin() {
        // Needs stored user name, password and school id; if any is empty the stored login is
        // dropped through logout.
        if (mTTApplication.isAutoLogin()) {
            mUserName = mTTApplication.getUserInfo("user_name");
            mUserPwd = mTTApplication.getUserInfo("user_pwd");
            mSchoolId = mTTApplication.getSchoolBackupedData("id_");
            if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPwd)
                    && !TextUtils.isEmpty(mSchoolId)) {
                LogUtils.e("teacher", "自动登录");
                login(true);
            } else {
                LogUtils.e("teacher", "自动登录信息不全，删除信息");
                mTTApplication.logout();
            }
        }
    }

    /**
     * 登陆
     */
    protected void login() {
        login(false);
    }

    /**
     * 登陆
     */
    protected void login(boolean isAutoLogin) {
        // A new task starts only when the previous one has finished, so repeated taps during a
        // login are ignored.
        if (AsyncTaskUtil.isAsyncTaskFinished(mLoginTask)) {
            mLoginTask = new LoginTask(this, isAutoLogin);
            mLoginTask
                    .setLoadingStr(getString(isAutoLogin ? R.string.member_auto_logining
                            : R.string.member_logining));
            mLoginTask.setShowProgress(true);
            // The progress dialog cannot be cancelled, so the task always reaches its result.
            mLoginTask.setCancelAble(false);
            mLoginTask.execute();
        }
    }

    /**
     * 登录成功
     */
    protected void onLogin() {
        LogUtils.e("teacher", "on login >> ");
    }

    private void onUserLogin(boolean autoLogin, LoginResult lr) {
        // Auto-login skips the id comparison and the backup writes, since no new selection was
        // made; only user info is refreshed below.
        if (!autoLogin) {
            String lastProvinceId = mTTApplication
                    .getProvinceBackupedData("previous_id_");
            String lastSchoolId = mTTApplication
                    .getSchoolBackupedData("previous_id_");
            String lastCityId = mTTApplication.getCityBackupedData("previous_id_");
            String lastTeacherId = mTTApplication.getTeacherId();

            // Example: a stored city "12" and current "15" triggers onCityChanged; an empty stored
            // id, as on a first login, skips the check; a null mCityId makes equalsIgnoreCase
            // false and counts as a change.
            if (isValidText(lastCityId)) {
                if (!lastCityId.equalsIgnoreCase(mCityId)) {
                    LastUpdateDao.getInstance().onCityChanged(db);
                }
            }

            if (isValidText(lastProvinceId)) {
                if (!lastProvinceId.equalsIgnoreCase(mProvinceId)) {
                    LastUpdateDao.getInstance().onProviceChange(db);
                }
            }
            if (isValidText(lastSchoolId)) {
                if (!lastSchoolId.equalsIgnoreCase(mSchoolId)) {
                    LastUpdateDao.getInstance().onSchoolChanged(db);
                }
            }

            if (isValidText(lastTeacherId)) {
                // A different teacher also clears all backed-up data, not just the DAO's state.
                if (!lastTeacherId.equalsIgnoreCase(mTeacherId)) {
                    // 清除上次登录备份数据
                    LastUpdateDao.getInstance().onUserChanged(db);
                    TTApplication.getInstance().clearBackupedData();
                }
            }

            System.out.println("mProvinceId>>>>>" + mProvinceId);
            System.out.println("mSchoolId>>>>>" + mSchoolId);
            System.out.println("mCityId>>>>>" + mCityId);

            System.out.println("mSchoolName>>>>>" + mSchoolName);
            System.out.println("mCityCheckedItem>>>>>" + mCityCheckedItem);

            mTTApplication.setTeacherId(lr.getId());
            mTTApplication.getTeacherId();

            mTTApplication.putProvinceBackupData("id_", mProvinceId);
            // Both keys get the new id, so the next manual login compares against this selection.
            mTTApplication.putProvinceBackupData("previous_id_", mProvinceId);
            mTTApplication.putProvinceBackupData("chekced_item_", mProvinceCheckedItem);
            mTTApplication.putProvinceBackupData("name_", mProvinceName);

            mTTApplication.putSchoolBackupData("id_", mSchoolId);
            mTTApplication.putSchoolBackupData("previous_id_", mSchoolId);
            mTTApplication.putSchoolBackupData("chekced_item_", mSchoolCheckedItem);
            mTTApplication.putSchoolBackupData("name_", mSchoolName);

            // 城市
            mTTApplication.putCityBackupData("id_", mCityId);
            mTTApplication.putCityBackupData("previous_id_", mCityId);
            mTTApplication.putCityBackupData("chekced_item_", mCityCheckedItem);
            mTTApplication.putCityBackupData("name_", mCityName);
            mTTApplication.putCityBackupData("city_id_", mCityId);

        }

        // Keys and values are parallel arrays, matched by position.
        String[] keys = {
                "user_id",
                "user_name",
                "user_pwd"
        };
        String[] values = {
                lr.getId(),
                mUserName,
                mUserPwd
        };
        mTTApplication.setUserInfo(keys, values);
        // The logged-in flag and user info are set before onLogin, so the hook can read them.
        mTTApplication.setHasLogin(true);
        this.onLogin();
    }

    // 登录任务
    protected class LoginTask extends BaseAsyncTask {

        private boolean autoLogin;

        public LoginTask(Context context, boolean auto) {
            super(context);
            this.autoLogin = auto;
        }

        @Override
        protected Result doInBackground(Void... params) {
            Result httpUnknowError = Result.httpUnknowError;
            String response = null;
            Result result = null;
            try {
                if (mSchoolId == null) {
                    // Falls back to the stored school id when no selection filled it, as in some
                    // auto-login paths.
                    mSchoolId = mTTApplication.getSchoolBackupedData("id_");
                }
                response = HttpRequestManager.getInstance().login(mUserName, mUserPwd, mSchoolId);
                result = mGson.fromJson(response, LoginResult.class);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = Result.httpTimeOutError;
            } catch (Exception e) {
                e.printStackTrace();
                result = Result.httpHostError;
            }
            return result;
        }

        @Override
        protected void onTaskSuccess(Result result) {

            // Error codes 0, 1 and 2 stop with a toast; any other value is treated as success and
            // the result is cast to LoginResult.
            if (result.getError() == 0) {
                MiscUtil.toastShortShow(BaseLoginActivity.this, "用户不存在");
                return;
            } else if (result.getError() == 1) {
                MiscUtil.toastShortShow(BaseLoginActivity.this, "密码不正确");
                return;
            } else if (result.getError() == 2) {
                MiscUtil.toastShortShow(BaseLoginActivity.this, "学生不能登录老师终端");
                return;
            }
            LoginResult lr = (LoginResult) result;
            // Set before onUserLogin, which compares it with the stored teacher id.
            mTeacherId = lr.getId();
            onUserLogin(autoLogin, lr);
        }

        @Override
        protected void onTaskFail() {

        }

        @Override
        protected void onTaskFinished() {

        }
    }

}
