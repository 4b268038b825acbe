/*
 * Shows the splash layout, clears the application's backed-up data once per calendar week and
 * records the new week number, then after two seconds opens LoginActivity and finishes itself so
 * Back does not return to the splash.
 */
package com.dorvizo.teachertools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;

import java.util.Calendar;

/**
 * 引导页
 * 
 */
public class SplashActivity extends BaseViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImageView iv_bottom = (ImageView) findViewById(R.id.iv_splash_bottom);
		Commutil.judgeAryn(this, iv_bottom, R.drawable.pic_splash_bottom);
		iv_bottom.setBackgroundResource(R.drawable.pic_splash_bottom);
		Handler handler = new Handler();
		//本周
		int thisWeek=Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
		// Only the week number is compared: if 12 is stored and the current week is 13, the
		// backed-up data is cleared and 13 is stored, while the same number keeps the data.
		if (thisWeek != mTTApplication.getWeekOfYear()) {
			TTApplication.getInstance().clearBackupedData();
			mTTApplication.setAppInfo("week_of_year", thisWeek);
			LogUtils.e("APPUpdater", "距离上次检查更新已经过去一周，再次检查");
		} else {
			LogUtils.e("APPUpdater", "本周已经检查过更新");
		}
		Runnable r = new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}
		};
		// The no-argument Handler binds to the calling thread's Looper, here the main thread, so
		// the runnable runs there after 2000 ms.
		handler.postDelayed(r, 2000);
	}

}
