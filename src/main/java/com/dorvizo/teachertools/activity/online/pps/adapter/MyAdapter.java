/*
 * Fills a grid cell for each image file name in a chosen folder and turns a tap into the album
 * picker's result. A tap stores the full path, with square brackets removed, in the static
 * mSelectedImage rather than in the result Intent. It then closes the SelectAlbumImageActivity
 * with RESULT_OK, unless the file reports a size of "0B".
 */
package com.dorvizo.teachertools.activity.online.pps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.ui.PaitSaidPicUpActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.SelectAlbumImageActivity;
import com.dorvizo.teachertools.common.utils.FileUtils;

import java.util.List;

/**
 * 功能：PPS创建中
 */
public class MyAdapter extends CommonAdapter<String>
{

	/**
	 * 用户选择的文件夹路径
	 */
	private String mDirPath;

	/**
	 * context must be a SelectAlbumImageActivity, since it is cast to one so the tap can finish it
	 * with a result.
	 */
	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, int onclickPostion)
	{
		super(context, mDatas, itemLayoutId);
		mDirPath = dirPath;
		Acontext = (SelectAlbumImageActivity) context;
		this.postion = onclickPostion;
	}

	/**
	 * Sets neither the folder path nor the activity, both of which the tap handling in convert
	 * uses.
	 */
	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// Clears any colour filter so the image is drawn untinted.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The regex drops square brackets but keeps their contents, so "a[1].jpg" becomes
				// "a1.jpg".
				mSelectedImage = (mDirPath + "/" + item).replaceAll(
						"\\[([^\\]]*)\\]", "$1");
				if ("0B".equals(FileUtils.getAutoFileOrFilesSize(mSelectedImage)))
				{
					Toast.makeText(mContext, "图片已经损坏，请重新选择！", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					final Intent it = new Intent();
					it.setClass(Acontext, PaitSaidPicUpActivity.class);
					Acontext.setResult(Activity.RESULT_OK, it);
					Acontext.finish();
				}
			}
		});
	}

	public static  String mSelectedImage;
	private  int postion ;
	public  static  int  onclickPostion;
	private SelectAlbumImageActivity Acontext;


}
