/*
 * Backs a media picker grid with a MediaStore cursor. newView inflates a thumbnail cell tagged
 * with a ViewHolder. bindView builds a video or photo URI from the current row according to
 * mMediaType, loads it with Universal Image Loader and marks the cell selected when the URI
 * matches an item in mMediaListSelected. updateMediaSelected toggles an item and its view between
 * selected and unselected. The remaining helpers turn a content URI into a file path through the
 * DATA column.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.MediaItem;
import com.dorvizo.teachertools.common.utils.MediaUtils;
import com.dorvizo.teachertools.common.view.PickerImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFileAdapter extends CursorAdapter{
	/** Selected media list. */
	private List<MediaItem> mMediaListSelected = new ArrayList<MediaItem>();
	/** Picker image view selected list. */
	private List<PickerImageView> mPickerImageViewSelected = new ArrayList<PickerImageView>();
	
	/**
	 * Every bindView call appends the bound image view here.
	 */
	private List<PickerImageView> allData = new ArrayList<PickerImageView>();
	private int mMediaType;
	BitmapUtils bitUtils;
	ContentResolver contentResolver;
	Cursor cursor;
	Context context;
	/**
	 * The later cacheOnDisk(false) overrides the earlier true, so thumbnails are cached in memory
	 * only. resetViewBeforeLoading clears a recycled cell before its new image arrives.
	 */
	DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.color.picker_imageloading).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(true).build();
	public int getmMediaType() {
		return mMediaType;
	}

	public void setmMediaType(int mMediaType) {
		this.mMediaType = mMediaType;
	}

	public VideoFileAdapter(Context context, Cursor c){
		super(context, c);
		this.context = context;
		cursor = c;
		bitUtils = new BitmapUtils(context);     
		bitUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		contentResolver = context.getContentResolver();
	}
	
	/**
	 * Runs the two-argument constructor first, then sets the media type that decides how bindView
	 * builds its URI.
	 */
	public VideoFileAdapter(Context context, Cursor c, int mediaType){
		this(context, c);
		mMediaType = mediaType;
	}
	
	@Override
	public int getCount() {
		// mDataValid and mCursor belong to CursorAdapter, so the count is 0 while the cursor is
		// absent or invalid.
		return mDataValid && mCursor != null ? mCursor.getCount() : 0;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		Uri uri = null;
		// 2 = video, 1 = photo
		if(mMediaType == 2){
			// Only video cells show the overlay, and every other type hides it, so a recycled cell
			// never keeps a stale overlay.
			uri = MediaUtils.getVideoUri(cursor);
			holder.thumbnail.setVisibility(View.VISIBLE);
		}else{
			if(mMediaType == 1){
				uri = MediaUtils.getPhotoUri(cursor);
			}
			holder.thumbnail.setVisibility(View.GONE);
		}
		
		System.out.println("查询出来的uri============"+uri.toString());
		ImageAware imageAware = null;
		imageAware = new ImageViewAware(holder.imageView, false);
		ImageLoader.getInstance().displayImage(uri.toString(), imageAware, displayImageOptions);
		
		// Selection is worked out again on every bind, so a recycled cell always reflects the URI
		// it shows now rather than its previous one.
		boolean isSelected = isSelected(uri);
		holder.imageView.setSelected(isSelected);
		if(isSelected){
			mPickerImageViewSelected.add(holder.imageView);
		}
		allData.add(holder.imageView);
	}

	/**
	 * Whether the given uri belongs to a selected media item.
	 *
	 * @return true, if the uri is selected
	 */
	public boolean isSelected(Uri uri){
		// A null uri is never selected. Otherwise it scans the list linearly and compares with
		// Uri.equals against each item's origin URI.
		if(uri != null){
			for(MediaItem item : mMediaListSelected){
				if(item.getUriOrigin().equals(uri)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * When the query yields no cursor, the URI's own path is returned. Otherwise the DATA column
	 * of the first row is read, and any exception from a missing column or an empty row leaves the
	 * result null.
	 */
	public String getRealImagePathFromURI(ContentResolver cr, Uri contentURI) {
	    String result = null;
	    Cursor cursor = cr.query(contentURI, null, null, null, null);
	    if (cursor == null) { 
	        result = contentURI.getPath();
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
	
	public String getRealPathFromURI(ContentResolver resolver, Uri contentUri)  
	{  
	    String res = null;  

	    // The audio DATA constant names the same _data column shared by every MediaStore media
	    // table, so this also works for image and video URIs.
	    String[] proj = { MediaStore.Audio.AudioColumns.DATA };  
	    Cursor cursor = resolver.query(contentUri, proj, null, null, null);  
	    // An empty result leaves res null. The cursor is closed in both cases before returning.
	    if (cursor.moveToFirst())
	    {  
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);  
	        res = cursor.getString(column_index);  
	    }  
	    cursor.close();  

	    return res;  
	}
	
	public String getRealFileFromUri(ContentResolver resolver,Uri uri){
		String res = null;  

	    String[] proj = { MediaStore.Audio.AudioColumns.DATA };  
	    Cursor cursor = resolver.query(uri, proj, null, null, null);  
	    if (cursor.moveToFirst())
	    {  
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);  
	        res = cursor.getString(column_index);  
	    }  
	    cursor.close();  

	    // A null or empty path becomes "" instead of null, and otherwise File normalizes it, for
	    // example "/a//b" becomes "/a/b".
	    return TextUtils.isEmpty(res)?"":new File(res).getPath();
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Inflating with a null parent means any layout params on the layout's root are not
		// applied. The ViewHolder tag is what bindView later reads.
		View root = View.inflate(mContext, R.layout.list_item_mediapicker, null);
		holder.imageView = (PickerImageView) root.findViewById(R.id.thumbnail);
		holder.thumbnail = root.findViewById(R.id.overlay);
		root.setTag(holder);
		return root;
	}

	/**
	 * Update media selected.
	 * 
	 * @param item
	 *            the item
	 */
	public void updateMediaSelected(MediaItem item,PickerImageView pickerImageView) {
		// contains and remove depend on MediaItem.equals. The matching view is added or removed
		// together with the item so both lists stay in step.
		if(mMediaListSelected.contains(item)){
			mMediaListSelected.remove(item);
			pickerImageView.setSelected(false);
			mPickerImageViewSelected.remove(pickerImageView);
		}else{
			mMediaListSelected.add(item);
			pickerImageView.setSelected(true);
			mPickerImageViewSelected.add(pickerImageView);
		}
	}

	public List<MediaItem> getMediaSelectedList() {
		return mMediaListSelected;
	}

	/**
	 * Swaps in the caller's list by reference. Cells already on screen show the new selection only
	 * after they are bound again.
	 */
	public void setMediaSelectedList(List<MediaItem> list) {
		mMediaListSelected = list;
	}
	
	private class ViewHolder {
		PickerImageView imageView;
		View thumbnail;
	}
}
