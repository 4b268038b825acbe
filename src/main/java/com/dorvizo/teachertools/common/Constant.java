/*
 * Gathers app-wide values on top of BundleKey: storage paths under the external storage directory,
 * preference and backup key names, and integer codes for activities, query modes, date edits and
 * voice outcomes. The path fields call Environment, so unlike the literal keys they are not
 * compile-time constants. They are computed once, when the interface is initialized, and a later
 * change in storage location is not picked up. The integer groups are compared by value, so each
 * value matters more than its name.
 */
package com.dorvizo.teachertools.common;

import android.os.Environment;

import java.io.File;

public interface Constant extends BundleKey {


	public static final String APP_NAME = "<<tt>>";

	/**
	 * Resolves to the external storage path plus a "tt" folder, and each directory constant below
	 * appends a fixed subpath to it with "/".
	 */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "tt";

	public static final String DORVIZO = "dorvizo";

	public static final String FILE_EXTENDS = APP_PATH + "/imageCache";

	public static final String VOICE_EXTENDS = APP_PATH + "/voice";
	
	public static final String CHUAN_SHAO_VOIOCE = APP_PATH + "/csvoice";
	public static final String CHUAN_SHAO_PICTURE = APP_PATH + "/cspicture";
	
	public static final String UPDATE_EXTENDS = APP_PATH + "/update";

	// 拍照上传的图片目录
	public static final String uploadPhoto = APP_PATH + "/photo";
	
	/**
	 * Built separately from UPDATE_EXTENDS, but yields the same path wherever File.separator is
	 * "/", as on Android. Changing APP_PATH alone does not move this one.
	 */
	public static final String DATA_APK_DOWNLOAD = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "tt/update";

	public static final String DIRECT_STATE = "direct_state";
	public static final String DIRECT_WHICH = "direct_which";
	public static final String DIRECT_ORDER = "direct_order";
	
	public static final String WHICH_ACTIVITY = "which_activity";
	// 状态文件
	public static final String APP_INFO = "_app_info_";
	public static final String APP_FIRST_RUN = "_app_first_run_";

	// 状态文件下的键值
	public static final String APP_VERSION = "app_version";
	public static final String USER_HAS_LOGIN = "has_login";

	// 登陆用户信息里的键值
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_pwd";
	public static final String USER_AUTOLOGIN = "auto_login";

	// 数据备份
	public static final String DATA_BACKUP = "data_backup";
	public static final String USER = "user";
	public static final String EXAM_ID = "exam_id";
	public static final String HOMEWORK_ID = "homework_id";
	public static final String TEA_ID = "tea_id";
	public static final String PRO_ID = "pro_id";

	public static final String XDYTM_NAME = "xdytm_name";
	public static final String BZCSBOOK_NAME = "bzcsbook_name";
	public static final String CYCSBOOK_NAME = "cycsbook_name";
	public static final String MAC_ADDRESS = "mac_address";
	public static final String TEST_TIME = "test_time";
	public static final String TYPE_ID = "type_ID";
	public static final String TYPE_NAME = "type_name";
	public static final String TYPE_CY_ID = "type_cy_ID";
	public static final String TYPE_CY_NAME = "type_cy_name";

	public static final String WEB_URL = "http://shop.example/estore/webinterface/webcall.action";

	/**
	 * Each activity code is the previous one plus one, giving 1 for ASSIGN_HOMEWORK through 9 for
	 * ASSIGN_DIRECT. Inserting a new entry mid-chain renumbers every entry after it.
	 */
	public final static int ACTIVITY_ASSIGN_HOMEWORK = 1;
	public final static int ACTIVITY_CHECK_HOMEWORK = ACTIVITY_ASSIGN_HOMEWORK + 1;
	public final static int ACTIVITY_STAGE_REPORT = ACTIVITY_CHECK_HOMEWORK + 1;
	public final static int ACTIVITY_CLASS_DYNAMICS = ACTIVITY_STAGE_REPORT + 1;
	public final static int ACTIVITY_PERSON_VOICE = ACTIVITY_CLASS_DYNAMICS + 1;
	public final static int ACTIVITY_ASSIGN_HOMEWORK_TEST = ACTIVITY_PERSON_VOICE + 1;
	public final static int ACTIVITY_CHECK_HOMEWORK_TEST = ACTIVITY_ASSIGN_HOMEWORK_TEST + 1;
	public final static int ACTIVITY_CHECK_DIRECT = ACTIVITY_CHECK_HOMEWORK_TEST + 1;
	public final static int ACTIVITY_ASSIGN_DIRECT = ACTIVITY_CHECK_DIRECT + 1;

	public static final int MODE_GET_HOMEWORKS = 1;
	public static final int MODE_GET_HOMEWORKS_EXAM = MODE_GET_HOMEWORKS + 1;
	public static final int MODE_GET_HOMEWORKS_DIRECT = MODE_GET_HOMEWORKS_EXAM + 1;
	/**
	 * From here the modes are literals, and some repeat the chained values above. MODE_SCHOOL
	 * equals MODE_GET_HOMEWORKS at 1, MODE_CLASS equals MODE_GET_HOMEWORKS_EXAM at 2, and
	 * MODE_BOOK equals MODE_GET_HOMEWORKS_DIRECT at 3. One switch therefore cannot hold both
	 * members of such a pair as case labels.
	 */
	public static final int MODE_CLASS = 2;
	public static final int MODE_ORDERBY = 5;
	public static final int MODE_LESSON = 4;
	public static final int MODE_PROVINCE = 6;
	public static final int MODE_CITY = 8;
	public static final int MODE_BOOK = 3;
	public static final int MODE_BOOK_EXAM = 9;
	public static final int MODE_SCHOOL = 1;
	public static final int MODE_LESSON_EXAM = 16;
	public static final int MODE_TYPE = 17;
	public static final int MODE_ASSIGN_HOMEWORK = 0;
	public static final int MODE_CLASS_GET_HWR = 7;
	public static final int MODE_BOOK_EXAM_FIND = 19;
	public static final int MODE_LESSON_EXAM_FIND = 20;
	public static final int MODE_ASSIGN_TEST_HOMEWORK = 18;
	public static final int MODE_ASSIGN_DIRECT_HOMEWORK = 21;
	public static final int MODE_DIRECT_PROPOSITON = 22;
	public static final int MODE_DIRECT_STATE = 23;
	public static final int MODE_CYZY_SORT = 293;
	public static final int MODE_CYCS_TIME = 37;
	public static final int MODE_ORDERBY_DIRECT = 38;
	public static final int MODE_CYCS_TYPE = 273;
	public static final int MODE_CYCS_CLASS = 274;
	public static final int MODE_CYCS_BOOK = 275;
	public static final int MODE_CYCS_LESSON = 276;
	public static final int MODE_CYCS_SORT = 277;
	
	/**
	 * The date edit codes chain to 1, 2 and 3, and the voice codes below do the same, so values
	 * are unique only within each group.
	 */
	public static final int EDIT_START_DATE = 1;
	public static final int EDIT_END_DATE = EDIT_START_DATE + 1;
	public static final int EDIT_END_DATE_ASSIG_HWR = EDIT_END_DATE + 1;

	public static final int VOICE_DONE = 1;
	public static final int VOICE_CANCEL = VOICE_DONE + 1;
	public static final int VOICE_FAIL = VOICE_CANCEL + 1;

	public static final String NOTIFY_CLOSE_APP = "close_app";

	// 录音失败
	public static final String NOTIFY_VOICE_FAIL = "notify_voice_fail";

	// 录音取消
	public static final String NOTIFY_VOICE_CANCEL = "notify_voice_cancel";

	// 录音完成
	public static final String NOTIFY_VOICE_DONE = "notify_voice_done";

}
