/*
 * Takes a file path and type from the launching intent, fetches the teacher's classes and lists
 * them by name. Tapping a class queues the file for that class and hands it to UploadService.
 * getClassList leads to onNetSuccess, which fills mClassResult, and the item click reads the same
 * object, so click positions must match the order of getMyClassName. A file already queued is
 * refused with a toast, and the screen stays open.
 */
package com.dorvizo.teachertools.activity.online;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseActivity;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.data.model.MyClass;
import com.dorvizo.teachertools.common.data.result.MyClassResult;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.task.UploadService;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

/**
 * 从文件管理器选的文件：选择班级后加入上传列表并开始上传
 */
public class SelectUploadAddressActivity extends BaseActivity {

	private String mFilePath;
	private int fileType;
	/**
	 * Holds the parsed class list; it is null until the request succeeds, and again whenever
	 * parsing fails.
	 */
	private MyClassResult mClassResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_upload_address);
		mFilePath = getIntent().getStringExtra("mFilePath");
		fileType = getIntent().getIntExtra("fileType", 0);
		((TextView) findViewById(R.id.tv_title)).setText(new File(mFilePath).getName());
		findViewById(R.id.iv_back).setOnClickListener(this);
		ListView lvClass = (ListView) findViewById(R.id.lv_class_list);
		lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row can only be tapped once an adapter is set, which happens only when
				// mClassResult holds at least one class.
				upload(mClassResult.getClass(position));
			}
		});
		getClassList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	/**
	 * 获取老师的班级列表
	 */
	private void getClassList() {
		HttpMessage message = new HttpMessage("getClassesByTeacher", new String[] { mTTApplication.getUserInfo("user_id") });
		// The encoded request message is appended to the school's webcall URL, and the tag names
		// the call in the callbacks.
		String url = TTApplication.getInstance().getSchoolUrl() + "/webinterface/webcall.action?msg=";
		getHttpRequest(url + message.getRequestMessage(), "getClassesByTeacher");
	}

	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		// This screen makes only one request, so urlTag is not checked before parsing.
		try {
			mClassResult = mGson.fromJson(value, MyClassResult.class);
		} catch (Exception e) {
			mClassResult = null;
		}
		// A failed parse, a missing list and an empty list all end the same way: a toast and no
		// adapter.
		if (mClassResult == null || mClassResult.getClasses() == null || mClassResult.getClasses().size() == 0) {
			ToastUtils.show(this, "您没有班级可以选");
		} else {
			ListView lvClass = (ListView) findViewById(R.id.lv_class_list);
			lvClass.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mClassResult.getMyClassName()));
		}
	}

	@Override
	public void onNetError(String urlTag, HttpException exception, String message) {
		super.onNetError(urlTag, exception, message);
		ToastUtils.show(this, "请求数据出错，请重试");
	}

	/**
	 * 把文件加入上传列表（传到班级页），再交给上传服务
	 */
	private void upload(MyClass myClass) {
		File file = new File(mFilePath);
		String teacherId = mTTApplication.getTeacherId();
		int code = helper.installFileData(System.currentTimeMillis(), Uri.fromFile(file), fileType, myClass.getName(), false, file,
				teacherId, myClass.getId(), myClass.getClassType(), "传到班级页", CommonUtil.getFileSize(file));
		// A nonzero code means the record was not inserted, and the toast reports the file as
		// already added.
		if (code != 0) {
			ToastUtils.show(this, file.getName() + "已经被添加，不能重复添加");
			return;
		}
		String schoolId = mTTApplication.getSchoolBackupedData("id_");
		// The new row is looked up again by absolute path and class name to get the stored bean,
		// which gets the school id before it goes to the service.
		for (FileItemDbBean bean : helper.getAllFile("*", "", teacherId)) {
			if (file.getAbsolutePath().equals(bean.filePath) && myClass.getName().equals(bean.className)) {
				bean.schoolId = schoolId;
				Intent intent = new Intent(this, UploadService.class);
				intent.putExtra("data", bean);
				intent.putExtra("schoolId", schoolId);
				startService(intent);
				break;
			}
		}
		// The screen closes after queuing, even when no matching row was found and no service was
		// started.
		finish();
	}
}
