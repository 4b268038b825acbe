/*
 * Runs an assignment screen on top of BaseViewActivity. onCreate inflates the layout, hands a mode
 * and name to base-class setters, binds inherited view fields in findView and wires their
 * listeners in initView. Picker and date clicks go to the base onClick. The submit button is
 * checked here and then calls the inherited assignDirectHomework. Results arrive through the
 * onDataLoad hook, which builds the list adapter once and refreshes it afterwards, while showMore
 * pages further and toggles the load-more footer. initBackupedData restores earlier class, book
 * and lesson picks from application storage.
 */
package com.dorvizo.teachertools.activity.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.AssignedDirectHomeWorkAdapter;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public class AssignDirectActivity extends BaseViewActivity {

	private Button mBtnSubmit;
	/**
	 * Created on the first onDataLoad and reused afterwards; showMore dereferences it, so it may
	 * only run after a first data load.
	 */
	private AssignedDirectHomeWorkAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_direct);
		this.setCurrentActivityMode(9);
		this.setCurrentActivityName("assgin");
		// findView must run before initView, because initView registers listeners on the fields
		// findView fills.
		findView();
		initView();
	}

	private void findView() {
		// Apart from mBtnSubmit, every target here is a field inherited from BaseViewActivity.
		mListView = (ListView) findViewById(R.id.lv_homework_history);
		mTeacherNameTextView = (TextView) findViewById(R.id.teacher_name_text);
		mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
		mClassSpinner_assignhwr = (TextView) findViewById(R.id.tv_spinner_classes_assignhwr);
		mBookSpinner = (TextView) findViewById(R.id.tv_spinner_books);
		mLessonSpinner = (TextView) findViewById(R.id.tv_spinner_lessons);
		mEndTime = (TextView) findViewById(R.id.dp_end_time);
		mEndTime_assignhwr = (TextView) findViewById(R.id.dp_end_time_direct);
		mRemarkeEditText = (EditText) findViewById(R.id.tv_remark);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit_homework);
		mBtnSearch = (Button)findViewById(R.id.btn_search);
	}

	private void initView() {
		// The load-more footer is attached before any data arrives; the first onDataLoad removes
		// it when the result has ten or fewer rows.
		addFooterView();
		initTitleBar("布置小导演", false, mTTApplication.hasLogin());
		mIsMultiSelectClass = true;
		mIsMultiSelectLesson = true;
		initDatePickerDialog(this);
		mRemarkeEditText.setText("");
		// Every picker, both end-date fields and both buttons report to this activity's onClick.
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
		// The base class sees every click first, and only the submit button gets extra handling
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit_homework:
			MiscUtil.hideInputMethdView(this, mRemarkeEditText);
			String username = mTTApplication.getUserInfo("user_name");
			// User names containing either substring get a toast, and nothing is submitted.
			if(!username.contains("kouyu")&&!username.contains("课题辅导员")){//如果不是观摩账号
				// Unlike the other assign screens, only the end date is checked before submitting;
				// class, book and lesson picks are not validated here.
				if (null == mEndDate) {
					MiscUtil.toastShortShow(this, "请设置截止时间");
				} else {
					// A negative result leads to the "not earlier than today" toast; zero or
					// positive values go on to submit.
					int compareToToday = DateUtil.compareToToday(mEndDate);
					if (compareToToday >= 0) {
						try{
						assignDirectHomework();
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
		// The footer is taken off before the next page is added and put back only when the adapter
		// still reports more data. For example, once the last page is added, hasMoreData is false
		// and the footer stays off.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}

	}

	@Override
	protected void onDataLoad() {
		System.out.println("onDataLoad>>>>>>>>>mAdapter>>>"+mAdapter);
		// First result: the adapter is created. The footer from initView stays only for more than
		// ten rows, so 12 rows keep it and 10 rows remove it.
		if (null == mAdapter) {
			mAdapter = new AssignedDirectHomeWorkAdapter(this,
					mAssignedDirectHomeworkResult);
			mListView.setAdapter(mAdapter);
			if (mAssignedDirectHomeworkResult.getInfo().size() <= 10) {
				removeFooterView();
			}
		} else {
			// Later results replace the adapter's data. The footer is removed first so it is never
			// attached twice, then re-added when there are more than ten rows.
			removeFooterView();
			mAdapter.setResult(mAssignedDirectHomeworkResult);
			if (mAssignedDirectHomeworkResult.getInfo().size() > 10) {
				addFooterView();
			}
		}
	}
	
	/**
	 * Each saved group, keyed by mActivityName, is applied only when its text passes isValidText
	 * and checkDatas accepts it. Otherwise its stored keys are deleted.
	 */
	private void initBackupedData() {

		String classItem = mTTApplication.getClassBackupedData("chekced_item_", mActivityName);
		String className = mTTApplication.getClassBackupedData("name_", mActivityName);
		if (isValidText(classItem) && checkDatas(7)) {
			this.mClassAssignHWRCheckedItem = Integer.valueOf(classItem);
			mClassSpinner_assignhwr.setText(className);
		} else {
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_item_", "name_");
		}

		String classItems = mTTApplication.getClassBackupedData("chekced_items_", mActivityName);
		if (isValidText(classItems) && checkDatas(2)) {
			// Saved indices are comma separated, so "0,3" sets mClassSelected[0] and
			// mClassSelected[3]. Each entry must parse as an int within the array bounds.
			String[] checkItems = classItems.split(",");
			for (String item : checkItems) {
				mClassSelected[Integer.valueOf(item)] = true;
			}
			// Both selection arrays go to convertSelected before the class label is rebuilt.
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
			mTTApplication.removeBookBackupedData(mActivityName, "chekced_item_", "name_");
			// A missing or rejected book also wipes the saved lesson keys, and the method stops,
			// because lessons are only restored after a book.
			mTTApplication.removeLessonBackupedData(mActivityName, "book_id_", "chekced_items_");
			
			return;
		}

		String bookId = mTTApplication.getLessonBackupedData("book_id_", mActivityName);
		String lessonItems = mTTApplication.getLessonBackupedData("chekced_items_", mActivityName);
		// Lessons are restored only when both the indices and the saved book id are present and
		// checkDatas accepts that id. The same id then goes to updateSelectedLessonNames.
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

}
