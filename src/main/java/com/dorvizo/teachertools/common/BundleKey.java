/*
 * Holds the string keys and a few integer page sizes shared across the app as interface constants,
 * which are implicitly public, static and final. Constant extends this interface and Dao extends
 * Constant, so every Dao implementation can use these names without qualifying them. The interface
 * declares no methods and holds no state beyond these fixed values.
 */
package com.dorvizo.teachertools.common;

public interface BundleKey {

	/**
	 * CHECK_HW_T and CHECK_HW differ only in the last character of their values, "t" against "_",
	 * so the two must be kept apart wherever a key is built or compared.
	 */
	public static final String	CHECK_HW_T					= "checkhw_t";
	public static final String	CHECK_HW					= "checkhw_";
	public static final String	CHECK_DIRECT				= "checkdirect_";
	public static final String KEY_DYNAMICS_COLLECTION = "dynamics_collection";
	public static final String KEY_HOMEWORK_COLLECTION = "homework_collection";
	public static final String KEY_HOMEWORK_COLLECTION_TEST = "homework_collection_test";
	public static final String KEY_STAGE_REPORT_COLLECTION = "stage_report_collection";
	public static final String KEY_HOMEWORK_REPORT = "homework_report";
	public static final String	KEY_ID						= "id_";
	public static final String	KEY_NAME					= "name_";
	public static final String	KEY_PREVIOUS_ID				= "previous_id_";
	public static final String	KEY_BOOK_ID					= "book_id_";
	public static final String	KEY_CITY_ID					= "city_id_";
	public static final String	PARENT_CITY					= "city_";
	public static final String	PARENT_PROVICE				= "province_";
	public static final String	PARENT_SCHOOL				= "school_";
	public static final String	PARENT_CLASS				= "class_";
	public static final String	PARENT_LESSON				= "lesson_";
	public static final String	PARENT_BOOK					= "book_";
	public static final String	PARENT_TYPE					= "type_";
	public static final String	PARENT_TEST					= "test_";
	public static final String	PARENT_PROPOSITION			= "proposition_";
	/**
	 * The spelling inside these three values is what gets written and looked up. Renaming the
	 * fields leaves the strings unchanged, while editing a literal changes the key used from then
	 * on.
	 */
	public static final String	KEY_ALL						= "chekced_all_";
	public static final String	KEY_ITEM					= "chekced_item_";
	public static final String	KEY_ITEMS					= "chekced_items_";
	public static final String	KEY_CHECK					= "check_";
	public static final String	HW_SORT_KEY					= "hw_sort_";
	public static final String	TEST_SORT_KEY				= "test_sort_";
	public static final String	TEST_TIME_KEY				= "test_time_";
	public static final String	TEST_TYPE_KEY				= "test_type_";
	public static final String	TEST_CLASS_KEY				= "test_class_";
	public static final String	TEST_BOOK_KEY				= "test_book_";
	public static final String	TEST_LESSION_KEY			= "test_lession_";
	public static final String	TEACHER_ID					= "teacher_id";
	public static final String	ASSIGN						= "assgin";
	public static final String	CHECK						= "check";
	public static final String	DYNAMICS					= "dynamics";
	public static final String	WEEK_OF_YEAR				= "week_of_year";
	public static final String	STAGE						= "stage";
	public static final String	WEEK_OF_D					= "week_of_d";
	public static final String	KEY_CHECK_TEST				= "check_test";
	public static final String	KEY_VIEW					= "view";
	public static final String	KEY_VIEW_TEST				= "view_test";
	public static final String	KEY_UID						= "uid";
	/**
	 * The page sizes are plain ints among the string keys: 20 for offline lists, 15 for offline
	 * collections and 10 for online lists, so an offline page holds twice as many items as an
	 * online one.
	 */
	public static final int		OFFLINE_PAGE_SIZE			= 20;
	public static final int		OFFLINE_COLLECTIONS_PAGE_SIZE			= 15;
	public static final int		ONLINE_PAGE_SIZE			= 10;
	public static final String	SCHOOL_URL					= "school_url";
	public static final String	VERSION_CODE				= "version_code";
	public static final String	CS_CLASS_INDEX				= "cs_class_index";
	public static final String	KEY_VOICE_INDEX				= "voice_index";
	public static final String	KEY_VOICE_URL				= "voice_url";
	public static final String	KEY_VOICE_RESULT			= "voice_result";
	public static final String	CITY_NAME					= "city_name";
	public static final String	APP_ID						= "YOUR_WECHAT_APP_ID";

}
