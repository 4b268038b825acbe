/*
 * Holds fixed keys, server addresses, local storage paths and server method names for the PPS
 * screens, all as static constants. The storage paths are built once, when the class is first
 * loaded, from the external storage root.
 */
package com.dorvizo.teachertools.activity.online.pps.http;

import android.os.Environment;

import com.dorvizo.teachertools.common.utils.CommonUtil;

/**
 * PPS 常量
 *
 */
public class PPSConstants {

	/**
	 * Intent extra key under which a Ppsitem is passed.
	 */
	public static final String KEY_INTENT_BUNDER_PPSITEM = "ppsitem";

	public static final String HEADURL = "http://head.school-speech.example/";

	/**
	 * Query string added to picture URLs to ask for a resized, fill-cropped 960x576 image.
	 */
	public static final String subStringPicUrl = "?x-oss-process=image/resize,m_fill,w_960,h_576";

	/**
	 * Request code for starting the comment screen for a result.
	 */
	public static final int REQUESTCODE_COMMENT = 110;
	public static final int DELAY_TIME = 1 * 1000;

	public static final String URL_WEIXIN = "http://weixin.school-speech.example/";

	/**
	 * Evaluated once at class load, so a change to the storage root later is not seen; the pic and
	 * record folders sit under this folder.
	 */
	public static final String PATH_PPS = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/";
	public static final String PATH_PPS_PIC = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/pic/";
	public static final String PATH_PPS_RECODE = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/record/";


	/**
	 * Method names for the feature's server calls, one per request type.
	 */
	public static final String PPS_METHOD_GETPPSSQUARE = "getPaipaisWorksSquare";//排排说广场
	public static final String PPS_METHOD_GETMYPPS = "getPaipaisMyWorks";//我的排排说
	public static final String PPS_METHOD_GETWEEKHOT = "getPaipaisLastWeekHotRecord";//排排说 周热门
	public static final String PPS_METHOD_ZAN = "savePaipaisthumbsUp";//点赞
	public static final String PPS_METHOD_DELETEPPS = "deleteRecord";
	public static final String PPS_METHOD_SENDCOMMENT = "savePaipaisLeaveMessage";
	public static final String PPS_METHOD_GETCOMMENT = "getPaipaisgetLeaveMessage";
	public static final String PPS_METHOD_GETREPLAYCOMMENT = "getPaipaisgetReplayMessage";
	public static final String PPS_METHOD_SAVEPPS = "savePaipaisSummitWorkRecord";//保存作品
	public static final String PPS_METHOD_GETSTANDARDTONE = "getPaipaisWorksStandardTone";//获取推荐作品（标准音）

	/**
	 * Built on CommonUtil.BASE_PATH rather than on the external storage root used by the paths
	 * above.
	 */
	public static final String SDCARD_GRAMMER_FILE = CommonUtil.BASE_PATH + "/arivoc/Gram8dir2";

	public static final String PAITDAID_UP_URL = "http://img2txt.school-speech.example/Img2TxtService";


}
