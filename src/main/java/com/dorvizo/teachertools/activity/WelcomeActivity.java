/*
 * Shows the welcome screen only after the storage-write permission is granted. onCreate requests
 * it with code 289, and onRequestPermissionSuccess continues the flow through nextActivity.
 * onRestart also continues it when the permission is already granted. On a first run, nextActivity
 * builds four WelcomeBean pages and hands them to a ViewPager through WelcomeAdapter. Otherwise
 * go() opens SplashActivity, writes the first-run flag and finishes. A denied request leads to a
 * settings dialog and a cancelled one closes the screen.
 */
package com.dorvizo.teachertools.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.WelcomeAdapter;
import com.dorvizo.teachertools.common.utils.LogUtils;

import java.util.ArrayList;

public class WelcomeActivity extends BaseViewActivity 
{
    private static final String TAG="WelcomeActivity";
	
	/**
	 * Null until initList runs, and nextActivity calls initList only on a first run.
	 */
	private ArrayList<WelcomeBean> welcomeList;
	
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome_activity);
		// 289 is the code that the success and failure callbacks match on, so the flow continues
		// there and not here.
		requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE, 289);
	}

	public void initList() 
	{
	    // A new list is made on each call, so calling it again replaces the pages instead of
	    // adding four more.
	    welcomeList = new ArrayList<WelcomeBean>();

        // Each bean pairs one drawable with two strings, and the order of the adds is the order
        // handed to WelcomeAdapter.
        WelcomeBean bean1 = new WelcomeBean(R.drawable.pic_welcome_content_1, getResources().getString(R.string.text_welcome_1_1),getResources().getString(R.string.text_welcome_1_2));
		welcomeList.add(bean1);
        WelcomeBean bean2 = new WelcomeBean(R.drawable.pic_welcome_content_2, getResources().getString(R.string.text_welcome_2_1),getResources().getString(R.string.text_welcome_2_2));
		welcomeList.add(bean2);
        WelcomeBean bean3 = new WelcomeBean(R.drawable.pic_welcome_content_3, getResources().getString(R.string.text_welcome_3_1),getResources().getString(R.string.text_welcome_3_2));
		welcomeList.add(bean3);
        WelcomeBean bean4 = new WelcomeBean(R.drawable.pic_welcome_content_4, getResources().getString(R.string.text_welcome_4_1),getResources().getString(R.string.text_welcome_4_2));
		welcomeList.add(bean4);
	}
	
	public void init() 
	{
		mPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		
		// initList must have run first, or welcomeList is still null here.
		WelcomeAdapter adapter = new WelcomeAdapter(this, welcomeList);
		mPager.setAdapter(adapter);
	}

	/**
	 * 跳转新的Activity
	 * */
	public void go()
	{
		// Starts the splash screen, then records the first-run flag, then finishes.
		Intent intent = new Intent();
		intent.setClass(this, SplashActivity.class);
		startActivity(intent);

        TTApplication application = (TTApplication)this.getApplication();
        // Writes "false" under "_app_first_run_" through the application object.
        application.setAppInfo("_app_first_run_", "false");

		// Finishing removes this screen, so Back from the splash screen does not come back to it.
		finish();
	}

    @Override
    protected void onRestart()
    {
        super.onRestart();
        LogUtils.d(TAG,"onRestart() called");

        // Runs only while the base flag isRequestPermission is false. It asks again if the
        // permission is still missing, and otherwise goes on as if the request had just succeeded.
        if(!isRequestPermission) {
            if(!checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE, 289);
            } else {
                nextActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode)
    {
        LogUtils.d(TAG,"onRequestPermissionSuccess() called");
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            // Only code 289 moves the flow forward, and other codes are ignored.
            case 289:
                nextActivity();
                break;
            default:
                break;
        }
    }

    private void nextActivity(){
        TTApplication application = (TTApplication)this.getApplication();
        boolean isFirstOpen = application.isFirstRun();
        // First run shows the pager, with initList before init because the adapter needs the list.
        // Any later run skips straight to go().
        if (isFirstOpen)
        {
            initList();
            init();
        }
        else
        {
            go();
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode)
    {
        LogUtils.d(TAG,"onRequestPermissionFailure() called");
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 289:
                // Only code 289 shows the dialog. If the user comes back after it, onRestart
                // checks the permission again.
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_read_external_storage));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionCancel()
    {
        LogUtils.d(TAG,"onRequestPermissionCancel() called");
        super.onRequestPermissionCancel();
        // A cancelled request closes the screen without going on.
        finish();
    }

	/**
	 * Inner non-static class, so each bean holds a reference to this activity. Its fields are
	 * public and have no accessors.
	 */
	public class WelcomeBean
	{
		public int imgId;
		public String  text1;
		public String  text2;

		public WelcomeBean(int imgId,String  text1,String  text2)
		{
			this.imgId = imgId;
			this.text1 = text1;
			this.text2 = text2;
		}
	}

}
