/*
 * Lets the user pick audio files or documents from device storage and queue them for upload to a
 * class. onCreate reads the intent's type, loads matching files from the MediaStore sorted by the
 * stored time-or-name preference, and restores the saved class. Taps toggle entries in allChoose,
 * the sort popup reloads the list, and the class popup is filled from a server request. On upload
 * each chosen file goes to helper.installFileData with the class details before UploadFileActivity
 * opens, and changeOkButtonState recolours the upload button whenever the selection or class
 * changes.
 */
package com.dorvizo.teachertools.activity.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseActivity;
import com.dorvizo.teachertools.adapter.online.ChooseFileAdapter;
import com.dorvizo.teachertools.common.data.model.FileItemBean;
import com.dorvizo.teachertools.common.data.model.MyClass;
import com.dorvizo.teachertools.common.data.result.MyClassResult;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("InlinedApi")
public class ChooseFileActivity extends BaseActivity {
	/**
	 * Only the DATA column ("_data") is read back, in checkFilePath.
	 */
	String[] projection = { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, };
	ChooseFileAdapter adapter;

	@InjectView(R.id.list)
	ListView ls_view;

	int backCode;
	private TextView by_time;
	@InjectView(R.id.tv_class)
	TextView tv_class;

	@InjectView(R.id.btn_upload)
	TextView btn_OK;

	public static final int AUDIO = 3;
	public static final int FILE = 4;
	int state;
	String s_chooseStr;

	@InjectView(R.id.tv_title)
	TextView tvTitle;

	@InjectView(R.id.tv_right)
	TextView tvRight;

	/**
	 * Selected files keyed by their position in the adapter list, so any reload or re-sort must
	 * clear it first (see clearState).
	 */
	HashMap<Integer, FileItemBean> allChoose;
	private LinearLayout findViewById;
	private popwindowadapter popwindowadapter_2;
	private ListView lv_class_list;
	private TextView by_name;

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_file);
		ButterKnife.inject(this);
		// This listener opens the sort popup under tvRight and replaces the one that
		// ButterKnife.inject bound just above.
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPaixu(tvRight);
			}

			
		});
		allChoose = new HashMap<Integer, FileItemBean>();
		adapter = new ChooseFileAdapter(this);
		ls_view.setAdapter(adapter);

		// type selects AUDIO (3) or FILE (4); any other value leaves the list empty and the title
		// unset.
		state = getIntent().getIntExtra("type", 0);
		// 根据不同的状态请求文件列表
		switch (state) {
		case AUDIO:
			// Only "time" and "name" are ever stored, and getPaixuType gives "time" when none is,
			// so one of the two lists always loads.
			if("time".equals(TTApplication.getPaixuType(this))){
				requestAudioFileByTime();
			}else if("name".equals(TTApplication.getPaixuType(this))){
				requestAudioFileByName();
				
			}
			tvTitle.setText(R.string.select_audio);
			break;
		case FILE:
			if("time".equals(TTApplication.getPaixuType(this))){
				requestFileByTime();
			}else if("name".equals(TTApplication.getPaixuType(this))){
				requestFileByName();
				
			}
			tvTitle.setText(R.string.select_document);
			break;
		default:
			break;
		}
		// A class saved earlier is restored from storage so the upload button can turn blue
		// without choosing again.
		tempClass = CommonUtil.getClassInfo(this);
		if (tempClass != null) {
			tv_class.setText(tempClass.getName());
		}
		changeOkButtonState();

	}
	/**
	 * 请求文档
	 */
	private void requestFileByTime() {

		// Eight OR-joined LIKE clauses on the file path match the eight extensions in the argument
		// array, one placeholder each; the newest additions come first.
		Cursor cursor = getContentResolver().query(Uri.parse("content://media/external/file"), projection, flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?" + " or "
				+ flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?",
				new String[] { "%.txt", "%.doc", "%.xls", "%.ppt", "%.docx","%.xlsx","%.pptx","%.pdf"}, MediaStore.Files.FileColumns.DATE_ADDED+" DESC");
		ArrayList<FileItemBean> all = checkFilePath(cursor, 4);
		adapter.setSrcData(all);
	}
	/*
	 * 请求音频通过最近修改时间
	 */
	private void requestAudioFileByTime() {
		// Five audio extensions in the same pattern, sorted by last-modified time with the newest
		// first.
		Cursor cursor = getContentResolver().query(Uri.parse("content://media/external/file"), projection, flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?" + " or "
				+ flag + " like ?", new String[] { "%.amr", "%.mp3", "%.wma", "%.wav", "%.ogg",}, MediaStore.Files.FileColumns.DATE_MODIFIED+" DESC");
		ArrayList<FileItemBean> all = checkFilePath(cursor, 4);
		adapter.setSrcData(all);
	}
	//根据名称请求文档
	private void requestFileByName() {

		// Same document filter as requestFileByTime, ordered by TITLE ascending.
		Cursor cursor = getContentResolver().query(Uri.parse("content://media/external/file"), projection, flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?" + " or "
				+ flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?",
				new String[] { "%.txt", "%.doc", "%.xls", "%.ppt", "%.docx","%.xlsx","%.pptx","%.pdf"}, MediaStore.Files.FileColumns.TITLE+" asc");
		ArrayList<FileItemBean> all = checkFilePath(cursor, 4);
		adapter.setSrcData(all);
	}
	/*
	 * 根据名称请求音频文件
	 */
	private void requestAudioFileByName() {
		Cursor cursor = getContentResolver().query(Uri.parse("content://media/external/file"), projection, flag + " like ?" + " or "+ flag + " like ?" + " or " + flag + " like ?" + " or "+ flag + " like ?" + " or "
				+ flag + " like ?", new String[] { "%.amr", "%.mp3", "%.wma", "%.wav", "%.ogg",}, MediaStore.Files.FileColumns.TITLE+" asc");
		ArrayList<FileItemBean> all = checkFilePath(cursor, 4);
		adapter.setSrcData(all);
	}
	

	/**
	 * Instance initializers run before onCreate, so flag is already set when the queries above use
	 * it, even though it is declared after them.
	 */
	String flag = MediaStore.Files.FileColumns.DATA;

	private ArrayList<FileItemBean> checkFilePath(Cursor cursor, int type) {

		ArrayList<FileItemBean> allStr = new ArrayList<FileItemBean>();

		// A null or empty cursor yields an empty list; the cursor is still closed below whenever
		// it is non-null.
		if (cursor != null && cursor.moveToFirst()) {
			String image_path;
			int dataindex;
			dataindex = cursor.getColumnIndex("_data");


			do {
				image_path = cursor.getString(dataindex);
				FileItemBean bean = new FileItemBean();
				bean.fileType = type;
				bean.path = image_path;

				// MediaStore rows can point to files no longer on disk; those are skipped.
				if ((new File(image_path)).exists()) {
					allStr.add(bean);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return allStr;
	}

	@Override
	@OnClick({ R.id.iv_back, R.id.tv_class, R.id.btn_upload, R.id.tv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ClosePopWindow();
			finish();
			break;
		// The class list is fetched from the server on each open, and the popup itself appears in
		// onNetSuccess; if popWnd (class or sort popup) is showing, the tap only closes it.
		case R.id.tv_class:
			if (popWnd == null) {
				getStudentList();
			} else {
				if (!popWnd.isShowing()) {
					getStudentList();
				} else {
					if (popWnd.isShowing()) {
						ClosePopWindow();
					}
				}

			}

			break;
		case R.id.btn_upload:
			// The class is re-read from storage because the popup adapter and onActivityResult
			// save a new choice there.
			tempClass = CommonUtil.getClassInfo(this);
			if (tempClass == null) {
				ToastUtils.show(this, "请选择要上传的班级");
				return;
			}
			if (allChoose.isEmpty()) {
				ToastUtils.show(this, "请选择要上传的文件");
				return;
			}
			Iterator<Map.Entry<Integer, FileItemBean>> iter = allChoose.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, FileItemBean> entry = iter.next();
				FileItemBean val = entry.getValue();
				File tempFile = new File(val.path);
				// Each file is registered with a timestamp, its URI, the list type, the class
				// name, the teacher id, the class id and the class type. A non-zero code triggers
				// the already-added toast, and the remaining files are still processed.
				int code = helper.installFileData(System.currentTimeMillis(), Uri.fromFile(tempFile), state, tempClass.getName(), false, tempFile,
						mTTApplication.getTeacherId(), tempClass.getId(), tempClass.getClassType(), "传到班级页", CommonUtil.getFileSize(tempFile));

				if (code != 0) {
					ToastUtils.show(this, StringUtils.replaceStr(val.path) + "已经被添加，不能重复添加");
				}

			}
			// UploadFileActivity opens even when some files were rejected as already added.
			Intent intent = new Intent(this, UploadFileActivity.class);
			startActivity(intent);
			break;
		}
	}
	/*
	 * 关闭弹出窗口
	 */
	PopupWindow popWnd;

	/**
	 * popWnd is shared by the class popup and the sort popup; it is nulled only when it was
	 * showing.
	 */
	private void ClosePopWindow() {
		if (popWnd != null && popWnd.isShowing()) {
			popWnd.dismiss();
			popWnd = null;
		}
	}

	/**
	 * upload is 0 at the only call here, so the popup takes tv_class's width and a tapped class is
	 * saved.
	 */
	private void showPopwindow(ArrayList<MyClass> mClasses, int upload) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popuwindow_select_shangchuan, null);
		popWnd = new PopupWindow(getApplicationContext());
		popWnd.setContentView(contentView);
		popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (upload == 0) {
			popWnd.setWidth(tv_class.getWidth());
		}
		lv_class_list = (ListView) contentView.findViewById(R.id.lv_class_list);
		popwindowadapter_2 = new popwindowadapter(getApplicationContext(), mClasses, upload);
		lv_class_list.setAdapter(popwindowadapter_2);
		popWnd.showAsDropDown(tv_class);
	}
	private void showPaixu(TextView tv_paix){
		View contentView = getLayoutInflater().inflate(R.layout.paixu, null);
		popWnd = new PopupWindow(getApplicationContext());
		popWnd.setContentView(contentView);
		popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// dismiss the popup.
		popWnd.setOutsideTouchable(true);
		popWnd.setBackgroundDrawable(new BitmapDrawable());
		popWnd.setOutsideTouchable(true);
		popWnd.setFocusable(true);
		by_name = (TextView) contentView.findViewById(R.id.by_name);
		by_time = (TextView) contentView.findViewById(R.id.by_time);
		// The currently stored sort order is shown in blue.
		if("time".equals(TTApplication.getPaixuType(this))){
			by_time.setTextColor(getResources().getColor(R.color.blue));
		}else if("name".equals(TTApplication.getPaixuType(this))){
			by_name.setTextColor(getResources().getColor(R.color.blue));
		}
		
		by_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TTApplication.setPaixuType(getApplicationContext(),"name");
				showApaterContent("name");
				ClosePopWindow();
			}
		});
		by_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TTApplication.setPaixuType(getApplicationContext(),"time");
				showApaterContent("time");
				ClosePopWindow();
			}
		});
		popWnd.showAsDropDown(tv_paix);
	}
	
	/**
	 * clearState runs first because allChoose is keyed by list position, and after re-sorting the
	 * old positions would point at different files.
	 */
	protected void showApaterContent(String sortType) {
		clearState();
		if("time".equals(sortType)){
			switch (state) {
			case AUDIO:
				requestAudioFileByTime();
				break;
			case FILE:
				requestFileByTime();
				break;
			default:
				break;
			}
		}else if ("name".equals(sortType)){
			switch (state) {
			case AUDIO:
				requestAudioFileByName();
				break;
			case FILE:
				requestFileByName();
				break;
			default:
				break;
			}
		}
		
		
	}

	/**
	 * 获取老师的班级列表；
	 * 
	 */
	private void getStudentList() {
		// The message names the getClassesByTeacher call with the stored user_id as its single
		// argument and is appended to the school's webcall URL.
		HttpMessage message = new HttpMessage("getClassesByTeacher", new String[] { mTTApplication.getUserInfo("user_id") });
		String url = TTApplication.getInstance().getSchoolUrl() + "/webinterface/webcall.action?msg=";
		getHttpRequest(url + message.getRequestMessage(), "getClassesByTeacher");
	}

	@Override
	public void onNetError(String urlTag, HttpException exception, String message) {
		super.onNetError(urlTag, exception, message);
		ToastUtils.show(this, "请求数据出错，请重试");
	}

	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		// The response is parsed as a class list without checking urlTag; getStudentList is the
		// only request this class issues.
		MyClassResult result = mGson.fromJson(value, MyClassResult.class);
		showPopwindow(result.getClasses(), 0);
	}

	MyClass tempClass;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			// Request code 81 returns a MyClass in the "data" extra, which is saved and shown the
			// same way as a popup choice.
			case 81:
				tempClass = (MyClass) data.getSerializableExtra("data");
				if (tempClass != null) {
					tv_class.setText(tempClass.getName());
					CommonUtil.saveClassInfo(this, tempClass);
					changeOkButtonState();
				}
				break;

			default:
				break;
			}
		}

	}

	@OnItemClick(R.id.list)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClosePopWindow();
		ArrayList<FileItemBean> temp = adapter.getSrcData();
		// Only the tapped row changes: tapping position 2 once marks it and puts key 2, and
		// tapping it again unmarks it and removes key 2.
		for (int i = 0; i < temp.size(); i++) {
			if (i == position) {
				if (temp.get(i).isChoose) {
					temp.get(i).isChoose = false;
					allChoose.remove(i);
				} else {
					temp.get(i).isChoose = true;
					allChoose.put(i, temp.get(i));
				}
			}
		}
		adapter.notifyDataSetChanged();
		if(allChoose.isEmpty()){
			switch (state) {
			case AUDIO:
				tvTitle.setText(R.string.select_audio);
				break;
			case FILE:
				tvTitle.setText(R.string.select_document);
				break;
			default:
				break;
			}
		}else{
			// The title counts the selection, so three picks show 已选择3个文件 for audio or 已选择3个文档 for
			// documents.
			switch (state) {
			case AUDIO:
				tvTitle.setText("已选择"+allChoose.size()+"个文件");
				break;
			case FILE:
				tvTitle.setText("已选择"+allChoose.size()+"个文档");
				break;
			default:
				break;
			}
		}
		
		changeOkButtonState();
	}

	// 点击两个button 的时候状态清零
	private void clearState() {
		// Every marked row is unmarked and its position key removed, so the selection is empty
		// before a reload.
		ArrayList<FileItemBean> temp = adapter.getSrcData();
		for (int i = 0; i < temp.size(); i++) {
			if (temp.get(i).isChoose) {
				temp.get(i).isChoose = false;
				allChoose.remove(i);
			}
		}
		if(allChoose.isEmpty()){
			switch (state) {
			case AUDIO:
				tvTitle.setText(R.string.select_audio);
				break;
			case FILE:
				tvTitle.setText(R.string.select_document);
				break;
			default:
				break;
			}
		}
		changeOkButtonState();
	}

	/**
	 * Lists the teacher's classes in the class popup, reusing ChooseFileListActivity.ViewHolder
	 * for its tv_body text. getItem and getItemId play no part in selection, since each row's
	 * click listener captures its own MyClass.
	 */
	class popwindowadapter extends BaseAdapter {
		private Context cxt;
		private ArrayList<MyClass> mClasses;
		private LayoutInflater inflater;
		private int upload;

		public popwindowadapter(Context context, ArrayList<MyClass> mClasses, int upload) {
			this.cxt = context;
			this.mClasses = mClasses;
			this.upload = upload;
			inflater = LayoutInflater.from(ChooseFileActivity.this);
		}

		public int getCount() {
			return mClasses.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ChooseFileListActivity.ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popwindow_item, parent, false);
				// A new row inflates popwindow_item and caches its holder in the view tag, and
				// recycled rows read the holder back from it.
				holder = new ChooseFileListActivity.ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ChooseFileListActivity.ViewHolder) convertView.getTag();
			}
			final MyClass item = mClasses.get(position);
			holder.tv_body.setText(item.getName());
			holder.tv_body.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing the popup first also nulls popWnd; with upload at 0 the choice is
					// saved through CommonUtil so later getClassInfo calls see it.
					ClosePopWindow();
					if (upload == 0) {
						CommonUtil.saveClassInfo(getApplicationContext(), item);
						tv_class.setText(item.getName());
					}
					changeOkButtonState();
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (allChoose != null) {
			allChoose.clear();
		}
	}

	/**
	 * Grey unless at least one file is chosen and a class is saved; reading the class here also
	 * refreshes tempClass.
	 */
	private void changeOkButtonState() {

		tempClass = CommonUtil.getClassInfo(this);
		if (allChoose == null || allChoose.isEmpty() || tempClass == null) {
			btn_OK.setBackgroundColor(Color.parseColor("#bdbdbd"));
		} else {
			btn_OK.setBackgroundColor(Color.parseColor("#157EFB"));
		}

	}
}
