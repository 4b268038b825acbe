/*
 * Shows the details of one uploaded file, passed in the Intent as a serializable FileItemDbBean
 * under "bean". It shows the size in kilobytes, the upload time and the target class. File types 1
 * and 2 also get a preview and a pixel resolution; other types get a generic file icon. The back
 * view, wired through ButterKnife injection, closes the screen.
 */
package com.dorvizo.teachertools.activity.online;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseActivity;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.math.BigDecimal;

public class UploadFileInfoActivity extends BaseActivity {

	@InjectView(R.id.tv_title) TextView tv_title;
	/**
	 * Caches loaded previews in memory, shows a colour placeholder while loading and honours EXIF
	 * orientation.
	 */
	DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.picker_imageloading).considerExifParams(true).build();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfile_info);
		ButterKnife.inject(this);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		tv_title.setText("详情");
		ImageView iv_img=(ImageView) findViewById(R.id.iv_fileImage);
		TextView tv_time=(TextView) findViewById(R.id.tv_update_time);
		TextView tv_imgInfo=(TextView) findViewById(R.id.tv_file_pic);
		TextView tv_fileSize=(TextView) findViewById(R.id.tv_fileSize);
		TextView tv_class=(TextView) findViewById(R.id.tv_class);
		FileItemDbBean bean= (FileItemDbBean) getIntent().getSerializableExtra("bean");
		if (bean==null) {
			ToastUtils.show(this, "文件获取失败");
			// Returning here leaves the layout with its default contents and the activity open.
			return;
		}
		File file=new File(bean.filePath);
		// File.getFreeSpace returns 0 when the path names no existing partition, and that zero is
		// what the code treats as a deleted file.
		if (file.getFreeSpace()==0) {
			ToastUtils.show(this, "文件已被删除");
		}else {
			tv_fileSize.setText("大小："+bytes2kb(file.length())+"kb");
			// bean.time must hold a decimal long, otherwise parseLong throws
			// NumberFormatException.
			tv_time.setText("上传时间："+DateUtil.formatDate(Long.parseLong(bean.time),DateUtil.TIME_FORMAT));
			tv_class.setText("上传至："+bean.className);
			if(bean.fileType==1||bean.fileType==2){
				ImageAware imageAware = new ImageViewAware(iv_img, false);
                ImageLoader.getInstance().displayImage(bean.uri,imageAware, displayImageOptions);
				// The full bitmap is decoded only to read its dimensions and is recycled at once;
				// a null result, as for an undecodable file, hides the resolution line.
				Bitmap bit = BitmapFactory.decodeFile(bean.filePath);
				if (bit!=null) {
					tv_imgInfo.setText("分辨率："+bit.getWidth()+"*"+bit.getHeight());
					if(!bit.isRecycled()){
						bit.recycle();
					}
				} else{
					tv_imgInfo.setVisibility(View.GONE);
				}
			}else {
				iv_img.setBackgroundResource(R.drawable.ic_file);
				tv_imgInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Divides the byte count by 1024 to two decimals, rounding away from zero: 1500 bytes gives
	 * 1.46484375, which becomes "1.47"; 0 bytes gives "0.0" after the float conversion.
	 */
	private String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
		return returnValue + "";
    }

	@OnClick({R.id.iv_back})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
