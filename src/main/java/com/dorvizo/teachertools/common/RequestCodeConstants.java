/*
 * Request codes for runtime permission prompts; the four values all differ, so a result callback
 * can tell camera, audio, read-storage and write-storage requests apart.
 */
package com.dorvizo.teachertools.common;

public class RequestCodeConstants {

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 0x0100; //相机权限请求码
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0x0110;//录音权限请求码
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0x0120;//读取SD卡权限请求码
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE= 0x0121;//写SD卡权限请求码
}
