/*
 * Runs file uploads as a started service, one request at a time: onStartCommand reads a
 * FileItemDbBean from the intent and either starts uploadFileLoader or handles a delete request.
 * uploadFileLoader sends a multipart POST. For parent-channel files, and for normal files when
 * isKeTang is "yes", a successful response chains into upload, a GET that registers the returned
 * url with the school server. Every state change is posted as a Message to mHanlder, which
 * broadcasts the bean locally and writes or deletes its database row. httpHandler doubles as the
 * busy flag and is cleared by cancelHttpHandler on each terminal path.
 */
package com.dorvizo.teachertools.common.task;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.utils.APPUpdater;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传服务
 */
public class UploadService extends Service {

	/**
	 * In-flight request; while non-null, uploadFileLoader refuses new work.
	 */
	HttpHandler<String> httpHandler;

	/**
	 * Compared by filePath in onStartCommand, so a delete only cancels the request when it targets
	 * this file.
	 */
	FileItemDbBean currBean;//记录当前上传任务数据

	/**
	 * Last total and current byte counts from onLoading, stored only when current does not exceed
	 * total.
	 */
	long f_fileSize,f_currUp;

	/**
	 * Sent as domainId in the multipart form and as a field of the registration message; replaced
	 * only when no request is in flight.
	 */
	String mSchoolId;

	String isKeTang;

	/**
	 * Messages are handled one by one on the thread that created the service, so broadcasts and
	 * database writes stay off the HTTP callbacks. arg1 -5 marks a failed or empty start command
	 * and only shows a busy toast; otherwise arg1 is the percent sent as curr.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHanlder = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.arg1 != -5){
				FileItemDbBean bean = (FileItemDbBean) msg.obj;

				Intent intt = new Intent("com.raltadex.kazeik.uploading");
				intt.putExtra("data", bean);
				intt.putExtra("curr", msg.arg1);

				// Delete requests are not broadcast; every other state, including progress -2 and
				// the missing-file state 5, is.
				if(bean.isUpdate != -5){
					LogUtils.loge(getClass(),"发送广播");
					LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intt);
					LogUtils.loge(getClass(),"发送广播----------" );
				}
				// Only states 1, -1 and 0 are persisted here; progress rows are written directly
				// by onLoading, and state 5 is broadcast without a database write.
				if( bean.isUpdate == 1 || bean.isUpdate == -1 || bean.isUpdate == 0){

					bean.teacherId = TTApplication.getInstance().getTeacherId();
					DBUtils.getInstance(UploadService.this).updateFileUploadingState(bean);

				}else if( bean.isUpdate == -5){
					LogUtils.loge(getClass(),"开始删除数据...");
					int flag = DBUtils.getInstance(UploadService.this).deleteFileUpload(bean);
					LogUtils.loge(getClass(),"删除数据后...="+flag);
				}

			}else{
				Toast.makeText(getApplicationContext(), "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		};

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * A no-op when idle, so every callback and error path may call it whatever the current state.
	 */
	private void cancelHttpHandler(){
		if(httpHandler != null){
			httpHandler.cancel(true);
			httpHandler = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			if (intent != null) { 
				FileItemDbBean bean = (FileItemDbBean) intent.getSerializableExtra("data");
				String schoolId = intent.getStringExtra("schoolId");
				String keTang = intent.getStringExtra("isKeTang");

				// An intent without a bean stops whatever is running and shows the busy toast
				// instead of starting anything.
				if (bean == null) {
					cancelHttpHandler();
					android.os.Message msg = new android.os.Message();
					msg.arg1 = -5;
					mHanlder.sendMessage(msg);
					return  super.onStartCommand(intent, flags, startId);
				} 

				if( bean.isUpdate == -5){
					LogUtils.loge(getClass(),"取消线程前...");

					// Only an upload of the same path is cancelled; a delete for another file
					// leaves the current request running and just removes that file's row.
					if( currBean != null && bean.filePath.equals(currBean.filePath) ){
						LogUtils.loge(getClass(), "删除同一个文件");
						cancelHttpHandler();
					}else{
						LogUtils.loge(getClass(), "不是删除同一个文件");
					}

					LogUtils.loge(getClass(),"取消线程后...");
					android.os.Message msg = new android.os.Message();
					msg.obj = bean;
					msg.arg1 = 0;
					mHanlder.sendMessage(msg);
				}else{
					// Captured only when idle, so a request arriving mid-upload cannot change the
					// domainId of the running one; uploadFileLoader then ignores that request.
					if(httpHandler == null){
						mSchoolId = schoolId;
						isKeTang = keTang;
					}
					uploadFileLoader(bean,keTang);
				}

			}else {
				
				cancelHttpHandler();
				android.os.Message msg = new android.os.Message();
				msg.arg1 = -5;
				mHanlder.sendMessage(msg);
			}
		} catch (Exception e) {
			
			// Any exception, such as an extra of another type failing the cast, ends the same way
			// as a null bean.
			cancelHttpHandler();
			android.os.Message msg = new android.os.Message();
			msg.arg1 = -5;
			mHanlder.sendMessage(msg);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	private void uploadFileLoader(final FileItemDbBean bean,String iskeTang){
		LogUtils.loge(getClass(),"开始上传任务 ");
		// A bean started while busy is not queued; its row keeps whatever state it had.
		if(httpHandler != null){
			LogUtils.loge(getClass(),"取消 它 // 当前有下载任务= " + bean.filePath);
			return;
		}
		final File upFile = new File(bean.filePath);
		// A missing file becomes state 5; the handler broadcasts it but does not persist it.
		if(!upFile.exists()){
			ToastUtils.show(this, "找不到文件");
			bean.uploading = "文件被删除";
			bean.isUpdate = 5;
			android.os.Message msg = new android.os.Message();
			msg.obj = bean;
			mHanlder.sendMessage(msg);
			return ;
		}
		// Set before sending so a delete for this path during the upload can cancel it.
		currBean = bean;
		bean.teacherId = TTApplication.getInstance().getTeacherId();
		HttpUtils utils = new HttpUtils();
		utils.configRequestRetryCount(5);
		RequestParams params = new RequestParams();
		// Parent-channel files send only the file and its length; other files carry user, domain,
		// class and name fields.
		if(!"传到家长通".equals(bean.fileuploadType)){
			params.addBodyParameter("userId", TTApplication.getInstance().getTeacherId());
			params.addBodyParameter("domainId", mSchoolId);
			params.addBodyParameter("orgType", bean.classType);
			params.addBodyParameter("orgId", bean.classId+"");
			params.addBodyParameter("file", upFile);
			params.addBodyParameter("fileName", StringUtils.replaceStr(bean.filePath));
		}else{
			params.addBodyParameter("ossFile", upFile);
			params.addBodyParameter("length", upFile.length()+"");	
		}

		// With isKeTang "yes", a normal file goes to the teacher endpoint with suffixType 2;
		// otherwise it goes to the class-files endpoint. The parent-channel check below overrides
		// both.
		String url = null;
		if("yes".equals(iskeTang)){
			if(!"传到家长通".equals(bean.fileuploadType)){
				params.addBodyParameter("suffixType", "2");
				url = "https://media.example/teacherUpLoadFile.action";
			}

		}else{
			url = "https://media.example/classesFile.action";
		}


		if("传到家长通".equals(bean.fileuploadType)){
			url = "https://media.example/video/uploadFileToOss.action";
		}


		System.out.println("url======UploadService==="+url);
		httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();

				// arg1 stays 0, so the broadcast progress is 0, and the handler does not persist
				// state -2.
				bean.isUpdate = -2;
				bean.uploading = "准备上传";
				android.os.Message msg = new android.os.Message();
				msg.obj = bean;
				mHanlder.sendMessage(msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Percent as an int, e.g. total 2000, current 500 gives 25; zero or out-of-range
				// values (including the first empty callback and an empty total) are dropped, so no
				// broadcast or database write is made for them.
				int len = total > 0 ? (int)(current * 100 / total) : 0;
				if(len > 100 || len <= 0){
					return;
				}
				bean.uploading = "已上传" + len + "%";
				bean.isUpdate = -2;
				// len can still be 100 when current slightly exceeds total (2010 of 2000 gives
				// 100), so the size pair is stored only when current <= total.
				if( current <= total){
					bean.fileSize  = total;
					bean.currUp = current;
					f_fileSize  = total;
					f_currUp = current;
				}


				LogUtils.loge(getClass(),total+" | "+current+" | "+len+" | "+bean.uploading);

				// Progress is persisted here because the handler skips state -2.
				DBUtils.getInstance(UploadService.this).updateFileUploadingState(bean);

				android.os.Message msg = new android.os.Message();
				msg.obj = bean;
				msg.arg1 = len;

				mHanlder.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException exception, String errorMessage) {
				cancelHttpHandler();
				LogUtils.loge(getClass(),exception+" | "+errorMessage);
				Log.e("WXT", "类名===UploadService===方法名===onFailure: "+exception+"|"+errorMessage);
				ToastUtils.show(UploadService.this, "网络异常，请重试");
				// State -1 with retry text is persisted by the handler, and because httpHandler is
				// now null the bean can be started again.
				bean.isUpdate = -1;
				bean.uploading = "重传";
				android.os.Message msg = new android.os.Message();
				msg.obj = bean;
				mHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Cleared first because josning may call upload, which stores its own request in
				// httpHandler. The parser sets arg1 and isUpdate through msg and bean and returns
				// the row text.
				cancelHttpHandler();
				LogUtils.loge(getClass(),"返回值-->>  " + responseInfo.result);
				String va = "";
				android.os.Message msg = new android.os.Message();
				if(!"传到家长通".equals(bean.fileuploadType)){
					va = josning(bean, msg, va,responseInfo.result,UploadService.this.isKeTang);
				}else{
					va = josning(bean, msg, va,responseInfo.result);
				}
				bean.uploading = va;

				msg.obj = bean;
				mHanlder.sendMessage(msg);
			}
		});

	}

	/**
	 * Second step: registers the uploaded file url with the school web interface through a GET
	 * whose query carries a message built by CommonUtil.createSendInfo from a fixed field list.
	 * The field order differs between parent-channel and normal files. Results map to state 1 with
	 * arg1 100, or to state -1 with retry text, and mHanlder persists either one.
	 */
	protected void upload(String url,final FileItemDbBean bean) {
		TTApplication.getInstance();
		String dominId = TTApplication.getSchoolId(this);
		// Falls back to a fixed domain id when none is stored.
		if(TextUtils.isEmpty(dominId)){
			dominId = "23h2";
		}

		String base64Str;

		if(!"传到家长通".equals(bean.fileuploadType)){
			String fileType = "2";
			base64Str = CommonUtil.createSendInfo(null, new String[] { "101" ,
					APPUpdater.getApplicationVersionCode()
					+"",
					"101", TTApplication.getInstance().getAPPInfo("mac_address"),dominId , "2fd1",
					"addVideoStudentClassHomeworks",
					mSchoolId,TTApplication.getInstance().getTeacherId()
					,TTApplication.getInstance().getUserInfo("user_name")
					,bean.classId+"",bean.classType,fileType,"",url});
		}else{
			base64Str = CommonUtil.createSendInfo(null, new String[] { "101" ,
					APPUpdater.getApplicationVersionCode()
					+"",
					"101", TTApplication.getInstance().getAPPInfo("mac_address"),dominId , "2fd1",
					"sendNoticePictureByClass1",
					TTApplication.getInstance().getUserInfo("user_id"),url
					,mSchoolId,TTApplication.getInstance().getUserInfo("user_name")
					,bean.classId+"",bean.classType,"老师的图片消息",""});
		}

		String serverurl  = TTApplication.getInstance().getSchoolUrl()
				+ "/webinterface/webcall.action?" + "msg=" + base64Str;

		System.out.println("serverurl============"+serverurl);

		HttpUtils utils = new HttpUtils();
		utils.configRequestRetryCount(5);
		httpHandler = utils.send(HttpRequest.HttpMethod.GET, serverurl,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception,
					String errorMessage) {
				cancelHttpHandler();
				LogUtils.loge(getClass(),exception+" | "+errorMessage);
				ToastUtils.show(UploadService.this, "网络异常，请重试");
				bean.isUpdate = -1;
				bean.uploading = "重传";
				android.os.Message msg = new android.os.Message();
				msg.obj = bean;
				mHanlder.sendMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("addVideoStudentClassHomeworks===="+responseInfo.result);
				cancelHttpHandler();
				android.os.Message msg = new android.os.Message();
				String va = "";
				try{
					JSONObject obj = new JSONObject(responseInfo.result);
					// Normal files succeed on numeric status 0 and parent-channel files on the
					// string res "1". Anything else, or unparsable JSON, ends as a retry.
					if(!"传到家长通".equals(bean.fileuploadType)){
						int code = obj.optInt("status");
						if(code == 0){
							va = "上传成功";
							msg.arg1 = 100;
							bean.isUpdate = 1; 

						}else{
							ToastUtils.show(UploadService.this, "文件保存失败，请稍后重试");
							bean.isUpdate = -1;
							va = "重传";
							msg.arg1 = 0;
						}
					}else{
						String res = obj.optString("res");
						if("1".equals(res)){
							va = "上传成功";
							msg.arg1 = 100;
							bean.isUpdate = 1; 
						}else{
							ToastUtils.show(UploadService.this, "文件保存失败，请稍后重试");
							bean.isUpdate = -1;
							va = "重传";
							msg.arg1 = 0;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(UploadService.this, "文件保存失败，请稍后重试");
					va = "重传";
					msg.arg1 = 0;
					bean.isUpdate = -1;
				}
				bean.uploading = va;

				msg.obj = bean;
				mHanlder.sendMessage(msg);
			}
		});

	}


	//解析传到家长通的上传结果, 返回该行要显示的文字
	private String josning(FileItemDbBean bean, android.os.Message msg, String va,
			String result) {
		// On SUCCESS this chains into upload with the returned url and returns the bean's current
		// text unchanged. msg.arg1 stays 0 and isUpdate keeps its transfer value, so the handler
		// only broadcasts; the final state comes from upload's own callback.
		try {
			JSONObject obj = new JSONObject(result);
			if(!obj.optString("result").equals("SUCCESS")){
				String errorMsg = obj.optString("errorMsg");
				ToastUtils.show(this, errorMsg);
				bean.isUpdate = -1;
				msg.arg1 = 0;
				va = "重传";
			}else{
				String url = obj.optString("url");
				upload(url, bean);
				va = bean.uploading;
			}

		} catch (JSONException e) {
			ToastUtils.show(this, "文件上传失败，请重试");
			msg.arg1 = 0;
			bean.isUpdate = -1;
			va = "重传";
		}
		return va;
	}
	//解析普通文件的上传结果, 返回该行要显示的文字
	private String josning(FileItemDbBean bean, android.os.Message msg, String va,
			String jsons, String isketang) {
		// errorCode 3 and 4 are server-side failures ending as a retry. Any other code, including
		// a missing one, which optInt reads as 0, counts as uploaded. With isketang "yes" the url
		// is then registered through upload, as on the parent-channel path.
		try{

			JSONObject obj = new JSONObject(jsons);
			int code = obj.optInt("errorCode");
			if(code == 3){
				ToastUtils.show(this, "服务端异常");
				bean.isUpdate = -1;
				msg.arg1 = 0;
				va = "重传";
			}else if(code == 4){
				ToastUtils.show(this, "服务端保存文件失败");
				bean.isUpdate = -1;
				msg.arg1 = 0;
				va = "重传";
			}else{

				if(!"yes".equals(isketang)){
					msg.arg1 = 100;
					bean.isUpdate = 1; 
					va = "上传成功";
				}else{
					String url = obj.optString("url");
					upload(url, bean);
					va = bean.uploading;
				}

			}
		}catch(JSONException e){
			ToastUtils.show(this, "文件上传失败，请重试");
			msg.arg1 = 0;
			bean.isUpdate = -1;
			va = "重传";
		}
		return va;
	}
}
