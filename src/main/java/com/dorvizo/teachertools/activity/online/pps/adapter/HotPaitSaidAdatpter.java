/*
 * Feeds a ViewPager an endless loop of pages built from the records in a PaitSaiditem. Each page
 * inflates a fresh layout and picks a record by wrapping the pager position around the record
 * count. It fills in the author's avatar, name and date, the class, like and comment counts,
 * picture, title and description, and marks ranking orders 0 to 2 with badges. Tapping a page
 * opens PPSInfoActivity with that record. Pages are added to the container in instantiateItem and
 * removed in destroyItem, and each returned view serves as its own page key.
 */
package com.dorvizo.teachertools.activity.online.pps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.model.PaitSaiditem;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSInfoActivity;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSImageUtil;
import com.dorvizo.teachertools.activity.online.pps.widget.CircleImageView;
import com.dorvizo.teachertools.common.utils.Commutil;

/**
 * 类名：HotPaitSaidAdatpter
 * 函数功能：实现无限轮播
 */
public class HotPaitSaidAdatpter extends PagerAdapter {

    /**
     * Used for inflating, resources, screen size, image loading and launching the detail screen.
     */
    private  Activity act;
    /**
     * Its recordList must not be empty, since instantiateItem takes the position modulo its size.
     */
    private PaitSaiditem patSaids;
    LayoutInflater inflater;

    public HotPaitSaidAdatpter(Activity act, PaitSaiditem patSaids) {
        this.act = act;
        this.patSaids = patSaids;
        inflater = LayoutInflater.from(act);
    }

    @Override
    public int getCount() {
        // 返回极大值以实现无限轮播
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View   view=inflater.inflate(R.layout.pait_said_hot_adaper, null,false);
        CircleImageView imv_slidingMenuFragment_myPhoto =(CircleImageView) view.findViewById(R.id.imv_slidingMenuFragment_myPhoto);
        ImageView head_vip=(ImageView) view.findViewById(R.id.head_vip);
        TextView nameanddate=(TextView) view.findViewById(R.id.nameanddate);
        TextView classname=(TextView) view.findViewById(R.id.classname);
        TextView zan_size=(TextView) view.findViewById(R.id.zan_size);
        TextView comments_size=(TextView) view.findViewById(R.id.comments_size);
        ImageView hot_pic=(ImageView) view.findViewById(R.id.hot_pic);
        TextView hot_pic_chinese_name=(TextView) view.findViewById(R.id.hot_pic_chinese_name);
        TextView hot_pic_english_name=(TextView) view.findViewById(R.id.hot_pic_english_name);
        // Maps the huge virtual position onto a record: with 3 records, position 7 gives index 1.
        int value=position % patSaids.recordList.size();
        // Java's remainder keeps the sign of the dividend, so a negative position would give a
        // negative index; adding the size maps -1 with 3 records to 2.
        if (value < 0) {
            value = value + patSaids.recordList.size();
        }
        final  Ppsitem ppsitem=patSaids.recordList.get(value);
        // The avatar URL is built from the current school id and the record's userId.
        String   headurl = "http://head.speakapp.example/"
                + TTApplication.getInstance().getSchoolId(act)
                + "/" + ppsitem.userId + ".jpg";
        GlideUtils.loadImageImageScepleWhitoutEorrNocach(
                GlideUtils.getRequestManager(act),
                headurl, imv_slidingMenuFragment_myPhoto,2);
        nameanddate.setText(ppsitem.userName+"  "+ppsitem.createTime);
        if (TextUtils.isEmpty(ppsitem.className)) {
            // This writes the placeholder into the shared record itself, so later pages and the
            // Parcelable sent to the detail screen also carry "--".
            ppsitem.className = "--";
        }
        classname.setText(ppsitem.className);
        zan_size.setText(ppsitem.pointNumber);
        comments_size.setText(ppsitem.commentNumber);

        // Any non-empty thumbUpState other than "0" counts as liked and selects the filled like
        // icon.
        if(!TextUtils.isEmpty(ppsitem.thumbUpState) && !"0".equals(ppsitem.thumbUpState)) {
            Drawable drawableLeft = act.getResources().getDrawable(R.drawable.paitsadallzan);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            zan_size.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            Drawable drawableLeft= act.getResources().getDrawable(R.drawable.paitsaidzan);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            zan_size.setCompoundDrawables(drawableLeft, null, null, null);
        }
        int[] size = Commutil.getScreenSize(act);
        // Sizes the picture view from the shorter of the two screen dimensions.
        PPSImageUtil.squareImageView(hot_pic, Math.min(size[0], size[1]));
        // The query string asks the image server for a 960 by 576 fill-resized copy; the default
        // drawable covers both loading and failure.
        GlideUtils.loadImage(GlideUtils.getRequestManager(act),
                ppsitem.picUrl+"?x-oss-process=image/resize,m_fill,w_960,h_576",
                hot_pic, R.drawable.iv_default, R.drawable.iv_default);
        hot_pic_chinese_name.setText(ppsitem.title);
        hot_pic_english_name.setText(ppsitem.describe);
        // Hidden by default so that a badge appears only for orders 0, 1 and 2.
        head_vip.setVisibility(View.INVISIBLE);
        if (ppsitem.order == 0) {
            head_vip.setVisibility(View.VISIBLE);
            head_vip.setBackgroundResource(R.drawable.no1_pps);
        } else if (ppsitem.order == 1) {
            head_vip.setVisibility(View.VISIBLE);
            head_vip.setBackgroundResource(R.drawable.no2_pps);
        } else if (ppsitem.order == 2) {
            head_vip.setVisibility(View.VISIBLE);
            head_vip.setBackgroundResource(R.drawable.no3_pps);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("WXT", "类名===HotPaitSaidAdatpter===方法名===onClick: "+ppsitem.pointNumber);
                Intent intent = new Intent(act, PPSInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ppsitem", ppsitem);
                intent.putExtras(bundle);
                act.startActivity(intent);
            }
        });
        // addView throws if the view already has a parent, so any existing parent is detached
        // first.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * The page leaves the container, so only the pages near the current one stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
