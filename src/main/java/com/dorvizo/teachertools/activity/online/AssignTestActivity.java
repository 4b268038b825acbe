/*
 * Runs the test assignment screen on BaseViewActivity, where the pickers choose a type, classes, a
 * test book and tests. onCreate sets layout, mode and name, then binds inherited views and
 * registers listeners. A submit click passes five ordered checks and a date check before calling
 * the inherited assignTestHomework. onDataLoad builds or refreshes the history adapter, and
 * showMore pages it while toggling the load-more footer. initBackupedData restores saved picks,
 * with lessons restored only under a valid test book, and initTextView blanks all labels.
 */
package com.dorvizo.teachertools.activity.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.AssignedTestHomeWorkAdapter;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public class AssignTestActivity extends BaseViewActivity {

	private Button mBtnSubmit;
	/**
	 * Created by the first onDataLoad; showMore must not run before that.
	 */
	private AssignedTestHomeWorkAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_test);
		this.setCurrentActivityMode(6);
		this.setCurrentActivityName("assgin");
		findView();
		initView();

	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework_history);
		mTeacherNameTextView = (TextView) findViewById(R.id.teacher_name_text);
		// This screen binds type, test and exam-lesson pickers, and its submit and search buttons
		// use their own view ids.
		mTypeSpinner = (TextView) findViewById(R.id.assign_type);
		mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
		mClassSpinner_assignhwr = (TextView) findViewById(R.id.tv_spinner_classes_assignhwr);
		mTestSpinner = (TextView) findViewById(R.id.tv_spinner_tests);
		mExamLessonSpinner = (TextView) findViewById(R.id.tv_spinner_lessons_exam);
		mEndTime = (TextView) findViewById(R.id.dp_end_time);
		mEndTime_assignhwr = (TextView) findViewById(R.id.dp_end_time_assignhwr);
		mRemarkeEditText = (EditText) findViewById(R.id.tv_remark);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit_homework_test);
		mBtnSearch = (Button)findViewById(R.id.btn_search_test);
	}

	private void initView() {
		// The footer is attached early; the first result removes it when it has ten rows or fewer.
		addFooterView();
		initTitleBar("布置测试", false, mTTApplication.hasLogin());
		mIsMultiSelectClass = true;
		mIsMultiSelectLesson = true;
		initDatePickerDialog(this);
		mRemarkeEditText.setText("");
		// Type, class, test and exam-lesson pickers, both date fields and both buttons all report
		// to onClick.
		mTypeSpinner.setOnClickListener(this);
		mClassSpinner.setOnClickListener(this);
		mTestSpinner.setOnClickListener(this);
		mExamLessonSpinner.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		mEndTime_assignhwr.setOnClickListener(this);
		mClassSpinner_assignhwr.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the test submit button is handled further
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit_homework_test:
			MiscUtil.hideInputMethdView(this, mRemarkeEditText);
			String username = mTTApplication.getUserInfo("user_name");
			// User names containing either substring get a toast and nothing is sent.
			if(!username.contains("kouyu")&&!username.contains("课题辅导员")){//如果不是观摩账号
				// Checks run in this order: type, class label, end date, test book, exam-lesson
				// label. -1 in mTypeCheckedItem counts as no type chosen.
				if (-1 == mTypeCheckedItem) {
					MiscUtil.toastShortShow(this, "请选择类型");
				}
				else if (TextUtils.isEmpty(mClassSpinner.getText().toString())) {
					MiscUtil.toastShortShow(this, "请选择班级");
				}
				else if (null == mEndDate) {
					MiscUtil.toastShortShow(this, "请设置截止时间");
				} else if (-1 == mBookCheckedItem) {
					// The chosen test book is tracked in mBookCheckedItem, with -1 meaning none.
					MiscUtil.toastShortShow(this, "请选择试卷书");
				} else if (TextUtils.isEmpty(mExamLessonSpinner.getText().toString())) {
					MiscUtil.toastShortShow(this, "请选择试卷");
				} else {
					// Zero or positive results submit; negative results get the "not earlier than
					// today" toast.
					int compareToToday = DateUtil.compareToToday(mEndDate);
					if (compareToToday >= 0) {
						try{
						assignTestHomework();
						}catch(NullPointerException e){
							
						}
					} else {
						MiscUtil.toastShortShow(this, "提交作业截止时间不能早于今天");
					}
				}
			}else{
				MiscUtil.toastShortShow(this, "您是观摩帐号，不能布置作业");
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	protected void showMore() {
		// The footer is removed, a page is added, and the footer is re-added only while
		// hasMoreData is true.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// First load: the adapter is created, and 10 or fewer rows (for example 10) remove the
		// initial footer, while 11 or more keep it.
		if (null == mAdapter) {
			mAdapter = new AssignedTestHomeWorkAdapter(this,
					mAssignedTestHomeworkResult);
			mListView.setAdapter(mAdapter);
			if (mAssignedTestHomeworkResult.getInfo().size() <= 10) {
				removeFooterView();
			}
		} else {
			// Later loads remove the footer before setResult and re-add it only above ten rows, so
			// it never appears twice.
			removeFooterView();
			mAdapter.setResult(mAssignedTestHomeworkResult);
			if (mAssignedTestHomeworkResult.getInfo().size() > 10) {
				addFooterView();
			}
		}
	}
	
	/**
	 * Each group is applied only when its saved text passes isValidText and checkDatas; otherwise
	 * its stored keys are removed.
	 */
	private void initBackupedData() {

		String classItem = mTTApplication.getClassBackupedData("chekced_item_", mActivityName);
		String className = mTTApplication.getClassBackupedData("name_", mActivityName);
		if (isValidText(classItem) && checkDatas(7)) {
			this.mClassAssignHWRCheckedItem = Integer.valueOf(classItem);
			mClassSpinner_assignhwr.setText(className);
		} else {
			System.out.println("已更换用户%%%%%%%%%%%%%%%%%");
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_item_", "name_");
		}

		String classItems = mTTApplication.getClassBackupedData("chekced_items_", mActivityName);
		Log.d("isValidText" +
				"classItems>>", classItems);
		if (isValidText(classItems) && checkDatas(2)) {
			// The saved list "2,5" marks mClassSelected[2] and mClassSelected[5]. Every entry must
			// parse as an int inside the array.
			String[] checkItems = classItems.split(",");
			for (String item : checkItems) {
				mClassSelected[Integer.valueOf(item)] = true;
			}
			this.convertSelected(mClassSelected, mClassSelectedLastest);
			updateSelectedClassNames();
		} else {
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_items_");
		}

		// The index comes from the test backup and is checked with checkDatas(9). bookName comes
		// from the book backup and is only printed, while the label shown comes from
		// TTApplication.getbzceBookName(this).
		String bookItem = mTTApplication.getTestBackupedData("chekced_item_", mActivityName);
		String bookName = mTTApplication.getBookBackupedData("name_", mActivityName);
		Log.d("isValidText>>", bookItem);
		if (isValidText(bookItem) && checkDatas(9)) {
			this.mBookCheckedItem = Integer.valueOf(bookItem);
			mTestSpinner.setText(TTApplication.getbzceBookName(this));
			System.out.println("bookNamebookNamebookName>>>" + bookName);
			Log.d("isValidText", bookItem);

			// Lessons are restored only inside a valid test book. No label is rebuilt here, so
			// mExamLessonSpinner keeps its current text.
			String bookId = mTTApplication.getLessonBackupedData("book_id_", mActivityName);
			String lessonItems = mTTApplication.getLessonBackupedData("chekced_items_", mActivityName);
			if (isValidText(lessonItems) && isValidText(bookId) && checkDatas(4, bookId)) {
				String[] checkItems = lessonItems.split(",");
				for (String item : checkItems) {
					mLessonSelected[Integer.valueOf(item)] = true;
				}
				this.convertSelected(mLessonSelected, mLessonSelectedLastest);
			} else {
				mTTApplication.removeLessonBackupedData(mActivityName, "book_id_", "chekced_items_");
			}
		} else {
			// If the test book is rejected, both the book keys and the lesson keys are removed.
			mTTApplication.removeBookBackupedData(mActivityName, "chekced_item_", "name_");
			mTTApplication.removeLessonBackupedData(mActivityName, "book_id_", "chekced_items_");
		}
		System.out.println("此次还原的备份数据为:"+
		"classItem:"+classItem+" className:"+className+" classItems:"+classItems+" bookItem:"+bookItem+" bookName:"+bookName);
	}
	
	
	private void initTextView(){
		// Clears every picker label and both end-date fields, but leaves mEndDate,
		// mTypeCheckedItem and mBookCheckedItem as they were.
		mTypeSpinner.setText(null);
		mClassSpinner.setText(null);
		mEndTime.setText(null);
		mTestSpinner.setText(null);
		mExamLessonSpinner.setText(null);
		mClassSpinner_assignhwr.setText(null);
		mEndTime_assignhwr.setText(null);
	}
}
