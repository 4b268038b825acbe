/*
 * A reduced menu with four buttons, each opening another screen from onClick; unlike the full menu
 * it sends no version request. The assign-homework button also calls loadBooks, which starts the
 * shared book-loading task only when the previous one has finished. It then opens the assignment
 * screen at once, without waiting for that task.
 */
package com.dorvizo.teachertools.activity.online;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseSpinnerDataActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;

public class OnLineManageActivityT extends BaseViewActivity{
	//brief variables of views
	private Button mBtnAssignHomeWork;
	private Button mBtnCheckHomeWork;
	private Button mBtnStageReport;
	private Button mBtnClassDynamics;
	/**
	 * findView must run before initView, which dereferences the four button fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manage_new);
		//findviews
		findView();
		//initview
		initView();
		
	}
	/**
	 * brief find views
	 */
	private void findView() {
		mBtnAssignHomeWork = (Button) findViewById(R.id.btn_assign_homework_new);
		mBtnCheckHomeWork = (Button) findViewById(R.id.btn_check_homework_new);
		mBtnStageReport = (Button) findViewById(R.id.btn_stage_report_new);
		mBtnClassDynamics = (Button) findViewById(R.id.btn_class_dynamics_new);
	}
	/**
	 * brief init views
	 */
	private void initView() {
		initTitleBar("test", true, mTTApplication.hasLogin());
		mBtnAssignHomeWork.setOnClickListener(this);
		mBtnCheckHomeWork.setOnClickListener(this);
		mBtnStageReport.setOnClickListener(this);
		mBtnClassDynamics.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕分辨率为:w"+((int) (dm.widthPixels))+" * "+((int) (dm.heightPixels)));
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_assign_homework_new:
			// loadBooks starts an asynchronous task, so the assignment screen is started while the
			// book list may still be loading.
			loadBooks();
			intent = new Intent(OnLineManageActivityT.this,AssignHomeWorkActivity.class);
			break;
		case R.id.btn_check_homework_new:
			// In this menu the check-homework button opens ClassLivenessActivity rather than
			// CheckHomeWorkActivity.
			intent = new Intent(OnLineManageActivityT.this,ClassLivenessActivity.class);
			break;
		case R.id.btn_stage_report_new:
			intent = new Intent(OnLineManageActivityT.this,StageReportActivity.class);
			break;
		case R.id.btn_class_dynamics_new:
			intent = new Intent(OnLineManageActivityT.this,ClassDynamicsActivity.class);
			break;
		default:
			break;
		}
		if (null != intent) {
			startActivity(intent);
		}
	}
	
	/**
	 * 加载教材列表
	 */
	@Override
	protected void loadBooks() {
		LogUtils.e("teacher", "getBooks");
		// Creates and starts a new non-cancelable task with a progress dialog only when the one
		// held in mGetSpinnerDataTask is finished; otherwise the call does nothing.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 3);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
}
