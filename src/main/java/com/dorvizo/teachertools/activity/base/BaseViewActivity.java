/*
 * Base activity that gives subclasses a shared title bar, a "show more" list footer, a collection
 * info bar and one click dispatcher. The dispatcher routes view ids to the chooser dialogs, date
 * pickers, loaders and save methods inherited from BaseLoginActivity. Many branches read selection
 * state held in that parent, such as the checked-item indexes, mActivityMode and
 * mDataFitCondition, and refuse with a toast until the earlier choices exist. initTitleBar and
 * initCollectionBar look views up by id, so they only work once the subclass layout contains those
 * ids. The three remark dialogs share one layout, one preset phrase list from getData and the
 * field sn, which carries the chosen text into the matching save call.
 */
package com.dorvizo.teachertools.activity.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.LoginActivity;
import com.dorvizo.teachertools.activity.offline.OffLineViewActivity;
import com.dorvizo.teachertools.activity.online.OnLineManageActivity;
import com.dorvizo.teachertools.common.utils.DateUtil;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class BaseViewActivity extends BaseLoginActivity {

	protected Button mBtnBack;
	protected Button mBtnLogOut;
	protected Button mBtnCollection;
	protected Button mBtnSearch;
	protected TextView mPageTitle;
	protected TextView mTeacherNameTextView;
	protected TextView mTeacherName1TextView;
	protected ListView mListView;
	protected LinearLayout mCollectionInfoBar;
	protected TextView mCollectionTime;
	protected TextView mCollectionClass;
	protected TextView mCollectionBookLesson;

	/**
	 * Inflated at most once, in onCreate, unless already set; subclasses attach or detach it
	 * through addFooterView and removeFooterView.
	 */
	protected View mFooterView;

	private ListView listView;
	/**
	 * Filled from the application's version code each time the help button is tapped, just before
	 * showHelpDialog reads it.
	 */
	private int mAppVersion;
	protected Button mcheckHW;
	protected Button nextBtn;
	/**
	 * Last remark text, shared by all three remark dialogs; item taps and the submit button both
	 * overwrite it.
	 */
	protected String sn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The footer's button registers this activity as its listener, so its tap arrives in
		// onClick under btn_show_more and ends in showMore.
		if (mFooterView == null) {
			mFooterView = LayoutInflater.from(this).inflate(
					R.layout.listitem_more, null);
			Button btnShowMore = (Button) mFooterView
					.findViewById(R.id.btn_show_more);
			btnShowMore.setOnClickListener(this);
		}
	}

	/**
	 * Any exception, for example when a subclass has not yet assigned mListView, is printed and
	 * ignored, so a missing footer never stops the caller.
	 */
	protected void addFooterView() {
		try {
			mListView.addFooterView(mFooterView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void removeFooterView() {
		try {
			mListView.removeFooterView(mFooterView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-argument form that leaves the logout button hidden, which also sends the call into the
	 * branch that tries to hide the name text and the title.
	 */
	protected void initTitleBar(String title, boolean showInCenter) {
		initTitleBar(title, showInCenter, false);
	}

	protected void initTitleBar(String title, boolean showInCenter,
			boolean showLogout) {
		mBtnBack = (Button) findViewById(R.id.left_button);
		mBtnLogOut = (Button) findViewById(R.id.right_button);
		mPageTitle = (TextView) findViewById(R.id.title);
		mPageTitle.setText(title);

		if (!showInCenter) {
			mTeacherNameTextView = (TextView) findViewById(R.id.teacher_name_text);
			// User names containing this phrase get the alternate format string; both formats
			// receive the backed-up school name first and the user name second.
			if (mTTApplication.getUserInfo("user_name").contains("课题辅导员")) {
				mTeacherNameTextView.setText(String.format(
						getString(R.string.teacher_name_new),
						mTTApplication.getSchoolBackupedData("name_"),
						mTTApplication.getUserInfo("user_name")));
			} else {
				mTeacherNameTextView.setText(String.format(
						getString(R.string.teacher_name),
						mTTApplication.getSchoolBackupedData("name_"),
						mTTApplication.getUserInfo("user_name")));
			}
			mTeacherNameTextView.setVisibility(View.VISIBLE);
		} else {
			// The centred layout uses a second name view; mTeacherNameTextView is not looked up on
			// this path, so it keeps whatever value an earlier call left.
			mTeacherName1TextView = (TextView) findViewById(R.id.teacher_name1_text);
			if (mTTApplication.getUserInfo("user_name").contains("课题辅导员")) {
				mTeacherName1TextView.setText(String.format(
						getString(R.string.teacher_name_new),
						mTTApplication.getSchoolBackupedData("name_"),
						mTTApplication.getUserInfo("user_name")));
			} else {
				mTeacherName1TextView.setText(String.format(
						getString(R.string.teacher_name),
						mTTApplication.getSchoolBackupedData("name_"),
						mTTApplication.getUserInfo("user_name")));
			}
			mTeacherName1TextView.setVisibility(View.VISIBLE);
		}

		if (showLogout) {
			mBtnLogOut.setVisibility(View.VISIBLE);
			mBtnLogOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming logs the user out and closes the app, then starts HomeActivity;
					// cancel just dismisses.
					new AlertDialog.Builder(BaseViewActivity.this)
							.setTitle(R.string.notice)
							.setMessage(R.string.confirm_logout)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											mTTApplication.logout();
											mTTApplication.closeApp();
											startActivity(new Intent(
													BaseViewActivity.this,
													HomeActivity.class));
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			});
		} else {
			// With showLogout false, a name view that was never looked up throws before mPageTitle
			// is hidden; the empty catch then leaves the title visible instead of failing.
			try {
				mTeacherNameTextView.setVisibility(View.GONE);
				mPageTitle.setVisibility(View.GONE);
			} catch (NullPointerException e) {
			}
		}

		// Wired to onBackPressed, so the title-bar back button behaves exactly like the system
		// back key, including any subclass override.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The collection bar is looked up but not shown or hidden here; only its three texts change.
	 * With the pattern MM-dd HH:mm, a moment on 5 March at 14:07 shows as 03-05 14:07 inside the
	 * collection_time format.
	 */
	protected void initCollectionBar(long time, String className,
			String bookLessonName) {
		mCollectionInfoBar = (LinearLayout) findViewById(R.id.layout_collection_info);
		mCollectionTime = (TextView) findViewById(R.id.tv_collection_time);
		mCollectionClass = (TextView) findViewById(R.id.tv_collection_class);
		mCollectionBookLesson = (TextView) findViewById(R.id.tv_collection_book_lesson);
		final String cTime = DateUtil.formatDate(time, "MM-dd HH:mm");
		mCollectionTime.setText(String.format(
				getString(R.string.collection_time), cTime));
		mCollectionClass.setText(className);
		mCollectionBookLesson.setText(bookLessonName);

	}

	/**
	 * The numbers passed to showChooseDialog select which chooser the parent opens and are passed
	 * through unchanged; cases for ids not in the current layout simply never fire.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_more:
			showMore();
			break;
		case R.id.tv_spinner_schools:
			showChooseDialog(1, "", true);
			break;
		case R.id.tv_spinner_city:
			// With no province chosen, only a console line is printed; the city chooser still
			// opens.
			if (-1 == mProvinceCheckedItem) {
				System.out.println("你确定你选择了省份？");
			}
			showChooseDialog(8, "", true);
			break;
		case R.id.tv_spinner_province:
			showChooseDialog(6);
			break;
		case R.id.tv_spinner_classes:
			// The condition reduces to both flags being true. For example, multi-select with
			// mSearchTotal false gives true && (false || false), which is false, so the class
			// chooser opens.
			if (mIsMultiSelectClass && (!mIsMultiSelectClass || mSearchTotal)) {
				break;
			}
			showChooseDialog(2);
			break;
		case R.id.tv_spinner_classes_assignhwr:
			showChooseDialog(7);
			break;
		case R.id.dp_start_time:
			// The mode is kept in the shared field as well as passed, so it stays set after the
			// picker opens; the two end-date buttons share mode 3.
			mDateMode = 1;// 选择起始日期
			showDatePicker(mDateMode);
			break;
		case R.id.dp_end_time:
			mDateMode = 2;// 选择结束日期
			showDatePicker(mDateMode);
			break;
		case R.id.dp_end_time_assignhwr:
			mDateMode = 3;
			showDatePicker(mDateMode);
			break;
		case R.id.dp_end_time_direct:
			mDateMode = 3;
			showDatePicker(mDateMode);
			break;
		case R.id.tv_spinner_books:
			// The first tap only starts loadBooks; showChooseDialog(3) is reached on a later tap
			// once mBookResult is non-null.
			if (mBookResult == null) {
				loadBooks(); // 没有数据则加载
			} else {
				showChooseDialog(3);
			}
			break;
		case R.id.tv_spinner_lessons:
			System.out.println("mBookCheckedItem:" + mBookCheckedItem
					+ "mBookResult:" + mBookResult);
			// The lesson chooser needs both a loaded book list and a selected book; the selected
			// book id is turned into a string with + "" for the second argument.
			if (mBookResult == null || mBookCheckedItem == -1) {
				MiscUtil.toastShortShow(this, "请选择书本");
			} else {
				System.out.println("书本选中条目:" + mBookCheckedItem + " 课程选中条目:"
						+ mBookResult.getBookId(mBookCheckedItem));
				showChooseDialog(4,
						mBookResult.getBookId(mBookCheckedItem) + "");
			}
			break;
		case R.id.btn_search_test:
			getAssignedHomeworks4Exam();
			break;
		case R.id.btn_search:
			System.out.println("><><><>>>>>>>>>>>>>>>>@>><><><><>>>>>>"
					+ mActivityMode);
			// Values not listed, such as 5, fall through without loading anything; mode 6 runs the
			// same call as btn_search_test.
			switch (mActivityMode) {
			case 1:
				getAssignedHomeworks();
				break;
			case 2:
				loadHomeWork();
				break;
			case 3:
				loadStageReport();
				break;
			case 4:
				loadDynamics();
				break;
			case 6:
				getAssignedHomeworks4Exam();
				break;
			case 7:
				loadTestHomeWork();
				break;
			case 8:
				loadDirect();
				break;
			case 9:
				getAssignedDirectHomeworks();
				break;
			}
			break;
		case R.id.btn_collection: // 收藏该记录，将其属性验证通过后直接收藏
			// Saving is allowed only while mDataFitCondition holds; otherwise the toast asks the
			// user to load data first, because nothing is loaded or the query conditions have
			// changed.
			if (mDataFitCondition) {
				CollectionRecord();
			} else {
				MiscUtil.toastShortShow(this, "未加载数据或查询条件有变化，请加载数据后再收藏~！");
			}
			break;
		case R.id.btn_collection_direct:
			if (mDataFitCondition) {
				CollectionRecordDirect();
			} else {
				MiscUtil.toastShortShow(this, "未加载数据或查询条件有变化，请加载数据后再收藏~！");
			}
			break;
		case R.id.tv_spinner_classes_test:
			// A type must be chosen first. The inner condition reduces to "not both multi-select
			// and search-total", the exact opposite of the check under tv_spinner_classes.
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
				break;
			} else {
				// 多选且查询汇总时不弹出选择框
				if (!mIsMultiSelectClass
						|| (mIsMultiSelectClass && !mSearchTotal)) {
					showChooseDialog(274);
				}
			}
			break;
		case R.id.tv_spinner_orderby_test:
			showChooseDialog(277);
			break;
		case R.id.direct_spinner_state:
			showChooseDialog(23);
			break;
		case R.id.tv_spinner_proposition:
			showChooseDialog(22);
			break;
		case R.id.tv_spinner_orderby:
			showChooseDialog(5);
			break;
		case R.id.tv_spinner_tests_check:
			System.out.println("类型选中的条数，没选中则为-1;此次数目为：" + mBookTestCheckedItem);
			// A type and a class are required, checked in that order; the book load is started and
			// then chooser 19 is opened in the same tap.
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
			} else if (-1 == mClassTestCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择班级");
			} else {
				loadBooks4ExamFind();
				showChooseDialog(19);
			}
			break;
		case R.id.tv_spinner_lessons_exam_find:// 选择课程
			System.out.println("mTestFindResult:mTestResult:" + mTestResult
					+ "mBookTestCheckedItem:" + mBookTestCheckedItem);
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
			} else if (-1 == mClassTestCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择班级");
			} else if (mTestResult == null || mBookTestCheckedItem == -1) {
				MiscUtil.toastShortShow(this, "请选择试卷书");
			} else {
				loadExamLessonsFind(mTestResult.getBookId(mBookTestCheckedItem));
			}
			break;
		case R.id.checkHW:// 批阅新增备注
			// User names containing "kouyu" or the tutor phrase only see a toast and cannot open
			// the remark dialog. The later cases reuse this variable because all switch cases
			// share one scope, and each assigns it before reading.
			String userName = mTTApplication.getUserInfo("user_name");
			if (userName.contains("kouyu")||userName.contains("课题辅导员")) {
				MiscUtil.toastShortShow(this, "您是观摩帐号，不能批阅作业");
			}else{
				checkHWmsg();
			}
			
			break;
		case R.id.checkHWD:// 批阅新增备注
			 userName = mTTApplication.getUserInfo("user_name");
			if (userName.contains("kouyu")||userName.contains("课题辅导员")) {
				MiscUtil.toastShortShow(this, "您是观摩帐号，不能批阅作业");
			}else{
				checkDirectHWmsg();
			}
			
			break;
		case R.id.checkTestHW:// 批阅新增备注
			 userName = mTTApplication.getUserInfo("user_name");
			if (userName.contains("kouyu")||userName.contains("课题辅导员")) {
				MiscUtil.toastShortShow(this, "您是观摩帐号，不能批阅作业");
			}else{
				checkTestHWmsg();
			}
			
			break;
		case R.id.tv_spinner_lessons_exam: // 选择试卷
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
			} else if (mTestResult == null || mBookCheckedItem == -1) {
				MiscUtil.toastShortShow(this, "请选择试卷书");
			} else {
				loadExamLessons(mTestResult.getBookId(mBookCheckedItem));
			}
			break;
		case R.id.assign_type:
			showChooseDialog(17);
			break;
		case R.id.test_type:
			showChooseDialog(17);
			break;
		case R.id.test_time:
			// Four prerequisites are checked in order and the first missing one is reported. The
			// braceless else covers only showChooseDialog(37), so the console line after it prints
			// on every path.
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
			} else if (-1 == mClassTestCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择班级");
			} else if (mTestResult == null || mBookTestCheckedItem == -1) {
				MiscUtil.toastShortShow(this, "请选择试卷书");
			} else if (-1 == mExamLessonCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择试卷");
			} else
				showChooseDialog(37);
			System.out.println("EDIT_END_DATE>>>>>>>>>>>**>>>>>>");

			break;
		case R.id.tv_spinner_tests:
			System.out.println("类型选中的条数，没选中则为-1;此次数目为：" + mTypeCheckedItem);
			if (-1 == mTypeCheckedItem) {
				MiscUtil.toastShortShow(this, "请选择类型");
			} else {
				loadTests();
			}
			break;

		case R.id.btn_login:
			tryLogin();
			break;
		case R.id.btn_help:
			mAppVersion = mTTApplication.getVersioncode();
			showHelpDialog();
			break;
		case R.id.btn_online:
			// Online management needs a logged-in user; otherwise the login screen opens instead.
			if (mTTApplication.hasLogin()) {
				startActivity(new Intent(this, OnLineManageActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.btn_offline:
			startActivity(new Intent(this, OffLineViewActivity.class));
			break;
		}
	}

	/**
	 * Hook for the footer's "show more" button; it does nothing here, so subclasses override it to
	 * load further rows.
	 */
	protected void showMore() {
	}

	private void showHelpDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("老师管理工具帮助");
		builder.setMessage(R.string.help_info);
		// The positive button only carries the version label; both buttons have null listeners and
		// just dismiss the dialog.
		builder.setPositiveButton("当前版本V" + mAppVersion, null);
		builder.setNegativeButton(R.string.ok, null);
		builder.show();
	}
	
	/**
	 * Builds the remark dialog for regular homework. Tapping a preset row copies that phrase into
	 * the editable field, and submitting saves whatever text the field holds then, so typed edits
	 * win over the picked phrase.
	 */
	private void checkHWmsg() {
		LayoutInflater factory = LayoutInflater
				.from(getApplicationContext());
		final View view = factory
				.inflate(R.layout.activation, null);

		
		ListView msgList;
		final TextView bookNameView;
		final TextView bookIntroView;
		final TextView taobaoView;
	
		msgList = (ListView) view.findViewById(R.id.listviewMsg);
		bookNameView = (TextView) view
				.findViewById(R.id.activation_book_name);

		bookIntroView = (TextView) view
				.findViewById(R.id.activation_book_intro);

		taobaoView = (TextView) view
				.findViewById(R.id.activation_taobao);
		final EditText mSaveHWEditText;
	
		mSaveHWEditText = (EditText) view
				.findViewById(R.id.activation_sn);
		// Rows use the listitem_msg layout, one row per string from getData, so list positions
		// match that list's order.
		msgList.setAdapter(new ArrayAdapter(this, R.layout.listitem_msg,getData()));
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position,long id){
				// These branches repeat getData's seven strings by index; changing a phrase means
				// changing getData and all three dialogs together.
				if(position==0){
					sn="多听多读，一定进步。";
				}else if(position==1){
					sn="还没有练习的同学要多努力。";
				}else if(position==2){
					sn="这次比以前有进步。";
				}else if(position==3){
					sn="Good job, Keep Practicing!";
				}else if(position==4){
					sn="Practice make perfection! Keep up.";
				}else if(position==5){
					sn="If you haven't practice -- catch up!";
				}else if(position==6){
					sn="I see improvements in your practice, Good!";
				}
				mSaveHWEditText.setText(sn);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setView(view);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("备注");
		builder.setPositiveButton("提交",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Read at submit time, so an empty field saves an empty string.
						sn = mSaveHWEditText.getText().toString();
						saveCheckRecord(sn);
						// Only this variant marks the check button as done and makes it
						// unclickable after submitting, so mcheckHW must already be assigned by
						// the subclass.
						mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
						mcheckHW.setClickable(false);
					}
				});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		builder.show();
	}

	/**
	 * Same remark dialog for listening-exam homework; the submit button saves through
	 * saveCheckListenExamHomeWorkRecord and leaves the check button unchanged.
	 */
	protected void checkTestHWmsg() {
		LayoutInflater factory = LayoutInflater
				.from(getApplicationContext());
		final View view = factory
				.inflate(R.layout.activation, null);

		ListView msgList;
		final TextView bookNameView;
		final TextView bookIntroView;
		final TextView taobaoView;
	
		msgList = (ListView) view.findViewById(R.id.listviewMsg);
		bookNameView = (TextView) view
				.findViewById(R.id.activation_book_name);

		bookIntroView = (TextView) view
				.findViewById(R.id.activation_book_intro);

		taobaoView = (TextView) view
				.findViewById(R.id.activation_taobao);
		final EditText mSaveHWEditText;
	
		mSaveHWEditText = (EditText) view
				.findViewById(R.id.activation_sn);
		msgList.setAdapter(new ArrayAdapter(this, R.layout.listitem_msg,getData()));
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position,long id){
				if(position==0){
					sn="多听多读，一定进步。";
				}else if(position==1){
					sn="还没有练习的同学要多努力。";
				}else if(position==2){
					sn="这次比以前有进步。";
				}else if(position==3){
					sn="Good job, Keep Practicing!";
				}else if(position==4){
					sn="Practice make perfection! Keep up.";
				}else if(position==5){
					sn="If you haven't practice -- catch up!";
				}else if(position==6){
					sn="I see improvements in your practice, Good!";
				}
				mSaveHWEditText.setText(sn);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setView(view);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("备注");
		builder.setPositiveButton("提交",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						sn = mSaveHWEditText.getText().toString();
						saveCheckListenExamHomeWorkRecord(sn);
		
					}
				});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		builder.show();
	}
	/**
	 * Same remark dialog for direct homework, saved through saveCheckDirectHomeWorkRecord. The
	 * negative button is set first, but AlertDialog places buttons by their role, not by call
	 * order.
	 */
	private void checkDirectHWmsg() {
		LayoutInflater factory = LayoutInflater
				.from(getApplicationContext());
		final View view = factory
				.inflate(R.layout.activation, null);

		ListView msgList;
		final TextView bookNameView;
		final TextView bookIntroView;
		final TextView taobaoView;
	
		msgList = (ListView) view.findViewById(R.id.listviewMsg);
		bookNameView = (TextView) view
				.findViewById(R.id.activation_book_name);

		bookIntroView = (TextView) view
				.findViewById(R.id.activation_book_intro);

		taobaoView = (TextView) view
				.findViewById(R.id.activation_taobao);
		final EditText mSaveHWEditText;
	
		mSaveHWEditText = (EditText) view
				.findViewById(R.id.activation_sn);
		msgList.setAdapter(new ArrayAdapter(this, R.layout.listitem_msg,getData()));
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position,long id){
				if(position==0){
					sn="多听多读，一定进步。";
				}else if(position==1){
					sn="还没有练习的同学要多努力。";
				}else if(position==2){
					sn="这次比以前有进步。";
				}else if(position==3){
					sn="Good job, Keep Practicing!";
				}else if(position==4){
					sn="Practice make perfection! Keep up.";
				}else if(position==5){
					sn="If you haven't practice -- catch up!";
				}else if(position==6){
					sn="I see improvements in your practice, Good!";
				}
				mSaveHWEditText.setText(sn);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setView(view);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("备注");
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
					}
				});
		builder.setPositiveButton("提交",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						sn = mSaveHWEditText.getText().toString();
						saveCheckDirectHomeWorkRecord(sn);
		
					}
				});
		builder.show();
	}


	/**
	 * Returns a new list on each call, so the three dialogs never share or alter one list; its
	 * order fixes the row positions that the item-click branches match.
	 */
	private List<String> getData(){

	    List<String> data = new ArrayList<String>();
	    data.add("多听多读，一定进步。");
	    data.add("还没有练习的同学要多努力。");
	    data.add("这次比以前有进步。");
	    data.add("Good job, Keep Practicing!");
	    data.add("Practice make perfection! Keep up.");
	    data.add("If you haven't practice -- catch up!");
	    data.add("I see improvements in your practice, Good!");

	    return data;
	}

}
