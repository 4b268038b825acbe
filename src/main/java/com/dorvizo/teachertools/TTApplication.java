/*
 * Holds shared state for one process. onCreate records the first instance for getInstance, takes a
 * one-time snapshot of screen size and density, and sets up the global image loader with default
 * settings. The database connection, a Gson instance and each preference file are created on first
 * use and then reused, so callers share them instead of opening their own. Values live in four
 * instance-held files for app info, teacher data, user login data and backups. A fifth, static
 * file is reached through context-taking helpers that work before a caller holds this instance.
 * Backup keys join a type, a key and an optional suffix, so writers, readers and removers must
 * pass the same three parts to meet.
 */
package com.dorvizo.teachertools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.model.School;
import com.dorvizo.teachertools.common.database.DatabaseHelper;
import com.dorvizo.teachertools.common.utils.Base64;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application-wide singleton that owns lazily opened shared state: the database, a Gson instance,
 * and several private SharedPreferences files ("_app_info_", "tea_id", "user", "data_backup" and,
 * through static helpers, "dorvizo"). Every stored value is written with commit(), so each setter
 * writes synchronously before it returns.
 */
public class TTApplication extends Application implements Constant {

	/**
	 * Key names used only by the static helpers below, inside the file opened by ensureInit; the
	 * long-valued ones must always be written with putLong, since getLong on a key stored as
	 * another type throws ClassCastException.
	 */
	private final static String CITY_NAME = "city_name";
	private final static String CHOOSEN_BOOK_ID = "book_id";
	private final static String PAY_STATE = "pay_state";
	private final static String PAY_SCHOOL = "pay_school";
	private final static String LESSON_NAME = "lesson_name";
	private final static String BOOK_NAME = "book_name";
	private final static String ISHAVESTOP = "is_have_stop";
	private final static String CHOOSEN_LESSON_ID = "lesson_id";
	private final static String CHOOSEN_LESSON_ID_L = "lesson_id_l";
	private final static String BOOK_LIST_ID = "book_list_id";
	/**
	 * Width, height and density are read once in onCreate and never refreshed, so getWidth,
	 * getHeight and getDp report the values in effect when the process started.
	 */
	private int mWidth;
	private float mDensity;
	private int mHeight;
	/**
	 * One connection shared by every getSQLiteDatabase caller; it is reopened only when null or
	 * closed.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	/**
	 * Set by the first onCreate; getInstance returns null before then, and ensureInit falls back
	 * to it when handed a null context.
	 */
	static TTApplication mApplication;
	/**
	 * Each of the four instance preference handles stays null until its ensure method opens it,
	 * which is why every accessor calls that method first.
	 */
	private SharedPreferences mUserPreferences;
	private SharedPreferences mTeacherPreferences;
	private SharedPreferences mDataBackupreferences;
	private SharedPreferences mAppPreferences;
	/**
	 * Handle for the file used by all static helpers; it is static so they work without an
	 * instance, and it stays bound to whichever context opened it first.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Cached across checkMacAddress calls so the system service is looked up once.
	 */
	private static WifiManager mWifiManager;
	private Gson mGson;

	@Override
	public void onCreate() {
		// initApplication must run before anything that calls getInstance, and the image loader
		// has to be initialized here before any screen asks it to load an image.
		super.onCreate();
		initApplication();
		initResolution();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initApplication() {
		// Only the first instance is kept; a later call leaves the stored reference unchanged.
		if (mApplication == null) {
			mApplication = this;
		}
	}

	public static TTApplication getInstance() {
		return mApplication;
	}

	private void initGson() {
		// Created on first request and then handed to every caller.
		if (mGson == null)
			mGson = new Gson();
	}

	public Gson getGson() {
		initGson();
		return mGson;
	}

	private void initResolution() {
		// Pixel sizes come straight from the resources' DisplayMetrics, so they reflect the
		// orientation at the moment onCreate runs.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
	}

	private void initSQLiteDatabase() {
		// Opens through a fresh DatabaseHelper when nothing is cached or when the cached
		// connection has been closed elsewhere.
		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
			DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
			mSQLiteDatabase = dbHelper.getWritableDatabase();
		}
	}

	public SQLiteDatabase getSQLiteDatabase() {
		initSQLiteDatabase();
		return mSQLiteDatabase;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getDp(int dp) {
		// Converts dp to pixels by multiplying by the density and truncating toward zero: 10 dp at
		// density 1.5 gives 15, while 3 dp gives 4.5 and returns 4.
		return (int) (dp * mDensity);
	}

	private void ensureInitAppPreferences() {
		if (mAppPreferences == null) {
			mAppPreferences = this.getSharedPreferences(
					"_app_info_", Context.MODE_PRIVATE);
		}
	}

	private void ensureTeacherPreferences() {
		if (mTeacherPreferences == null) {
			mTeacherPreferences = this.getSharedPreferences(
					"tea_id", Context.MODE_PRIVATE);
		}
	}

	private void ensureInitUserPreferences() {
		if (mUserPreferences == null) {
			mUserPreferences = this.getSharedPreferences(
					"user", Context.MODE_PRIVATE);
		}
	}

	private void ensureInitDataBackUpPreferences() {
		if (mDataBackupreferences == null) {
			mDataBackupreferences = this.getSharedPreferences(
					"data_backup", Context.MODE_PRIVATE);
		}
	}

	public void getAppVersionCode() {
		// version stays 0 when the package lookup throws, so getVersioncode later reads 0 in that
		// case.
		int version = 0;
		try {
			version = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setAppInfo stores the number as its decimal string, which is the form getVersioncode
		// parses back.
		setAppInfo("version_code", version);
	}

	public void checkMacAddress() {
		// networkType samples the wifi state before the address is read; the state is read again
		// afterwards to see whether it changed in between.
		String MacAddress = "";
		int networkType = -1;
		// Devices without wifi hardware never touch WifiManager.
		if (!this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_WIFI)) {
			LogUtils.e("device without wifi ", ">>>");
			// no wifi hardware: store a fixed fallback address
			setAppInfo("mac_address", "40:89:06:07:6e");
			return;
		} else {
			if (mWifiManager == null)
				mWifiManager = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
			networkType = mWifiManager.getWifiState();
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			MacAddress = wifiInfo.getMacAddress();
			// When the address is blank and wifi is disabled, the else-if branch only switches
			// wifi on and stores nothing, so a later call is needed to read and save the address.
			if (MacAddress != null && MacAddress.trim().length() > 0) {
				setAppInfo("mac_address", MacAddress);
				// wifi was off before and is on now: switch it off again
				if (networkType == WifiManager.WIFI_STATE_DISABLED
						&& mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					mWifiManager.setWifiEnabled(false);
				}
			} else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
				// the address can only be read with wifi switched on
				mWifiManager.setWifiEnabled(true);
			} else {
				mWifiManager.getWifiState();
			}
		}
	}

	public void logout() {
		ensureInitUserPreferences();
		// Removes every key in the user file, including auto_login and the stored password, not
		// just the login flag.
		mUserPreferences.edit().clear().commit();
	}

	public void closeApp() {
		ensureInitUserPreferences();
		// Unlike logout, this drops only has_login, so saved credentials and auto_login survive;
		// the "close_app" broadcast reaches whichever receivers registered for that action.
		mUserPreferences.edit().remove("has_login").commit();
		Intent intent = new Intent("close_app");
		sendBroadcast(intent);
	}

	public boolean isFirstRun() {
		ensureInitAppPreferences();
		// True while the flag has never been written. WelcomeActivity.go() stores it through
		// setAppInfo, which writes every value as a string, so it is read back as one.
		return !"false".equals(mAppPreferences.getString("_app_first_run_", "true"));
	}

	public void setAppInfo(String key, Object value) {
		ensureInitAppPreferences();
		// Every value is stored as String.valueOf(value) whatever its type, so all readers of this
		// file use getString and parse as needed; for example true is stored as "true".
		mAppPreferences.edit().putString(key, String.valueOf(value)).commit();
	}

	public String getAPPInfo(String key) {
		ensureInitAppPreferences();
		// Only "app_version" gets the non-empty default "122"; any other missing key yields "".
		if (key.equals("app_version"))
			return mAppPreferences.getString(key, "122");
		else
			return mAppPreferences.getString(key, "");
	}

	public String getTeacherId(String key) {
		ensureTeacherPreferences();
		// Only the empty key falls back to "122"; any other missing key yields "".
		if (key.equals(""))
			return mTeacherPreferences.getString(key, "122");
		else
			return mTeacherPreferences.getString(key, "");
	}

	public void setTeacherId(String key, Object value) {
		ensureTeacherPreferences();
		// Stored as text through String.valueOf, so a number passed here comes back from
		// getTeacherId as its decimal string.
		mTeacherPreferences.edit().putString(key, String.valueOf(value))
				.commit();
	}

	public void clearAppIno() {
		ensureInitAppPreferences();
		// Wipes all app info in one commit, including the first-run flag, version code, mac
		// address and school URL, so isFirstRun reports true again afterwards.
		mAppPreferences.edit().clear().commit();
	}

	public int getVersioncode() {
		ensureInitAppPreferences();
		// Parses the stored text; an unset key gives 0, and text that is not a decimal integer
		// makes Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(mAppPreferences
				.getString("version_code", "0"));
	}

	public int getWeekOfYear() {
		ensureInitAppPreferences();
		// Returns -1 while "week_of_year" has never been stored; a stored value must be an integer
		// string such as setAppInfo writes for an int.
		return Integer.valueOf(mAppPreferences.getString("week_of_year", "-1"));
	}

	public int getWeekOfD() {
		ensureInitAppPreferences();
		// Same scheme as getWeekOfYear, with -1 meaning "week_of_d" is unset.
		return Integer.valueOf(mAppPreferences.getString("week_of_d", "-1"));
	}

	public String getTeacherStringValue(String key, String defValue) {
		ensureTeacherPreferences();
		// Unlike getTeacherId, the caller supplies the default here.
		return mTeacherPreferences.getString(key, defValue);
	}

	public void setTeacherStringValue(String key, String value) {
		ensureTeacherPreferences();
		mTeacherPreferences.edit().putString(key, value).commit();
	}

	public void setTeacherId(String value) {
		// Both no-argument teacher id accessors use the fixed key "teacher_id" in the "tea_id"
		// file.
		setTeacherId("teacher_id", value);
	}

	public String getTeacherId() {
		return getTeacherId("teacher_id");
	}

	public boolean isAutoLogin() {
		ensureInitUserPreferences();
		// Flags in the user file are stored with putBoolean, so these keys must not be written
		// through the string setters below, or getBoolean throws ClassCastException.
		return mUserPreferences.getBoolean("auto_login", false);
	}

	public void setAutoLogin(boolean autoLogin) {
		ensureInitUserPreferences();
		mUserPreferences.edit().putBoolean("auto_login", autoLogin).commit();
	}

	public void setHasLogin(boolean hasLogin) {
		ensureInitUserPreferences();
		mUserPreferences.edit().putBoolean("has_login", hasLogin).commit();
	}

	public boolean hasLogin() {
		ensureInitUserPreferences();
		// Defaults to false, and both logout and closeApp make it false again.
		return mUserPreferences.getBoolean("has_login", false);
	}

	public boolean getUserBooleanValue(String key, boolean defValue) {
		ensureInitUserPreferences();
		return mUserPreferences.getBoolean(key, defValue);
	}

	public void setUserBooleanValue(String key, boolean value) {
		ensureInitUserPreferences();
		mUserPreferences.edit().putBoolean(key, value).commit();
	}

	public String getUserInfo(String key) {
		ensureInitUserPreferences();
		// Only "user_pwd" is stored Base64-encoded; the decoded bytes become text using the
		// platform default charset, the same one getBytes used when saving.
		if ("user_pwd".equals(key))
			return new String(Base64.decode(mUserPreferences.getString(key, "")));
		else
			return mUserPreferences.getString(key, "");
	}

	public void removeUserInfo(String... keys) {
		ensureInitUserPreferences();
		for (String key : keys) {
			// Each key is removed and committed separately, so n keys cause n synchronous writes;
			// with a single string argument Java picks the one-key overload below instead.
			mUserPreferences.edit().remove(key).commit();
		}
	}

	public void removeUserInfo(String key) {
		ensureInitUserPreferences();
		mUserPreferences.edit().remove(key).commit();
	}

	public void setUserInfo(String key, String value) {
		ensureInitUserPreferences();
		// Mirrors getUserInfo: only "user_pwd" is Base64-encoded before storage, and other keys
		// are saved as given; for the password key a null value makes getBytes throw.
		if (key.equals("user_pwd"))
			mUserPreferences.edit()
					.putString(key, Base64.encode(value.getBytes())).commit();
		else
			mUserPreferences.edit().putString(key, value).commit();
	}

	public void setUserInfo(String[] keys, String... values) {
		ensureInitUserPreferences();
		// Keys and values are paired by position: values needs at least as many entries as keys,
		// or values[index] throws ArrayIndexOutOfBoundsException, and any extra values are
		// ignored.
		int index = 0;
		Editor editor = mUserPreferences.edit();
		for (String key : keys) {
			String value = values[index];
			if (key.equals("user_pwd")) {
				editor.putString(key, Base64.encode(value.getBytes()));
			} else {
				editor.putString(key, value);
			}
			index++;
		}
		// A single commit writes the whole batch together.
		editor.commit();
	}

	/**
	 * 保存登录学校（与登录页选择学校时存的相同）
	 */
	public void saveLoginSchoolInfo(Context context, School school) {
		// The id goes to two files, the backup file under "school_id_" and the static file under
		// "school_id"; the name goes to "school_name_" and the URL to app info.
		putSchoolBackupData("id_", school.getId());
		putSchoolBackupData("name_", school.getName());
		// The context matters only if the static file has not been opened yet.
		putSchoolId(context, school.getId());
		setSchoolUrl(school.getUrl());
	}

	/**
	 * 换学校后清除保存的用户名和密码
	 */
	public void clearLoignUserNameAndUserPwd(Context context) {
		// Both keys are overwritten with empty values in one commit rather than removed, so they
		// stay present in the file.
		setUserInfo(new String[] { "user_login_name", "user_pwd" }, "", "");
	}

	public void setSchoolUrl(String value) {
		setAppInfo("school_url", value);
	}

	public String getSchoolUrl() {
		// getAPPInfo defaults every key except "app_version" to "", so this returns "" until
		// setSchoolUrl has run.
		return getAPPInfo("school_url");
	}

	@SuppressWarnings("unused")
	public void putBackupData(String type, String key, String prefix,
			Object value) {
		ensureInitDataBackUpPreferences();
		// A null suffix counts as empty; type and key must not be null, or concat throws.
		prefix = prefix == null ? "" : prefix;
		// stored under type + key + prefix
		String key_ = type.concat(key).concat(prefix);
		String value_ = String.valueOf(value);
		// For example, type "class_", key "id_" and suffix "42" give the key "class_id_42"; the
		// value is stored as text, so an int 5 becomes "5".
		mDataBackupreferences.edit().putString(key_, value_).commit();
		// Every write is logged with its key and value through LogUtils.e.
		LogUtils.e("backup data", "put >>" + key_ + "=" + value_);
	}

	public void putBackupCSClassIndex(int index) {
		ensureInitDataBackUpPreferences();
		// The index is an int under its own key, the teacher id followed by "&cs_class_index", so
		// a separate index is kept for each teacher.
		mDataBackupreferences
				.edit()
				.putInt(
						String.valueOf(getTeacherId()).concat("&")
								.concat("cs_class_index"), index).commit();
	}

	public int getBackupCSClassIndex() {
		ensureInitDataBackUpPreferences();
		// Returns -1 when no index was stored for the current teacher; the teacher id is read
		// again on each call, so switching teacher switches the index.
		int index = mDataBackupreferences.getInt(String
				.valueOf(getTeacherId()).concat("&").concat("cs_class_index"), -1);
		return index;
	}

	public void putProvinceBackupData(String key, Object value) {
		// The one-line helpers below fix only the type prefix; the suffix is "" for region and
		// type data, and a teacher id or class id for per-teacher data.
		putBackupData("province_", key, "", value);
	}
	public void putTypeBackupData(String key, Object value) {
		putBackupData("type_", key, "", value);
	}
	public String getTypeBackupedData(String key) {
		// A read finds a write only when both sides use the same type string, as here with "type_"
		// in putTypeBackupData.
		return getBackupedData("type_", key, "");
	}
	public void putTestCheckTypeBackupData(String key, Object value) {
		putBackupData("test_type_", key, "", value);
	}
	public String getTestCheckTypeBackupData(String key) {
		return getBackupedData("test_type_", key, "");
	}

	public void putCityBackupData(String key, Object value) {
		putBackupData("city_", key, "", value);
	}

	public void putSchoolBackupData(String key, Object value) {
		putBackupData("school_", key, "", value);
	}

	public void putClassBackupData(String key, String teacherId, Object value) {
		// Appending the teacher id keeps each teacher's entries apart: key "cur" for teacher "7"
		// becomes "class_cur7".
		putBackupData("class_", key, teacherId, value);
	}
	public void putCheckTestClassBackupData(String key, String teacherId, Object value) {
		putBackupData("test_class_", key, teacherId, value);
	}
	public void putCheckBookBackupData(String key, String teacherId, Object value) {
		putBackupData("book_", key, teacherId, value);
	}
	public void putTestBookBackupData(String key, String teacherId, Object value) {
		putBackupData("test_book_", key, teacherId, value);
	}
	public void putTestBackupData(String key, String teacherId, Object value) {
		putBackupData("test_", key, teacherId, value);
	}
	public void putPropositionBackupData(String key, String teacherId, Object value) {
		putBackupData("proposition_", key, teacherId, value);
	}
	public void putLessonBackupData(String key, String teacherId, Object value) {
		putBackupData("lesson_", key, teacherId, value);
	}
	public void getCheckHwSortBackupedData(String key, String teacherId, Object value) {
		// Writes, not reads: the value is stored under type "hw_sort_", where the two-argument
		// overload of the same name reads it back.
		putBackupData("hw_sort_", key, teacherId, value);
	}
	public void putCheckTestLessonBackupData(String key, String teacherId, Object value) {
		// The type string "test_lession_" is the same one getCheckTestLessonBackupedData reads, so
		// both sides must keep this exact spelling.
		putBackupData("test_lession_", key, teacherId, value);
	}
	public void putCheckTestTimeBackupData(String key, String teacherId, Object value) {
		putBackupData("test_time_", key, teacherId, value);
	}
	public void putCheckTestSortBackupedData(String key, String teacherId, Object value) {
		putBackupData("test_sort_", key, teacherId, value);
	}
	public void putCheckBackupData(String key, String classId, int lessionid) {
		// The lesson id int is stored as its decimal string, so getCheckBackupedData hands it back
		// as text for the caller to parse.
		putBackupData("checkhw_", key, classId, lessionid);
	}
	public void putCheckDirectBackupData(String key, String classId, int lessionid) {
		putBackupData("checkdirect_", key, classId, lessionid);
	}
	public void putCheckTestBackupData(String key, String classId, int lessionid) {
		// Stored under type "checkhw_t", so it is read back with getBackupedData("checkhw_t", key,
		// classId).
		putBackupData("checkhw_t", key, classId, lessionid);
	}

	public String getBackupedData(String type, String key, String prefix) {
		ensureInitDataBackUpPreferences();
		prefix = prefix == null ? "" : prefix;
		String key_ = type.concat(key).concat(prefix);
		// Missing keys read as "", so callers cannot tell an unset value from one stored as empty.
		String value = mDataBackupreferences.getString(key_, "");
		// Reads are logged as well, with the full composed key.
		LogUtils.e("backup data", "get >> " + key_ + " = " + value);
		return value;
	}

	public String getProvinceBackupedData(String key) {
		return getBackupedData("province_", key, "");
	}
	public String getCityBackupedData(String key) {
		return getBackupedData("city_", key, "");
	}
	public String getSchoolBackupedData(String key) {
		return getBackupedData("school_", key, "");
	}
	public String getClassBackupedData(String key,String teacherId) {
		return getBackupedData("class_", key, teacherId);
	}
	public String getCheckTestClassBackupedData(String key,String teacherId) {
		return getBackupedData("test_class_", key, teacherId);
	}
	public String getBookBackupedData(String key,String teacherId) {
		return getBackupedData("book_", key, teacherId);
	}
	public String getCheckTestBookBackupData(String key,String teacherId) {
		return getBackupedData("test_book_", key, teacherId);
	}
	public String getTestBackupedData(String key,String teacherId) {
		return getBackupedData("test_", key, teacherId);
	}
	public String getLessonBackupedData(String key,String teacherId) {
		return getBackupedData("lesson_", key, teacherId);
	}
	public String getCheckTestLessonBackupedData(String key,String teacherId) {
		return getBackupedData("test_lession_", key, teacherId);
	}
	public String getCheckTestTimeBackupedData(String key,String teacherId) {
		return getBackupedData("test_time_", key, teacherId);
	}
	public String getCheckTestSortBackupedData(String key,String teacherId) {
		return getBackupedData("test_sort_", key, teacherId);
	}
	public String getCheckHwSortBackupedData(String key,String teacherId) {
		return getBackupedData("hw_sort_", key, teacherId);
	}
	public String getCheckBackupedData(String key,String classId) {
		return getBackupedData("checkhw_", key, classId);
	}
	
	@SuppressWarnings("unused")
	public void removeBackupedData(String type, String key, String prefix) {
		ensureInitDataBackUpPreferences();
		prefix = prefix == null ? "" : prefix;
		String key_ = type.concat(key).concat(prefix);
		mDataBackupreferences.edit().remove(key_).commit();
		LogUtils.e("backup data", "remove key >>  " + key_);
	}

	public void removeProvinceBackupedData(String... keys) {
		// Each key gets its own removeBackupedData call and commit.
		for (String key : keys)
			removeBackupedData("province_", key, "");
	}

	public void removeSchoolBackupedData(String... keys) {
		for (String key : keys)
			removeBackupedData("school_", key, "");
	}

	public void removeCityBackupedData(String... keys) {
		for (String key : keys)
			removeBackupedData("city_", key, "");
	}
	public void removeCheckTestTypeBackupedData(String teacherId,String... keys) {
		// Removes keys built as "test_type_" + key + teacherId, so it matches only entries written
		// with that teacher id as suffix.
		for (String key : keys)
			removeBackupedData("test_type_", key, teacherId);
	}

	public void removeClassBackupedData(String teacherId, String... keys) {
		// The teacher id must match the suffix used when the entries were saved, or nothing is
		// removed.
		for (String key : keys)
			removeBackupedData("class_", key, teacherId);
	}
	public void removeCheckTestClassBackupedData(String teacherId, String... keys) {
		for (String key : keys)
			removeBackupedData("test_class_", key, teacherId);
	}

	public void removeBookBackupedData(String teacherId, String... keys) {
		for (String key : keys)
			removeBackupedData("book_", key, teacherId);
	}

	public void removeLessonBackupedData(String teacherId, String... keys) {
		for (String key : keys)
			removeBackupedData("lesson_", key, teacherId);
	}

	public void clearBackupedData() {
		ensureInitDataBackUpPreferences();
		// Clears every backup entry for every teacher in one commit, including the per-teacher
		// class indexes.
		mDataBackupreferences.edit().clear().commit();
		LogUtils.e("backup data", "clear all backuped datas");
	}

	public void setAppVersion(String value) {
		// Opens "_app_info_" by name instead of through mAppPreferences; both reach the same file,
		// so getAPPInfo("app_version") sees this value.
		SharedPreferences test = getSharedPreferences("_app_info_",
				Context.MODE_PRIVATE);
		test.edit().putString("app_version", value).commit();

	}

	public String getAppVersion() {
		SharedPreferences test = getSharedPreferences("_app_info_",
				Context.MODE_PRIVATE);
		// The default "122" is the same one getAPPInfo uses for "app_version".
		return test.getString("app_version", "122");

	}

	private static void ensureInit(Context context) {
		// The first call wins and later contexts are ignored; a null context falls back to
		// mApplication, which requires onCreate to have run first.
		if (mSharedPreferences == null) {
			if (context == null)
				context = mApplication;
			mSharedPreferences = context.getSharedPreferences(
					"dorvizo", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 设置学校id
	 */
	public static void putSchoolId(Context context, String schoolId) {
		ensureInit(context);
		// Kept in the static file, apart from the app-info, user and backup files.
		mSharedPreferences.edit().putString("school_id", schoolId).commit();
	}

	/**
	 * 获取学校id
	 */
	public static String getSchoolId(Context context) {
		ensureInit(context);
		// Returns "" until putSchoolId runs, for example through saveLoginSchoolInfo.
		return mSharedPreferences.getString("school_id", "");
	}

	/**
	 * 设置文件排序方式（"time" 或 "name"）
	 */
	public static void setPaixuType(Context context, String type) {
		ensureInit(context);
		mSharedPreferences.edit().putString("paixu_type", type).commit();
	}

	/**
	 * 获取文件排序方式
	 */
	public static String getPaixuType(Context context) {
		ensureInit(context);
		// Falls back to "time" when no order was chosen.
		return mSharedPreferences.getString("paixu_type", "time");
	}

	/**
	 * 设置上传方式
	 */
	public static void setUploadType(Context context, String type) {
		ensureInit(context);
		mSharedPreferences.edit().putString("upload_type", type).commit();
	}

	/**
	 * 获取上传方式
	 */
	public static String getUploadType(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("upload_type", "");
	}

	/**
	 * 设置城市名称
	 */
	public static void setCityName(Context context, String cityName) {
		ensureInit(context);
		mSharedPreferences.edit().putString(CITY_NAME, cityName).commit();
	}

	/**
	 * 获取城市名称
	 */
	public static String getCityName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(CITY_NAME, "");
	}

	/**
	 * 设置当前考试类型
	 */
	public static void setTypeName(Context context, String name) {
		ensureInit(context);
		mSharedPreferences.edit().putString("type_name", name).commit();
	}

	/**
	 * 获取当前考试类型
	 */
	public static String getTypeName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("type_name", "");
	}

	/**
	 * 设置创意测试书籍
	 */
	public static void setCYCSBookName(Context context, String book) {
		ensureInit(context);
		mSharedPreferences.edit().putString("cycsbook_name", book).commit();
	}

	/**
	 * 获取创意测试书籍
	 */
	public static String getCYCSBookName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("cycsbook_name", "");
	}

	/**
	 * 设置创意测试考试类型
	 */
	public static void setCYTypeName(Context context, String name) {
		ensureInit(context);
		mSharedPreferences.edit().putString("type_cy_name", name).commit();
	}

	/**
	 * 获取创意测试考试类型
	 */
	public static String getCYTypeName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("type_cy_name", "");
	}

	/**
	 * 设置便携测试书籍
	 */
	public static void setbzceBookName(Context context, String book) {
		ensureInit(context);
		mSharedPreferences.edit().putString("bzcsbook_name", book).commit();
	}

	/**
	 * 获取便携测试书籍
	 */
	public static String getbzceBookName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("bzcsbook_name", "");
	}

	/**
	 * 设置当前考试类型id
	 */
	public static void setTypeId(Context context, String id) {
		ensureInit(context);
		mSharedPreferences.edit().putString("type_ID", id).commit();
	}

	/**
	 * 获取当前考试类型id
	 */
	public static String getTypeId(Context context) {
		ensureInit(context);
		// Unlike most string values here, type ids default to "1".
		return mSharedPreferences.getString("type_ID", "1");
	}

	/**
	 * 设置创意测试考试类型id
	 */
	public static void setCyCSTypeId(Context context, String id) {
		ensureInit(context);
		mSharedPreferences.edit().putString("type_cy_ID", id).commit();
	}

	/**
	 * 获取创意测试考试类型id
	 */
	public static String getCyCSTypeId(Context context) {
		ensureInit(context);
		// The default is "1", as for the plain type id.
		return mSharedPreferences.getString("type_cy_ID", "1");
	}

	/**
	 * 设置现代阅读考试类型名称
	 */
	public static void setxdytmkName(Context context, String name) {
		ensureInit(context);
		mSharedPreferences.edit().putString("xdytm_name", name).commit();
	}

	/**
	 * 获取现代阅读考试类型名称
	 */
	public static String getxdytmkName(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("xdytm_name", "");
	}

	/**
	 * 设置测试时间
	 */
	public static void setTestTime(Context context, String testTime) {
		ensureInit(context);
		mSharedPreferences.edit().putString("test_time", testTime).commit();
	}

	/**
	 * 获取测试时间
	 */
	public static String getTestTime(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("test_time", "");
	}

	/**
	 * 设置习题id
	 */
	public static void sethomeWorkId(Context context, String id) {
		ensureInit(context);
		mSharedPreferences.edit().putString("homework_id", id).commit();
	}

	/**
	 * 获取习题id
	 */
	public static String gethomeWorkId(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("homework_id", "");
	}

	/**
	 * 设置测试id
	 */
	public static void setExamId(Context context, String id) {
		ensureInit(context);
		mSharedPreferences.edit().putString("exam_id", id).commit();
	}

	/**
	 * 获取测试id
	 */
	public static String getExamId(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("exam_id", "");
	}

	/**
	 * 设置直播状态
	 */
	public static void setDirectState(Context context, String id) {
		ensureInit(context);
		mSharedPreferences.edit().putString("direct_state", id).commit();
	}

	/**
	 * 获取直播状态
	 */
	public static String getDirectState(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString("direct_state", "");
	}

	/**
	 * 设置直播课程类型
	 */
	public static void setDirectWhich(Context context, String which) {
		ensureInit(context);
		mSharedPreferences.edit().putString("direct_which", which).commit();
	}

	/**
	 * 获取直播课程类型
	 */
	public static String getDirectWhich(Context context) {
		ensureInit(context);
		// Returns "0" when nothing was stored.
		return mSharedPreferences.getString("direct_which", "0");
	}

	/**
	 * 设置当前功能页面
	 */
	public static void setWhichActivity(Context context, String which) {
		ensureInit(context);
		mSharedPreferences.edit().putString("which_activity", which)
				.commit();
	}

	/**
	 * 获取当前功能页面
	 */
	public static String getWhichActivity(Context context) {
		ensureInit(context);
		// Returns "bzcs" when no page was recorded.
		return mSharedPreferences.getString("which_activity", "bzcs");
	}

	/**
	 * 设置直播排序方式
	 */
	public static void setDirectOrder(Context context, String order) {
		ensureInit(context);
		mSharedPreferences.edit().putString("direct_order", order).commit();
	}

	/**
	 * 获取直播排序方式
	 */
	public static String getDirectOrder(Context context) {
		ensureInit(context);
		// Returns "good" when no order was stored.
		return mSharedPreferences.getString("direct_order", "good");
	}

	/**
	 * 设置直播课程
	 */
	public static void setProId(Context context, String proId) {
		ensureInit(context);
		mSharedPreferences.edit().putString("pro_id", proId).commit();
	}

	/**
	 * 获取直播课程
	 */
	public static String getProId(Context context) {
		ensureInit(context);
		// Returns "0" when no id was stored.
		return mSharedPreferences.getString("pro_id", "0");
	}

	/**
	 * 存储体验课程
	 */
	public static void setLessonIDL(Context context, long id) {
		ensureInit(context);
		// Stored as a long; the getter reads it with getLong and returns 1 when unset.
		mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID_L, id).commit();
	}

	/**
	 * 获取体验课程
	 */
	public static long getLessonIDL(Context context) {
		ensureInit(context);
		return mSharedPreferences.getLong(CHOOSEN_LESSON_ID_L, 1);
	}

	/**
	 * 存储选择的书籍
	 */
	public static void setBookID(Context context, long id) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_BOOK_ID, id).commit();
	}

	/**
	 * 获取选择的书籍
	 */
	public static long getBookID(Context context) {
		ensureInit(context);
		// Returns 59 when no book was chosen; this key must always hold a long.
		return mSharedPreferences.getLong(CHOOSEN_BOOK_ID, 59);
	}

	/**
	 * 存储选择的课程
	 */
	public static void setLessonID(Context context, long id) {
		ensureInit(context);
		mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID, id).commit();
	}

	/**
	 * 获取选择的课程
	 */
	public static long getLessonID(Context context) {
		ensureInit(context);
		// Returns 1 when no lesson was chosen.
		return mSharedPreferences.getLong(CHOOSEN_LESSON_ID, 1);
	}

	/**
	 * 存储选择的合辑id
	 */
	public static void setBookListedID(Context context, String json) {
		ensureInit(context);
		// Stores the given text unchanged, and getBookListedID returns it as is, or "" when
		// nothing was stored.
		mSharedPreferences.edit().putString(BOOK_LIST_ID, json).commit();
	}

	/**
	 * 获取选择的合辑id
	 */
	public static String getBookListedID(Context context) {
		ensureInit(context);
		return mSharedPreferences.getString(BOOK_LIST_ID, "");
	}

	/**
	 * 存储选择的付费状态
	 */
	public static void setPayState(Context context, boolean isPayState) {
		ensureInit(context);
		// Written with putBoolean; isPayState reads false until a value is stored.
		mSharedPreferences.edit().putBoolean(PAY_STATE, isPayState).commit();
	}

	/**
	 * 获取选择的付费状态
	 */
	public static boolean isPayState(Context context) {
		ensureInit(context);
		return mSharedPreferences.getBoolean(PAY_STATE, false);
	}

	/**
	 * 存储付费的学校
	 */
	public static void setPayOfSchool(Context context, String school) {
		ensureInit(context);
		mSharedPreferences.edit().putString(PAY_SCHOOL, school).commit();
	}

	/**
	 * 获取付费的学校个数
	 */
	public static String getPayOfSchool(Context context) {
		ensureInit(context);
		// Returns the stored text, or "0" when nothing was stored, so callers parse it if they
		// need a number.
		return mSharedPreferences.getString(PAY_SCHOOL, "0");
	}

	/**
	 * 存储选择课程名称
	 */
	public static void setLessonName(Context context, String name) {
		ensureInit(context);
		mSharedPreferences.edit().putString(LESSON_NAME, name).commit();
	}

	/**
	 * 获取选择的课程名称
	 */
	public static String getLessonName(Context context) {
		ensureInit(context);
		// Returns a fixed placeholder lesson name when none was stored.
		return mSharedPreferences.getString(LESSON_NAME, "父亲节");
	}

	/**
	 * 存储选择书籍名称
	 */
	public static void setBookName(Context context, String name) {
		ensureInit(context);
		mSharedPreferences.edit().putString(BOOK_NAME, name).commit();
	}

	/**
	 * 获取选择书籍的名称
	 */
	public static String getBookName(Context context) {
		ensureInit(context);
		// Returns a fixed placeholder title when no book name was stored.
		return mSharedPreferences.getString(BOOK_NAME, "跟奥巴马学口语");
	}

	/**
	 * 存储是否是停留状态
	 */
	public static void setIsHaveStop(Context context, boolean isHaveStop) {
		ensureInit(context);
		mSharedPreferences.edit().putBoolean(ISHAVESTOP, isHaveStop).commit();
	}

	/**
	 * 获取是否停留
	 */
	public static boolean getIsHaveStop(Context context) {
		ensureInit(context);
		// False until setIsHaveStop stores a value.
		return mSharedPreferences.getBoolean(ISHAVESTOP, false);
	}
}
