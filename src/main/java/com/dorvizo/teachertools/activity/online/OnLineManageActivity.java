/*
 * Shows the online-management menu and opens one screen per button tap, and at creation asks the
 * server for the newest app version. onNetSuccess treats its value as that version reply and
 * compares lastVersion with the installed versionCode. When the server's version is higher, a
 * confirm dialog offers the update, and accepting downloads the package to external storage under
 * a progress dialog. installApk then opens the system installer only when hasOwnSignature finds
 * the same package name and the same signing certificates. Each load* method starts a
 * GetSpinnerDataTask with its own mode number, but only after the task held in the shared
 * mGetSpinnerDataTask field has finished.
 */
package com.dorvizo.teachertools.activity.online;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseSpinnerDataActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineManageActivity extends BaseViewActivity{
	//brief variables of views
	private Button mBtnAssignHomeWork;
	/**
	 * Buttons kept as fields so that initView can attach listeners after findView fills them; the
	 * test and reader buttons are wired directly in findView instead.
	 */
	private Button mBtnCheckHomeWork;
	private Button mBtnAssignDirect;
	private Button mBtnCheckDirect;
	private Button mBtnStageReport;
	private Button mBtnClassDynamics;
	/**
	 * findView must run before initView, which dereferences the button fields it fills; initData
	 * then sends the version request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manage);
		//findviews
		findView();
		//initview
		initView();
		//init data
		initData();
	}
	/**
	 * 请求教师工具最新版本信息
	 */
	private void initData() {
		// The version query is built from the school record the application backed up under id_
		// and is sent with the tag getTeacherToolVersion.
		getHttpRequest("http://update.example/estore/webinterface/webcall.action?msg="+
		new HttpMessage("getTeacherToolVersion",mTTApplication.getSchoolBackupedData("id_")).getRequestMessage(),"getTeacherToolVersion");
	}
	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		LogUtils.loge(getClass(), urlTag+" | "+value);
		// Unescapes &quot; so that an entity-encoded reply parses as JSON, e.g.
		// {&quot;lastVersion&quot;:5} becomes {"lastVersion":5}.
		value = value.replace("&quot;", "\"");
		try {
			JSONObject obj = new JSONObject(value);
			// optInt and optString return defaults instead of throwing when a key is missing, so
			// only malformed JSON reaches the JSONException branch.
			int lastVersion = obj.optInt("lastVersion");
			String url = obj.optString("url");
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int currentCode = packageInfo.versionCode;
			// An update is offered only when the installed code is strictly lower: installed 12
			// with lastVersion 13 shows the dialog, while 13 with 13 does not.
			if(currentCode<lastVersion){
				showUpdateDialog(url,lastVersion+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves the download as teacher_upload.apk at the root of external storage under a
	 * non-cancelable progress dialog; success passes the file to installApk, and failure logs the
	 * error and shows a toast.
	 */
	private void downLoadApk(String url) {
		final ProgressDialog pd = new ProgressDialog(OnLineManageActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		HttpUtils utils = new HttpUtils();
		utils.download(url, Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/teacher_upload.apk",
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if(pd!=null){
							pd.dismiss();
						}
						// responseInfo.result is the saved file; installApk refuses it when it is
						// null or fails the signature check.
						installApk(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.loge(getClass(), error.getMessage()+" | "+msg);
						ToastUtils.show(OnLineManageActivity.this,"更新文件下载失败");
						pd.dismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// The fraction is computed in double to avoid integer division, and it
						// matches ProgressDialog's default maximum of 100: 2,500,000 of 10,000,000
						// bytes gives 0.25 * 100 = 25.
						pd.setProgress((int) (((double)current / total) *100));
					}
					@Override
					public void onStart() {
						super.onStart();
					}

				});
	}
	/**
	 * The dialog is non-cancelable, so the back key cannot dismiss it; only the positive button
	 * starts the download, and the negative button has no listener and just closes the dialog.
	 */
	private void showUpdateDialog(final String url,String versionCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(OnLineManageActivity.this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.notice);
		builder.setMessage(R.string.notice_msg_update);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						downLoadApk(url);
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	/**
	 * A file that fails the check is deleted before the toast, so a rejected download does not
	 * stay in external storage.
	 */
	protected void installApk(File file) {
		if (file == null || !hasOwnSignature(this, file)) {
			if (file != null) {
				file.delete();
			}
			ToastUtils.show(OnLineManageActivity.this,"更新文件下载失败");
			return;
		}
		// Hands the package to the system installer through a file Uri with the package-archive
		// MIME type.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Reads the archive's package name and signatures without installing it. The archive is
	 * accepted only if its package name equals this app's and the two signature arrays are equal
	 * as sets, so order does not matter but an extra or missing certificate fails.
	 */
	public static boolean hasOwnSignature(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo returns null for a file it cannot parse, which also lands here as
		// false.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			// Looks up this app's own signatures; a NameNotFoundException for its own package is
			// mapped to false rather than thrown.
			Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			return own != null && new HashSet<Signature>(Arrays.asList(own))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public void onNetError(String urlTag, HttpException error, String msg) {
		super.onNetError(urlTag, error, msg);
	}
	/**
	 * brief find views
	 */
	private void findView() {
		mBtnAssignHomeWork = (Button) findViewById(R.id.btn_assign_homework);
		mBtnCheckHomeWork = (Button) findViewById(R.id.btn_check_homework);
		// These buttons are never touched again, so their listener is set here without keeping a
		// field.
		findViewById(R.id.btn_assign_test).setOnClickListener(this);
		findViewById(R.id.btn_check_test).setOnClickListener(this);
		mBtnAssignDirect = (Button) findViewById(R.id.btn_assign_direct);
		mBtnCheckDirect = (Button) findViewById(R.id.btn_check_direct);
		mBtnStageReport = (Button) findViewById(R.id.btn_stage_report);
		mBtnClassDynamics = (Button) findViewById(R.id.btn_class_dynamics);
		// 朗读器
		findViewById(R.id.lead_reading).setOnClickListener(this);
		findViewById(R.id.everything_taboo).setOnClickListener(this);
		
		
	}
	/**
	 * brief init views
	 */
	private void initView() {
		initTitleBar("在线管理", true, mTTApplication.hasLogin());
		mBtnAssignHomeWork.setOnClickListener(this);
		mBtnCheckHomeWork.setOnClickListener(this);
		mBtnAssignDirect.setOnClickListener(this);
		mBtnCheckDirect.setOnClickListener(this);
		mBtnAssignDirect.setBackgroundResource(R.drawable.bzxdy);
		mBtnCheckDirect.setBackgroundResource(R.drawable.cyxdy);
		mBtnStageReport.setOnClickListener(this);
		mBtnClassDynamics.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕分辨率为:w"+((int) (dm.widthPixels))+" * "+((int) (dm.heightPixels)));
		TTApplication.setTypeId(this, "1");
	}
	/**
	 * Maps the tapped view's id to a target screen; the two test buttons first record bzcs or cycs
	 * through setWhichActivity. An id with no case leaves intent null, so nothing is started.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_assign_homework:
			intent = new Intent(OnLineManageActivity.this,AssignHomeWorkActivity.class);
			break;
		case R.id.btn_check_homework:
			intent = new Intent(OnLineManageActivity.this,CheckHomeWorkActivity.class);
			break;
		case R.id.btn_assign_test:
			TTApplication.setWhichActivity(this, "bzcs");
			intent = new Intent(OnLineManageActivity.this,AssignTestActivity.class);
			break;
		case R.id.btn_check_test:
			TTApplication.setWhichActivity(this, "cycs");
			intent = new Intent(OnLineManageActivity.this,CheckTestActivity.class);
			break;
		case R.id.btn_assign_direct:
			intent = new Intent(OnLineManageActivity.this,AssignDirectActivity.class);
			break;
		case R.id.btn_check_direct:
			intent = new Intent(OnLineManageActivity.this,CheckDirectActivity.class);
			break;
		case R.id.lead_reading:
		intent = new Intent(OnLineManageActivity.this,TheTextVoiceActivity.class);
			break;
		case R.id.everything_taboo:
			intent = new Intent(OnLineManageActivity.this,EveryThingTaboo.class);
			break;
		case R.id.btn_stage_report:
			intent = new Intent(OnLineManageActivity.this,StageReportActivity.class);
			break;
		case R.id.btn_class_dynamics:
			intent = new Intent(OnLineManageActivity.this,ClassDynamicsActivity.class);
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
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 3);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	/**
	 * Same pattern as loadBooks with a different mode number. Every load method here replaces the
	 * one shared mGetSpinnerDataTask, so any running load blocks all of the others.
	 */
	protected void loadProgosition() {
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 22);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	
	/**
	 * 加载教材（试卷）列表
	 */
	protected void loadBooks4Exam() {
		LogUtils.e("teacher", "loadtests");
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 9);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	@Override
	protected void loadBooks4ExamFind() {
		LogUtils.e("teacher", "loadtests");
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			// Debug print marking which mode this load uses.
			System.out.println("MODE_BOOK_EXAM_FIND>loadBooks4ExamFind>>19");
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 19);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	/**
	 * 加载试卷（单元）列表
	 */
	protected void loadLessons4Exam() {
		LogUtils.e("teacher", "loadtests");
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			// Same guard and setup as the other loads, but with its own mode number and loading
			// text.
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 16);
			mGetSpinnerDataTask.setLoadingStr("加载试卷....");
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	/**
	 * 加载试卷（单元）列表
	 */
	protected void loadLessons4ExamFind() {
		LogUtils.e("teacher", "loadtests");
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new BaseSpinnerDataActivity.GetSpinnerDataTask(this, 20);
			mGetSpinnerDataTask.setLoadingStr("加载试卷1....");
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
	
}
