/*
 * Lets the user photograph or pick one picture, previews it, and uploads it for text recognition
 * before handing the parsed result on. A tap on the camera icon or the title action opens a
 * three-item popup; the chosen label is kept in actionString, a permission is requested, and
 * onRequestPermissionSuccess starts either the camera or the album screen. onActivityResult sets
 * tempFile, a compressed copy and isCropress, shows the preview and enables upload. upLoadPic
 * posts on a worker thread and reports through handler messages 0, 10, 1 and 2, which the main
 * thread turns into dialogs, progress and the final result.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.adapter.ListPopupWindowsAdapter;
import com.dorvizo.teachertools.activity.online.pps.adapter.MyAdapter;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaitSaidPicUpActivity extends BaseActivity {
	@InjectView(R.id.back_imgView)
	ImageView homeSm;
	@InjectView(R.id.tv_right)
	TextView tvRight;
	@InjectView(R.id.tv_title_text)
	TextView tvTitleText;
	@InjectView(R.id.title_line)
	TextView titleLine;
	@InjectView(R.id.top)
	RelativeLayout top;
	@InjectView(R.id.need_up_pic)
	ImageView needUpPic;
	@InjectView(R.id.need_photo)
	ImageView needPhoto;
	@InjectView(R.id.tv_upload_pps)
	TextView tvUploadPps;
	@InjectView(R.id.fl_uploading)
	FrameLayout flUploading;
	@InjectView(R.id.tv_tishi_pps)
	TextView tv_tishi_pps;
	/**
	 * Read from the launching intent; when true, the result goes back to the caller instead of
	 * opening Pps_Paid_to_Paid_Activity.
	 */
	private Boolean isRepic;
	File tempFile ,picFile;
	File tempFileCompress;
	/**
	 * Millisecond timestamp that names the picture files, <millis>.jpg for the photo and
	 * <millis>cpr.jpg for its compressed copy; it is set before the camera or album starts and
	 * saved across recreation so onActivityResult can rebuild the path.
	 */
	String paizhaotime;
	String serverUrl;
	Dialog dialog;
	ProgressBar pro;
	TextView work_content;

	@Override
	public void initWeight() {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.attach_take_pic));
		tvTitleText.setText(getString(R.string.pic_upload));
		// Upload stays disabled until onActivityResult has a usable image.
		tvUploadPps.setEnabled(false);
		tvRight.setTextSize(19);

		// The picture folder must exist before the camera is told to write into it.
		picFile=new File(PPSConstants.PATH_PPS_PIC);
		if(!picFile.exists()) {
			picFile.mkdirs();
		}
		Commutil.setSomeTextColor(tv_tishi_pps, "*", Color.parseColor("#FF6E6D"));
	}

	@Override
	public void initBundleData() {
		Intent intt = getIntent();
		// Defaults to false when the extra is absent.
		isRepic = intt.getBooleanExtra(Pps_Paid_to_Paid_Activity.KEY_INTENT_ISREPIC, false);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.photo_upload_act_pps);

	}

	@Override
	public void onNetSuccess(String requestTag, String responseData) {

	}

	@Override
	public void onNetError(String requestTag, String errorResultMessage) {

	}

	@OnClick({ R.id.tv_right,
		R.id.back_imgView,
		R.id.tv_upload_pps,
		R.id.need_photo
	})
	public void onClick(View view) {
		// Back closes the screen; the camera icon and the right title text open the same chooser
		// popup.
		switch (view.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.need_photo:
			case R.id.tv_right:
				showPopWindow(view);
				break;
			case R.id.tv_upload_pps:
				upLoadPic();
				break;
			default:
				break;
		}
	}
	UpSuccItem upitem=null;
	/**
	 * Runs only when a picture file exists; the compressed copy is sent when compression
	 * succeeded, otherwise the original.
	 */
	private void upLoadPic() {
		if (tempFile != null&&tempFile.exists()) {
			serverUrl =  "http://ocr.example/Img2TxtService?domain="+TTApplication.getSchoolId(this)+"&userId="+mTTApplication.getTeacherId();
			tvUploadPps.setEnabled(false);
			new Thread() {
				public void run() {
					Message message = Message.obtain();
					// Message 0 makes the main thread disable the button and show the progress
					// dialog before the blocking upload begins.
					handler.sendEmptyMessage(0);
					if(isCropress){
						s = Commutil.testUpload(serverUrl, tempFileCompress, handler);
					}else{
						s = Commutil.testUpload(serverUrl, tempFile, handler);
					}
					upitem =Commutil.useJsonReader(s, UpSuccItem.class);
					// A null parse or any result other than "success" becomes message 2, which
					// re-enables the button so the user can retry.
					if (upitem == null||!upitem.result.equals("success")) {
						handler.sendEmptyMessage(2);
					} else {
						// The compressed copy is no longer needed once the server has accepted the
						// upload.
						if(isCropress){
							if(tempFileCompress.exists()){
								tempFileCompress.delete();
							}
						}
						// capitalize the first letter of each recognized line
						upitem.first=TextUtils.isEmpty(upitem.first)?upitem.first:upitem.first.substring(0, 1).toUpperCase()+upitem.first.substring(1, upitem.first.length());
						// As with the first field, "cat" becomes "Cat", while a null or empty
						// value is kept as it is because TextUtils.isEmpty is true for both.
						upitem.sencond=TextUtils.isEmpty(upitem.sencond)?upitem.sencond:upitem.sencond.substring(0, 1).toUpperCase()+upitem.sencond.substring(1, upitem.sencond.length());
						upitem.third=TextUtils.isEmpty(upitem.third)?upitem.third:upitem.third.substring(0, 1).toUpperCase()+upitem.third.substring(1, upitem.third.length());
						// The original, uncompressed path is returned even when the compressed
						// copy was the one uploaded.
						upitem.localPath=tempFile.getAbsolutePath();
						message.what = 1;
						message.obj = upitem;
						handler.sendMessage(message);
					}
				};
			}.start();
		}else {
			// Without a picture file the progress indicator is closed and a retry-later toast is
			// shown.
			ShowDialogUtil.closeProgress();
			Toast.makeText(this, "上传失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}

	String actionString = null;
	private void showPopWindow(View v) {
		// The popup is built once and reused on later taps; the item handler compares the tapped
		// label with the string resources, so Cancel matches neither branch and only hides the
		// popup.
		if (popupWindow == null) {


			final List<String> strings = new ArrayList<String>();
			strings.add(getString(R.string.attach_take_pic));
			strings.add(getString(R.string.pic_album));
			strings.add(getString(R.string.button_cancel));

			final ListPopupWindowsAdapter listAdapter = new ListPopupWindowsAdapter(this, strings);

			View myView = getLayoutInflater().inflate(R.layout.list_popupwindow, null, false);

			ListView listView = (ListView) myView.findViewById(R.id.popupWindows_listView);
			listView.setAdapter(listAdapter);


			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String title = (String) strings.get(position);
					// Stored because the permission callback arrives later and must know which
					// action was picked.
					actionString = title;
					if (getString(R.string.attach_take_pic).equals(title)) {
						requestPermission(PaitSaidPicUpActivity.this, Manifest.permission.CAMERA,REQ_CAMERA_CODE);
					}else if (getString(R.string.pic_album).equals(title)) {
						requestPermission(PaitSaidPicUpActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,REQ_READ_EXTERNAL_STORAGE);
					}
					hidePopupWindow();
				}
			});
			// Full-screen popup; setting a background drawable lets outside touches dismiss it,
			// and a tap on its root view also dismisses it.
			popupWindow = new PopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setAnimationStyle(android.R.anim.fade_out);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			myView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void mPhotograph() {
		try {
			// A fresh timestamp names the camera's output file, and onActivityResult rebuilds the
			// same name from this field.
			paizhaotime = "" + System.currentTimeMillis();
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The output Uri is passed only when storage is available; FileProvider needs the
			// authority packageName + ".provider" to match a provider the app declares, otherwise
			// getUriForFile throws and the catch below runs.
			if(Utils.isExitsSdcard()){
				File imageFile = new File(PPSConstants.PATH_PPS_PIC, paizhaotime+".jpg");
				Uri imageURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,imageURI);
			}
			startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
		}catch (Exception e){
			// Any failure while starting the camera shows an alert about the camera permission,
			// and confirming it closes the activity.
			ShowDialogUtil.showAlertDialog(PaitSaidPicUpActivity.this,"提示",
					"你的拍照权限没有打开，无法拍照。请在设置中打开学习助手拍照权限","确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								arg0.dismiss();
							} catch (Exception e) {
							}
							arg0.cancel();
							PaitSaidPicUpActivity.this.finish();
						}
					});
		}
	}

	/**
	 * True when the compressed copy was written; upLoadPic then sends tempFileCompress instead of
	 * tempFile.
	 */
	boolean isCropress=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or album leaves everything unchanged; unknown request codes return
		// before the preview code runs.
		if (resultCode != this.RESULT_CANCELED) {
			if (CODE_CAMERA_REQUEST == requestCode) {
				Glide.get(this).clearMemory();
				if (Utils.isExitsSdcard() ){
					tempFile = new File(PPSConstants.PATH_PPS_PIC, paizhaotime+".jpg");
					tempFileCompress=new File(PPSConstants.PATH_PPS_PIC, paizhaotime+"cpr.jpg");
					try {
						// The original is downsampled to screen size before compression, and the
						// full photo is also saved to the photo album.
						isCropress= Commutil.compressBitmapT(getBitmapFromPath(tempFile),tempFileCompress);
						Commutil.SaveThePhotoAlbum(PaitSaidPicUpActivity.this, tempFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
					return;
				}
			}else {
				if (RESULT_SELECT_IMAGE == requestCode) {
					// The regex drops a surrounding bracket pair, so "[/sdcard/a.png]" becomes
					// "/sdcard/a.png", and the result is used as a single file path.
					String path = (MyAdapter.mSelectedImage.toString()).replaceAll("\\[([^\\]]*)\\]", "$1");
					// A PNG pick is decoded and saved as a JPEG under the picture folder; if
					// decoding fails, the PNG path is used as it is.
					if (path.endsWith(".png")) {
						Bitmap bitmap = getBitmapFromPath(new File(path));
						if (bitmap != null) {
							Commutil.saveJPG_After(bitmap, PPSConstants.PATH_PPS_PIC + paizhaotime + ".jpg");
							tempFile = new File(PPSConstants.PATH_PPS_PIC + paizhaotime + ".jpg");
							bitmap.recycle();
							System.gc();
						} else {
							tempFile = new File(path);
						}
					} else {
						tempFile = new File(path);
					}
					tempFileCompress=new File(PPSConstants.PATH_PPS_PIC, paizhaotime+"cpr.jpg");
					// The chosen file is decoded again for compression; an unreadable file stops
					// here with a toast, and upload stays disabled.
					Bitmap bitmap=getBitmapFromPath(tempFile);
					if(bitmap==null){
						Toast.makeText(getApplication(),"选择的图片无法使用,请重新选择",Toast.LENGTH_SHORT).show();
						return;
					}
					isCropress= Commutil.compressBitmapToFile(bitmap, tempFileCompress);
					bitmap.recycle();
					System.gc();
				} else {
					return;
				}
			}
			// Both success paths reach here: hide the placeholder and hint, show the uncached
			// preview, and enable the upload button with a highlight color.
			needPhoto.setVisibility(View.GONE);
			tv_tishi_pps.setVisibility(View.GONE);
			needUpPic.setVisibility(View.VISIBLE);
			GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this),tempFile, needUpPic, R.drawable.iv_default, R.drawable.iv_default);
			tvUploadPps.setEnabled(true);
			tvUploadPps.setBackgroundColor(Color.parseColor("#538fff"));
		}
	}
	// decodes the image downsampled to roughly the screen size
	public Bitmap getBitmapFromPath(File path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions; if decoding fails they are -1, both ratios
		// become 0, scale stays 1, and the second decode returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path.getAbsolutePath(), opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		int[] screenSize = Commutil.getScreenSize(this);
		// With a 4000x3000 image and a 1080x1920 screen, ws = 3 and hs = 1, so scale is 3; a
		// 1000x800 image gives ws = 0 and keeps scale at 1.
		int ws = w / screenSize[0];
		int hs = h / screenSize[1];
		int scale = 1;
		// Only the larger ratio is used, and only when both are at least 1; equal ratios (ws ==
		// hs) use that shared ratio.
		if (ws >= hs && hs >= 1)
			scale = ws;
		if (ws < hs && ws >= 1)
			scale = hs;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path.getAbsolutePath(), opts);
	}
	String s;
	/**
	 * Created on the main thread, so the upload thread uses it to run UI work there: 0 starts the
	 * upload, 10 carries an Integer percent in obj, 1 carries the parsed UpSuccItem, and 2 means
	 * failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					tvUploadPps.setEnabled(false);
					showUploadingDialog();
					break;
				case 1:
					ShowDialogUtil.closeProgress();
					closeDialog();
					upitem = (UpSuccItem) msg.obj;
					// With isRepic set, the item goes back to the caller with RESULT_OK; otherwise
					// Pps_Paid_to_Paid_Activity is opened with it. The activity finishes in both
					// cases.
					if(isRepic){
						Intent result = new Intent();
						result.putExtra("UpSuccItem",upitem);
						setResult(RESULT_OK,result);
					}else {
						Intent intt = new Intent(PaitSaidPicUpActivity.this, Pps_Paid_to_Paid_Activity.class);
						intt.putExtra("UpSuccItem", upitem);
						startActivity(intt);
					}
					finish();
					break;
				case 2:
					ShowDialogUtil.closeProgress();
					closeDialog();
					tvUploadPps.setEnabled(true);
					Toast.makeText(PaitSaidPicUpActivity.this, "上传失败，请检查网络", Toast.LENGTH_LONG).show();
					break;
				case 10:
					// pro and work_content exist only after showUploadingDialog, which message 0
					// triggers first; at 100 the percent dialog is replaced by a recognition
					// progress that cases 1 and 2 close.
					int current = (Integer)msg.obj;
					pro.setProgress(current);
					work_content.setText("上传"+current+"%");
					if(current==100){
						closeDialog();
						ShowDialogUtil.showProress(PaitSaidPicUpActivity.this,"智能识别中，请稍等...");
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The first two codes tag permission requests; the last two tag startActivityForResult calls
	 * and are compared in onActivityResult.
	 */
	private static final int REQ_CAMERA_CODE = 256;
	private static final int REQ_READ_EXTERNAL_STORAGE = 289;
	private static final int CODE_CAMERA_REQUEST = 161;
	private static final int RESULT_SELECT_IMAGE = 101;
	/**
	 * Called once requestPermission is granted; actionString, set in the popup, chooses the camera
	 * or the album picker, and the album branch also sets paizhaotime so a PNG-to-JPEG copy gets a
	 * name.
	 */
	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		if (getString(R.string.attach_take_pic).equals(actionString)) {
			mPhotograph();
		}else if (getString(R.string.pic_album).equals(actionString)) {
			paizhaotime = "" + System.currentTimeMillis();
			Intent it = new Intent();
			it.setClass(PaitSaidPicUpActivity.this, SelectAlbumImageActivity.class);
			it.putExtra("pps", true);
			startActivityForResult(it, RESULT_SELECT_IMAGE);
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		// Each denied request leads to a dialog pointing to the settings with a matching message;
		// other codes are ignored.
		switch (requestPermissionCode) {
			case REQ_CAMERA_CODE:
				toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
				break;
			case REQ_READ_EXTERNAL_STORAGE:
				toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_read_external_storage));
				break;
		}

	}

	@Override
	protected void onDestroy() {
		// Drops a pending success message so it cannot set a result or start an activity after
		// destruction, then removes a leftover compressed file.
		handler.removeMessages(1);
		if(tempFileCompress!=null&&tempFileCompress.exists())
		tempFileCompress.delete();
		Commutil.colseConnic();
		super.onDestroy();
	}
	public void showUploadingDialog() {
		try{
			// Builds a new non-cancelable dialog on every call and keeps its bar and label in
			// fields for message 10; exceptions while showing are only printed.
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.progress_dialog);
			pro = (ProgressBar) dialog.findViewById(R.id.my_progress);
			work_content = (TextView)dialog.findViewById(R.id.work_content);
			pro.setProgress(0);
			dialog.setCancelable(false);
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    public void closeDialog() {
		// Does nothing when no dialog was shown or it is already dismissed; the bar is reset to 0
		// for the next upload.
		if (dialog != null && dialog.isShowing()) {
			pro.setProgress(0);
			dialog.dismiss();
		}
	}
	//保存Activity的状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存图片文件名
		outState.putString("filePath",paizhaotime);
		Log.d("TAG",  "onSaveInstanceState");
	}

	//读取保存的状态
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Takes the saved name only while paizhaotime is still empty, so a value set since
		// creation is kept.
		if(TextUtils.isEmpty(paizhaotime))
		paizhaotime=savedInstanceState.getString("filePath");
		Log.d("TAG", String.valueOf(paizhaotime));
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};
	@Override
	public void onContentChanged() {
		Log.e("WXT","类名===PaitSaidPicUpActivity===方法名===onConfigurationChanged: onContentChanged");
		super.onContentChanged();
	}
}
