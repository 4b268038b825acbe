/*
 * Lets the user pick photos or videos from the device media store in a grid, choose a class and,
 * for photos, an upload location, and queue the picks for upload. onCreate reads the "type" extra
 * into state and starts loader 0 on the images or videos URI, and onLoadFinished builds or
 * refreshes the grid adapter from the cursor. Grid taps toggle selections and update the title and
 * confirm button; for photos, position 0 opens the camera after a permission request. Class and
 * location choices come from a PopupWindow filled either by a server call or by a fixed list, and
 * are saved through CommonUtil and TTApplication, which onClick rereads when confirm writes each
 * selection with helper.installFileData before opening UploadFileActivity.
 */
package com.dorvizo.teachertools.activity.online;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseActivity;
import com.dorvizo.teachertools.adapter.online.FileAdapter;
import com.dorvizo.teachertools.adapter.online.VideoFileAdapter;
import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.model.MediaItem;
import com.dorvizo.teachertools.common.data.model.MyClass;
import com.dorvizo.teachertools.common.data.result.MyClassResult;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.MediaUtils;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.utils.Utils;
import com.dorvizo.teachertools.common.view.PickerImageView;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;

@TargetApi(11)
public class ChooseFileListActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Keys under which requestMedia passes the content URI and the projection to onCreateLoader.
	 */
	private static final String LOADER_EXTRA_PROJECT = "loader_extra_project";
	private static final String LOADER_EXTRA_URI = "loader_extra_uri";

	private static final String IMAGE_FILE_NAME = "Temp.jpg";
	/**
	 * Request code given to startActivityForResult by mPhotograph and matched in onActivityResult.
	 */
	private static final int CODE_CAMERA_REQUEST = 0xa1;

	@InjectView(R.id.gv_grid)
	GridView listView;
	@InjectView(R.id.tv_title)
	TextView tv_title;

	/**
	 * Set by requestPhotos or requestVideos; passed to the adapter and used in onItemClick to
	 * choose the Uri helper and the MediaItem kind.
	 */
	private int CHOOSE_STATE;
	VideoFileAdapter adapter;

	/**
	 * Values of the "type" intent extra; any other value starts no loader in onCreate.
	 */
	public static final int PHOTO = 1;
	public static final int VIDEO = 2;

	public static final String[] PROJECT_PHOTO = new String[] { //
	MediaStore.Images.Media._ID, //
	};
	public static final String[] PROJECT_VIDEO = new String[] { //
	MediaStore.Video.VideoColumns._ID, //
	};

	public static final String[] PROJECT_FILE = new String[] { //
	MediaStore.Files.FileColumns._ID,//
			MediaStore.MediaColumns.DATA, //
			MediaStore.MediaColumns.SIZE };

	/**
	 * The "type" extra, read once in onCreate and defaulting to 0 when absent; most of the
	 * branches below test this rather than CHOOSE_STATE.
	 */
	int state;
	@InjectView(R.id.tv_class)
	TextView tv_class;// 班级
	@InjectView(R.id.tv_upload_fangshi)
	TextView tv_upload_fangshi;// 上传的位置
	@InjectView(R.id.tv_confirm)
	TextView tv_confirm;// 确定上传
	/**
	 * Class chosen for upload, reread from CommonUtil.getClassInfo in onCreate, onClick,
	 * onItemClick and changeOkButtonState; saveDataBase uses whatever it holds when the camera
	 * returns.
	 */
	MyClass tempClass;

	@SuppressWarnings("deprecation")
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosefile);
		ButterKnife.inject(this);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		// The stored upload location is reset to the classroom page value each time the screen
		// opens, so a photo session starts with that location chosen.
		TTApplication.setUploadType(getApplicationContext(), "传到课堂页");
		state = getIntent().getIntExtra("type", 0);
		switch (state) {
		case PHOTO:// 选择照片
			requestPhotos(false);
			tv_title.setText(R.string.select_photo);
			break;
		case VIDEO:// 选择视频
			requestVideos(false);
			tv_upload_fangshi.setCompoundDrawables(null, null, null, null);
			tv_title.setText(R.string.select_video);
			break;
		}
		tempClass = CommonUtil.getClassInfo(this);
		if (tempClass != null) {
			tv_class.setText(tempClass.getName());
		}
		// Photos show the stored location that was just set. Videos always get the fixed class
		// page label, and onClick ignores taps on that label for videos.
		if (!TextUtils.isEmpty(TTApplication
				.getUploadType(getApplicationContext()))
				&& state == PHOTO) {
			tv_upload_fangshi.setText(TTApplication
					.getUploadType(getApplicationContext()));
		} else {
			if (state == VIDEO) {
				tv_upload_fangshi.setText("传到班级页");
			}
		}

		// Nothing is selected yet, so the confirm button gets its idle color.
		changeOkButtonState(0);
	}

	private void requestPhotos(boolean isRestart) {
		CHOOSE_STATE = PHOTO;
		requestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECT_PHOTO, isRestart);
	}

	private void requestVideos(boolean isRestart) {
		CHOOSE_STATE = VIDEO;
		requestMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				PROJECT_VIDEO, isRestart);
	}

	/**
	 * Photos and videos share loader id 0. initLoader reuses an existing loader with that id and
	 * keeps its old arguments, while restartLoader discards it and builds a new one from the
	 * bundle.
	 */
	private void requestMedia(Uri uri, String[] projects, boolean isRestart) {
		Bundle bundle = new Bundle();
		bundle.putStringArray(LOADER_EXTRA_PROJECT, projects);
		bundle.putString(LOADER_EXTRA_URI, uri.toString());
		if (isRestart) {
			getLoaderManager().restartLoader(/* id */0, bundle, this);
		} else {
			getLoaderManager().initLoader(/* id */0, bundle, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public android.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Rows come newest first, sorted by date added.
		Uri uri = Uri.parse(bundle.getString(LOADER_EXTRA_URI));
		String[] projects = bundle.getStringArray(LOADER_EXTRA_PROJECT);
		String order = MediaStore.Images.Media.DATE_ADDED + " DESC";

		return new CursorLoader(this, uri, projects, null, null, order);
	}

	@Override
	@SuppressWarnings("deprecation")
	@OnClick({ R.id.iv_back, R.id.tv_class, R.id.tv_upload_fangshi,
			R.id.tv_confirm, R.id.tv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ClosePopWindow();
			finish();
			break;
		case R.id.tv_class: // 点选班级
			// Tapping the class label toggles. When no popup is open, the class list is requested
			// and the popup opens later in onNetSuccess; when one is showing, it closes.
			if (popWnd == null) {
				getStudentList();
			} else if (!popWnd.isShowing()) {
				getStudentList();
			} else if (popWnd.isShowing()) {
				ClosePopWindow();
			}
			break;
		case R.id.tv_upload_fangshi:// 上传的分类
			// The location popup uses the fixed list from getLocalshuju in mode 1.
			if (state == PHOTO) {// 只有上传图片的时候才可以选择类型
				if (popWnd == null) {
					showPopwindow(getLocalshuju(), 1);
				} else if (!popWnd.isShowing()) {
					showPopwindow(getLocalshuju(), 1);
				} else if (popWnd.isShowing()) {
					ClosePopWindow();
				}
			}
			break;
		case R.id.tv_confirm:
			ClosePopWindow();
			// Checks run in order: a stored class, then a location (photos only), then at least
			// one selected file. The first one that fails shows a toast and nothing is written.
			tempClass = CommonUtil.getClassInfo(this);

			if (tempClass == null) {
				ToastUtils.show(this, "请选择要上传的班级");
			} else if (TextUtils.isEmpty(TTApplication
					.getUploadType(getApplicationContext()))
					&& state == PHOTO) {
				ToastUtils.show(this, "请选择上传位置");
			} else if (adapter.getMediaSelectedList().isEmpty()) {
				ToastUtils.show(this, "请选择要上传的文件");
			} else {
				// 把选中的文件加入上传列表
				for (MediaItem item : adapter.getMediaSelectedList()) {
					// A non-zero code from installFileData is reported as a file that was already
					// queued; the other items in the loop are still processed.
					int code = 0;
					if (state == PHOTO) {
						// 保存图片数据到数据库
						code = helper.installFileData(
								System.currentTimeMillis(),
								item.getUriOrigin(),
								state,
								tempClass.getName(),
								false,
								new File(item.getPathOrigin(this)),
								mTTApplication.getTeacherId(),
								tempClass.getId(),
								tempClass.getClassType(),
								TTApplication
										.getUploadType(getApplicationContext()),
								CommonUtil.getFileSize(item
										.getPathOrigin(this)));
					} else {
						// 保存视频数据到数据库
						code = helper.installFileData(
								System.currentTimeMillis(),
								item.getUriOrigin(),
								state,
								tempClass.getName(),
								false,
								new File(item.getPathOrigin(this)),
								mTTApplication.getTeacherId(),
								tempClass.getId(),
								tempClass.getClassType(),
								"传到班级页",
								CommonUtil.getFileSize(item
										.getPathOrigin(this)));
					}
					if (code != 0) {
						ToastUtils.show(this, StringUtils
								.replaceStr(item.getPathOrigin(this))
								+ "已经被添加，不能重复添加");
					}
				}
				// UploadFileActivity opens even when some items were rejected as duplicates.
				Intent inch = new Intent(this, UploadFileActivity.class);
				startActivity(inch);
			}
		case R.id.tv_right:
			break;
		}
	}

	/**
	 * Three fixed upload location names; the name the user picks is stored verbatim as the upload
	 * type and shown on tv_upload_fangshi.
	 */
	private ArrayList<MyClass> getLocalshuju() {
		ArrayList<MyClass> mClass = new ArrayList<MyClass>();
		MyClass myClass = new MyClass();
		myClass.setName("传到班级页");
		MyClass mClass1 = new MyClass();
		mClass1.setName("传到课堂页");
		MyClass mClass2 = new MyClass();
		mClass2.setName("传到家长通");
		mClass.add(myClass);
		mClass.add(mClass1);
		mClass.add(mClass2);
		return mClass;
	}

	// =======================popwindow=====================
	PopupWindow popWnd;
	/**
	 * popwidnow适配器
	 */
	private popwindowadapter popwindowadapter_2;
	/**
	 * popwindow显示其它
	 */
	private ListView lv_class_list;

	/**
	 * upload chooses the mode: 0 is the class choice, sized and anchored to tv_class, and 1 is the
	 * upload location, sized and anchored to tv_upload_fangshi. Each call builds a new PopupWindow
	 * and replaces popWnd.
	 */
	private void showPopwindow(ArrayList<MyClass> mClasses, int upload) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.layout_popuwindow_select_shangchuan, null);
		popWnd = new PopupWindow(getApplicationContext());
		popWnd.setContentView(contentView);
		popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置大小
		if (upload == 0) {// 班级选择
			popWnd.setWidth(tv_class.getWidth());
		} else if (upload == 1) {// 上传要求
			popWnd.setWidth(tv_upload_fangshi.getWidth());// 设置弹出窗口的宽是布局的widget宽
		}
		lv_class_list = (ListView) contentView.findViewById(R.id.lv_class_list);
		popwindowadapter_2 = new popwindowadapter(getApplicationContext(),
				mClasses, upload);
		lv_class_list.setAdapter(popwindowadapter_2);

		if (upload == 0) {
			popWnd.showAsDropDown(tv_class);// 将该popupWindow显示在所在View的下方；
		} else if (upload == 1) {
			popWnd.showAsDropDown(tv_upload_fangshi);// 将该popupWindow显示在所在View的下方；
		}
	}

	/**
	 * The popup is dismissed and forgotten only when it is showing; one that is not showing stays
	 * referenced, and onClick opens a new one in that case.
	 */
	private void ClosePopWindow() {
		if ((popWnd != null) && popWnd.isShowing()) {
			popWnd.dismiss();
			popWnd = null;
		}
	}

	/**
	 * Asks the server for the teacher's classes. The reply comes later, through onNetSuccess or
	 * onNetError, and is not returned here.
	 */
	private void getStudentList() {

		// The request message is built from the stored user_id and appended to the school URL as
		// the msg parameter.
		HttpMessage message = new HttpMessage("getClassesByTeacher",
				new String[] { mTTApplication.getUserInfo("user_id") });
		String url = TTApplication.getInstance().getSchoolUrl()
				+ "/webinterface/webcall.action?msg=";
		getHttpRequest(url + message.getRequestMessage(),
				"getClassesByTeacher");
	}

	private boolean isNeedThishi = true;

	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		// urlTag is not checked here. A JSON parse failure is treated like an empty list, so the
		// user sees only the no-classes toast.
		MyClassResult result = null;
		try {
			result = mGson.fromJson(value, MyClassResult.class);
		} catch (Exception e) {
			result = null;
		}
		if (result == null || result.getClasses().size() == 0) {
			Toast.makeText(getApplicationContext(), "您没有班级可以选", Toast.LENGTH_SHORT)
					.show();
		} else {
			showPopwindow(result.getClasses(), 0);
		}

	}

	/**
	 * popup的adapter
	 */
	class popwindowadapter extends BaseAdapter {
		private Context cxt;
		private ArrayList<MyClass> mClasses;
		private LayoutInflater inflater;
		private int upload;

		public popwindowadapter(Context mcxt, ArrayList<MyClass> mClasses,
				int upload) {
			this.cxt = mcxt;
			this.mClasses = mClasses;
			this.upload = upload;
			inflater = LayoutInflater.from(ChooseFileListActivity.this);
		}

		@Override
		public int getCount() {
			return mClasses.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its ViewHolder from the tag; the click listener is set
			// again on each call so it captures the item at this position.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popwindow_item, parent,
						false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyClass item = mClasses.get(position);
			holder.tv_body.setText(item.getName());
			holder.tv_body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClosePopWindow();
					if (upload == 0) {// 班级选择
						// The chosen class is saved and the confirm button recolored, since the
						// button's color depends on both the class and the number of selected
						// files.
						CommonUtil.saveClassInfo(getApplicationContext(), item);
						tv_class.setText(item.getName());
						changeOkButtonState(adapter.getMediaSelectedList()
								.size());
					} else if (upload == 1) {// 上传要求
						// The location name is stored as the upload type that confirm and
						// saveDataBase later read.
						TTApplication.setUploadType(getApplicationContext(),
								item.getName());
						tv_upload_fangshi.setText(item.getName());
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row's text view, which ButterKnife binds from the row layout.
	 */
	static class ViewHolder {
		@InjectView(R.id.tv_body)
		TextView tv_body;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public void onNetError(String urlTag, HttpException exception, String msg) {
		super.onNetError(urlTag, exception, msg);
		ToastUtils.show(this, "请求数据出错，请重试");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 80 expects a serialized MyClass under "data". If reading it throws, for
		// example because data is null, the stored class is used instead, and whichever class
		// results is saved again.
		switch (requestCode) {// 获取图片的class信息
		case 80:
			try {
				tempClass = (MyClass) data.getSerializableExtra("data");
				isNeedThishi = false;
			} catch (Exception e) {
				isNeedThishi = true;
				e.printStackTrace();
				tempClass = CommonUtil.getClassInfo(this);
			}
			if (tempClass != null) {
				tv_class.setText(tempClass.getName());
				CommonUtil.saveClassInfo(this, tempClass);
			}
			break;
		case CODE_CAMERA_REQUEST:// 获取拍摄的图片
			// mPhotograph told the camera to write to Constant.uploadPhoto/paizhaoGh. The result
			// code is not checked, so the file's existence decides whether a record is saved, and
			// the activity then finishes.
			if (Utils.isExitsSdcard()) {
				// 判断是否存在目录，没有创建目录
				file = new File(Constant.uploadPhoto);
				if (!file.exists()) {// 创建photo路径文件夹
					file.mkdirs();
				}
				File tempFile = new File(file, paizhaoGh);
				if (tempFile.exists()) {
					saveDataBase(tempFile);
				}
				finish();
			} else {
				Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	/**
	 * Records the captured photo as PHOTO with the current tempClass and the stored location.
	 * tempClass must be non-null here; onItemClick checked that before opening the camera.
	 */
	private void saveDataBase(File tempFile) {
		helper.installFileData(System.currentTimeMillis(),
				Uri.fromFile(tempFile), PHOTO, tempClass.getName(), false,
				tempFile, mTTApplication.getTeacherId(), tempClass.getId(),
				tempClass.getClassType(),
				TTApplication.getUploadType(getApplicationContext()),
				CommonUtil.getFileSize(tempFile));
	}

	/**
	 * Asks the media scanner to index the file so that it shows up in MediaStore queries.
	 */
	private void getNewPhotos(File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Returns the DATA column of the first row, or the Uri's own path when the query gives no
	 * cursor. A missing column or an empty cursor yields null, because the exception from
	 * getString is caught.
	 */
	public String getRealImagePathFromURI(ContentResolver resolver, Uri contentUri) {
		Cursor cursor = resolver.query(contentUri, null, null, null, null);
		String result = null;
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			try {
				result = cursor.getString(idx);
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		System.out.println("onLoadFinihed===========");
		// The adapter is built once, on the first load, with its type taken from state; later
		// loads only hand it the new cursor.
		if (adapter == null) {
			switch (state) {
			case PHOTO:
				adapter = new FileAdapter(this, cursor, CHOOSE_STATE);
				break;
			case VIDEO:
				adapter = new VideoFileAdapter(this, cursor, CHOOSE_STATE);
				break;
			}
		} else {
			adapter.changeCursor(cursor);
		}
		// The adapter is attached to the grid only once.
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		System.out.println("onLoaderReset===========");
		// Drops the cursor the loader is about to close, so the grid stops reading it.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	@SuppressWarnings("deprecation")
	@OnItemClick(R.id.gv_grid)
	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		ClosePopWindow();
		// With photos, grid position 0 is the camera tile. It needs a stored class first and then
		// the camera permission, requested with code 256 and answered in
		// onRequestPermissionSuccess or onRequestPermissionFailure.
		if (position == 0 && state == PHOTO) {
			tempClass = CommonUtil.getClassInfo(this);
			if (tempClass == null) {
				ToastUtils.show(this, "请选择要上传的班级");
			} else {
				requestPermission(ChooseFileListActivity.this,
						Manifest.permission.CAMERA,
						256);
			}
		} else {
			if (state == PHOTO) {
				// Skips the camera tile: tapping position 3 reads adapter item 2.
				position = position - 1;
			}
			// 选择照片时第一个位置是拍照入口
			Object adapterItem = parent.getAdapter().getItem(position);
			int size = 0;
			// Only cursor items change the selection; updateMediaSelected receives the new
			// MediaItem together with the tapped tile's PickerImageView.
			if (adapterItem instanceof Cursor) {
				Uri uri;
				if (CHOOSE_STATE == PHOTO) {
					uri = MediaUtils.getPhotoUri(((Cursor) adapterItem));
				} else {
					uri = MediaUtils.getVideoUri(((Cursor) adapterItem));
				}
				PickerImageView pickerImageView = (PickerImageView) clickedView
						.findViewById(R.id.thumbnail);
				MediaItem mediaItem = new MediaItem(CHOOSE_STATE, uri);
				adapter.updateMediaSelected(mediaItem, pickerImageView);
			}
			// The title shows the count, so three selected photos read 已选择3张图片; with none selected
			// it goes back to the prompt string.
			size = adapter.getMediaSelectedList().size();
			if (size == 0) {
				switch (state) {
				case PHOTO:
					tv_title.setText(R.string.select_photo);
					break;
				case VIDEO:
					tv_title.setText(R.string.select_video);
					break;
				}
			} else {
				switch (state) {
				case PHOTO:
					tv_title.setText("已选择" + size + "张图片");
					break;
				case VIDEO:
					tv_title.setText("已选择" + size + "个视频");
					break;
				}
			}
			changeOkButtonState(size);

		}
	}

	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		// 256 is the camera request made in onItemClick; once the permission is granted, the
		// camera opens.
		if (256 == requestPermissionCode) {
			mPhotograph();
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		switch (requestPermissionCode) {
		case 256:
			toSettingPermissionDialog(getResources().getString(
					R.string.requestPermissionFailure_camera));
			break;
		}

	}

	File file;
	String paizhaoGh;

	/**
	 * The file name is the current time in milliseconds plus ".jpg", kept in paizhaoGh so
	 * onActivityResult can find the file. EXTRA_OUTPUT is set only when external storage is
	 * present.
	 */
	private void mPhotograph() {
		// 调用系统照相功能
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 创建照片目录
		file = new File(Constant.uploadPhoto);
		if (!file.exists()) {
			file.mkdirs();
		}
		paizhaoGh = System.currentTimeMillis() + ".jpg";
		if (Utils.isExitsSdcard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(file, paizhaoGh)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending photo name so it survives if the activity is recreated while the
		// camera app is in front.
		outState.putString("filePath", paizhaoGh);
		Log.d("TAG", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the name only when the field is empty, so a name already set in this instance
		// is kept.
		if (TextUtils.isEmpty(paizhaoGh)) {
			paizhaoGh = savedInstanceState.getString("filePath");
		}
		Log.d("TAG", String.valueOf(paizhaoGh));
	}

	/**
	 * Gives the confirm button its idle color unless at least one file is selected and a class is
	 * stored. Only the color changes; onClick makes its own checks before writing anything.
	 */
	private void changeOkButtonState(int size) {
		tempClass = CommonUtil.getClassInfo(this);
		if (size == 0 || tempClass == null) {
			tv_confirm.setBackgroundColor(Color.parseColor("#bdbdbd"));
		} else {
			tv_confirm.setBackgroundColor(Color.parseColor("#157EFB"));
		}
	}
}
