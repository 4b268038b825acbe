/*
 * Feeds an expandable list of files waiting for upload. Group rows show a bold title from group,
 * and child rows show the FileItemDbBean found at the same indices in child, so the two lists must
 * stay parallel. Each child row gets a destination label with a size, a thumbnail or type icon,
 * and a status view styled by isUpdate. Status text and the actual upload on tap are handed to
 * OnUploadFileListener. Both row types reuse convertView and keep a holder filled by ButterKnife
 * in its tag.
 */
package com.dorvizo.teachertools.adapter.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class UploadFileAdapter extends BaseExpandableListAdapter
{
    private Context context;
    LayoutInflater inflater;
    /**
     * group.get(i) is the title above the items in child.get(i).
     */
    ArrayList<String> group;
    ArrayList<ArrayList<FileItemDbBean>> child;
    BitmapUtils bitUtils;
    OnUploadFileListener uploadFileListener;
    public void setUploadFileListener(OnUploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }
    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).showImageOnLoading(R.color.picker_imageloading).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(true).build();
    public UploadFileAdapter(Context conte)
    {
        this.context = conte;
        this.inflater = LayoutInflater.from(conte);
        this.group = new ArrayList<String>();
        this.child = new ArrayList<ArrayList<FileItemDbBean>>();
        bitUtils = new BitmapUtils(conte);
    }
    public ArrayList<String> getGroup()
    {
        return group;
    }
    public void setGroup(ArrayList<String> group)
    {
        this.group = group;
    }
    /**
     * Returns the live list, which getChildView reads through, so outside changes show up at the
     * next redraw.
     */
    public ArrayList<ArrayList<FileItemDbBean>> getChild()
    {
        return child;
    }
    /**
     * Replaces the reference as given. The caller keeps it index-aligned with group and calls
     * notifyDataSetChanged so the list redraws.
     */
    public void setChild(ArrayList<ArrayList<FileItemDbBean>> child)
    {
        this.child = child;
    }
    @Override
    public int getGroupCount()
    {
        return group != null && !group.isEmpty() ? group.size() : 0;
    }
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Gives 0 only when child as a whole is null or empty. Otherwise it indexes by
        // groupPosition, so every group needs a matching entry.
        return child != null && !child.isEmpty() ? child.get(groupPosition).size() : 0;
    }
    @Override
    public Object getGroup(int groupPosition)
    {
        return group.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
    	return child.get(groupPosition).get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    @Override
    public boolean hasStableIds()
    {
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder v_group = null;
        // A recycled row already carries its GroupHolder as the tag, so the layout is inflated and
        // bound only once per view.
        if (null ==convertView)
        {
        	convertView = inflater.inflate(R.layout.layout_imgtext, parent, false);
        	v_group = new GroupHolder(convertView);
         	convertView.setTag(v_group);
        }else{
        	v_group =(GroupHolder) convertView.getTag();
        }
       	// Group rows reuse the generic image-and-text layout and hide its image and time views.
       	v_group.iv_img.setVisibility(View.GONE);
   		v_group.tv_time.setVisibility(View.GONE);
       	v_group.tv_text.setText(group.get(groupPosition));
        v_group.tv_text.setTextColor(Color.BLACK);
        v_group.tv_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return convertView;
    }
    @SuppressLint("NewApi") @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildHolder v_child = null;
        if (null ==convertView){
        	convertView = inflater.inflate(R.layout.layout_upload_item, parent, false);
        	v_child = new ChildHolder(convertView);
        	convertView.setTag(v_child);
        }else{
        	v_child =(ChildHolder) convertView.getTag();
        }
         final FileItemDbBean item = getChild().get(groupPosition).get(childPosition);
        	 // className is trimmed without a null check, so each item needs a className.
        	 v_child.tv_text.setText(item.className.trim());
        	 // Calling equals on the literal makes a null fileuploadType safe: anything other than
        	 // the two matched strings falls to the third label. The size comes from fileSizeShow
        	 // when present and is otherwise computed from filePath.
        	 if("传到课堂页".equals(item.fileuploadType)){
        		 if(item.fileSizeShow!=null)
        		 {
        			 v_child.tv_class.setText("互动课堂"+"  "+item.fileSizeShow);
        		 }else{
        			 v_child.tv_class.setText("互动课堂"+"  "+ CommonUtil.getFileSize(item.filePath)); 
        		 }
        	 }else if("传到家长通".equals(item.fileuploadType)){
        		 if(item.fileSizeShow!=null)
        		 {
        			 v_child.tv_class.setText("家长通"+"  "+item.fileSizeShow);
        		 }else{
        			 v_child.tv_class.setText("家长通"+"  "+CommonUtil.getFileSize(item.filePath));
        		 }
        	 }else{
        		 if(item.fileSizeShow!=null)
        		 {
        			 v_child.tv_class.setText("我的班级"+"  "+item.fileSizeShow);
        		 }else{
        			 v_child.tv_class.setText("我的班级"+"  "+CommonUtil.getFileSize(item.filePath));
        		 }
        	 }
        	 // Types 2 to 4 get fixed icons, and any other value leaves whatever image the
        	 // recycled view last showed.
        	 switch (item.fileType) {
				case 1://图片
					v_child.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage("file://" +item.filePath, v_child.iv_img);
					break;
				case 2://视频
					v_child.iv_img.setImageResource(R.drawable.icon_video);
					break;
				case 3://音频
					v_child.iv_img.setImageResource(R.drawable.ic_music);
					break;
				case 4://其他文件
					v_child.iv_img.setImageResource(R.drawable.ic_file);
					break;
				default:
					break;
			 }
        	 //检查文件是否存在
        	  boolean flag = new File(item.filePath).exists();
        	  // A missing file is written into the bean itself as state 5 with new uploading text,
        	  // so the change lives in the shared list and not only in this row.
        	  if(!flag){
        		  System.out.println("item.filePath========"+item.filePath);
        		  item.uploading="文件被删除";
        		  item.isUpdate = 5;
        	  }
        	 // States -1 and 0 draw a white button and are the only states whose tap starts an
        	 // upload. -2 shows the uploading text, 5 marks a deleted file, and any other value is
        	 // treated as finished. The listener is called for every state except -1 and 0, so it
        	 // must be set before such items are drawn.
        	 if(item.isUpdate == -1){
        		 v_child.tv_state.setTextColor(Color.WHITE);
        		 v_child.tv_state.setBackgroundResource(R.drawable.upload_bg);
        		 v_child.tv_state.setText("重传");
        	 }else if(item.isUpdate ==0){
        		 v_child.tv_state.setTextColor(Color.WHITE);
        		 v_child.tv_state.setBackgroundResource(R.drawable.upload_bg);
        		 v_child.tv_state.setText("上传");
        	 }else if(item.isUpdate == -2){
        		 LogUtils.loge(getClass(), item.isUpdate+" | "+item.uploading);
        		 v_child.tv_state.setTextColor(Color.parseColor("#157EFB"));
        		 uploadFileListener.changeText(v_child.tv_state,item.uploading);
        	 }else if(item.isUpdate == 5){
        		 // This runs after the type switch, so the deleted icon replaces the icon chosen
        		 // above.
        		 v_child.iv_img.setImageResource(R.drawable.file_delete);
        		 v_child.tv_state.setTextColor(Color.parseColor("#ff4545"));
        		 uploadFileListener.changeText(v_child.tv_state,item.uploading);
        	 }
        	 else{
        		 v_child.tv_state.setTextColor(Color.parseColor("#157EFB"));
        		 uploadFileListener.changeText(v_child.tv_state,"上传成功");
        	 }
        	 // A new listener is set on each bind and captures the current item, so a recycled
        	 // view never acts on the item it showed before. Only images open a viewer, and they
        	 // use item.uri rather than filePath.
        	 v_child.iv_img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
						if(item.fileType == 1){
							System.out.println("uri====="+item.uri);
							System.out.println("parse====="+Uri.parse(item.uri));
					    	ToSeeBigPic(Uri.parse(item.uri));
						}
				}
        	 });
        	 // tv_state is reached through a final copy of the holder because the anonymous
        	 // listener can only capture final locals.
        	 final ChildHolder holder = v_child;
        	 v_child.tv_state.setOnClickListener(new View.OnClickListener()
        	 {
				@Override
				public void onClick(View v) {
						// The state is checked at tap time, so an item that moved out of -1 or 0
						// after binding is ignored.
						if((item.isUpdate==0||item.isUpdate == (-1))&&uploadFileListener!=null)
						{
							uploadFileListener.uploadFile(holder.tv_state,item);
						}
				}
        	 });
       return convertView;
    }
    /**
     * Sends an implicit ACTION_VIEW with an image MIME type. startActivity throws
     * ActivityNotFoundException when no installed app handles it.
     */
    protected void ToSeeBigPic(Uri uri) {
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.setDataAndType(uri, "image/*");
    	context.startActivity(intent);
	}
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Rows are never selectable, so interaction goes only through the image and status click
        // listeners.
        return false;
    }
    
    static class GroupHolder{
    	@InjectView(R.id.iv_img) ImageView iv_img;
    	@InjectView(R.id.tv_body) TextView tv_text;
    	@InjectView(R.id.tv_time) TextView tv_time;
    	GroupHolder(View v){ButterKnife.inject(this,v);}
    }
    
    static class ChildHolder{
    	@InjectView(R.id.iv_imgPath) ImageView iv_img;
    	@InjectView(R.id.tv_msg) TextView tv_text;
    	@InjectView(R.id.tv_state) TextView tv_state;
    	@InjectView(R.id.tv_class) TextView tv_class;
    	ChildHolder(View v){ButterKnife.inject(this,v);}
    }
    /**
     * uploadFile gets the status view so the listener can update that row while the upload runs.
     * changeText sets the status text for the non-button states.
     */
    public static interface OnUploadFileListener{
    	void uploadFile(TextView text,FileItemDbBean fileItem);
    	void changeText(TextView text,String msg);
    }
}
