/*
 * Backs the pick-lists that several teacher screens share: school, city, province, class, book,
 * lesson, exam lesson, test, test time, sort order, type, proposition and state. Each list is
 * addressed by an integer mode. showChooseDialog asks checkDatas whether that mode's data is
 * already in memory or in the local last-update cache. If it is, the list shows at once; if not, a
 * GetSpinnerDataTask is started, and its onTaskSuccess saves the fetched JSON to the cache,
 * refreshes the name arrays and, for most modes, reopens the dialog. A pick updates the matching
 * TextView and checked index, usually backs the choice up in the application object, and clears
 * the lists that depend on it. Each load helper starts a task only when AsyncTaskUtil reports the
 * held one finished; otherwise the request is skipped.
 */
package com.dorvizo.teachertools.activity.base;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.model.LastUpdate;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReportCollection;
import com.dorvizo.teachertools.common.data.result.BookResult;
import com.dorvizo.teachertools.common.data.result.CityResult;
import com.dorvizo.teachertools.common.data.result.ClassDynamicsResult;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;
import com.dorvizo.teachertools.common.data.result.Lesson4ExamResult;
import com.dorvizo.teachertools.common.data.result.LessonResult;
import com.dorvizo.teachertools.common.data.result.MyClassResult;
import com.dorvizo.teachertools.common.data.result.PropositionResult;
import com.dorvizo.teachertools.common.data.result.SchoolResult;
import com.dorvizo.teachertools.common.data.result.StageReportResult;
import com.dorvizo.teachertools.common.data.result.TestResult;
import com.dorvizo.teachertools.common.data.result.TestTimeResult;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseSpinnerDataActivity extends BaseActivity implements Constant {

    /**
     * Filled from a string-array resource in onCreate. backUpProvinceData reads it at the same
     * index as mProvincesIds, so the two arrays are paired by position.
     */
    protected String[] mProvinceNames;
    /**
     * Province ids, paired by index with mProvinceNames. The resource array must keep this order
     * and length; otherwise a pick stores the wrong id or indexes past the end of this array.
     */
    protected String[] mProvincesIds = {"66", "83", "68", "73", "96", "74", "69", "77", "82", "89",
            "91", "88", "67", "92", "70", "76", "84", "81", "75", "90", "78", "71", "95", "72",
            "80", "85", "79", "86", "87", "97", "98", "99", "94", "93" };

	/**
	 * Chosen in showChooseDialog mode 17 from one of two resource arrays, depending on the screen
	 * reported by TTApplication.getWhichActivity.
	 */
	protected String[] mTypeNames;
	/**
	 * Read at the same index as mTypeNames when a type pick is backed up, so a type list longer
	 * than five entries would run past this array.
	 */
	protected String[] mTypeIds = { "1", "2", "3", "4", "8" };

	/**
	 * Test-time labels taken from TestTimeResult.getMyTestTime, used as the mode 37 list.
	 */
	protected String[] mTimes;
	
	/**
	 * Names and URLs come from the same SchoolResult and are read with one index when a school is
	 * picked, so they must stay the same length.
	 */
	protected String[] mSchoolNames;
    protected String[] mSchoolUrls;
    protected String[] mCityNames;
    protected String[] mClassNames;
    protected String[] mBookNames;
    protected String[] mTestNames;
    protected String[] mOrderByNames;
    protected String[] mPropositionNames;
    protected String[] mDirectStates;

    /**
     * Lesson names per book id for mode 4. checkDatas treats a book as ready only when its key is
     * present, so each book is parsed or fetched once per activity instance.
     */
    protected Map<String, String[]> mLessonNamesMap = new HashMap<String, String[]>();
    /**
     * Exam-lesson names per book id. Modes 16 and 20 both fill it and both read it, so the two
     * modes share entries for the same book id.
     */
    protected Map<String, String[]> mExamLessonNamesMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mExamLessonNamesFindMap = new HashMap<String, String[]>();

    /**
     * Rebuilt on every showChooseDialog call, so buttons and listeners from an earlier mode never
     * carry over to the next dialog.
     */
    protected AlertDialog.Builder mBuilder;

    /**
     * Written only when mActivityMode is 4, in updateSelectedClassNames; other screens can leave
     * it null.
     */
    protected TextView mSelectedClassnames;
    protected TextView mProvinceSpinner;
    protected TextView mCitySpinner;
    protected TextView mSchoolSpinner;
    protected TextView mClassSpinner;
    protected TextView mClassSpinner_assignhwr;
    protected TextView mBookSpinner;
    protected TextView mLessonSpinner;
    protected TextView mTypeSpinner;
    protected TextView mTestSpinner;
    protected TextView mOrderBySpinner;
    protected TextView mStartTime;
    protected TextView mEndTime;
    protected TextView mEndTime_assignhwr;
    protected TextView mTestCheckClassSpinner;
    protected TextView mExamLessonSpinner;
    protected TextView mTestTimeSpinner;
    protected TextView mDirectStateSpinner;

    /**
     * Parsed server results. Null means not yet loaded, and for most modes checkDatas takes a
     * non-null value as proof that the list is ready without reading the cache again.
     */
    protected SchoolResult mSchoolResult;
    protected CityResult mCityResult;
    protected MyClassResult mClassResult;
    protected BookResult mBookResult;
    protected HomeWorkResult mHomeWorkResult;
	protected LessonResult mLessonResult;
	protected Lesson4ExamResult mLesson4ExamResult;
	protected TestResult mTestResult;
	protected PropositionResult mPropositionResult;
	protected TestTimeResult mTestTimeResult;
	protected ClassDynamicsResult mClassDynamicsResult;
	protected StageReportResult mStageReportResult;
	/**
	 * Each multi-select list keeps two arrays of the same length. The plain one is edited live by
	 * the multi-choice dialog; the Lastest copy holds the last confirmed state. OK copies live to
	 * Lastest, and Cancel copies Lastest back to live.
	 */
	protected boolean[] mClassSelected;
	protected boolean[] mClassSelectedLastest;
	protected boolean[] mLessonSelected;
    protected boolean[] mLessonSelectedLastest;
    protected boolean[] mExamLessonSelected;
    protected boolean[] mExamLessonSelectedLastest;

    /**
     * Checked indices default to -1, which setSingleChoiceItems shows as no row checked. Dependent
     * lists are reset to -1 when the list they depend on changes.
     */
    protected int mSchoolCheckedItem = -1;
    protected int mClassCheckedItem = -1;
    protected int mClassTestCheckedItem = -1;
    protected int mTestTimeCheckedItem = -1;
    protected int mClassAssignHWRCheckedItem = -1;
    /**
     * Shared by the book (3), test (9) and proposition (22) lists. A pick in one of them moves the
     * preselected row in the others.
     */
    protected int mBookCheckedItem = -1;
    /**
     * Reset to -1 by backUpTestCheckTypeData, so after a type change the next test-book pick
     * always counts as a change.
     */
    protected int mBookTestCheckedItem = -1;
    protected int mLessonCheckedItem = -1;
    protected int mLessonTestCheckedItem = -1;
    protected int mExamLessonCheckedItem = -1;
    protected int mTestLessonCheckedItem = -1;
    protected int mOrderByCheckedItem = -1;
    protected int mOrderByTestCheckedItem = -1;
    protected int mProvinceCheckedItem = -1;
	protected int mTypeCheckedItem = -1;
	protected int mTypeTestCheckedItem = -1;
	protected int mDirectStateItem = -1;
	protected int mCityCheckedItem = -1;
	protected ClassDynamicsCollection mClassDynamicsCollection;
	protected HomeWorkCollection mHomeWorkCollection;
	protected StageReportCollection msStageReportCollection;
    /* default is false */
    protected boolean mIsMultiSelectLesson;
    /**
     * Same switch for classes in mode 2. mClassSelected is allocated only when this is true, so it
     * must be set before the class list loads.
     */
    protected boolean mIsMultiSelectClass;

    /**
     * The one loader task in flight. Every load helper replaces it only after AsyncTaskUtil
     * reports it finished.
     */
    protected GetSpinnerDataTask mGetSpinnerDataTask;

    /**
     * Read by onDateSet to decide which date field a pick fills: 1 start, 2 end, and any other
     * value the assign-homework end date in activity modes 1, 9 and 6. Subclasses set it before
     * opening the picker.
     */
    protected int mDateMode;
    protected Date mStartDate;
    protected Date mEndDate;
    protected Date mEndDate_assignhwr;
    /**
     * Set from mSchoolUrls when a school is picked and then handed to the application. An
     * out-of-range pick keeps the previous value.
     */
    public String mServerUrl;

    protected DatePickerDialog mDatePickerDialog;
    /**
     * When true, backUpMultiClassData stores an all-classes marker instead of the list of checked
     * indices.
     */
    protected boolean mSearchTotal;
    /**
     * Cleared whenever a filter or date changes, marking the shown data as no longer matching the
     * chosen conditions.
     */
    protected boolean mDataFitCondition;
    
    /**
     * Swapped between two drawables and enabled states by scanEnable. It must be set by the
     * subclass before a mode 17 pick on a "cycs" screen.
     */
    protected ImageView btn_scan;
    /**
     * Last value passed to scanEnable from the type pick: true for type indices other than 2.
     */
    protected boolean b_choose;
    
    protected String choiceExamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provinces come only from resources, so the mode 6 list works without any loading step.
        mProvinceNames = getResources().getStringArray(R.array.province);
    }

    public void setCurrentActivityMode(int mode) {
        // mActivityMode is inherited; onDateSet and updateSelectedClassNames branch on it.
        mActivityMode = mode;
    }

    public void setCurrentActivityName(String name) {
        // mActivityName is the suffix for most backup keys, so different screens keep separate
        // saved selections.
        mActivityName = name;
    }

    /**
     * Must run before showDatePicker, which reuses mDatePickerDialog. The dialog opens on today's
     * date, and d receives the chosen date.
     */
    protected void initDatePickerDialog(DatePickerDialog.OnDateSetListener d) {
        Calendar c = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this, d, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // The negative button's listener is empty, so Cancel only closes the dialog and no date is
        // delivered.
        mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * mode only picks which stored date to preselect: 1 start, 2 end, any other value the
     * assign-homework end date. A null date leaves today. The field that receives the pick is
     * chosen later in onDateSet by mDateMode.
     */
    protected void showDatePicker(int mode) {
    	
    	System.out.println(mEndDate_assignhwr+"<mode?>>>showDatePicker>>>"+mode);
        Calendar c = Calendar.getInstance();
        if (mode == 1) {
            if (mStartDate != null) {
                c.setTime(mStartDate);
            }
        } else if(mode == 2){
            if (mEndDate != null) {
                c.setTime(mEndDate);
            }
        }else{
        	 if (mEndDate_assignhwr != null) {
                 c.setTime(mEndDate_assignhwr);
             }
        }

        // The same dialog instance is reused, so its date must be reset before each show.
        mDatePickerDialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Outside activity modes 1, 9 and 6, a date is accepted only when DateUtil.compareToToday
        // returns 0 or less. It then fills the start or end field chosen by mDateMode; otherwise a
        // toast chosen by mDateMode is shown and nothing is stored.
        if (mActivityMode == 1 || mActivityMode == 9 || mActivityMode == 6) {
            // these modes accept end dates from today on, handled below
        } else {
            if (DateUtil.compareToToday(year, monthOfYear, dayOfMonth) <= 0) {
                if (mDateMode == 1) {
                    mStartDate = DateUtil.getDate(year, monthOfYear, dayOfMonth);
                    mStartTime.setText(DateUtil.formatDate(mStartDate, "yyyy-MM-dd"));
                } else if (mDateMode == 2) {
                    mEndDate = DateUtil.getDate(year, monthOfYear, dayOfMonth);
                    mEndTime.setText(DateUtil.formatDate(mEndDate, "yyyy-MM-dd"));
                }
                // Cleared even when mDateMode is neither 1 nor 2, where no date was stored.
                mDataFitCondition = false;
            } else {
                if (mDateMode == 1) {
                    MiscUtil.toastShortShow(this, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u665a\u4e8e\u4eca\u5929");
                } else {
                    MiscUtil.toastShortShow(this, "\u622a\u6b62\u65f6\u95f4\u4e0d\u80fd\u665a\u4e8e\u4eca\u5929");
                }
                return;
            }
            return;
        }

        // In activity modes 1, 9 and 6, an end date (mDateMode 2) needs compareToToday of 0 or
        // more, the reverse of the rule above. Any other mDateMode sets the assign-homework end
        // date with no range check.
        if (mDateMode == 2) {
            if (DateUtil.compareToToday(year, monthOfYear, dayOfMonth) >= 0) {
                mEndDate = DateUtil.getDate(year, monthOfYear, dayOfMonth);
                mEndTime.setText(DateUtil.formatDate(mEndDate, "yyyy-MM-dd"));
            } else {
                MiscUtil.toastShortShow(this, "\u622a\u6b62\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u4eca\u5929");
            }
        } else {
        	mEndDate_assignhwr=DateUtil.getDate(year, monthOfYear, dayOfMonth);
        	System.out.println("getAssignedDirectHomeworksParams>>mEndDate_assignhwr>>"+mEndDate_assignhwr);
        	mEndTime_assignhwr.setText(DateUtil.formatDate(mEndDate_assignhwr, "yyyy-MM-dd"));
        }
    }

    /**
     * Null is accepted because the selection arrays exist only for lists opened in multi-select
     * mode.
     */
    protected void clearSelected(boolean[] selecteds) {
        if (selecteds != null) {
            for (int i = 0; i < selecteds.length; i++) {
                selecteds[i] = false;
            }
        }
    }

    /**
     * Copies over the length of the second array, so the first must be at least as long. Both
     * arrays of a pair are allocated together with the same length.
     */
    protected void convertSelected(boolean[] selecteds, boolean[] selectedsLastest) {
        for (int i = 0; i < selectedsLastest.length; i++) {
            selectedsLastest[i] = selecteds[i];
        }
    }

    /**
     * Joins the checked class names, each followed by a tab. For example, flags [true, false,
     * true] over names [A, B, C] give "A\tC\t". mClassSelected and mClassNames must have the same
     * length.
     */
    protected void updateSelectedClassNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mClassSelected.length; i++) {
            if (mClassSelected[i]) {
                names.append(mClassNames[i] + "\t");
            }
        }
        // Only activity mode 4 also shows the joined names, with a fixed prefix, in the separate
        // summary label.
        if (mActivityMode == 4) {
            mSelectedClassnames.setText("\u5df2\u9009\u73ed\u7ea7\uff1a" + names.toString());
        }
        mClassSpinner.setText(names.toString());
    }

    /**
     * Builds the label from the lesson names stored for bookId, so that book's entry must already
     * be in mLessonNamesMap.
     */
    protected void updateSelectedLessonNames(String bookId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mLessonSelected.length; i++) {
            if (mLessonSelected[i]) {
                names.append(mLessonNamesMap.get(bookId)[i] + "\t");
            }
        }

        // The label is left unchanged only when the result is exactly one null name ("null\t"). An
        // empty selection still writes "" and clears the label.
        if (!names.toString().equals("null\t")) {
            mLessonSpinner.setText(names.toString());
        }
    }

    /**
     * Builds the label from mExamLessonNamesMap and mExamLessonSelected in the same way as the
     * exam-lesson variants below; all three write to mExamLessonSpinner.
     */
    protected void updateSelectedExamFindNames(String bookId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mExamLessonSelected.length; i++) {
            if (mExamLessonSelected[i]) {
                names.append(mExamLessonNamesMap.get(bookId)[i] + "\t");
            }
        }
        mExamLessonSpinner.setText(names.toString());
    }

    protected void updateSelectedExamLessonNames(String bookId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mExamLessonSelected.length; i++) {
            if (mExamLessonSelected[i]) {
                names.append(mExamLessonNamesMap.get(bookId)[i] + "\t");
            }
        }
        mExamLessonSpinner.setText(names.toString());
    }

    protected void updateSelectedExamLessonFindNames(String bookId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mExamLessonSelected.length; i++) {
            if (mExamLessonSelected[i]) {
                names.append(mExamLessonNamesMap.get(bookId)[i] + "\t");
            }
        }
        mExamLessonSpinner.setText(names.toString());
    }

    protected void showChooseDialog(int mode) {
        // Defaults to no book id and to showing the dialog once data is ready.
        showChooseDialog(mode, "");
    }

    protected void showChooseDialog(int mode, String bookId) {
        // Passes showChoiceItem true, so a load started from here reopens the dialog when its task
        // succeeds.
        showChooseDialog(mode, bookId, true);
    }

    /**
     * For each mode this either takes items that are ready in memory or cache, or starts a loader
     * and returns. For modes 1, 2, 7, 274, 3, 4, 16, 20 and 9, onTaskSuccess calls back into this
     * method. With showChoiceItem false, modes 1, 2, 274, 8 and 37 only load or refresh data and
     * show nothing.
     */
    protected void showChooseDialog(int mode, String bookId, boolean showChoiceItem) {
    	
        // The title is a fixed literal; items and listeners are attached below according to the
        // mode.
        mBuilder = new AlertDialog.Builder(this);

        mBuilder.setTitle("请选择");

        String[] items = null;
        int checkedItem = -1;
      
        System.out.println("mode??>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + mode);
        switch (mode) {
        // checkDatas(1) returns true in both of its branches, so this branch is always taken.
        // loadSchools is requested on every call, and the list shown now comes from the cache,
        // which can be empty on a first visit.
        case 1:
            if (checkDatas(mode)) {
                // Schools are fetched by city.
                String cityId = mTTApplication.getCityBackupedData("id_");
                loadSchools(cityId, showChoiceItem);
                items = mSchoolNames;
                checkedItem = mSchoolCheckedItem;
                // mSchoolNames stays null when no school cache exists yet. Returning here leaves
                // the display to the reload requested above.
                if (items == null || !showChoiceItem) {
                    return;
                }
            } else {
                String cityId = mTTApplication.getCityBackupedData("id_");
                loadSchools(cityId, showChoiceItem);
                return;
            }
            break;
        // Class data ready: show it. Otherwise loadClasses runs with the same mode and
        // showChoiceItem, and onTaskSuccess reopens this dialog when showChoiceItem is true.
        case 2:
            if (checkDatas(mode)) {
                items = mClassNames;
                checkedItem = mClassCheckedItem;
                if (!showChoiceItem) {
                    return;
                }
            } else {
                loadClasses(mode, showChoiceItem);
                return;
            }
            break;
        // Same class list as mode 2, but with its own checked index for the test-check screen.
        case 274:
            if (checkDatas(mode)) {
                items = mClassNames;
                checkedItem = mClassTestCheckedItem;
                if (!showChoiceItem) {
                    return;
                }
            } else {
                loadClasses(mode, showChoiceItem);
                return;
            }
            break;
        // Unlike modes 2 and 274, showChoiceItem is ignored here, and loadClasses(mode) always
        // reopens the dialog after loading.
        case 7:
            if (checkDatas(mode)) {
                items = mClassNames;
                checkedItem = mClassAssignHWRCheckedItem;
            } else {
                loadClasses(mode);
                return;
            }
            break;
        case 3:
			// With nothing in memory, books are parsed straight from the cached book JSON without
			// a network call. Modes 3 and 9 both write that same cache row, so it holds whichever
			// list was fetched last.
			if (mBookResult == null) {
                LastUpdate lastUpdate = mLastUpdateDao.getLastUpdateBooks(db);
                mBookResult = mGson.fromJson(lastUpdate.getContent(), BookResult.class);
            }
            // Names are refreshed from mBookResult on every open, so a result set by onTaskSuccess
            // shows without another parse.
            mBookNames = mBookResult.getBookNames();
            items = mBookNames;
            checkedItem = mBookCheckedItem;
            break;
        case 5:
        // Modes 5 and 38 show the same names with the same checked index and differ only in what a
        // pick does.
        case 38:
            items = mOrderByNames;
            checkedItem = mOrderByCheckedItem;
            break;
        // Same names as modes 5 and 38 but with a separate checked index for the test-check
        // screen.
        case 277:
            items = mOrderByNames;
            checkedItem = mOrderByTestCheckedItem;
            break;
        case 6:
            items = mProvinceNames;
            checkedItem = mProvinceCheckedItem;
            break;
        // Like schools, a city load for the backed-up province is requested whether or not the
        // cache is present. With no cache, the method returns and the dialog is not reopened,
        // because onTaskSuccess for mode 8 shows nothing.
        case 8:
            if (checkDatas(mode)) {
                loadCities(mTTApplication.getProvinceBackupedData("id_"), showChoiceItem);
                items = mCityNames;
                checkedItem = mCityCheckedItem;
                if (!showChoiceItem) {
                    return;
                }
            } else {
                loadCities(mTTApplication.getProvinceBackupedData("id_"), showChoiceItem);
                return;
            }
            break;
        case 9:
			// Parses the cached book row as a TestResult on every open, without checkDatas, and
			// preselects from the shared mBookCheckedItem.
			LastUpdate lastUpdate1 = mLastUpdateDao.getLastUpdateBooks(db);
            mTestResult = mGson.fromJson(lastUpdate1.getContent(), TestResult.class);
            mTestNames = mTestResult.getTestNames();
            items = mTestNames;
            checkedItem = mBookCheckedItem;
        	LogUtils.v("MODE_BOOK_EXAM", "222222222222222");

            break;
		case 19:
			// This starts a background refresh. The list below uses the JSON saved last time, so
			// it can be one load behind; a first visit has none yet and shows nothing.
			loadBooks4ExamFind();
			// The JSON is the raw response that onTaskSuccess for mode 19 saved in the
			// application.
			String json = TTApplication.getCYCSBookName(BaseSpinnerDataActivity.this);
			mTestResult = mGson.fromJson(json, TestResult.class);
			if (mTestResult == null) {
				return;
			}
            mTestNames = mTestResult.getTestNames();
            items = mTestNames;
            checkedItem = mBookTestCheckedItem;
            System.out.println("BaseSpinner的选中1条目：" + mBookCheckedItem);
        	LogUtils.v("MODE_BOOK_EXAM_FIND", "11111111111111111111");

			break;
        case 37:
            // With no time data yet, loadTimes is started and the method returns. onTaskSuccess
            // for mode 37 does not reopen the dialog, so the user opens it again.
            if (checkDatas(mode)) {
                items = mTimes;
                checkedItem = mTestTimeCheckedItem;
                if (!showChoiceItem) {
                    return;
                }
            } else {
                loadTimes();
                return;
            }
            break;
        case 4:
            // Lessons are looked up by bookId. When they are missing, loadLessons fetches them and
            // onTaskSuccess reopens the dialog with the same bookId.
            if (checkDatas(mode, bookId)) {
                items = mLessonNamesMap.get(bookId);
                checkedItem = mLessonCheckedItem;
            } else {
                loadLessons(bookId);
                return;
            }
            break;
        case 16:
            // The checkDatas call inside this print fills mExamLessonNamesMap from the cache as a
            // side effect. Items for mode 16 are chosen in the multi-choice block below, which
            // always handles mode 16.
            System.out.println("checkDatas(mode, bookId)>>>>>>>>>" + checkDatas(mode, bookId));
            break;
        case 20:
            // As in mode 16, the printed checkDatas call loads the exam lessons for bookId from
            // the cache before the map is read on the next line.
            System.out.println("checkDatas(mode, bookId)>>>>>>>>>" + checkDatas(mode, bookId));
            items = mExamLessonNamesMap.get(bookId);
            checkedItem = mExamLessonCheckedItem;
            System.out.println("选项:" + checkedItem);
            break;
        case 17:
			// Which type array is shown depends on whether the screen name from getWhichActivity
			// equals "cycs", ignoring case.
			if (TTApplication.getWhichActivity(this).equalsIgnoreCase("cycs")) {
				mTypeNames = getResources().getStringArray(R.array.testtype3);
			} else {
				mTypeNames = getResources().getStringArray(R.array.testtype);
			}
            items = mTypeNames;
            checkedItem = mTypeCheckedItem;
			break;
		case 22:
			
			// This starts a refresh, but the items come from the current cache, so they can be one
			// load behind; a first visit has no cache yet and shows nothing until the next tap.
			loadProposition();
            // A missing cache row returns without showing anything, leaving only the refresh
            // started above.
            LastUpdate lastUpdate = mLastUpdateDao.getLastUpdateProposition(db);
            if (lastUpdate == null) {
                return;
            }
            mPropositionResult = mGson.fromJson(lastUpdate.getContent(), PropositionResult.class);
            mPropositionNames = mPropositionResult.getPropositionNames();
            items = mPropositionNames;
            checkedItem = mBookCheckedItem;
			break;
		case 23:
			// State names come from resources, so no loading is needed.
			mDirectStates=getResources().getStringArray(R.array.directState);
            items = mDirectStates;
            checkedItem=mDirectStateItem;
			break;
		default:
			break;
		}

        // Multi-choice is used for classes and lessons only when their multi-select flag is set,
        // and always for mode 16.
        if ((mIsMultiSelectClass && mode == 2) || (mIsMultiSelectLesson && mode == 4)
                || mode == 16) {
        	System.out.println("mode>5.9.1>"+mode);
            boolean[] checkedItems;
            boolean[] lastesCheckedItems;

            if (mode == 2) {
                items = mClassNames;
                checkedItems = mClassSelected;
                lastesCheckedItems = mClassSelectedLastest;
            } else if (mode == 16 || mode == 20) {
                items = mExamLessonNamesMap.get(bookId);
                checkedItems = mExamLessonSelected;
                lastesCheckedItems = mExamLessonSelectedLastest;
            } else {
                items = mLessonNamesMap.get(bookId);
                checkedItems = mLessonSelected;
                lastesCheckedItems = mLessonSelectedLastest;
            }

            // An empty list returns without showing a dialog, so the user sees nothing.
            if (items.length == 0) {
                return;
            }

            // The listener is empty because the dialog writes each toggle straight into
            // checkedItems, the live array; the OK and Cancel handlers below commit or undo those
            // writes.
            mBuilder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean b_whichSelected) {

                }
            });

            // Final references let the button listeners reach the two arrays chosen for this mode.
            final boolean[] checkedItemsRef = checkedItems;
            final boolean[] lastestCheckedItemsRef = lastesCheckedItems;

            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK first copies the live flags into the Lastest copy, then updates the label
                    // and backup for the list that was open.
                    convertSelected(checkedItemsRef, lastestCheckedItemsRef);
                    if (mode == 2) {
                        updateSelectedClassNames();
                        backUpMultiClassData(checkedItemsRef);
                    } else if (mode == 16) {
                        updateSelectedExamLessonNames(bookId);
                        backUpMultiExamLessonData(bookId, checkedItemsRef);
                    } else if (mode == 20) {
                        updateSelectedExamLessonFindNames(bookId);
                        backUpMultiLessonData(bookId, checkedItemsRef);
                    } else {
                        updateSelectedLessonNames(bookId);
                        backUpMultiLessonData(bookId, checkedItemsRef);
                    }
                }
            });

            mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel copies the last confirmed flags back over the live array, undoing
                    // toggles made in this dialog.
                    convertSelected(lastestCheckedItemsRef, checkedItemsRef);
                }

            });
        } else {
            // An empty list returns without a dialog. A null list only logs a message, and the
            // single-choice dialog is still built with null items.
            if (items != null) {
                if (items.length == 0) {
                    return;
                }
            } else {
				System.out.println("类：" + this.getClass().getCanonicalName()
						+ "第691行打印信息，信息内容:" + "找不到数据，请尝试重新加载");
			}
            // Each pick updates the checked index, label and backup for the open mode, then closes
            // the dialog. Most branches skip all work when the same row is picked again.
            mBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	System.out.println("<setSingleChoiceItemsm>"+"mode>>"+mode);
                	
                    switch (mode) {
                        case 1:
                            // An out-of-range index leaves the label and mServerUrl unchanged. The
                            // school is still backed up, and cities are reloaded for the backed-up
                            // province.
                            mSchoolCheckedItem = which;
                            try {
                                mSchoolSpinner.setText(mSchoolNames[which]);
                                mServerUrl = mSchoolUrls[which];
                            } catch (ArrayIndexOutOfBoundsException e) {
                            }
                            mTTApplication.setSchoolUrl(mServerUrl);
                            backUpSchoolData(which);
                            String provinceId = mTTApplication
                                    .getProvinceBackupedData("id_");
                            loadCities(provinceId, showChoiceItem);
                            break;
                        case 2:
                            // Picking the current class again does nothing, so dependent data is
                            // not marked stale.
                            if (mClassCheckedItem != which) {
                                mClassCheckedItem = which;
                                mClassSpinner.setText(mClassNames[which]);
                                mDataFitCondition = false;
                                backUpClassData(which);
                            }
                            break;
                        case 274:
                            if (mClassTestCheckedItem != which) {
                                mClassTestCheckedItem = which;
                                mTestCheckClassSpinner.setText(mClassNames[which]);
                                mDataFitCondition = false;
                                backUpTestCheckClassData(which);
                            }
                            break;
                        case 37:
                            // A new time index is saved in the backup under the activity name.
                            if (mTestTimeCheckedItem != which) {
                                mTestTimeCheckedItem = which;
                                mTestTimeSpinner.setText(mTimes[which]);
                                mDataFitCondition = false;
                                backUpTestCheckTimeData(which);
                            }
                            break;
                        case 19:
                            // A new test book clears single and multi lesson choices through
                            // backUpTestCheckTestBookData and the flag check below.
                            if (mBookTestCheckedItem != which) {
                                mBookTestCheckedItem = which;
                                mTestSpinner.setText(mTestNames[which]);
                                if (mIsMultiSelectLesson) {
                                    clearSelected(mLessonSelected);
                                    clearSelected(mLessonSelectedLastest);
                                }
                                mDataFitCondition = false;
                                backUpTestCheckTestBookData(which);
                            }
                            break;
                        case 277:
                            // Sort picks are always written, even when the same index is picked
                            // again.
                            mOrderByTestCheckedItem = which;
                            mOrderBySpinner.setText(mOrderByNames[which]);
                            backUpTestCheckSortData(which);
                            break;
                        case 7:
                            if (mClassAssignHWRCheckedItem != which) {
                                mClassAssignHWRCheckedItem = which;
                                mClassSpinner_assignhwr.setText(mClassNames[which]);
                                mDataFitCondition = false;
                                backUpClassData(which);
                            }
                            break;
                        case 3:
                            // A new book resets the saved lesson and its label in backUpBookData,
                            // because lessons belong to a book.
                            if (mBookCheckedItem != which) {
                                mBookCheckedItem = which;
                                mBookSpinner.setText(mBookNames[which]);
                                if (mIsMultiSelectLesson) {
                                    clearSelected(mLessonSelected);
                                    clearSelected(mLessonSelectedLastest);
                                }
                                mDataFitCondition = false;
                                backUpBookData(which);
                            }
                            break;
                        case 5:
                            mOrderByCheckedItem = which;
                            mOrderBySpinner.setText(mOrderByNames[which]);
                            backUpCheckHwSortData(which);
                            break;
                        case 4:
                            if (mLessonCheckedItem != which) {
                                mLessonCheckedItem = which;
                                mLessonSpinner.setText(mLessonNamesMap.get(bookId)[which]);
                                // setSaveEnabled(true) lets the lesson label keep its text when
                                // the view state is saved and restored.
                                mLessonSpinner.setSaveEnabled(true);
                                mDataFitCondition = false;
                                backUpLessonData(bookId, which);
                            }
                            break;
                        case 16:
                        case 20:
                            // Modes 16 and 20 share one index and one label. loadTimes runs on
                            // every pick, even an unchanged one, and the time request reads
                            // mExamLessonCheckedItem.
                            if (mExamLessonCheckedItem != which) {
                                mExamLessonCheckedItem = which;
                                mExamLessonSpinner.setText(mExamLessonNamesMap.get(bookId)[which]);
                                mExamLessonSpinner.setSaveEnabled(true);
                                mDataFitCondition = false;
                                backUpExamLessonData(bookId, which);
                            }
                            loadTimes();
                            break;
                        case 8:
                            // A new city is backed up, which also clears the school label, and
                            // schools are loaded for it. loadSchools is requested once more after
                            // the check, so re-picking the same city also asks for schools; that
                            // second request starts a task only if AsyncTaskUtil reports the first
                            // finished.
                            if (mCityCheckedItem != which) {
                                mCityCheckedItem = which;
                                try {
                                    mCitySpinner.setText(mCityNames[which]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                }
                                backUpCityData(which);
                                String id = mTTApplication.getCityBackupedData("id_");
                                loadSchools(id, showChoiceItem);
                            }
                            loadSchools(mTTApplication.getCityBackupedData("id_"), showChoiceItem);
                            break;
                        case 9:
                            // The test name is also saved through TTApplication.setbzceBookName,
                            // and multi-selected exam lessons are cleared because they belong to
                            // the previous test.
                            if (mBookCheckedItem != which) {
                                mBookCheckedItem = which;
                                mTestSpinner.setText(mTestNames[which]);
                                System.out.println("mTestNames[which]>>>>"+mTestNames[which]);
                                TTApplication.setbzceBookName(BaseSpinnerDataActivity.this,mTestNames[which]);
                                if (mIsMultiSelectLesson) {
                                    clearSelected(mExamLessonSelected);
                                    clearSelected(mExamLessonSelectedLastest);
                                }
                                mDataFitCondition = false;
                                backUpTestData(which);
                            }
                            break;
                        case 22:
                            // Propositions share mBookCheckedItem with books and tests. The
                            // proposition id at the picked index is saved through
                            // TTApplication.setProId.
                            if (mBookCheckedItem != which) {
                                mBookCheckedItem = which;
                                mBookSpinner.setText(mPropositionNames[which]);
                                System.out.println("MODE_DIRECT_PROPOSITON>>>@>>"+mPropositionNames[which]);
                                TTApplication.setxdytmkName(BaseSpinnerDataActivity.this, mPropositionNames[which]);
                                if (mBookCheckedItem!= -1) {
									String proId = mPropositionResult
											.getBookId(mBookCheckedItem);
									TTApplication.setProId(
											BaseSpinnerDataActivity.this, proId);
                                    System.out.println(mBookCheckedItem+"<_PROPOSITON>proId>>@>>" + proId);
                                }
                                if (mIsMultiSelectLesson) {
                                    clearSelected(mLessonSelected);
                                    clearSelected(mLessonSelectedLastest);
                                }
                                mDataFitCondition = false;
                                backUpPropositionData(which);
                            }
                            break;
                        case 23:
                            // Both the state name and its index, as a string, are saved in the
                            // application alongside the backup.
                            if (mDirectStateItem != which) {
                            	mDirectStateItem = which;
                            	mDirectStateSpinner.setText(mDirectStates[which]);
                            	TTApplication.setDirectState(BaseSpinnerDataActivity.this, mDirectStates[which]);
                                TTApplication.setDirectWhich(BaseSpinnerDataActivity.this, String.valueOf(which));
                            	backUpDirectStateData(which);
                            }
                            break;
                        case 38:
                            // Index 0 saves the order key "create_time" and any other index saves
                            // "good". This mode writes no backup.
                            mOrderByCheckedItem = which;
                            mOrderBySpinner.setText(mOrderByNames[which]);
                            if (which == 0) {
                                TTApplication.setDirectOrder(BaseSpinnerDataActivity.this, "create_time");
                            } else {
                                TTApplication.setDirectOrder(BaseSpinnerDataActivity.this, "good");
                            }
                            System.out.println("which>>>>>>>>>>>>>>>>" + which);
                            break;
                        case 6:
                            // A new province resets the city and school backups and labels in
                            // backUpProvinceData, then loads the cities for the new province id.
                            if (mProvinceCheckedItem != which) {
                                mProvinceCheckedItem = which;
                                mProvinceSpinner.setText(mProvinceNames[which]);
                                backUpProvinceData(which);
                                String id = mTTApplication
                                .getProvinceBackupedData("id_");
                                loadCities(id, showChoiceItem);
                            }
                            break;
                        case 17:
                            // On "cycs" screens, index 1 saves type id "4" and enables scan, index
                            // 2 saves "3" and disables it, and any other index saves which+1 (0
                            // gives "1", 3 gives "4") and enables scan. The test label is then
                            // cleared and the test-book list reloaded.
                            if (mTypeCheckedItem != which) {
                            	mTypeCheckedItem = which;
                            	mTypeSpinner.setText(mTypeNames[which]);
                            	System.out.println(TTApplication.getWhichActivity(BaseSpinnerDataActivity.this) + 
                            			"<MODE_TYPE>?>?>?<>>>>>>>>>>>>>>>>>>"+which);
                            	
                                    if (TTApplication.getWhichActivity(BaseSpinnerDataActivity.this).equalsIgnoreCase("cycs")) {
                                    	TTApplication.setCYTypeName(BaseSpinnerDataActivity.this, mTypeNames[which]);
                                        System.out.println("which_zbw:" + which);
                                        if (which == 1) {
                                        	System.out.println("1 which_zbw:" + which);
                                        	TTApplication.setCyCSTypeId(BaseSpinnerDataActivity.this, "4");
                                            b_choose = true;
                                            scanEnable(b_choose);
										} else if (which == 2) {
											System.out.println("2 which_zbw:" + which);
											TTApplication.setCyCSTypeId(BaseSpinnerDataActivity.this, "3");
											b_choose = false;
                                            scanEnable(b_choose);

										} else {
											System.out.println("else which_zbw:" + which);
											TTApplication.setCyCSTypeId(BaseSpinnerDataActivity.this, String.valueOf(which + 1));
											b_choose = true;
                                            scanEnable(b_choose);
										}
                                    	backUpTestCheckTypeData(which);
			                            mTestSpinner.setText("");
										if (TTApplication.getWhichActivity(BaseSpinnerDataActivity.this).equalsIgnoreCase("cycs")) {
											loadBooks4ExamFind();
										}else{
											loadTests();
										}
									} else {
										// On other screens, indices 0 to 3 map to type ids "1",
										// "2", "4" and "3". Any other index leaves the stored type
										// id unchanged, and this branch writes no type backup and
										// does not touch the scan button.
										TTApplication.setTypeName(BaseSpinnerDataActivity.this, mTypeNames[which]);
										switch (which) {
										case 0:
											TTApplication.setTypeId(BaseSpinnerDataActivity.this, "1");
											break;
										case 1:
											TTApplication.setTypeId(BaseSpinnerDataActivity.this, "2");
											break;
										case 2:
											TTApplication.setTypeId(BaseSpinnerDataActivity.this, "4");
											break;
										case 3:
											TTApplication.setTypeId(BaseSpinnerDataActivity.this, "3");
											break;
										default:
											break;
										}
									}
                            }
                            break;
                        default:
                            break;
                    }
                    // Every single-choice pick closes the dialog, so the user never confirms it
                    // separately.
                    dialog.dismiss();
                }
            });
        }

        // Reached by both the multi-choice and single-choice paths, with the items chosen above.
        mBuilder.show();
    }
    
    /**
     * [扫描控件使能]
     * @param b whether the scan button is enabled
     */
	protected void scanEnable(boolean b) {
		// The enabled state and icon change together, so the button's look always matches whether
		// it responds.
		if(b){
			btn_scan.setImageResource(R.drawable.a);
			btn_scan.setEnabled(true);
		}else{
			btn_scan.setImageResource(R.drawable.a2);
			btn_scan.setEnabled(false);
		}
	}

    protected boolean checkDatas(int mode) {
        // Defaults to no book id, for modes whose data is not kept per book.
        return checkDatas(mode, "");
    }

    /**
     * Returns true when a mode's data is ready: already in memory (checked) or just parsed from a
     * cache row found now (lastUpdate non-null). Side effects fill the name arrays and, where
     * multi-select applies, new selection arrays. Modes not listed return false.
     */
    protected boolean checkDatas(int mode, String bookId) {
        LastUpdate lastUpdate = null;

        boolean checked = false;
        
        System.out.println("checkDatas>_____________>"+mode+"bookId:"+bookId);

        switch (mode) {
            case 1:
                // Schools are re-read from the cache on every call. A missing row sets checked, so
                // mode 1 returns true either way and mSchoolNames may still be null.
                lastUpdate = mLastUpdateDao.getLastUpdateSchools(db);
                if (lastUpdate != null) {
                    mSchoolResult = mGson.fromJson(lastUpdate.getContent(), SchoolResult.class);
                    mSchoolNames = mSchoolResult.getSchollNames();
                    mSchoolUrls = mSchoolResult.getUrls();
                } else {
                	checked = true;
                }
                break;
            case 2:
            case 7:
            case 274:
                // The three class modes share one cache row and one result. Selection arrays are
                // allocated only on the first parse, and only when multi-select is on.
                if (mClassResult == null) {
                    lastUpdate = mLastUpdateDao.getLastUpdateClasses(db);
                    if (lastUpdate != null) {
                        mClassResult = mGson.fromJson(lastUpdate.getContent(), MyClassResult.class);
                        mClassNames = mClassResult.getMyClassName();
                        if (mIsMultiSelectClass) {
                            mClassSelected = new boolean[mClassNames.length];
                            mClassSelectedLastest = new boolean[mClassNames.length];
                        }
                    }
                } else {
                	checked = true;
                }
                break;
            case 3:
                if (mBookResult == null) {
                    lastUpdate = mLastUpdateDao.getLastUpdateBooks(db);
                    if (lastUpdate != null) {
                        mBookResult = mGson.fromJson(lastUpdate.getContent(), BookResult.class);
                        mBookNames = mBookResult.getBookNames();
                    }
                } else {
                	checked = true;
                }
                break;
            case 9:
                // Mode 9 reports ready whether or not mTestResult is set.
                if (mTestResult == null) {
    				checked = true;
                }else{
                	checked = true;
                }
                break;
            case 19:
            	// A book refresh is requested on every call. The LastUpdate made here is never
            	// null, so mode 19 always returns true, with mTestNames left unchanged when the
            	// saved JSON parses to null.
            	loadBooks4ExamFind();
                if (mTestResult == null) {
                    lastUpdate = new LastUpdate(true);
                    String json = TTApplication.getCYCSBookName(BaseSpinnerDataActivity.this);
                    if (lastUpdate != null) {
                            mTestResult = mGson.fromJson(json,TestResult.class);
                            if(mTestResult!=null)
                            mTestNames = mTestResult.getTestNames();
                    }
                } else {
                	checked = true;
                }
                break;
			case 4:
				// Ready only when a lesson result exists and bookId has names. If the selection
				// arrays do not match that book's lesson count, they are reallocated empty: moving
				// from a book with 12 lessons to one with 8 gives new length-8 arrays and drops
				// earlier picks.
				if (mLessonResult != null
						&& mLessonNamesMap.containsKey(bookId)) {
					checked = true;
					if (mIsMultiSelectLesson && (mLessonSelected == null
							|| mLessonSelected.length != mLessonNamesMap.get(bookId).length)) {
						mLessonSelected = new boolean[mLessonNamesMap.get(bookId).length];
						mLessonSelectedLastest = new boolean[mLessonNamesMap.get(bookId).length];
					}
				} else {
					// Lesson cache rows are kept per book id.
					lastUpdate = mLastUpdateDao.getLastUpdateLessonss(db,bookId);
					if (lastUpdate != null) {
						mLessonResult = mGson.fromJson(lastUpdate.getContent(), LessonResult.class);
						mLessonNamesMap.put(bookId,
								mLessonResult.getLessonNames());
						if (mIsMultiSelectLesson) {
							mLessonSelected = new boolean[mLessonResult
									.getLessonNames().length];
							mLessonSelectedLastest = new boolean[mLessonResult
									.getLessonNames().length];
						}
					}
				}
				break;
			case 16:
			case 20:
				// Modes 16 and 20 both fill mExamLessonNamesMap, which their dialogs read.
				if (mLesson4ExamResult != null
						&& mExamLessonNamesMap.containsKey(bookId)) {
					checked = true;
				} else {
					// Modes 4, 16 and 20 all read and write lesson cache rows by book id through
					// the same DAO methods, so one book's row is parsed as whichever result type
					// the caller expects.
					lastUpdate = mLastUpdateDao.getLastUpdateLessonss(db,bookId);
					if (lastUpdate != null) {
						mLesson4ExamResult = mGson.fromJson(lastUpdate.getContent(), Lesson4ExamResult.class);
						mExamLessonNamesMap.put(bookId,
								mLesson4ExamResult.getLessonExamNames());
						if (mIsMultiSelectLesson) {
							mExamLessonSelected = new boolean[mLesson4ExamResult
									.getLessonExamNames().length];
							mExamLessonSelectedLastest = new boolean[mLesson4ExamResult
									.getLessonExamNames().length];
						}
					}
				}
				break;
			case 37:
				if (mTestTimeResult == null) {
					// The classes cache row is only checked for presence. The times themselves are
					// parsed from the JSON that the mode 37 task saved in the application.
					lastUpdate = mLastUpdateDao.getLastUpdateClasses(db);
					if (lastUpdate != null) {
						mTestTimeResult = mGson.fromJson(TTApplication.getTestTime(BaseSpinnerDataActivity.this), TestTimeResult.class);
						// If the saved JSON parses to null, the NullPointerException is caught and
						// mTimes keeps its earlier value.
						try{
							mTimes=mTestTimeResult.getMyTestTime();
							System.out.println(
									TTApplication.getTestTime(BaseSpinnerDataActivity.this) +"<<mTimes??"+">>>>>>>>>>>>>>>@@>>>>>>>>>>>>>>>>>>>"+mTimes.length);
						}catch(NullPointerException e){
						}
					}
				} else {
					checked = true;
				}
				break;
			case 8:
				// Cities are parsed from the cache once; after that the in-memory result is used.
				if (mCityResult == null) {
					lastUpdate = mLastUpdateDao.getLastUpdateCities(db);
					if (lastUpdate != null) {
						mCityResult = mGson.fromJson(lastUpdate.getContent(),
								CityResult.class);
						mCityNames = mCityResult.getCityNames();
					}
				} else {
					checked = true;
				}
				break;
			case 22:
                // Propositions are parsed from the cache once; after that the in-memory result is
                // used.
                if (mPropositionResult == null) {
                    lastUpdate = mLastUpdateDao.getLastUpdateProposition(db);
                    if (lastUpdate != null) {
                        mPropositionResult = mGson.fromJson(lastUpdate.getContent(), PropositionResult.class);
                        mPropositionNames = mPropositionResult.getPropositionNames();
                    }
                } else {
                	checked = true;
                }
                break;
			default:
				break;
		}

        // For example, an unloaded mode 4 with no cache row ends with checked false and lastUpdate
        // null, so it returns false and the caller starts loadLessons.
        return checked || lastUpdate != null;
    }

    /**
     * Starts a mode 1 task for cityId with a non-cancelable progress display. showChoiceItem is
     * passed on so onTaskSuccess knows whether to reopen the school dialog.
     */
    protected void loadSchools(String cityId, boolean showChoiceItem) {
        LogUtils.e("teacher", "getSchools");
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 1);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_schools));
            mGetSpinnerDataTask.setLoadingStr("正在加载学校中...");
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCityId(cityId);
            mGetSpinnerDataTask.setShowChoiceItem(showChoiceItem);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }
    
	/**
	 * Starts a mode 8 task for provinceId. onTaskSuccess only stores the cities and never opens a
	 * dialog, so the user reopens the city list once loading ends.
	 */
	protected void loadCities(String provinceId, boolean showChoiceItem) {
		LogUtils.e("teacher", "getCities");
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new GetSpinnerDataTask(this, 8);
			mGetSpinnerDataTask
					.setLoadingStr(getString(R.string.loading_cities));
			mGetSpinnerDataTask.setProvinceId(provinceId);
			mGetSpinnerDataTask.setShowChoiceItem(showChoiceItem);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}
    
    protected void loadClasses(int mode) {
        // Defaults to reopening the class dialog when the load succeeds.
        loadClasses(mode, true);
    }

    protected void loadClasses(int mode, boolean showChoiceItem) {

        LogUtils.e("teacher", "getClasses");

        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            // The same request serves modes 2, 7 and 274. The mode is kept so onTaskSuccess resets
            // the right checked index and reopens the right dialog.
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, mode);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_classes));
            mGetSpinnerDataTask.setShowChoiceItem(showChoiceItem);
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }
    
	protected void loadTimes() {
		// The time request reads the current exam-lesson and test-class indices, so those picks
		// should be made before it runs.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new GetSpinnerDataTask(this, 37);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}

    protected void loadBooks() {

        LogUtils.e("teacher", "getBooks");

        // Books are requested for the backed-up school id. On success the book index is reset and
        // the dialog reopened.
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 3);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

    protected void loadTests() {

        LogUtils.e("teacher", "gettetss");

        // Mode 9 uses the stored type id. On success the shared book index is reset and the dialog
        // reopened.
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 9);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

	protected void loadBooks4ExamFind() {
		LogUtils.e("teacher", "loadtests");
		// Built without a book id, so its task's bookId stays "". onTaskSuccess saves the response
		// in the application and then requests loadExamLessonsFind with that empty id.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			mGetSpinnerDataTask = new GetSpinnerDataTask(this, 19);
			mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
			mGetSpinnerDataTask.setShowProgress(true);
			mGetSpinnerDataTask.setCancelAble(false);
			mGetSpinnerDataTask.execute();
		}
	}

    protected void loadProposition() {

        LogUtils.e("teacher", "gettetss");

        // Propositions are requested for the current mode 2 class pick. On success the list is
        // stored but no dialog is shown.
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 22);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_books));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

    protected void loadLessons(String bookId) {

        LogUtils.e("teacher", "getLessons >> " + bookId);

        // The bookId travels with the task, so the result is filed under the book that was asked
        // for even if the user changes books meanwhile.
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 4, bookId);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_lessons));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

    protected void loadExamLessons(String bookId) {
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
            // Mode 16 request. On success an empty lesson list shows a toast instead of the
            // dialog.
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 16, bookId);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_lessons));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

    protected void loadExamLessonsFind(String bookId) {
        System.out.println("loadExamLessonsFind>>>2222<>>>"+bookId);
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetSpinnerDataTask)) {
			System.out.println("loadExamLessonsFind>>><>>>"+bookId);
            // Mode 20 request. On success the dialog reopens and test times are loaded.
            mGetSpinnerDataTask = new GetSpinnerDataTask(this, 20, bookId);
            mGetSpinnerDataTask.setLoadingStr(getString(R.string.loading_lessons));
            mGetSpinnerDataTask.setShowProgress(true);
            mGetSpinnerDataTask.setCancelAble(false);
            mGetSpinnerDataTask.execute();
        }
    }

    /**
     * called after classes were loaded without showing the choice dialog
     *
     * does nothing by default
     */
    protected void onAutoLoadClasses() {

    }

    protected void onProvinceChanged() {
        // These change hooks each clear the checked index and label of the list that depends on
        // the one that changed. Subclasses can override them to clear more.
        mSchoolCheckedItem = -1;
        mSchoolSpinner.setText("");
    }

    protected void onCityChanged() {
    	mCityCheckedItem=-1;
    	mCitySpinner.setText("");
    }

    protected void onBookChanged() {
        mLessonCheckedItem = -1;
        mLessonSpinner.setText("");
    }

    protected void onSchoolChanged() {
        mSchoolCheckedItem = -1;
        mSchoolSpinner.setText("");
    }

    protected void onTestCheckBookChanged() {
        mExamLessonCheckedItem = -1;
        mExamLessonSpinner.setText("");
    }

    protected void onTestCheckLessionChanged() {
        mTestTimeCheckedItem = -1;
        mTestTimeSpinner.setText("");
    }

    protected void onTestChanged() {
        // Resets mTestLessonCheckedItem while clearing the exam-lesson label, whose own index is
        // mExamLessonCheckedItem.
        mTestLessonCheckedItem = -1;
        mExamLessonSpinner.setText("");
    }

    protected void onTestCheckTypeChanged() {
        mClassTestCheckedItem = -1;
        mTestCheckClassSpinner.setText("");
    }

    /**
     * ================================= back up data
     * =================================
     */

    /**
     * back up province data
     * @param which province index
     */
    private void backUpProvinceData(int which) {
        // Province id, index and name are saved under the province keys, read back as "id_" when
        // cities and schools are loaded.
        mTTApplication.putProvinceBackupData("id_", mProvincesIds[which]);
        mTTApplication.putProvinceBackupData("chekced_item_", which);
        mTTApplication.putProvinceBackupData("name_", mProvinceNames[which]);
        // when province change ,city and school need reset
        mTTApplication.putSchoolBackupData("id_", "");
        mTTApplication.putSchoolBackupData("chekced_item_", -1);
        mTTApplication.putSchoolBackupData("name_", "");
        
        mTTApplication.putCityBackupData("id_", "");
        mTTApplication.putCityBackupData("chekced_item_", -1);
        mTTApplication.putCityBackupData("name_", "");
        // The labels are cleared to match the school and city backups emptied above.
        onProvinceChanged();
        onCityChanged();
        onSchoolChanged();
    }
    private void backUpTypeData(int which) {
    	// Id and name are read at the same index, so mTypeIds and mTypeNames must line up.
    	mTTApplication.putTypeBackupData("id_", mTypeIds[which]);
    	mTTApplication.putTypeBackupData("chekced_item_", which);
    	mTTApplication.putTypeBackupData("name_", mTypeNames[which]);
    }
    

    /**
     * back up school data
     *
     * @param which school index
     */
    private void backUpSchoolData(int which) {
        // Parses the school cache when nothing is in memory, so a pick made before any load still
        // resolves names and ids.
        if (mSchoolResult == null) {
            LastUpdate last = mLastUpdateDao.getLastUpdateSchools(db);
            mSchoolResult = mGson.fromJson(last.getContent(), SchoolResult.class);
            mSchoolNames = mSchoolResult.getSchollNames();
            mSchoolUrls = mSchoolResult.getUrls();
        }
        // Each write is guarded separately, so an out-of-range index skips the id or name but
        // still saves the checked index.
        try {
            mTTApplication.putSchoolBackupData("id_", mSchoolResult.getSchool(which).getId());
        } catch (IndexOutOfBoundsException e) {
        }
        try {
            mTTApplication.putSchoolBackupData("name_", mSchoolNames[which]);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        mTTApplication.putSchoolBackupData("chekced_item_", which);
    }
    private void backUpCityData(int which){
    	 try {
             // An out-of-range index skips the id or name write, but the checked index is still
             // saved.
             mTTApplication.putCityBackupData("id_", mCityResult.getCity(which).getId());
         } catch (IndexOutOfBoundsException e) {
         }
         try {
             mTTApplication.putCityBackupData("name_", mCityNames[which]);
         } catch (ArrayIndexOutOfBoundsException e) {
         }
         mTTApplication.putCityBackupData("chekced_item_", which);
         // The school label depends on the city, so it is cleared. The school backup itself is
         // left as it was.
         onSchoolChanged();
    }

    /**
     * back up class data
     *
     * @param which class index
     */
    private void backUpClassData(int which) {
        // Modes 2 and 7 both save through this, under the same class keys for the current screen.
        mTTApplication.putClassBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putClassBackupData("name_", mActivityName, mClassNames[which]);
    }

    /**
     * back up test check class data
     *
     * @param which class index
     */
    private void backUpTestCheckClassData(int which) {
        mTTApplication.putCheckTestClassBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putCheckTestClassBackupData("name_", mActivityName, mClassNames[which]);
    }

    /**
     * back up multi class data
     *
     * @param checkItems selected item
     */
    private void backUpMultiClassData(boolean[] checkItems) {
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // Without mSearchTotal, any all-classes marker is removed first, then the checked indices
        // are saved comma-separated: flags [true, false, true] save "0,2". With mSearchTotal, only
        // the marker is written.
        if (!mSearchTotal) {
            mTTApplication.removeClassBackupedData(mActivityName, "chekced_all_");
            for (int i = 0; i < checkItems.length; i++) {
                if (checkItems[i]) {
                    ids.append(i).append(",");
                    names.append(mClassNames[i]).append(",");
                }
            }

            // The trailing comma is removed only when something was picked, so an empty selection
            // saves "".
            if (!TextUtils.isEmpty(ids.toString())) {
                ids.deleteCharAt(ids.length() - 1);
                names.deleteCharAt(names.length() - 1);
            }
            mTTApplication.putClassBackupData("chekced_items_", mActivityName, ids.toString());
        } else {
            mTTApplication.putClassBackupData("chekced_all_", mActivityName,
                    "chekced_all_");
        }
    }
    /**
     * back up test check type data
     *
     * @param which type index
     */
    private void backUpTestCheckTypeData(int which) {
    	// Id, index and name come from the type arrays at which. The test-book index is then
    	// reset, because the test list depends on the type.
    	mTTApplication.putTestCheckTypeBackupData("id_", mTypeIds[which]);
    	mTTApplication.putTestCheckTypeBackupData("chekced_item_", which);
    	mTTApplication.putTestCheckTypeBackupData("name_", mTypeNames[which]);
    	
		mBookTestCheckedItem = -1;
    }

    /**
     * back up test check time data
     *
     * @param which time index
     */
    private void backUpTestCheckTimeData(int which) {
        // The time name is taken from mTimes at which, so the pick must come from the current
        // list.
        mTTApplication.putCheckTestTimeBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putCheckTestTimeBackupData("name_", mActivityName, mTimes[which]);
    }

    /**
     * back up test book data
     *
     * @param which test book index
     */
    private void backUpTestCheckTestBookData(int which) {
        // A new test book resets the saved exam lesson to -1 and "", clears the lesson
        // multi-selection and clears the exam-lesson label.
        mTTApplication.putTestBookBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putTestBookBackupData("name_", mActivityName, mTestNames[which]);
        mTTApplication.putCheckTestLessonBackupData("chekced_item_", mActivityName, -1);
        mTTApplication.putCheckTestLessonBackupData("name_", mActivityName, "");

        clearSelected(mLessonSelected);
        clearSelected(mLessonSelectedLastest);
        onTestCheckBookChanged();
    }

    /**
     * back up test check sort data
     *
     * @param which sort index
     */
    private void backUpTestCheckSortData(int which) {
        // Index and name are saved under the test-check sort keys for this screen.
        mTTApplication.putCheckTestSortBackupedData("chekced_item_", mActivityName, which);
        mTTApplication.putCheckTestSortBackupedData("name_", mActivityName, mOrderByNames[which]);
    }

    /**
     * back up check homework sort data
     *
     * @param which sort index
     */
    private void backUpCheckHwSortData(int which) {
        mTTApplication.getCheckHwSortBackupedData("chekced_item_", mActivityName, which);
        mTTApplication.getCheckHwSortBackupedData("name_", mActivityName, mOrderByNames[which]);
    }

    /**
     * back up book data
     *
     * @param which book index
     */
    private void backUpBookData(int which) {
        // A new book resets the saved lesson to -1 and "", clears the lesson multi-selection and
        // calls onBookChanged to clear the lesson label.
        mTTApplication.putCheckBookBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putCheckBookBackupData("name_", mActivityName, mBookNames[which]);

        mTTApplication.putLessonBackupData("chekced_item_", mActivityName, -1);
        mTTApplication.putLessonBackupData("name_", mActivityName, "");

        clearSelected(mLessonSelected);
        clearSelected(mLessonSelectedLastest);
        onBookChanged();

    }

    private void backUpTestData(int which) {
        // A new test clears the exam-lesson multi-selection and, through onTestChanged, the
        // exam-lesson label.
        mTTApplication.putTestBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putTestBackupData("name_", mActivityName, mTestNames[which]);

        clearSelected(mExamLessonSelected);
        clearSelected(mExamLessonSelectedLastest);
        onTestChanged();
    }

    private void backUpPropositionData(int which) {
        // A new proposition clears the lesson multi-selection but leaves the lesson label as it
        // is.
        mTTApplication.putPropositionBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putPropositionBackupData("name_", mActivityName, mPropositionNames[which]);
        clearSelected(mLessonSelected);
        clearSelected(mLessonSelectedLastest);
    }
    private void backUpDirectStateData(int which){
    	// Uses the generic backup call with a "direct_state_" prefix instead of a dedicated
    	// setter.
    	mTTApplication.putBackupData("direct_state_", "chekced_item_", mActivityName, which);
        mTTApplication.putBackupData("direct_state_", "name_", mActivityName, mDirectStates[which]);
    }

    /**
     * back up lesson data
     *
     * @param which lesson index
     */
    private void backUpLessonData(String bookId, int which) {
        // The book id is saved with the lesson, so the stored index can be matched to the book it
        // came from.
        mTTApplication.putLessonBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putLessonBackupData("name_", mActivityName, mLessonNamesMap.get(bookId)[which]);

        mTTApplication.putLessonBackupData("book_id_", mActivityName, bookId);
    }

    /**
     * back up multi lesson data
     * @param checkItems selected item
     */
    private void backUpMultiLessonData(String bookId, boolean[] checkItems) {

        // The loop runs over checkItems.length but reads the flags from mLessonSelected. An index
        // past either array is caught and ends the loop, keeping what was collected so far.
        String[] lessonNames = mLessonNamesMap.get(bookId);

        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();

        try {
            for (int i = 0; i < checkItems.length; i++) {
                if (mLessonSelected[i]) {
                    ids.append(i).append(",");
                    names.append(lessonNames[i]).append(",");
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // Only names loses its trailing comma, so the saved ids keep theirs: picks 0 and 3 save
        // "0,3,".
        if (!TextUtils.isEmpty(ids.toString())) {
            names.deleteCharAt(names.length() - 1);
        }

        mTTApplication.putLessonBackupData("chekced_items_", mActivityName, ids.toString());
        mTTApplication.putLessonBackupData("book_id_", mActivityName, bookId);
    }

    private void backUpExamLessonData(String bookId, int which) {
        // Saving an exam lesson also resets the saved test time to -1 and "" and clears the time
        // label, because times depend on the lesson.
        mTTApplication.putCheckTestLessonBackupData("chekced_item_", mActivityName, which);
        mTTApplication.putCheckTestLessonBackupData("name_", mActivityName, mExamLessonNamesMap.get(bookId)[which]);
        mTTApplication.putCheckTestLessonBackupData("book_id_", mActivityName, bookId);
        mTTApplication.putCheckTestTimeBackupData("chekced_item_", mActivityName, -1);
        mTTApplication.putCheckTestTimeBackupData("name_", mActivityName, "");

        onTestCheckLessionChanged();
    }

    /**
     * back up multi exam lesson data
     * @param checkItems selected item
     */
    private void backUpMultiExamLessonData(String bookId, boolean[] checkItems) {

        // Flags come from mExamLessonSelected, and the result is saved under the same lesson keys
        // that backUpMultiLessonData writes.
        String[] lessonNames = mExamLessonNamesMap.get(bookId);

        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();

        try {
            for (int i = 0; i < checkItems.length; i++) {
                if (mExamLessonSelected[i]) {
                    ids.append(i).append(",");
                    names.append(lessonNames[i]).append(",");
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
        }

        if (!TextUtils.isEmpty(ids.toString())) {
            names.deleteCharAt(names.length() - 1);
        }

        // Like the lesson variant, ids keep a trailing comma: picks 1 and 2 save "1,2,".
        mTTApplication.putLessonBackupData("chekced_items_", mActivityName, ids.toString());
        mTTApplication.putLessonBackupData("book_id_", mActivityName, bookId);
    }

    /**
     * Background loader. doInBackground makes the mode's HTTP request and parses it with Gson;
     * onTaskSuccess stores the raw response in the local cache, updates the activity's fields and
     * usually reopens showChooseDialog.
     */
    public class GetSpinnerDataTask extends BaseAsyncTask {

        /**
         * mode picks the request and the success handling; the other fields are inputs set before
         * execute().
         */
        private int mode;
        private String bookId = "";
        private String provinceId;
        private String cityId;
        /**
         * Raw response text, kept so onTaskSuccess can write it to the cache or the application.
         */
        private String response;
        /**
         * True unless a caller turns it off; onTaskSuccess reads it only for schools and classes.
         */
        private boolean showChoiceItem = true;

        public GetSpinnerDataTask(Context context, int mode) {
            super(context);
            this.mode = mode;
        }

        public GetSpinnerDataTask(Context context, int mode, String bookId) {
            this(context, mode);
            this.bookId = bookId;
        }

        public void setProvinceId(String pid) {
            provinceId = pid;
        }
        public void setCityId(String pid) {
            cityId = pid;
        }

        public void setShowChoiceItem(boolean show) {
            showChoiceItem = show;
        }

        @Override
        protected com.dorvizo.teachertools.common.data.result.Result doInBackground(Void... params) {
            // Modes without a request return the unknown-error result.
            com.dorvizo.teachertools.common.data.result.Result result = com.dorvizo.teachertools.common.data.result.Result.httpUnknowError;

            try {
                switch (mode) {
                case 1:
                    // Each request is parsed into the result class that onTaskSuccess later casts
                    // back for the same mode.
                    response = mHttpRequestManager.getSchools(cityId);
                    result = mGson.fromJson(response, SchoolResult.class);
                    break;
                case 8:
                	response = mHttpRequestManager.getCities(provinceId);
                	result = mGson.fromJson(response, CityResult.class);
                	break;
                case 2:
                case 7:
                case 274:
                    response = mHttpRequestManager.getClassesByTeacher(mTTApplication
                            .getUserInfo("user_id"));
                    result = mGson.fromJson(response, MyClassResult.class);
                    break;
                case 3:
                    // Each "@" is replaced with a backslash and apostrophe before parsing. The
                    // replaced text is what gets cached, and the same replacement is applied for
                    // modes 19, 9, 4, 16, 20 and 22.
                    response = mHttpRequestManager.getBooks4School(mTTApplication.getSchoolBackupedData("id_")).replace("@", "\\'").trim();
                    System.out.println(
                    		mTTApplication.getSchoolBackupedData("id_")+
                    		"<MODE_BOOK>>>>>>>>"+ response);
                    result = mGson.fromJson(response, BookResult.class);
                    break;
                case 19:
                	// Mode 19 filters by school backup, teacher and the type id saved by a "cycs"
                	// type pick.
                	response = mHttpRequestManager.findListenExamHomeWorkByTeacher(
                			mTTApplication
							.getSchoolBackupedData("id_"),
							mTTApplication.getTeacherId(),
							TTApplication.getCyCSTypeId(BaseSpinnerDataActivity.this)).replace("@", "\\'");
                	result = mGson.fromJson(response, TestResult.class);
                	break;
                case 9:
                	System.out.println("mTTApplication.getTypeId(this)>>>" + TTApplication.getTypeId(BaseSpinnerDataActivity.this));
					// Mode 9 filters by the type id saved by a non-"cycs" type pick.
					response = mHttpRequestManager.getListenExamBooks(
							mTTApplication
									.getSchoolBackupedData("id_"),
							TTApplication.getTypeId(BaseSpinnerDataActivity.this),
							mTTApplication
									.getTeacherId()).replace("@", "\\'");
                	result = mGson.fromJson(response, TestResult.class);
                    break;
                case 4:
                    response = mHttpRequestManager.getLessonsByBook(bookId)
                            .replace("@", "\\'");

                    result = mGson.fromJson(response, LessonResult.class);
                    break;
                case 16:
                    // Mode 16 uses the non-"cycs" type id, while mode 20 below uses the "cycs"
                    // one; both send bookId.
                    response = mHttpRequestManager.getListenExamByBookId(
                    		mTTApplication.getSchoolBackupedData("id_"),
							TTApplication
                            .getTypeId(BaseSpinnerDataActivity.this),
                            mTTApplication.getTeacherId(),
                            bookId).replace("@", "\\'");
                    System.out.println(bookId + "<MODE_LESSON_EXAM>>$$>>5.8>getExamLessonsByBook>>>"
                            + response);
                    result = mGson.fromJson(response, Lesson4ExamResult.class);
                    break;
                case 20:
                	response = mHttpRequestManager.getListenExamByBookId4given
                	(
                			mTTApplication.getSchoolBackupedData("id_"),
                			mTTApplication.getTeacherId(),
                			TTApplication.
                			getCyCSTypeId(BaseSpinnerDataActivity.this), 
                			bookId).replace("@", "\\'");
                	
                	result = mGson.fromJson(response, Lesson4ExamResult.class);
                	System.out.println(TTApplication.getCyCSTypeId(BaseSpinnerDataActivity.this)+"<mTTApplication.getTypeId()>>22222222222222222222222>>>"+ response);
                	break;
                case 37:
                    String classId1 = "";
                    String classType1 = "";
                    String bookId1 = "";
                    // With no exam lesson or test class picked, the matching ids stay "". A picked
                    // lesson's id is also saved under the "test_lession_" key.
                    if (mExamLessonCheckedItem != -1) {
                         bookId1 = mLesson4ExamResult.getLessonId(mExamLessonCheckedItem);
                        mTTApplication.putCheckTestLessonBackupData("test_lession_",mActivityName, bookId1);
                    }
                    if (mClassTestCheckedItem != -1) {
                        classId1 = mClassResult.getClassId(mClassTestCheckedItem);
                        classType1 = mClassResult.getClassType(mClassTestCheckedItem);

                    }
                    response = mHttpRequestManager.getHomeWrokIdAndTime(
                    		mTTApplication.getSchoolBackupedData("id_"),
							mTTApplication.getUserInfo("user_id"),classId1, classType1, bookId1);
                    // The whole response is saved in the application, where checkDatas mode 37
                    // parses it later.
                    TTApplication.setTestTime(BaseSpinnerDataActivity.this,response);
                    result = mGson.fromJson(response, TestTimeResult.class);
                    System.out.println(mClassTestCheckedItem+"<@>"+classId1+"<classId###>>>>classType>"+classType1+"(examId)"+bookId1);
                    break;
                case 22:
                    String classId = "";
                    String classType = "";
                    // Propositions filter by the mode 2 class pick; with none, class id and type
                    // are sent as "".
                    if (mClassCheckedItem != -1) {
                        classId = mClassResult.getClassId(mClassCheckedItem);
                        classType = mClassResult.getClassType(mClassCheckedItem);
                    }
                    response = mHttpRequestManager.getPropositionByOrg
                    (
                    		mTTApplication.getSchoolBackupedData("id_"),
							mTTApplication.getTeacherId(),
							classId, 
							classType
					).replace("@", "\\'");
                    result = mGson.fromJson(response, PropositionResult.class);
                    break;
                default:
                    break;
                }
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = com.dorvizo.teachertools.common.data.result.Result.httpTimeOutError;
            } catch (Exception e) {
                e.printStackTrace();
                result = com.dorvizo.teachertools.common.data.result.Result.httpHostError;
            }

            return result;
        }

        @Override
        protected void onTaskFinished() {
        }

        @Override
        protected void onTaskSuccess(com.dorvizo.teachertools.common.data.result.Result result) {
        	System.out.println("mode：####>>>>>>>>>>>"+mode);
            switch (mode) {
                case 1:
                    mSchoolResult = (SchoolResult)result;
                    // The cache row is replaced with the current time, so the next checkDatas
                    // reads these schools.
                    mLastUpdateDao.replaceSchools(db, response, System.currentTimeMillis());

                    mSchoolNames = mSchoolResult.getSchollNames();
                    mSchoolUrls = mSchoolResult.getUrls();
                    if (showChoiceItem) {
                        showChooseDialog(mode, "", true);
                    }
                    break;
                case 8:
                	// Cities are stored and cached, but no dialog is opened.
                	mCityResult =  (CityResult) result;
                	mLastUpdateDao.replaceCities(db, response,System.currentTimeMillis());
                	mCityNames = mCityResult.getCityNames();
                	break;

                case 2:
                case 7:
                case 274:
                    mClassResult = (MyClassResult)result;
                    mLastUpdateDao.replaceClasses(db, response, System.currentTimeMillis());

                    mClassNames = mClassResult.getMyClassName();
                    if (mIsMultiSelectClass) {
                        mClassSelected = new boolean[mClassNames.length];
                        mClassSelectedLastest = new boolean[mClassNames.length];
                    }

                    // For modes 2 and 274 without multi-select, both class indices are reset; mode
                    // 7 resets only its own.
                    if (mode == 2 || mode == 274) {
                        if (!mIsMultiSelectClass) {
                            mClassCheckedItem = -1;
                            mClassTestCheckedItem = -1;
                        }
                    } else {
                        mClassAssignHWRCheckedItem = -1;
                    }

                    // With showChoiceItem false, the subclass hook runs instead of a dialog, so a
                    // screen can react to an automatic class load.
                    if (showChoiceItem) {
                        showChooseDialog(mode);
                    } else {
                        onAutoLoadClasses();
                    }
                    break;
                case 3:
                    mBookResult = (BookResult)result;
                    mLastUpdateDao.replaceBooks(db, response, System.currentTimeMillis());
                    mBookNames = mBookResult.getBookNames();
                    // need reset
                    mBookCheckedItem = -1;

                    showChooseDialog(mode);
                    break;
                case 4:
                    mLessonResult = (LessonResult)result;
                    // Cached under the book id, which checkDatas mode 4 reads on later opens.
                    mLastUpdateDao.replaceLessons(db, bookId, response,
                            System.currentTimeMillis());

                    mLessonNamesMap.put(bookId, mLessonResult.getLessonNames());
                    if (mIsMultiSelectLesson) {
                        mLessonSelected = new boolean[mLessonResult.getLessonNames().length];
                        // Without multi-select, the lesson index is reset so a stale row is not
                        // shown as checked.
                        mLessonSelectedLastest = new boolean[mLessonResult.getLessonNames().length];
                    } else {
                        mLessonCheckedItem = -1;
                    }

                    showChooseDialog(mode, bookId);
                    break;
                case 16:
                    mLesson4ExamResult = (Lesson4ExamResult)result;
                    mLastUpdateDao.replaceLessons(db, bookId, response,
                            System.currentTimeMillis());

                    mExamLessonNamesMap.put(bookId, mLesson4ExamResult.getLessonExamNames());
                    if (mIsMultiSelectLesson) {
                        mExamLessonSelected = new boolean[mLesson4ExamResult.getLessonExamNames().length];
                        mExamLessonSelectedLastest = new boolean[mLesson4ExamResult.getLessonExamNames().length];
                    } else {
                        mExamLessonCheckedItem = -1;
                    }
                    // An empty exam list shows a toast and does not open the dialog or load times.
                    if (mLesson4ExamResult.getLessons().isEmpty()) {
						ToastUtils.show(mTTApplication, "试卷内容为空");
					} else {

						showChooseDialog(mode, bookId);
						loadTimes();
					}
                    break;
                case 20:
                    mLesson4ExamResult = (Lesson4ExamResult)result;
                    mLastUpdateDao.replaceLessons(db, bookId, response,
                            System.currentTimeMillis());

                    mExamLessonNamesMap.put(bookId, mLesson4ExamResult.getLessonExamNames());
                    // Unlike mode 16, the single-choice exam index is kept here when multi-select
                    // is off.
                    if (mIsMultiSelectLesson) {
                        mExamLessonSelected = new boolean[mLesson4ExamResult.getLessonExamNames().length];
                        mExamLessonSelectedLastest = new boolean[mLesson4ExamResult.getLessonExamNames().length];
                    }

                    showChooseDialog(mode, bookId);
                    loadTimes();
                    break;
                case 37:
                    mTestTimeResult = (TestTimeResult)result;
                    mTimes = mTestTimeResult.getMyTestTime();
                    // Times are stored and the time index reset; the user reopens the list to
                    // pick.
                    mTestTimeCheckedItem = -1;
                    break;
                case 22:
                    mPropositionResult = (PropositionResult)result;
                    mLastUpdateDao.replaceProposition(db, response, System.currentTimeMillis());
                    mPropositionNames = mPropositionResult.getPropositionNames();
                    // Propositions share the book index, so it is reset here as well.
                    mBookCheckedItem = -1;
                    break;
                case 19:
					mTestResult = (TestResult)result;
                    
                    // The raw JSON goes to the application, where showChooseDialog and checkDatas
                    // mode 19 read it back.
                    TTApplication.setCYCSBookName(BaseSpinnerDataActivity.this,response);
                    mTestNames = mTestResult.getTestNames();
                    // need reset
                    mBookCheckedItem = -1;
                    System.out.println(">>>>>>>>mm>>>>5.199>>>>>>>>>>>>" +mode);
					// Chains a mode 20 load with this task's bookId, which is "" when the task
					// came from loadBooks4ExamFind.
					loadExamLessonsFind(bookId);
                    break;
                case 9:
					mTestResult = (TestResult)result;
                    // Mode 9 writes the same books cache row that mode 3 uses, replacing it.
                    mLastUpdateDao.replaceBooks(db, response, System.currentTimeMillis());
                    
                    mTestNames = mTestResult.getTestNames();
                    // need reset
                    mBookCheckedItem = -1;
                    
                    showChooseDialog(mode);
                    break;
                default:
                    break;
            }
        }

        /**
         * Failures and completion are not handled here, so a failed load leaves the lists as they
         * were and shows no dialog.
         */
        @Override
        protected void onTaskFail() {
        }
    }
}
