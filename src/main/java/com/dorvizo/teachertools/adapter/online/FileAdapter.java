/*
 * Cursor-backed grid adapter for picking media. Each cell loads a thumbnail for one cursor row
 * through Universal Image Loader and is marked selected when its URI is in the selected list. With
 * media type 1 the grid gets one extra leading cell that shows a camera image from assets, and
 * cell n shows cursor row n-1 as a photo. With type 2 each cell shows a video row directly, and
 * other types bind no image. updateMediaSelected toggles a selection and keeps the selected
 * MediaItem list and the selected image views in step, while the path helpers read the DATA column
 * for a URI through a ContentResolver.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class FileAdapter extends VideoFileAdapter{

    /**
     * Set by the three-argument constructor or by setmMediaType; only 1 and 2 change what is
     * counted or bound.
     */
    private int mMediaType;
    /**
     * Matched against each cell's URI in isSelected.
     */
    private List<MediaItem> mMediaListSelected = new ArrayList<MediaItem>();
    // 显示 选择中的Picker ImageView
    private List<PickerImageView> mPickerImageViewSelected = new ArrayList<PickerImageView>();
    /**
     * Receives every image view passed to displayImage, once per bind.
     */
    private List<PickerImageView> allData = new ArrayList<PickerImageView>();
    /**
     * The later cacheOnDisk(false) overrides the earlier true, so thumbnails are cached in memory
     * only, and resetViewBeforeLoading clears a recycled view before its new image arrives.
     */
    DisplayImageOptions displayImageOptions=new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.color.picker_imageloading)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .build();
    Cursor cursor;
    BitmapUtils bitUtils;
    ContentResolver contentResolver;
    Context context;

    public int getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }

    /**
     * For type 1, one cell is added for the camera, so a cursor with 10 photos gives 11 cells.
     * Without a valid cursor the count is 0.
     */
    public int getCount() {
        int count = 0;
        if(mMediaType == 1){
            if (mDataValid && mCursor != null) {
                count = mCursor.getCount()+1;
            }
        }else{
            if (mDataValid && mCursor != null) {
                count = mCursor.getCount();
            }
        }
        return count;
    }

    public FileAdapter(Context context, Cursor c) {
        super(context, c);
        cursor = c;
        this.context = context;

        bitUtils = new BitmapUtils(context);
        bitUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        contentResolver = context.getContentResolver();
    }

    /**
     * Chains to the two-argument constructor, then records the media type.
     */
    public FileAdapter(Context context, Cursor c, int mediaType) {
        this(context, c);
        cursor = c;
        mMediaType = mediaType;
    }

    /**
     * Moves mCursor to the requested position, reuses or creates the cell view, then binds it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
        }

        View v;
        if (convertView == null) {
            v = newView(context, cursor, parent);
        } else {
            v = convertView;
        }
        bindView(v, context, cursor);
        return v;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder)view.getTag();

        Uri uri ;
        if(mMediaType == 2){
            uri = MediaUtils.getVideoUri(cursor);

            displayImage(holder,uri);

        }else{
            if (mMediaType == 1) {
                // The overlay view is hidden for every photo cell.
                holder.thumbnail.setVisibility(View.GONE);
                // Cell 0 of the photo grid is the camera cell and reads no cursor row.
                if(mCursor.getPosition() == 0){
                    getGudingPic(holder);

                }else {
                    holder.cameraImageView.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Steps the cursor back one row so that cell n shows photo n-1; for example,
                    // cell 3 reads cursor row 2. getView positions the cursor again on the next
                    // call.
                    mCursor.moveToPosition(mCursor.getPosition() - 1);
                    uri = MediaUtils.getPhotoUri(mCursor);
                    displayImage(holder, uri);
                }
            }
        }


    }

    /**
     * Starts the image load for the cell, then sets the view's selected state from the selected
     * list and records the view.
     */
    private void displayImage(ViewHolder holder, Uri uri) {
        ImageAware imageAware=new ImageViewAware(holder.imageView, false);
        ImageLoader.getInstance().displayImage(uri.toString(), imageAware, displayImageOptions);
        boolean selected = isSelected(uri);
        holder.imageView.setSelected(selected);
        if (selected) {
            mPickerImageViewSelected.add(holder.imageView);
        }
        allData.add(holder.imageView);
    }



    /**
     * 如果选中的图片列表中包含了当前图片表明选中
     */
    @Override
    public boolean isSelected(Uri uri){
        // A null uri is never selected. Each selected item's original URI is compared with equals,
        // so the cost grows with the number of selections.
        boolean select = false;
        if(uri != null){
            for(MediaItem item : mMediaListSelected){
                if(item.getUriOrigin().equals(uri)){
                    select = true;
                    break;
                }
            }
        }
        return select;
    }
    @Override
    public String getRealImagePathFromURI(ContentResolver contentResolver, Uri contentURI) {
        String result = null;
        Cursor cursor = contentResolver.query(contentURI, null, null, null, null);
        if (cursor == null) { // no provider result, fall back to the uri path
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

    @Override
    public String getRealPathFromURI(ContentResolver contentResolver, Uri contentUri) {
        String res = null;

        String[] proj = { MediaStore.Video.Media.DATA };
        Cursor cursor =contentResolver.query(contentUri, proj, null, null, null);
        if(cursor.moveToFirst()){;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }
    @Override
    public String getRealFileFromUri(ContentResolver contentResolver, Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = contentResolver.query(uri, proj, null, null, null);
        if(cursor.moveToFirst()){
            int columnIndex=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            path=cursor.getString(columnIndex);
        }
        cursor.close();
        return  TextUtils.isEmpty(path)?"":new File(path).getPath();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        final View root = View.inflate(mContext, R.layout.list_item_mediapicker, null);
        holder.imageView = (PickerImageView) root.findViewById(R.id.thumbnail);
        holder.cameraImageView = (ImageView)root.findViewById(R.id.camera_imgView);
        holder.thumbnail = root.findViewById(R.id.overlay);
        root.setTag(holder);
        return root;
    }

    private class ViewHolder {
        PickerImageView imageView;
        ImageView cameraImageView;
        View thumbnail;
    }
    /**
     * Toggles one item. If the list already contains it (by equals), it is removed and its view
     * deselected; otherwise it is added and selected. The view list changes in the same step.
     */
    public void updateMediaSelected(MediaItem mediaItem, PickerImageView pickerImageView){
        if(mMediaListSelected.contains(mediaItem)){
            mMediaListSelected.remove(mediaItem);
            pickerImageView.setSelected(false);
            mPickerImageViewSelected.remove(pickerImageView);
        }else{
            mMediaListSelected.add(mediaItem);
            pickerImageView.setSelected(true);
            mPickerImageViewSelected.add(pickerImageView);

        }
    }

    @Override
    public List<MediaItem> getMediaSelectedList() {
        return mMediaListSelected;
    }

    @Override
    public void setMediaSelectedList(List<MediaItem> mediaList) {
        mMediaListSelected = mediaList;
    }

    /**
     * Hides the photo view and shows the camera image from the app's assets in its place.
     */
    private void getGudingPic(ViewHolder holder) {
        holder.imageView.setVisibility(View.INVISIBLE);
        holder.cameraImageView.setVisibility(View.VISIBLE);
        ImageAware imageAware=new ImageViewAware(holder.cameraImageView, false);
        ImageLoader.getInstance().displayImage("assets://ic_camera.png", imageAware, displayImageOptions);
    }
}
