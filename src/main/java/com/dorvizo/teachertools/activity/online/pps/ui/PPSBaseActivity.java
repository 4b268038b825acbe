/*
 * Abstract screen frame that takes a title bar, a content area and a bottom bar from one shared
 * layout. initLayout sets that layout, binds the six views through ButterKnife, and then runs
 * initTitle, initContent with the subclass's getContentView result, and initBottom, in that order.
 * Subclasses override these hooks to change the defaults. It also offers helpers for the display
 * size and the status bar height in pixels.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvizo.teachertools.R;

import java.lang.reflect.Field;

public abstract class PPSBaseActivity extends BaseActivity {


    @InjectView(R.id.layout_pps_title)
    RelativeLayout layoutPpsTitle;

    @InjectView(R.id.layout_pps_content)
    RelativeLayout layoutPpsContent;

    @InjectView(R.id.layout_pps_bottom)
    RelativeLayout layoutPpsBottom;

    @InjectView(R.id.back_imgView)
    ImageView ivTitleLeft;

    @InjectView(R.id.tv_title_text)
    TextView tvTitleMiddle;

    @InjectView(R.id.tv_right)
    TextView ivTitleRight;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pps_base);
        // The layout must be set before inject, because inject looks the views up in it, and every
        // hook below reads the injected fields.
        ButterKnife.inject(this);
        initTitle();
        // getContentView runs only at this point, after injection, so a subclass can keep
        // references into the view it inflates here.
        initContent(getContentView());
        initBottom();
    }

    protected abstract View getContentView() ;

    /**
     * Default title bar: back view and title shown, right-hand view hidden.
     */
    protected void initTitle() {
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleMiddle.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.GONE);
        layoutPpsTitle.setVisibility(View.VISIBLE);
    }

    protected void initContent(View contentView) {
        // A null content view leaves the content area empty and is not an error.
        if(contentView!=null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutPpsContent.addView(contentView, params);
        }
    }

    protected void initBottom() {
        layoutPpsBottom.setVisibility(View.GONE);
    }



    /**
     * Returns {width, height} in pixels, read from the default display's metrics.
     */
    public int[] getScreenSize() {
        int[] mScreenSize = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenSize[0] = dm.widthPixels;
        mScreenSize[1] = dm.heightPixels;
        return mScreenSize;
    }

    public int getStatusBarHeight() {
        // This starting value is returned unchanged if any reflective step or the resource lookup
        // throws.
        int statusHeight = 75;
        try {
            // Reads the system dimension id by reflection and resolves it to pixels for the
            // current resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
