/*
 * Base activity for the PPS screens. onCreate creates shared helpers and then calls the subclass
 * setup hooks in a fixed order. getData runs one server call at a time through GetDataTask, which
 * sends the tag and params and returns the raw response to onNetSuccess or a message to onNetError
 * with the same tag. A runtime permission request ends in onRequestPermissionSuccess or
 * onRequestPermissionFailure, and a dialog can send the user to the app's settings screen.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.http.BaseAsyncTaskNoToast;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.activity.online.pps.util.NetworkUtils;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseActivity extends Activity {

    protected Gson gson;
    public PopupWindow popupWindow;
    protected TTApplication mTTApplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1 = Window.FEATURE_NO_TITLE
        requestWindowFeature(1);

        gson = new Gson();
        utils = new HttpUtils();
        mTTApplication = TTApplication.getInstance();

        // ButterKnife.inject binds views from the current content view, so initLayout must set the
        // layout first; the other hooks then run after the views are bound.
        initLayout();
        ButterKnife.inject(this);
        initBundleData();
        initWeight();
        initData();

    }


    /**
     * An error on dismiss is swallowed and the reference is still cleared, so a second call does
     * nothing.
     */
    protected void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
            popupWindow = null;
        }
    }

    public abstract void onNetSuccess(String tag, String response);

    public abstract void onNetError(String tag, String msg);

    /**
     * Only the latest request is tracked; starting another one replaces it.
     */
    protected GetDataTask mGetDataTask;

    /**
     * When AsyncTaskUtil reports the previous task as unfinished it is cancelled, so its callbacks
     * never fire and only the new request reports back. The dialog cannot be cancelled by the
     * user.
     */
    public void getData(String tag, String[] params) {
        if (!AsyncTaskUtil.isAsyncTaskFinished(mGetDataTask)) {
            AsyncTaskUtil.cancelTask(mGetDataTask);
        }
        mGetDataTask = new GetDataTask(this, tag, params);
        mGetDataTask.setLoadingStr("加载中...");
        mGetDataTask.setShowProgress(true);
        mGetDataTask.setCancelAble(false);
        mGetDataTask.execute();
    }

    protected class GetDataTask extends BaseAsyncTaskNoToast {
        private String mTag;
        private String[] mParams;
        private String response;

        public GetDataTask(Context context, String tag, String[] params) {
            super(context);
            mTag = tag;
            mParams = params;
        }

        @Override
        protected Result doInBackground(Void... params) {
            // The starting error code never reaches the caller: success sets the code to 0 and
            // each exception replaces the whole result.
            Result result = new Result(Result.ERR_CODE_HTTP_UNKNOW, Result.ERR_STR_HTTP_UNKNOW);
            try {
                // Null params are thrown as IOException, so they end in the same host error as a
                // failed request.
                if (mParams == null) {
                    throw new IOException();
                }
                HashMap<String, String> m = new HashMap<String, String>();
                HttpMessage message = new HttpMessage(mTag, mParams);
                // The tag and params are encoded by HttpMessage into one "msg" parameter.
                m.put("msg", message.getRequestMessage());

                response = baseHttpRequestVoice(m, null);
                System.out.println("response>?>>>>>" + response);
                // An empty body or "{}" counts as a failure and ends in Result.httpHostError.
                if (TextUtils.isEmpty(response) || response.equals("{}")) {
                    throw new IOException();
                } else {
                    // Code 0 sends onPostExecute to onTaskSuccess unless the result's getResult()
                    // is -1.
                    result.setErrorCode(0);
                }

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
            // The raw response string and the tag are passed on, not the Result, so one activity
            // can tell its several requests apart.
            onNetSuccess(mTag, response);
        }

        @Override
        protected void onTaskFinished() {

        }

        @Override
        protected void onTaskFail(String message) {
            onNetError(mTag, message);
        }

    }

    private String baseHttpRequestVoice(Map<String, String> data, Map<String, String> maps) throws ConnectTimeoutException, Exception {
        HttpUtil httpRequest = new HttpUtil();

        // Every request goes to the school's base URL plus the fixed webcall path, sent with the
        // "get" method.
        String url = mTTApplication.getSchoolUrl().concat("/webinterface/webcall.action");
        System.out.println("ppsurl:" + url);
        return httpRequest.makeHTTPRequest("get", url, data, null);
    }

    protected String getDomain() {
        String schoolId = TTApplication.getSchoolId(this);
        // When no school id is stored, a fixed default id is returned.
        if (TextUtils.isEmpty(schoolId)) {
            schoolId = "23h2";
        }
        return schoolId;
    }

    public HttpUtils utils;

    //判断是否有网络
    public boolean checkNetWork() {
        boolean isNetWorkEnable = true;
        // A negative state from NetworkUtils means no network; the user is shown a toast and false
        // is returned.
        if (NetworkUtils.getNetWorkState(BaseActivity.this) < 0) {
            ToastUtils.show(BaseActivity.this, getResources().getString(R.string.error_network_tishi1));
            isNetWorkEnable = false;
        }
        return isNetWorkEnable;
    }

    /*权限相关*/


    /**
     * 请求权限；已授予时直接回调 onRequestPermissionSuccess
     */
    public void requestPermission(Activity activity, String permission, int requestPermissionCode) {
        LogUtils.e(getClass().getName(), "requestPermission() called with: permission = [" + permission + "], permissionCode = [" + requestPermissionCode + "]");

        // If the permission is already granted, success is called at once, in this call; otherwise
        // the answer arrives later in onRequestPermissionsResult with the same code.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestPermissionCode);

            LogUtils.d(getClass().getName(), "requestPermission: requestPermissions");
        } else {

            onRequestPermissionSuccess(requestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LogUtils.e(getClass().getName(), "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        // Only the first result is checked, which fits requestPermission asking for one
        // permission; an empty array counts as failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            onRequestPermissionSuccess(requestCode);
        } else {

            onRequestPermissionFailure(requestCode);
        }
    }

    /**
     * These hooks only log; subclasses override the ones they need.
     */
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        LogUtils.e(getClass().getName(), "onRequestPermissionSuccess() called with: requestPermissionCode = [" + requestPermissionCode + "]");
    }


    public void onRequestPermissionFailure(int requestPermissionCode) {
        LogUtils.e(getClass().getName(), "onRequestPermissionFailure() called with: requestPermissionCode = [" + requestPermissionCode + "]");
    }

    public void onRequestPermissionCancel() {
        LogUtils.e(getClass().getName(), "onRequestPermissionCancel() called ");
    }

    public void onRequestPermissionGoSetting() {
        LogUtils.e(getClass().getName(), "onRequestPermissionGoSetting() called ");
    }

    //此处为自定义的异常弹窗
    public void toSettingPermissionDialog(String noticeString, boolean isFinish) {
        LogUtils.e("WXT", "类名===RaltadexBaseActivity===方法名===toSettingPermissionDialog: ==" + "调用了" + "===");
        // Left button closes the dialog and calls onRequestPermissionCancel; right button closes
        // it, opens the app settings, then calls onRequestPermissionGoSetting.
        final Dialog permissionDialog = MyDialogUtils.getTwoBtnDialog(BaseActivity.this, noticeString);

        //不允许
        TextView leftBtn = (TextView) permissionDialog.findViewById(R.id.left_tView);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();

                onRequestPermissionCancel();
            }
        });

        //去设置
        TextView rightBtn = (TextView) permissionDialog.findViewById(R.id.right_tView);
        rightBtn.setText(getResources().getString(R.string.toSetting));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                goToAppSetting();

                onRequestPermissionGoSetting();
            }
        });
        permissionDialog.show();
    }


    public void toSettingPermissionDialog(String noticeString) {
        Log.e("WXT", "类名===RaltadexBaseActivity===方法名===toSettingPermissionDialog: " + "重写的==");

        // Same dialog with isFinish false.
        toSettingPermissionDialog(noticeString, false);
    }

    /**
     * 进入 应用设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        startActivity(intent);
    }


    public abstract void initLayout();

    public abstract void initData();

    public abstract void initBundleData();

    public abstract void initWeight();

}
