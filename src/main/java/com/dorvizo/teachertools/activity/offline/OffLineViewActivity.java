/*
 * Menu screen for the offline records: each of its seven buttons opens the matching collection
 * list activity. findView binds the buttons and must run before initView, which registers this
 * activity as their click listener; onClick then maps the clicked view's id to one target activity
 * and starts it.
 */
package com.dorvizo.teachertools.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;

public class OffLineViewActivity extends BaseViewActivity {

	private Button mBtnVoiceCollection;

	private Button mBtnHomeWorkCollection;
	
	private Button mBtnStageReportCollection;
	
	private Button mBtnClassDynamicsCollection;

	private Button mBtnTestCollection;

	private Button mBtnDirectCollection;

	private Button mBtnChuanShaoCollection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_view);
		findView();
		initView();
	}

	private void findView() {
		mBtnVoiceCollection = (Button) findViewById(R.id.btn_voice_colltction);
		mBtnHomeWorkCollection = (Button) findViewById(R.id.btn_homework_collection);
		mBtnStageReportCollection = (Button) findViewById(R.id.btn_stage_report_collection);
		mBtnClassDynamicsCollection = (Button) findViewById(R.id.btn_class_dynamics_collection);
		mBtnTestCollection = (Button) findViewById(R.id.btn_test_colltction);
		mBtnDirectCollection = (Button) findViewById(R.id.btn_direct_collection);
		mBtnChuanShaoCollection = (Button) findViewById(R.id.btn_chuanshao_collection);
	}

	private void initView() {
		initTitleBar("\u79bb\u7ebf\u67e5\u770b", true, mTTApplication.hasLogin());
		// Passing this works because the base activity acts as the click listener; every button
		// funnels into the single onClick below, which tells them apart by view id.
		mBtnVoiceCollection.setOnClickListener(this);
		mBtnHomeWorkCollection.setOnClickListener(this);
		mBtnStageReportCollection.setOnClickListener(this);
		mBtnClassDynamicsCollection.setOnClickListener(this);
		mBtnTestCollection.setOnClickListener(this);
		mBtnDirectCollection.setOnClickListener(this);
		mBtnChuanShaoCollection.setOnClickListener(this);
		// Only the test and direct buttons get their backgrounds set in code, replacing whatever
		// the layout gave them; the other five keep their layout backgrounds.
		mBtnTestCollection.setBackgroundResource(R.drawable.cesjl);
		mBtnDirectCollection.setBackgroundResource(R.drawable.xdyjl);
	}

	@Override
	public void onClick(View v) {
		// Stays null for any id not matched below, so a click on such a view starts nothing.
		Intent intent = null;
		// Each case maps one button id to one activity: voice, homework, test, direct, chuan shao,
		// stage report and class dynamics records.
		switch (v.getId()) {
		case R.id.btn_voice_colltction:
			intent = new Intent(this, VoiceCollectionActivity.class);
			break;
		case R.id.btn_homework_collection:
			intent = new Intent(this, HomeWorkCollectionActivity.class);
			break;
		case R.id.btn_test_colltction:
			intent = new Intent(this, TestHomeWorkCollectionActivity.class);
			break;
		case R.id.btn_direct_collection:
			intent = new Intent(this, DirectHomeWorkCollectionActivity.class);
			break;
		case R.id.btn_chuanshao_collection:
			intent = new Intent(this, ChuanShaoCollection.class);
			break;
		case R.id.btn_stage_report_collection:
			intent = new Intent(this, StageReportCollectionActivity.class);
			break;
		case R.id.btn_class_dynamics_collection:
			intent = new Intent(this, ClassDynamicsCollectionActivity.class);
			break;
		default:
			break;
		}

		// Guards the default case, where no intent was built.
		if (intent != null) {
			startActivity(intent);
		}
	}

}
