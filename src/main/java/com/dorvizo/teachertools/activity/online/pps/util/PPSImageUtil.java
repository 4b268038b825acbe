/*
 * Resizes an ImageView through its existing layout params.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * @ClassName: PPSImageUtil
 * @Description: PPS图片工具类
 */
public class PPSImageUtil {


    /**
     * 正方形
     */
    public static void squareImageView(ImageView imageView, int with) {
        // Only the height is set, so the view is square only if its width already equals with; the
        // view must already have layout params.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = with;
        imageView.setLayoutParams(layoutParams);
    }
}
