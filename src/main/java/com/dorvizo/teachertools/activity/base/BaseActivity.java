/*
 * Supplies the shared base for the app's activities: onCreate registers a receiver for the
 * "close_app" broadcast and takes the application singleton, its database, Gson and the DAO and
 * request-manager singletons into protected fields for subclasses. Requests go through one xUtils
 * HttpUtils; each getHttpRequest variant shows a progress dialog, sends the request, keeps its
 * handler so onDestroy can cancel it, and reports back through the onNetSuccess and onNetError
 * hooks, which are empty here for subclasses to override. Permission helpers follow the same
 * pattern with onRequestPermissionSuccess, Failure and Cancel hooks. Screens that call
 * setTopActivity turn Back into a press-twice-to-exit gesture.
 */
package com.dorvizo.teachertools.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.dao.LastUpdateDao;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * Activity基类
 * 
 * 
 */
public class BaseActivity extends Activity implements Constant, View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Created only when still null in onCreate, with a current-request cache expiry of 50 passed
     * to the library.
     */
    protected HttpUtils httpUtils;
    protected SQLiteDatabase db;
    protected TTApplication mTTApplication;
    protected HttpRequestManager mHttpRequestManager;
    protected Gson mGson;
    protected LastUpdateDao mLastUpdateDao;

    protected int mActivityMode;
    /** DB工具 **/
    protected DBUtils helper;

    // 请求Http
    protected HttpHandler<?> requestHandler;
    protected String mActivityName;

    // 是否设置成顶级Activity
    private boolean mIsTopActivity;

    // 设置点击两次返回,退出
    private long lastEventTime;
    /**
     * Used both as the double-press window for Back and as the duration given to the hint toast,
     * in milliseconds.
     */
    private static int TIME_TO_WAIT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 监听需要关闭app的广播
        registerReceiver(closeAppBroadcast, new IntentFilter("close_app"));
        // The receiver registered just above must be unregistered in onDestroy; each activity
        // instance registers its own copy.
        mTTApplication = TTApplication.getInstance();
        db = mTTApplication.getSQLiteDatabase();
        mGson = mTTApplication.getGson();
        mLastUpdateDao = LastUpdateDao.getInstance();
        mHttpRequestManager = HttpRequestManager.getInstance();
        // A new DB helper is made per activity instance rather than shared.
        helper = new DBUtils(this);
        // 网络请求
        if (httpUtils == null) {
            // 网络请求公共类
            httpUtils = new HttpUtils();
            // 设置缓存
            httpUtils.configCurrentHttpCacheExpiry(50);// 设置当前请求的缓存时间
        }
    }

    /**
     * Must be called before the user presses Back; until then Back behaves as normal.
     */
    protected void setTopActivity() {
        mIsTopActivity = true;
    }

    @Override
    public void onBackPressed() {
        // Example: lastEventTime starts at 0, so the first press at 10000 ms shows the hint and
        // stores 10000; a press at 12000 (2000 apart) closes the app, while one at 14000 (4000
        // apart) shows the hint again.
        if (mIsTopActivity) {
            long currentEventTime = System.currentTimeMillis();
            if (currentEventTime - lastEventTime > TIME_TO_WAIT) {
                MiscUtil.toastShow(this, "再按一次返回退出应用", TIME_TO_WAIT);
                lastEventTime = currentEventTime;
            } else {
                mTTApplication.closeApp();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; a "close_app" broadcast
        // finishes every instance still registered.
        unregisterReceiver(closeAppBroadcast);
        // Only the last request is cancelled, since each send overwrites this field.
        if (requestHandler != null) {
            requestHandler.cancel();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * 判断字符串是否有效
     */
    protected boolean isValidText(String item) {
        // True only for a non-null, non-empty string.
        return !TextUtils.isEmpty(item) ? true : false;
    }

    public void getHttpRequest(final String url, final String urlTag) {
        // An empty title makes the request dialog fall back to "加载中..".
        getHttpRequest(url, "", urlTag);
    }

    public void getHttpRequest(String action, String alertTitle, String[] values, Class<?> cla) {
        // Builds the URL as the school base URL plus "/webinterface/webcall.action" plus a query
        // string holding one "msg" parameter with the message built from the action and values.
        HashMap<String, String> map = new HashMap<String, String>();
        HttpMessage message = new HttpMessage(action, values);
        map.put("msg", message.getRequestMessage());
        String url = mTTApplication.getSchoolUrl().concat("/webinterface/webcall.action");
        url = url + HttpUtil.getHttpGetParams(map);

        // The action string doubles as the urlTag passed back to the hooks, so subclasses match
        // responses by action.
        getHttpRequest(HttpRequest.HttpMethod.GET, url, alertTitle, action, cla);
    }

    public void getHttpRequest(HttpRequest.HttpMethod method, final String url, final String alertTitle,
            final String urlTag, final Class<?> cla) {
        // The dialog is closed in both callbacks before any hook runs, so hooks may open their own
        // dialogs.
        ShowDialogUtil.showProress(this, TextUtils.isEmpty(alertTitle) ? "加载中.." : alertTitle);
        System.out.println("url：" + url);
        // A null method falls back to GET.
        requestHandler = httpUtils.send(method == null ? HttpRequest.HttpMethod.GET : method,
                url, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ShowDialogUtil.closeProgress();
                        BaseActivity.this.onNetError(urlTag, arg0, arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ShowDialogUtil.closeProgress();
                        // An empty body, "{}" or "null" is reported as an error with a null
                        // exception and an empty message, so onNetSuccess never sees those bodies.
                        if (TextUtils.isEmpty(arg0.result) || "{}".equals(arg0.result) || "null".equals(arg0.result)) {
                            BaseActivity.this.onNetError(urlTag, null, "");
                        } else {
                            if (cla != null) {
                                Object obj;
                                try {
                                    // Gson's syntax errors are JsonParseException subclasses, so a
                                    // body that does not match the class is reported through
                                    // onNetError and the success hook is skipped.
                                    obj = mGson.fromJson(arg0.result, cla);
                                } catch (JsonParseException e) {
                                    BaseActivity.this.onNetError(urlTag, null, "");
                                    return;
                                }
                                // Passes both the raw body and the parsed object; with no class
                                // given the object is null.
                                BaseActivity.this.onNetSuccess(urlTag, arg0.result, obj);
                            } else {
                                BaseActivity.this.onNetSuccess(urlTag, arg0.result, null);
                            }
                        }
                    }
                });
    }

    /** 网络请求公共类 **/
    public void getHttpRequest(final String url, final String alertTitle, final String urlTag) {
        ShowDialogUtil.showProress(this, TextUtils.isEmpty(alertTitle) ? "加载中.." : alertTitle);

        // This variant logs the tag and URL instead of printing to standard output.
        LogUtils.loge(getClass(), urlTag + " |  " + url);

        requestHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                url, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ShowDialogUtil.closeProgress();
                        BaseActivity.this.onNetError(urlTag, arg0, arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ShowDialogUtil.closeProgress();
                        // The raw body is passed without the emptiness or parse checks of the
                        // class-based variant.
                        BaseActivity.this.onNetSuccess(urlTag, arg0.result);
                    }
                });
    }

    /**
     * 网络请求完之后执行
     * 
     * @param obj
     */
    public void onNetSuccess(String urlTag, String value, Object obj) {

    }

    /**
     * 网络请求完之后执行
     */

    public void onNetSuccess(String urlTag, String value) {

    }

    /**
     * 联网出错
     * 
     * @param arg0
     * @param arg1
     */
    public void onNetError(String urlTag, HttpException arg0, String arg1) {

    }

    /*权限相关*/

    /** 正在等待权限请求的结果 */
    protected boolean isRequestPermission;

    /**
     * Compares against PERMISSION_GRANTED, so denied and not-yet-asked both return false.
     */
    public boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限；已授予时直接回调 onRequestPermissionSuccess
     */
    public void requestPermission(Activity activity, String permission, int requestPermissionCode) {
        // When the permission is already held, the success hook runs at once and
        // isRequestPermission stays false.
        if (!checkPermission(activity, permission)) {
            isRequestPermission = true;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestPermissionCode);
        } else {
            onRequestPermissionSuccess(requestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cleared first so the hooks see that no request is pending.
        isRequestPermission = false;
        // Only the first result is checked because requestPermission asks for a single permission;
        // an empty result array counts as failure.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRequestPermissionSuccess(requestCode);
        } else {
            onRequestPermissionFailure(requestCode);
        }
    }

    public void onRequestPermissionSuccess(int requestPermissionCode) {
        LogUtils.e(getClass().getName(), "onRequestPermissionSuccess() called with: requestPermissionCode = [" + requestPermissionCode + "]");
    }

    public void onRequestPermissionFailure(int requestPermissionCode) {
        LogUtils.e(getClass().getName(), "onRequestPermissionFailure() called with: requestPermissionCode = [" + requestPermissionCode + "]");
    }

    public void onRequestPermissionCancel() {
        LogUtils.e(getClass().getName(), "onRequestPermissionCancel() called ");
    }

    //去设置的提示框：取消回调 onRequestPermissionCancel，去设置进入应用设置界面
    public void toSettingPermissionDialog(String noticeString) {
        // The left button dismisses the dialog and runs the cancel hook; the right one opens this
        // app's system settings page.
        final Dialog permissionDialog = MyDialogUtils.getTwoBtnDialog(this, noticeString);
        permissionDialog.findViewById(R.id.left_tView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                onRequestPermissionCancel();
            }
        });
        TextView rightBtn = (TextView) permissionDialog.findViewById(R.id.right_tView);
        rightBtn.setText(getResources().getString(R.string.toSetting));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the settings screen open on
                // this app's details.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        permissionDialog.show();
    }

    /**
     * 关闭所有存在的Activity
     */
    protected BroadcastReceiver closeAppBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any received broadcast with action "close_app", compared without case, finishes this
            // activity.
            if (intent.getAction().equalsIgnoreCase("close_app")) {
                finish();
            }
        }
    };

}
