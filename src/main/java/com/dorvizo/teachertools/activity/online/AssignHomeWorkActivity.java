/*
 * Runs the homework assignment screen on BaseViewActivity. onCreate sets the layout, mode and
 * name, binds inherited views and registers this activity as click listener for pickers, date
 * fields and buttons. A submit click is validated field by field and then calls the inherited
 * assignHomework. Result lists come in through onDataLoad and grow page by page through showMore,
 * with a load-more footer tracking whether more rows exist. initBackupedData reloads saved class,
 * book and lesson picks, and initTextView blanks every picker label.
 */
package com.dorvizo.teachertools.activity.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.AssignedHomeWorkAdapter;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public class AssignHomeWorkActivity extends BaseViewActivity implements AdapterView.OnItemClickListener {
	private Button mBtnSubmit;
	/**
	 * Built on the first onDataLoad; showMore relies on it already existing.
	 */
	private AssignedHomeWorkAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_homework);
		this.setCurrentActivityMode(1);
		this.setCurrentActivityName("assgin");
		findView();
		initView();

	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework_history);
		mTeacherNameTextView = (TextView) findViewById(R.id.teacher_name_text);
		mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
		mClassSpinner_assignhwr = (TextView) findViewById(R.id.tv_spinner_classes_assignhwr);
		mBookSpinner = (TextView) findViewById(R.id.tv_spinner_books);
		mLessonSpinner = (TextView) findViewById(R.id.tv_spinner_lessons);
		mEndTime = (TextView) findViewById(R.id.dp_end_time);
		mEndTime_assignhwr = (TextView) findViewById(R.id.dp_end_time_assignhwr);
		mRemarkeEditText = (EditText) findViewById(R.id.tv_remark);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit_homework);
		mBtnSearch = (Button)findViewById(R.id.btn_search);
		// List row taps reach onItemClick, whose body is empty.
		mListView.setOnItemClickListener(this);
	}

	private void initView() {
		// The footer is in place before the first result; onDataLoad decides whether it stays.
		addFooterView();
		initTitleBar("布置作业", false, mTTApplication.hasLogin());
		mIsMultiSelectClass = true;
		mIsMultiSelectLesson = true;
		initDatePickerDialog(this);
		mRemarkeEditText.setText("");
		// All of these route to onClick below, which defers to the base class first.
		mClassSpinner.setOnClickListener(this);
		mBookSpinner.setOnClickListener(this);
		mLessonSpinner.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
		mEndTime_assignhwr.setOnClickListener(this);
		mClassSpinner_assignhwr.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles picker and date clicks; only submit is handled further here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit_homework:
			MiscUtil.hideInputMethdView(this, mRemarkeEditText);
			String username = mTTApplication.getUserInfo("user_name");
			// User names containing either substring are refused with a toast.
			if(!username.contains("kouyu")&&!username.contains("课题辅导员")){//如果不是观摩账号
				// Checks run in this order: class label, end date, book, lesson label. The first
				// one that fails shows its own toast and stops the submission.
				if (TextUtils.isEmpty(mClassSpinner.getText().toString())) {
					MiscUtil.toastShortShow(this, "请选择班级");
				}
				else if (null == mEndDate) {
					MiscUtil.toastShortShow(this, "请设置截止时间");
				} else if (-1 == mBookCheckedItem) {
					MiscUtil.toastShortShow(this, "请选择书本");
				} else if (TextUtils.isEmpty(mLessonSpinner.getText().toString())) {
					MiscUtil.toastShortShow(this, "请选择课程");
				} else {
					// Zero or positive results submit; a negative result gets the "not earlier
					// than today" toast.
					int compareToToday = DateUtil.compareToToday(mEndDate);
					if (compareToToday >= 0) {
						try{
						assignHomework();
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
		// Removes the footer, adds a page, and re-adds the footer only while hasMoreData is true.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// The adapter is created once. With 10 or fewer rows, for example 7, the initial footer is
		// removed; with 11 or more it stays.
		if (null == mAdapter) {
			mAdapter = new AssignedHomeWorkAdapter(this, mAssignedHomeworkResult);
			mListView.setAdapter(mAdapter);
			if (mAssignedHomeworkResult.getInfo().size() <= 10) {
				removeFooterView();
			}
		} else {
			// On later loads the footer is dropped before setResult, so it cannot be added twice,
			// and returns only above ten rows.
			removeFooterView();
			mAdapter.setResult(mAssignedHomeworkResult);
			if (mAssignedHomeworkResult.getInfo().size() > 10) {
				addFooterView();
			}
		}

	}
	
	
	/**
	 * Saved values live in application storage under mActivityName. A group that fails isValidText
	 * or checkDatas has its keys removed rather than applied.
	 */
	private void initBackupedData() {

		String classItem = mTTApplication.getClassBackupedData("chekced_item_", mActivityName);
		String className = mTTApplication.getClassBackupedData("name_", mActivityName);
		
		System.out.println("班级:"+className);
		System.out.println("书籍:"+classItem);
		if (isValidText(classItem) && checkDatas(7)) {
			this.mClassAssignHWRCheckedItem = Integer.valueOf(classItem);

			mClassSpinner_assignhwr.setText(className);
		} else {
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_item_", "name_");
		}

		String classItems = mTTApplication.getClassBackupedData("chekced_items_", mActivityName);
		if (isValidText(classItems) && checkDatas(2)) {
			// The comma-separated list "1,4" marks mClassSelected[1] and mClassSelected[4]. Every
			// entry must be an int inside the array.
			String[] checkItems = classItems.split(",");
			for (String item : checkItems) {
				mClassSelected[Integer.valueOf(item)] = true;
			}
			// convertSelected receives both arrays before updateSelectedClassNames rebuilds the
			// label.
			this.convertSelected(mClassSelected, mClassSelectedLastest);
			updateSelectedClassNames();
		} else {
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_items_");
		}

		String bookItem = mTTApplication.getBookBackupedData("chekced_item_", mActivityName);
		String bookName = mTTApplication.getBookBackupedData("name_", mActivityName);
		if (isValidText(bookItem) && checkDatas(3)) {
			this.mBookCheckedItem = Integer.valueOf(bookItem);
			mBookSpinner.setText(bookName);
		} else {
			// Lessons depend on the book, so a failed book restore clears the lesson keys too and
			// ends the method early.
			mTTApplication.removeBookBackupedData(mActivityName, "chekced_item_", "name_");
			mTTApplication.removeLessonBackupedData(mActivityName, "book_id_", "chekced_items_");
			
			return;
		}

		String bookId = mTTApplication.getLessonBackupedData("book_id_", mActivityName);
		String lessonItems = mTTApplication.getLessonBackupedData("chekced_items_", mActivityName);
		// Needs both lesson indices and a book id that checkDatas accepts; the id is also what
		// updateSelectedLessonNames receives.
		if (isValidText(lessonItems) && isValidText(bookId) && checkDatas(4, bookId)) {
			String[] checkItems = lessonItems.split(",");
			for (String item : checkItems) {
				mLessonSelected[Integer.valueOf(item)] = true;
			}
			this.convertSelected(mLessonSelected, mLessonSelectedLastest);
			updateSelectedLessonNames(bookId);
		} else {
			mTTApplication.removeLessonBackupedData(mActivityName, "book_id_", "chekced_items_");
		}
	}
	
	
	private void initTextView(){
		// Clears only the visible labels. mEndDate, mBookCheckedItem and the selection arrays keep
		// their values, so the end-date and book checks in onClick still see earlier picks.
		mClassSpinner.setText(null);
		mBookSpinner.setText(null);
		mEndTime.setText(null);
		mLessonSpinner.setText(null);
		mClassSpinner_assignhwr.setText(null);
		mEndTime_assignhwr.setText(null);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
