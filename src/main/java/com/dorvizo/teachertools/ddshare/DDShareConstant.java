package com.dorvizo.teachertools.ddshare;

/**
 * 该文件用于存放客户端分享所需的常量
 * 
 */
class DDShareConstant {
    /**
     * 在钉钉开发平台注册的appId
     */
    public static final String APP_ID = "YOUR_DINGTALK_APP_ID";
    /**
     * 分享所在应用的包名,与线上申请的时的包名必须一致
     */
    public static final String ONLINE_PACKAGE_NAME = "com.dorvizo.teachertools";
    /**
     * 分享所在应用的签名签名,与线上申请的时的签名必须一致
     */
    public static final String ONLINE_SIGNATURE = "773591f3bd5beabd9069106cd3891087";
}
