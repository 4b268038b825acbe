/*
 * Gives teacher screens a shared way to turn their selections into positional string arrays, send
 * them to the server on background tasks, and keep the parsed replies for subclasses. Most load,
 * assign and save methods call a get…Params builder, which checks the selections in a fixed order
 * and toasts a prompt at the first gap. They start a task, shown with a non-cancelable progress
 * message, only when the builder returns an array. GetListDataTask picks its request from
 * mActivityMode and HomeWorkTask from a mode passed in; both parse JSON with Gson and turn
 * timeouts and other exceptions into error Results. On success, fetched results are stored in
 * fields and the onDataLoad hook runs, while saves only toast the server's message.
 */
package com.dorvizo.teachertools.activity.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReportCollection;
import com.dorvizo.teachertools.common.data.result.AssignedDirectHomeworkResult;
import com.dorvizo.teachertools.common.data.result.AssignedHomeworkResult;
import com.dorvizo.teachertools.common.data.result.AssignedTestHomeworkResult;
import com.dorvizo.teachertools.common.data.result.ClassDynamicsResult;
import com.dorvizo.teachertools.common.data.result.DirectResult;
import com.dorvizo.teachertools.common.data.result.HomeWorkResult;
import com.dorvizo.teachertools.common.data.result.PropositionResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.data.result.SaveDirectHWResult;
import com.dorvizo.teachertools.common.data.result.SaveHWResult;
import com.dorvizo.teachertools.common.data.result.SaveHomeworkResult;
import com.dorvizo.teachertools.common.data.result.SaveTestHWResult;
import com.dorvizo.teachertools.common.data.result.StageReportResult;
import com.dorvizo.teachertools.common.data.result.TestHomeWorkResult;
import com.dorvizo.teachertools.common.data.result.VoiceResult;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 
 * [功能说明：提供数据加载(HTTP方式)]
 * 
 */

public class BaseListDataActivity extends BaseSpinnerDataActivity {

	protected EditText mSaveHWEditText;
	protected EditText mRemarkeEditText;
	protected ClassDynamicsResult mClassDynamicsResult;
	protected ClassDynamicsCollection mClassDynamicsCollection;

	/**
	 * One slot shared by every list load (homework, test homework, director works, stage report,
	 * dynamics, voices); each load method checks the task stored here, so while the guard reports
	 * it unfinished, a second load of any kind does nothing.
	 */
	protected GetListDataTask mGetListDataTask;
	/**
	 * Also one shared slot: record fetches and the three assign actions all go through it, and the
	 * int mode given to the constructor picks the request.
	 */
	protected HomeWorkTask mHomeWorkTask;
	protected SaveHomeWorkTask mSaveHomeWorkTask;
	protected saveCheckListenExamHomeWorkRecord mExamHomeWorkRecord;

	protected SaveDirectHomeWorkTask mSaveDirectHomeWorkTask;

	protected DirectResult mDirectResult;
	protected HomeWorkCollection mHomeWorkCollection;
	protected TestHomeWorkCollection mTestHomeWorkCollection;
	protected StageReportCollection mStageReportCollection;
	protected DirectHomeWorkCollection mDirectHomeWorkCollection;
	protected VoiceResult mVoiceResult;

	protected AssignedHomeworkResult mAssignedHomeworkResult;
	protected AssignedTestHomeworkResult mAssignedTestHomeworkResult;
	protected AssignedDirectHomeworkResult mAssignedDirectHomeworkResult;
	protected HomeWorkResult mHomeWorkResult;
	/**
	 * orgType, orgId and lessonId are overwritten as a side effect by several param builders
	 * below, so each holds whatever the most recent builder stored.
	 */
	private String orgType;
	private String orgId;
	private String lessonId;
	protected SaveHWResult mSaveHWResult;

	/**
	 * Static, so the parsed test-homework result is shared by every instance of this class and its
	 * subclasses rather than belonging to one activity.
	 */
	protected static TestHomeWorkResult mTestHomeWorkResult;

	protected StageReportResult mStageReportResult;

	protected Button mcheckHW;

	private String content;

	/**
	 * Builds params first, so a missing selection toasts a prompt and returns null without
	 * starting a task. The loop prints each parameter to standard output. Which endpoint the task
	 * calls is chosen by mActivityMode inside GetListDataTask, not by this method.
	 */
	protected void loadHomeWork() {
		LogUtils.e("teacher", "loadHomeWork >> ");
		String[] params = getHomeWorkParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			for (String s : params) {
				System.out.println("参数:" + s);
			}
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_homework));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * Same launch sequence as loadHomeWork, fed by getTestHomeWorkParams, whose seven values match
	 * the seven arguments read by the exam-score branch of GetListDataTask.
	 */
	protected void loadTestHomeWork() {
		LogUtils.e("teacher", "loadHomeWork >> ");
		String[] params = getTestHomeWorkParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_homework));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * Uses getDirectParams; its seven values line up with the seven arguments passed to
	 * searchMiniDirectorWorks in GetListDataTask.
	 */
	protected void loadDirect() {
		String[] params = getDirectParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_homework));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * Checks book, then lesson, then class, and toasts for the first one missing, returning null.
	 * The order value falls back to "0" when none is chosen; otherwise the chosen index itself
	 * becomes the string, e.g. item 2 gives "2". The order classId, classType, lessonId, orderBy,
	 * teacherId is the order in which mParams[0..4] reach getHomeWorkByClassAndLessonForTeacher.
	 */
	protected String[] getHomeWorkParams() {
		String[] params = null;
		String classId = null;
		String lessonId = null;
		String classType = null;
		String teaId = null;

		String orderBy = "0";
		teaId = mTTApplication.getTeacherId();
		// The book selection only gates the request; no book id goes into the array.
		if (-1 == mBookCheckedItem) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择书本");
		} else if (mLessonCheckedItem != -1) {
			lessonId = mLessonResult.getLessonId(mLessonCheckedItem);
			if (mClassCheckedItem != -1) {
				classId = mClassResult.getClassId(mClassCheckedItem);
				classType = mClassResult.getClassType(mClassCheckedItem);

				if (mOrderByCheckedItem != -1) {
					orderBy = String.valueOf(mOrderByCheckedItem);
				}
				params = new String[] { classId, classType, lessonId, orderBy,
						teaId };
			} else {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
			}
		} else {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择课程");
		}
		return params;
	}

	/**
	 * Checks type, class, exam book, exam and time selection, toasting for the first one missing.
	 * On success it also stores the homework id and exam id in TTApplication, and
	 * getSaveTestHomeworksParams later reads those stored values back instead of the current
	 * selection, so loading here must come before saving a test check.
	 */
	protected String[] getTestHomeWorkParams() {
		String[] params = null;
		String classId = null;

		String classType = null;
		String homework = null;
		String ExamId = null;

		String orderBy = "0";
		mTTApplication.getTeacherId();
		if (mTypeCheckedItem == -1) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择类型");
		} else if (mClassTestCheckedItem != -1) {
			classId = mClassResult.getClassId(mClassTestCheckedItem);
			classType = mClassResult.getClassType(mClassTestCheckedItem);
			if (-1 == mBookTestCheckedItem) {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择试卷书");
			} else if (mExamLessonCheckedItem != -1) {
				ExamId = mLesson4ExamResult
						.getLessonId(mExamLessonCheckedItem);
				mTestTimeResult.getClassId(mTestTimeCheckedItem);
				if (mTestTimeCheckedItem != -1) {
					// The homework id is taken from mTestTimeResult through getClassId at the
					// chosen time index.
					homework = mTestTimeResult.getClassId(mTestTimeCheckedItem);
					if (mOrderByTestCheckedItem != -1) {
						orderBy = String.valueOf(mOrderByTestCheckedItem);
					}
					TTApplication.sethomeWorkId(
							BaseListDataActivity.this, homework);
					TTApplication
							.setExamId(BaseListDataActivity.this, ExamId);
					// Seven values: school id from the school backup data, teacher id, class id,
					// class type, homework id, exam id, order index.
					params = new String[] {
							mTTApplication.getSchoolBackupedData("id_"),
							mTTApplication.getTeacherId(), classId, classType,
							homework, ExamId, orderBy };
				} else {
					MiscUtil.toastShortShow(BaseListDataActivity.this,
							"请选择时间");
				}
			} else {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择试卷");
			}
		} else {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}

		return params;
	}

	/**
	 * Needs only a class selection; the last three entries come from values kept in TTApplication
	 * rather than from this screen's pickers.
	 */
	protected String[] getDirectParams() {
		String[] params = null;
		String classId = null;
		String classType = null;
		String orderBy = null;
		mTTApplication.getTeacherId();

		if (mClassCheckedItem != -1) {
			classId = mClassResult.getClassId(mClassCheckedItem);
			classType = mClassResult.getClassType(mClassCheckedItem);
			if (mOrderByCheckedItem != -1) {
				orderBy = String.valueOf(mOrderByCheckedItem);
			}
			params = new String[] {
					mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getTeacherId(), classId, classType,
					TTApplication.getProId(BaseListDataActivity.this),
					TTApplication
							.getDirectOrder(BaseListDataActivity.this),
					TTApplication
							.getDirectWhich(BaseListDataActivity.this) };
		} else {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}

		return params;
	}

	protected void loadStageReport() {
		LogUtils.e("teacher", "loadStageReport >> ");
		String[] params = getStageReportParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_stage_report));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * Requires class, start date and end date in that order; if DateUtil.compareDate returns a
	 * positive value for start versus end, it toasts that the start may not be later and returns
	 * null.
	 */
	protected String[] getStageReportParams() {
		String[] params = null;
		String classId = null;
		String startDateStr = null;
		String endDateStr = null;
		String classType = null;
		if (mClassCheckedItem != -1) {
			classId = mClassResult.getClassId(mClassCheckedItem);
			classType = mClassResult.getClassType(mClassCheckedItem);
			if (mStartDate == null) {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请设置开始时间");
			} else if (mEndDate == null) {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请设置结束时间");
			} else {
				if (DateUtil.compareDate(mStartDate, mEndDate) > 0) {
					MiscUtil.toastShortShow(BaseListDataActivity.this,
							"开始时间不能晚于结束时间");
				} else {
					// Dates are sent as the text shown in mStartTime and mEndTime, not as the Date
					// objects; with the fixed "0" and "200" these six values fill the six
					// arguments of getStudentLevelByDate.
					startDateStr = mStartTime.getText().toString();
					endDateStr = mEndTime.getText().toString();
					params = new String[] { classId, classType, startDateStr,
							endDateStr, "0", "200" };
				}
			}
		} else {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}
		return params;
	}

	protected void loadDynamics() {
		LogUtils.e("teacher", "loadDynamics >> ");
		String[] params = getDynamicsParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_dynamics));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * Splits the chosen classes into two comma-joined id lists by class type: type "1"
	 * (case-insensitive) goes to the first list, any other type to the second. When mSearchTotal
	 * is true every class is included whatever mClassSelected says. Example: ids 11 (type 1), 12
	 * (type 2) and 13 (type 1), all included, give "11,13" and "12".
	 */
	protected String[] getDynamicsParams() {
		String[] params = null;
		StringBuilder classId = new StringBuilder();
		StringBuilder sClassId = new StringBuilder();
		for (int i = 0; i < mClassSelected.length; i++) {
			if ((!mSearchTotal && mClassSelected[i]) || mSearchTotal) {
				if (mClassResult.getClassType(i).equalsIgnoreCase("1")) {
					classId.append(mClassResult.getClassId(i)).append(",");
				} else {
					sClassId.append(mClassResult.getClassId(i)).append(",");
				}
			}
		}
		// The class prompt appears only when both lists are empty; if just one is empty it is
		// still sent as "".
		if (TextUtils.isEmpty(classId.toString())
				&& TextUtils.isEmpty(sClassId.toString())) {

			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {
			// The loop leaves a trailing comma on each builder, removed here; the emptiness check
			// keeps deleteCharAt from being called with index -1, which would throw.
			if (!TextUtils.isEmpty(classId)) {
				classId.deleteCharAt(classId.length() - 1);
			}
			if (!TextUtils.isEmpty(sClassId)) {
				sClassId.deleteCharAt(sClassId.length() - 1);
			}

			// The two lists plus the fixed "0" and "200" are the four arguments of
			// getMessageByClassIds.
			params = new String[] { classId.toString(), sClassId.toString(),
					"0", "200" };
		}
		return params;
	}

	/**
	 * 
	 * [功能说明：加载个人说说]
	 * 
	 * @param params
	 */
	protected void loadVoices(String[] params) {
		// Unlike the other loaders, params come from the caller; GetListDataTask passes only the
		// first two to getPersonVoice.
		LogUtils.e("teacher", "loadVoices >> ");
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mGetListDataTask)) {
			mGetListDataTask = new GetListDataTask(BaseListDataActivity.this,
					params);
			mGetListDataTask.setLoadingStr(getString(R.string.loading_person_voice));
			mGetListDataTask.setShowProgress(true);
			mGetListDataTask.setCancelAble(false);
			mGetListDataTask.execute();
		}
	}

	/**
	 * 
	 * [功能说明：加载完成后需要做的事情]
	 * 
	 */
	protected void onDataLoad() {
	}

	protected void CollectionRecord() {
	}

	protected void CollectionRecordDirect() {
	}

	/**
	 * 
	 * [功能说明：加载失败后需要做的事情]
	 * 
	 */
	protected void onDataFail() {
	}

	/** 获取已布置作业记录 */
	protected void getAssignedHomeworks() {
		// Mode 1 makes HomeWorkTask call getHomeworks with the four values built below and parse
		// an AssignedHomeworkResult.
		LogUtils.e("teacher", "getHomeworks >> ");
		String[] params = getAssignedHomeworksParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mHomeWorkTask)) {
			mHomeWorkTask = new HomeWorkTask(BaseListDataActivity.this,
					1, params);
			mHomeWorkTask.setLoadingStr("获取作业记录中...");
			mHomeWorkTask.setShowProgress(true);
			mHomeWorkTask.setCancelAble(false);
			mHomeWorkTask.execute();
		}
	}

	protected void getAssignedDirectHomeworks() {
		// Mode 3 makes HomeWorkTask call showPropositionForTeacher with the six values from
		// getAssignedDirectHomeworksParams.
		String[] params = getAssignedDirectHomeworksParams();
		mHomeWorkTask = new HomeWorkTask(BaseListDataActivity.this,
				3, params);
		mHomeWorkTask.setLoadingStr("获取小导演记录中...");
		mHomeWorkTask.setShowProgress(true);
		mHomeWorkTask.setCancelAble(false);
		mHomeWorkTask.execute();
	}

	protected void getAssignedHomeworks4Exam() {
		// Mode 2 makes HomeWorkTask call queryListenExamHomeWorkList with the six values from
		// getAssignedHomeworks4ExamParams.
		String[] params = getAssignedHomeworks4ExamParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mHomeWorkTask)) {
			mHomeWorkTask = new HomeWorkTask(
					BaseListDataActivity.this,
					2,
					params);
			mHomeWorkTask.setLoadingStr("获取测试记录中...");
			mHomeWorkTask.setShowProgress(true);
			mHomeWorkTask.setCancelAble(false);
			mHomeWorkTask.execute();
		}
	}

	/** 保存查阅结果 */
	protected void saveCheckRecord(String remarks) {
		// SaveHomeWorkTask has its own field, so saving a check is not held back by a running list
		// load or homework task.
		LogUtils.e("teacher", "saveCheckRecord >> ");
		String[] params = getSaveHomeworksParams(remarks);
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mSaveHomeWorkTask)) {
			mSaveHomeWorkTask = new SaveHomeWorkTask(BaseListDataActivity.this,
					params);
			mSaveHomeWorkTask.setLoadingStr("数据提交中...");
			mSaveHomeWorkTask.setShowProgress(true);
			mSaveHomeWorkTask.setCancelAble(false);
			mSaveHomeWorkTask.execute();
		}
	}

	// ------------标准听和测试保存查阅成绩和丰富记录--------------------
	protected void saveCheckListenExamHomeWorkRecord(String remarks) {
		// The nine values from getSaveTestHomeworksParams feed saveCheckListenExamHomeWorkRecord
		// in the task class of the same name.
		String[] params = getSaveTestHomeworksParams(remarks);
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mExamHomeWorkRecord)) {
			mExamHomeWorkRecord = new saveCheckListenExamHomeWorkRecord(
					BaseListDataActivity.this, params);
			mExamHomeWorkRecord.setLoadingStr("数据提交中...");
			mExamHomeWorkRecord.setShowProgress(true);
			mExamHomeWorkRecord.setCancelAble(false);
			mExamHomeWorkRecord.execute();
		}
	}

	protected void saveCheckDirectHomeWorkRecord(String remarks) {
		// Four values reach markingMiniDirectorWorks: school id, teacher id, the joined work ids
		// and the remark.
		String[] params = getSaveDirectHomeworksParams(remarks);

		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mSaveDirectHomeWorkTask)) {
			mSaveDirectHomeWorkTask = new SaveDirectHomeWorkTask(
					BaseListDataActivity.this, params);
			mSaveDirectHomeWorkTask.setLoadingStr("数据提交中...");
			mSaveDirectHomeWorkTask.setShowProgress(true);
			mSaveDirectHomeWorkTask.setCancelAble(false);
			mSaveDirectHomeWorkTask.execute();
		}
	}

	/** 获取已布置作业记录参数 */
	protected String[] getAssignedHomeworksParams() {
		String[] params = null;
		String classid = null;
		String classtype = null;
		String endtime = null;
		// Uses the class picked in the assigned-records picker, not mClassCheckedItem.
		if (mClassAssignHWRCheckedItem == -1) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {

			classid = mClassResult.getClassId(mClassAssignHWRCheckedItem);

			classtype = mClassResult
					.getClassType(mClassAssignHWRCheckedItem);
			// End time is "" when no end date has been set; otherwise it is the text shown in
			// mEndTime_assignhwr.
			endtime = mEndDate_assignhwr == null ? "" : mEndTime_assignhwr
					.getText().toString();
			params = new String[] { mTTApplication.getUserInfo("user_id"),
					classid, classtype, endtime };
		}

		return params;
	}

	/** 测试 */

	protected String[] getAssignedHomeworks4ExamParams() {
		String[] params = null;
		String classid = null;
		String classtype = null;
		String endtime = null;
		StringBuilder classId_types = new StringBuilder();
		int cCount = 0;
		if (null != mClassSelected) {
			for (int i = 0; i < mClassSelected.length; i++) {
				if (mClassSelected[i]) {
					classId_types.append(mClassResult.getClassId(i).concat(
							"_").concat(mClassResult.getClassType(i)));
					if (i != mClassSelected.length - 1) {
						classId_types.append(",");
					}
					cCount++;
				}
			}
		}
		// Only the records-picker class is sent; the array ends with the type id kept in
		// TTApplication, giving six values.
		if (mClassAssignHWRCheckedItem == -1) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {

			classid = mClassResult.getClassId(mClassAssignHWRCheckedItem);

			classtype = mClassResult
					.getClassType(mClassAssignHWRCheckedItem);
			endtime = mEndDate_assignhwr == null ? "" : mEndTime_assignhwr
					.getText().toString();
			params = new String[] {
					mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getUserInfo("user_id"), classid, classtype,
					endtime, TTApplication.getTypeId(BaseListDataActivity.this) };
		}

		return params;
	}

	/** 小导演丰富记录 */
	protected String[] getAssignedDirectHomeworksParams() {
		String[] params = null;
		String endtime = null;
		if (mClassAssignHWRCheckedItem != -1) {
			// Besides building the array, this writes the orgId and orgType fields; the array ends
			// with the fixed "30".
			orgId = mClassResult.getClassId(mClassAssignHWRCheckedItem);
			orgType = mClassResult.getClassType(mClassAssignHWRCheckedItem);
			endtime = mEndDate_assignhwr == null ? "" : mEndTime_assignhwr
					.getText().toString();
			params = new String[] { mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getUserInfo("user_id"), orgId, orgType,
					endtime, "30" };
		} else {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}

		return params;
	}

	/** 获取查阅结果参数 */
	protected String[] getSaveHomeworksParams(String remark) {
		String[] params = null;

		// Class first, then lesson; a missing one toasts and returns null. Also overwrites orgId,
		// orgType and lessonId with the chosen values.
		if (mClassCheckedItem != -1) {
			orgId = mClassResult.getClassId(mClassCheckedItem);
			orgType = mClassResult.getClassType(mClassCheckedItem);
			if (mLessonCheckedItem != -1) {
				lessonId = mLessonResult.getLessonId(mLessonCheckedItem);
				params = new String[] { mTTApplication.getTeacherId(), orgId,
						orgType, lessonId, remark };
			} else {
				MiscUtil.toastShortShow(BaseListDataActivity.this,
						"请选择书以及课程");
			}
		} else {

			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}

		return params;
	}

	// -小导演查阅参数---
	protected String[] getSaveDirectHomeworksParams(String remark) {
		String[] params = null;
		if (mClassCheckedItem != -1) {
			orgId = mClassResult.getClassId(mClassCheckedItem);
			orgType = mClassResult.getClassType(mClassCheckedItem);
			// The ids sent are every entry in mDirectResult, not a user selection: three records
			// with ids 4, 9 and 15 give "4,9,15". With no loaded result the string is "" and the
			// array is still built.
			StringBuilder workIds = new StringBuilder();
			int cCount = 0;
			if (null != mDirectResult) {
				for (int i = 0; i < mDirectResult.getInfo().size(); i++) {
					
						workIds.append(mDirectResult.getDId(i));
						if (i != mDirectResult.getInfo().size() - 1) {
							workIds.append(",");
						}
						cCount++;
					
				}
			}
			System.out.println((mDirectResult == null ? 0 : mDirectResult.getInfo().size())+"<<work@@@Ids.toString():"+workIds.toString()+"sn："+remark);
			params = new String[] {
					mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getTeacherId(), workIds.toString(), remark };

		} else {

			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}

		return params;
	}

	//-----标准听测---------
	protected String[] getSaveTestHomeworksParams(String remark) {
		// Only the class comes from the screen; homework id and exam id are whatever
		// getTestHomeWorkParams last stored in TTApplication, followed by the fixed "examName" and
		// "10" and the remark.
		String[] params = null;
		if (mClassTestCheckedItem != -1) {
			orgId = mClassResult.getClassId(mClassTestCheckedItem);
			orgType = mClassResult.getClassType(mClassTestCheckedItem);

			params = new String[] { mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getTeacherId(), orgId, orgType,
					TTApplication.gethomeWorkId(BaseListDataActivity.this),
					TTApplication.getExamId(BaseListDataActivity.this),
					"examName", "10", remark };
		} else {

			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		}
		return params;
	}

	/** 布置作业 */
	protected void assignHomework() {
		// Mode 0 makes HomeWorkTask call saveHomework; on success only the server message is
		// toasted and onDataLoad does not run.
		LogUtils.e("teacher", "assignHomework >> ");
		String[] params = getAssignHomeworkParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mHomeWorkTask)) {
			mHomeWorkTask = new HomeWorkTask(BaseListDataActivity.this,
					0, params);
			mHomeWorkTask.setLoadingStr("保存作业中...");
			mHomeWorkTask.setShowProgress(true);
			mHomeWorkTask.setCancelAble(false);
			mHomeWorkTask.execute();
		}
	}

	/** 布置测试作业 */
	protected void assignTestHomework() {
		// Mode 18 calls saveListenExamHomeWork; inside the task apostrophes in the exam list and
		// the remark are swapped for ’ before sending.
		String[] params = getAssignTestHomeworkParams();
		if (params != null
				&& AsyncTaskUtil.isAsyncTaskFinished(mHomeWorkTask)) {
			mHomeWorkTask = new HomeWorkTask(
					BaseListDataActivity.this,
					18, params);
			mHomeWorkTask.setLoadingStr("保存测试作业中...");
			mHomeWorkTask.setShowProgress(true);
			mHomeWorkTask.setCancelAble(false);
			mHomeWorkTask.execute();
		}
	}

	protected void assignDirectHomework() {
		// Mode 21 calls saveDirectorProposition with the six values from
		// getAssignDirectHomeworkParams.
		String[] params = getAssignDirectHomeworkParams();
		mHomeWorkTask = new HomeWorkTask(BaseListDataActivity.this,
				21, params);
		mHomeWorkTask.setLoadingStr("布置小导演中...");
		mHomeWorkTask.setShowProgress(true);
		mHomeWorkTask.setCancelAble(false);
		mHomeWorkTask.execute();
	}

	/** 布置作业参数 */
	protected String[] getAssignHomeworkParams() {
		String[] params = null;
		StringBuilder classId_types = new StringBuilder();
		StringBuilder bookid_lessonids = new StringBuilder();
		int lCount = 0;
		int cCount = 0;
		// Each selected class becomes id_type, and the cCount check puts a comma before every
		// entry except the first, so classes 5 (type 1) and 7 (type 2) give "5_1,7_2" with no
		// trailing comma.
		for (int i = 0; i < mClassSelected.length; i++) {
			if (mClassSelected[i]) {
				if (cCount > 0) {
					classId_types.append(",");
				}
				classId_types.append(mClassResult.getClassId(i).concat("_")
						.concat(mClassResult.getClassType(i)));
				cCount++;
			}
		}
		if (cCount == 0) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {
			System.out.println("mBookCheckedItem:" + mBookCheckedItem + "择:");
			if (mBookCheckedItem != -1) {
				String bookId = mBookResult.getBookId(mBookCheckedItem);
				// Lessons are joined the same way as bookId_lessonId, e.g. book 3 with lessons 10
				// and 12 gives "3_10,3_12"; no lesson selected toasts and returns null.
				for (int i = 0; i < mLessonSelected.length; i++) {
					if (mLessonSelected[i]) {
						if (lCount > 0) {
							bookid_lessonids.append(",");
						}
						bookid_lessonids.append(bookId.concat("_").concat(
								mLessonResult.getLessonId(i)));
						lCount++;
					}
				}
				if (lCount == 0) {
					MiscUtil.toastShortShow(BaseListDataActivity.this,
							"请选择课程");
					return null;
				}
				if (mEndDate == null) {
					MiscUtil.toastShortShow(BaseListDataActivity.this,
							"请设置截止时间");
					return null;
				}
				String endTime = mEndTime.getText().toString();
				String remark = mRemarkeEditText.getText().toString();
				// An empty remark is replaced by a fixed default text and focus moves to the
				// remark field, but the array is still built and the request still goes out with
				// the default.
				if (TextUtils.isEmpty(remark)) {
					mRemarkeEditText.requestFocus();
					remark = "回家听读2遍";
					params = new String[] { mTTApplication.getUserInfo("user_id"), classId_types.toString(),
							bookid_lessonids.toString(), endTime, remark };
				} else {
					params = new String[] { mTTApplication.getUserInfo("user_id"), classId_types.toString(),
							bookid_lessonids.toString(), endTime, remark };
				}

			} else {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择书籍");
			}
		}

		return params;
	}

	/** 获取测试作业记录参数 */
	protected String[] getAssignTestHomeworkParams() {
		// Classes are joined as in getAssignHomeworkParams; the selected exams are then joined
		// with "#@" between id and name and "#&" between entries, e.g. "E1#@Unit1#&E2#@Unit2".
		String[] params = null;
		StringBuilder classId_types = new StringBuilder();
		StringBuilder ebookid_examids = new StringBuilder();
		int lCount = 0;
		int cCount = 0;
		for (int i = 0; i < mClassSelected.length; i++) {
			if (mClassSelected[i]) {
				if (cCount > 0) {
					classId_types.append(",");
				}
				classId_types.append(mClassResult.getClassId(i).concat("_")
						.concat(mClassResult.getClassType(i)));
				cCount++;
			}
		}
		if (cCount == 0) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {
			if (mBookCheckedItem != -1) {
				// This book id comes from mTestResult at mBookCheckedItem and keys
				// mExamLessonNamesMap, whose name array is indexed in step with
				// mExamLessonSelected.
				String bookId = mTestResult.getBookId(mBookCheckedItem);
				if (mEndDate == null) {
					MiscUtil.toastShortShow(BaseListDataActivity.this,
							"请设置截止时间");
					params = null;
				} else {
					String endTime = mEndTime.getText().toString();
					for (int i = 0; i < mExamLessonSelected.length; i++) {
						if (mExamLessonSelected[i]) {
							if (lCount > 0) {
								ebookid_examids.append("#&");
							}
							ebookid_examids.append(mLesson4ExamResult
									.getLessonId(i) + "#@"
									+ mExamLessonNamesMap.get(bookId)[i]);
							lCount++;
						}
					}
					if (lCount == 0) {
						MiscUtil.toastShortShow(BaseListDataActivity.this,
								"请选择课程");
						return null;
					}
					String remark = mRemarkeEditText.getText().toString();
					if (TextUtils.isEmpty(remark)) {
						mRemarkeEditText.requestFocus();
						remark = "认真听和答该试卷.";
						// Seven values: school id, user id, type id from TTApplication, exam list,
						// class list, end time, remark; HomeWorkTask mode 18 reads them by these
						// positions.
						params = new String[] {
								mTTApplication
										.getSchoolBackupedData("id_"),
								mTTApplication.getUserInfo("user_id"),
								TTApplication.getTypeId(BaseListDataActivity.this),
								ebookid_examids.toString(),
								classId_types.toString(), endTime, remark };
					} else {
						params = new String[] {
								mTTApplication
										.getSchoolBackupedData("id_"),
								mTTApplication.getUserInfo("user_id"),
								TTApplication.getTypeId(BaseListDataActivity.this),
								ebookid_examids.toString(),
								classId_types.toString(), endTime, remark };
					}
				}

			} else {
				MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择书籍");
				params = null;
			}
		}

		return params;
	}

	/** 布置导演参数 */
	protected String[] getAssignDirectHomeworkParams() {
		// Classes are joined as bare ids without types, e.g. "5,7". After the class and end-date
		// checks the array is school id, user id, class ids, an empty string, remark, end time;
		// positions 3 to 5 are passed as content, talk and expired_date.
		String[] params = null;
		StringBuilder classId_types = new StringBuilder();
		int cCount = 0;
		for (int i = 0; i < mClassSelected.length; i++) {
			if (mClassSelected[i]) {
				if (cCount > 0) {
					classId_types.append(",");
				}
				classId_types.append(mClassResult.getClassId(i));
				cCount++;
			}
		}
		if (cCount == 0) {
			MiscUtil.toastShortShow(BaseListDataActivity.this, "请选择班级");
		} else {

			if (mEndDate == null) {
				MiscUtil.toastShortShow(BaseListDataActivity.this,
						"请设置截止时间");
				params = null;
			} else {
				String endTime = mEndTime.getText().toString();

				String remark = mRemarkeEditText.getText().toString();
				// As in the other assign builders, an empty remark becomes a fixed default and
				// focus moves to the remark field.
				if (TextUtils.isEmpty(remark)) {
					mRemarkeEditText.requestFocus();
					remark = "请输入命题.";
					params = new String[] {
							mTTApplication.getSchoolBackupedData("id_"),
							mTTApplication.getUserInfo("user_id"),
							classId_types.toString(), "", remark, endTime };
				} else {
					params = new String[] {
							mTTApplication.getSchoolBackupedData("id_"),
							mTTApplication.getUserInfo("user_id"),
							classId_types.toString(), "", remark, endTime };
				}

			}

		}
		return params;
	}

	/**
	 * 
	 * 加载列表数据异步任务类
	 * 
	 */
	protected class GetListDataTask extends BaseAsyncTask {

		/**
		 * Positional values built by a get…Params method; which indexes are read depends on the
		 * mActivityMode branch.
		 */
		private String[] mParams;
		/**
		 * Raw body of the last request, kept so onTaskSuccess can compare it in mode 8.
		 */
		private String response;

		public GetListDataTask(Context context, String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			// Starts as httpUnknowError and is returned unchanged when mActivityMode matches no
			// case.
			Result result = Result.httpUnknowError;
			try {

				if (mParams != null) {
					switch (mActivityMode) {

					case 2: // homework list
						response = mHttpRequestManager
								.getHomeWorkByClassAndLessonForTeacher(
										mParams[0], mParams[1], mParams[2],
										mParams[3], mParams[4]);
						// An empty body or the literal "{}" becomes an IOException, so it ends as
						// httpHostError through the generic catch instead of being parsed; every
						// branch below repeats this check.
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response, HomeWorkResult.class);
						break;
					case 3: // stage report
						response = mHttpRequestManager
								.getStudentLevelByDate(mParams[0], mParams[1],
										mParams[2], mParams[3], mParams[4],
										mParams[5]);
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response,
								StageReportResult.class);
						break;
					case 4: // class dynamics
						response = mHttpRequestManager.getMessageByClassIds(
								mParams[0], mParams[1], mParams[2], mParams[3]);
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response,
								ClassDynamicsResult.class);
						break;
					case 5: // personal voices
						response = mHttpRequestManager.getPersonVoice(
								mParams[0], mParams[1]);
						System.out.println("response>?>>>>>" + response);
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response, VoiceResult.class);
						break;
					case 7: // student exam scores
						response = mHttpRequestManager.getStudentListenExamScore(mParams[0], mParams[1],
								mParams[2], mParams[3], mParams[4],mParams[5], mParams[6]);
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response,
								TestHomeWorkResult.class);
						break;
					case 8: // director works
						response = mHttpRequestManager.searchMiniDirectorWorks(mParams[0], mParams[1],
								mParams[2], mParams[3], mParams[4],mParams[5], mParams[6]);
						if (TextUtils.isEmpty(response)
								|| response.equals("{}")) {
							throw new IOException();
						}
						result = mGson.fromJson(response, DirectResult.class);
						System.out.println("getDirectForTeacher>>>>>" + response);
						break;
					default:
						break;

					}

				} else {
					// Null params are treated like a failed request.
					throw new IOException();
				}
			} catch (ConnectTimeoutException e) {
				// ConnectTimeoutException is caught before Exception, so a connect timeout yields
				// httpTimeOutError; any other exception, including Gson parse errors and the
				// IOExceptions thrown above, yields httpHostError.
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result result) {
			// Each known mode casts the result to the type its branch parsed and stores it in the
			// matching field; unknown modes return early, leaving mDataFitCondition and onDataLoad
			// untouched.
			switch (mActivityMode) {
			case 2:
				mHomeWorkResult = (HomeWorkResult) result;
				// Saves the result's checked flag in TTApplication under "check_" with this
				// activity's name.
				mTTApplication.putCheckBackupData("check_", mActivityName,
						mHomeWorkResult.getIschecked());
				break;
			case 3:
				mStageReportResult = (StageReportResult) result;
				break;
			case 4:
				mClassDynamicsResult = (ClassDynamicsResult) result;
				break;
			case 5:
				mVoiceResult = (VoiceResult) result;
				break;
			case 7:
				mTestHomeWorkResult = (TestHomeWorkResult) result;
				break;
			case 8:
				mDirectResult = (DirectResult) result;
				mTTApplication.putCheckDirectBackupData("check_",
						mActivityName, mDirectResult.getIschecked());
				// Compares the raw text, so only the exact body "{'info':[]}" triggers the
				// empty-records toast; other spellings of an empty list do not.
				if (response.equals("{'info':[]}")) {
					MiscUtil.toastShortShow(BaseListDataActivity.this, "该命题暂无完成记录.");
				}
				break;
			case 22:
				mPropositionResult = (PropositionResult) result;
				mTTApplication.putPropositionBackupData("check_",
						mActivityName, mPropositionResult.getIschecked());
				break;
			default:
				return;
			}
			// Set only after a result field was stored, so subclasses can read that field from
			// onDataLoad.
			mDataFitCondition = true;
			onDataLoad();
		}

		@Override
		protected void onTaskFail() {
			// Forwards failure to the onDataFail hook; the other four task classes here leave
			// onTaskFail empty.
			onDataFail();
		}

		@Override
		protected void onTaskFinished() {
		}
	}

	protected class HomeWorkTask extends BaseAsyncTask {

		private String[] mParams;
		/**
		 * Chooses the request in doInBackground and the handling in onTaskSuccess.
		 */
		private int mode;

		public HomeWorkTask(Context context, int mode, String... params) {
			super(context);
			this.mode = mode;
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			Result result = Result.httpUnknowError;
			String response = null;
			HttpRequestManager httpManager = null;
			try {

				if (mParams != null) {
					// Fetched through HttpRequestManager.getInstance() rather than the
					// mHttpRequestManager used by GetListDataTask; unlike that task, no empty-body
					// check is made before parsing.
					httpManager = HttpRequestManager.getInstance();
					System.out.println(mode + "<<<<mParams???>" + mParams);
					if (mode == 1) {
						response = httpManager.getHomeworks(mParams[0],
								mParams[1], mParams[2], mParams[3]);
						result = mGson.fromJson(response,
								AssignedHomeworkResult.class);
					}
					else if (mode == 0) {
						response = httpManager.saveHomework(mParams[0],
								mParams[1],
								mParams[2],
								mParams[3],
								mParams[4]
								);
						result = mGson.fromJson(response,
								SaveHomeworkResult.class);
					} else if (mode == 2) {
						// Before parsing, every "@" in the body is replaced by a backslash
						// followed by an apostrophe.
						response = httpManager.queryListenExamHomeWorkList(mParams[0],
								mParams[1],
								mParams[2],
								mParams[3],
								mParams[4],
								mParams[5]
												).replace("@", "\\'");
						result = mGson.fromJson(response,
								AssignedTestHomeworkResult.class);
					} else if (mode == 3) {
						response = httpManager.showPropositionForTeacher(mParams[0],//school_no
								mParams[1],//user_id
								mParams[2],//class_ids
								mParams[3], //class_id_types
								mParams[4],//endtime
								mParams[5] 	);
						result = mGson.fromJson(response,
								AssignedDirectHomeworkResult.class);
					} else if (mode == 18) {
						// Apostrophes in index 3 (exam list) and index 6 (remark) are replaced
						// with ’ before sending.
						response = httpManager.saveListenExamHomeWork(mParams[0],
								mParams[1],
								mParams[2],
								mParams[3].replace("'", "’"),
								mParams[4],
								mParams[5],
								mParams[6].replace("'", "’"));
						result = mGson.fromJson(response,
								SaveHomeworkResult.class);
						System.out.println("MODE_ASSIGN_TEST_HOMEWORK$saveListenExamHomeWork$$$>>"+response);	
					} else if (mode == 21) {
						response = httpManager.saveDirectorProposition(mParams[0],// school_no
								mParams[1],//user_id
								mParams[2],//class_ids
								mParams[3],//content
								mParams[4],//talk
								mParams[5]//expired_date
												);
						result = mGson.fromJson(response,
								SaveDirectHWResult.class);
						System.out.println("MODE_ASSIGN_DIRECT_HOMEWORK$$$$>>"+response);	
					} else {
						// Any mode not listed above makes the same call and parse as mode 1.
						response = httpManager.getHomeworks(mParams[0],
								mParams[1],
								mParams[2],
								mParams[3]
								);
						result = mGson.fromJson(response,
								AssignedHomeworkResult.class);
					}

				} else {
					throw new IOException();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result googleTranslations) {
			// Modes 0, 18 and 21 only toast the server message; modes 2, 3 and any other mode
			// store their result in a field and call onDataLoad.
			if (mode == 0) {
				SaveHomeworkResult saveHomeworkResult = (SaveHomeworkResult) googleTranslations;
				MiscUtil.toastShortShow(BaseListDataActivity.this,
						saveHomeworkResult.getMesssage());
			} else if (mode == 2) {
				mAssignedTestHomeworkResult = (AssignedTestHomeworkResult) googleTranslations;
				onDataLoad();
			} else if (mode == 3) {
				mAssignedDirectHomeworkResult = (AssignedDirectHomeworkResult) googleTranslations;
				onDataLoad();
				System.out.println("MODE_GET_HOMEWORKS_DIRECT>###########>>");
			} else if (mode == 18) {
				SaveHomeworkResult saveHomeworkResult = (SaveHomeworkResult) googleTranslations;
				MiscUtil.toastShortShow(BaseListDataActivity.this,
						saveHomeworkResult.getMesssage());
			} else if (mode == 21) {
				SaveDirectHWResult saveHomeworkResult = (SaveDirectHWResult) googleTranslations;
				System.out.println("MsaveHomeworkResult.getMesssage()########>>"
						+ saveHomeworkResult.getMesssage());
				MiscUtil.toastShortShow(BaseListDataActivity.this,
						saveHomeworkResult.getMesssage());
			} else {
				mAssignedHomeworkResult = (AssignedHomeworkResult) googleTranslations;
				onDataLoad();
			}
		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}
	}

	protected class SaveHomeWorkTask extends BaseAsyncTask {

		/**
		 * Five values from getSaveHomeworksParams: teacher id, class id, class type, lesson id,
		 * remark.
		 */
		private String[] mParams;

		public SaveHomeWorkTask(Context context, String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			Result result = Result.httpUnknowError;
			try {

				if (mParams != null) {

					HttpRequestManager httpManager = HttpRequestManager
							.getInstance();
					String response = httpManager.savecheckRecord(mParams[0],
							mParams[1], mParams[2], mParams[3], mParams[4]);
					// The body is parsed straight into SaveHWResult, and success only toasts its
					// message.
					result = mGson.fromJson(response, SaveHWResult.class);
					System.out.println("savecheckRecordNew>>>>?" + response);
				} else {
					throw new IOException();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result googleTranslations) {
			SaveHWResult SaveResult = (SaveHWResult) googleTranslations;
			MiscUtil.toastShortShow(BaseListDataActivity.this,
					SaveResult.getMesssage());

		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}
	}

	// ---标准听和测试保存------
	protected class saveCheckListenExamHomeWorkRecord extends BaseAsyncTask {

		/**
		 * Nine values from getSaveTestHomeworksParams, passed to saveCheckListenExamHomeWorkRecord
		 * by position.
		 */
		private String[] mParams;

		public saveCheckListenExamHomeWorkRecord(Context context,
				String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			Result result = Result.httpUnknowError;
			try {

				if (mParams != null) {

					HttpRequestManager httpManager = HttpRequestManager
							.getInstance();
					String response = httpManager
							.saveCheckListenExamHomeWorkRecord(mParams[0],
									mParams[1], mParams[2], mParams[3],
									mParams[4], mParams[5], mParams[6],
									mParams[7], mParams[8]);
					// Parsed as SaveTestHWResult, whose message is toasted on success.
					result = mGson.fromJson(response, SaveTestHWResult.class);
					System.out.println("savecheckRecordNew>>>@>?" + response);
				} else {
					throw new IOException();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result googleTranslations) {
			SaveTestHWResult SaveResult = (SaveTestHWResult) googleTranslations;
			MiscUtil.toastShortShow(BaseListDataActivity.this,
					SaveResult.getMesssage());

		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}
	}

	// -小导演保存----
	protected class SaveDirectHomeWorkTask extends BaseAsyncTask {
		/**
		 * Four values from getSaveDirectHomeworksParams.
		 */
		private String[] mParams;

		public SaveDirectHomeWorkTask(Context context, String... params) {
			super(context);
			mParams = params;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			Result result = Result.httpUnknowError;

			try {

				if (mParams != null) {

					HttpRequestManager httpManager = HttpRequestManager
							.getInstance();
					//school_no,user_id,record_id,check_remarks
					String response = httpManager.markingMiniDirectorWorks(mParams[0],
							mParams[1], mParams[2], mParams[3]);
					// Parsed as SaveHWResult, the same type as the plain check save, and its
					// message is toasted on success.
					result = mGson.fromJson(response, SaveHWResult.class);
					System.out.println("savecheckRecordNew>>>>?" + response);
				} else {
					throw new IOException();
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result googleTranslations) {
			SaveHWResult SaveResult = (SaveHWResult) googleTranslations;
			MiscUtil.toastShortShow(BaseListDataActivity.this,
					SaveResult.getMesssage());

		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}
	}

}
