/*
 * Runs the main screen: on creation it loads the layout, asks the application object for MAC
 * address and version data, runs the update check, wires three buttons to this activity as click
 * listener, logs device and screen details, marks itself as the top activity so Back needs a
 * double press, and starts the inherited auto-login. When a login completes, onLogin() shows a
 * toast with the stored user name. A toast also warns when the SD card is not available.
 */
package com.dorvizo.teachertools.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.utils.APPUpdater;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import java.util.Calendar;

/***
 * 主页
 * 
 */
public class HomeActivity extends BaseViewActivity {
	
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Kept so the SD card toast at the end of onCreate has a context.
		context = this;
		mTTApplication.checkMacAddress();
		mTTApplication.getAppVersionCode();
		mTTApplication.getAppVersion();
		checkUpdate();
		
		initView();
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		System.out.println("手机型号：" + android.os.Build.MODEL + ",SDK版本:" 
		+ android.os.Build.VERSION.SDK + ",系统版本号:"+ android.os.Build.VERSION.RELEASE );
		System.out.println("屏幕分辨率为:w" +  dm.widthPixels+" * "+ dm.heightPixels);
		
		// With the top flag set, the first Back press only shows a hint and a second press within
		// the wait window closes the app.
		setTopActivity();
		
		// Runs after initView and setTopActivity, so the buttons and the Back behaviour are
		// already set when a login result arrives.
		autoLogin();

	    // 检查SDCARD状态
	    if ( !MiscUtil.isSDCardAvailable()){
	        Toast.makeText(context, "SD卡不存在，某些功能可能无法使用",Toast.LENGTH_SHORT).show();
	    }
	}
	
	private void initView() {
		// All three buttons share this activity as listener, so any handling has to tell them
		// apart by view id in onClick.
		findViewById(R.id.btn_online).setOnClickListener(this);
		findViewById(R.id.btn_offline).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);
	}
	
	
	/**
     * 检测更新
     */
    protected void checkUpdate() {
        // The updater is started on every creation, before the week comparison; the comparison
        // below only decides whether backed-up data is cleared and the stored week replaced.
        APPUpdater.getInstance().update(this, false);

        Calendar c = Calendar.getInstance();
        // Example: stored week 11 and current week 12 clears the backup and stores 12; a second
        // launch in week 12 only logs.
        int week = c.get(Calendar.WEEK_OF_YEAR);
        // 如果不是本周检查，则清除备份数据，重新检查更新。
        if (week != mTTApplication.getWeekOfYear()) {
            TTApplication.getInstance().clearBackupedData();
            mTTApplication.setAppInfo("week_of_year", week);
            LogUtils.e("APPUpdater", "距离上次检查更新已经过去一周，再次检查");
        } else {
            LogUtils.e("APPUpdater", "本周已经检查过更新");
        }
    }
    
    /**
     * 返回当前程序版本号
     */
    private static int getApplicationVersionCode(Context context) {
        // Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("application_versionCode", versionCode + "");
        return versionCode;
    }

	@Override
	protected void onLogin() {
		// Reads the name that onUserLogin stored under "user_name" just before calling this hook.
		MiscUtil.toastShortShow(this, mTTApplication.getUserInfo("user_name") + "已登录");
	}
	
}
