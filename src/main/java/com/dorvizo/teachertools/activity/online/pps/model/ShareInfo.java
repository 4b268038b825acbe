/*
 * Holds the title, text, image and link for sharing, plus per-channel texts. frommartURLString
 * adds an http scheme to the link and image when they lack one.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import android.text.TextUtils;

public class ShareInfo {
    public String shareUserName;
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String shareUrl;
    public String actionName;
    public String explan;
    public String weixin;
    public String kongjian;
    public String QQ;
    public String pengyouquan;


    public void frommartURLString() {

        if (!TextUtils.isEmpty(shareUrl) && (!shareUrl.startsWith("http://") && !shareUrl.startsWith("https://"))) {
            shareUrl = "http://" + shareUrl;
        }

        if (!TextUtils.isEmpty(shareImage) && (!shareImage.startsWith("http://") && !shareImage.startsWith("https://"))) {
            shareImage = "http://" + shareImage;
        }

    }

}
