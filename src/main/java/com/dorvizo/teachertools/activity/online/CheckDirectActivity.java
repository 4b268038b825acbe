/*
 * Shows a report of directed homework, either live, with class, book and state filters the teacher
 * picks, or read-only from a saved DirectHomeWorkCollection passed in the intent when the "view"
 * extra is true. onCreate chooses the layout and mode, findView and initView wire the views for
 * that mode, and onDataLoad turns mDirectResult into list rows through a paged
 * DirectReportAdapter. showMore and onDataLoad share the list's load-more footer, and both keep it
 * present only while more rows remain. CollectionRecordDirect saves the current result with the
 * filter names so it can be reopened later in view mode.
 */
package com.dorvizo.teachertools.activity.online;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.DirectReportAdapter;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCacheDao;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;
import com.dorvizo.teachertools.common.data.result.SaveHWResult;
import com.dorvizo.teachertools.common.utils.MiscUtil;

/**
 * Activity for check directhomework
 */
public class CheckDirectActivity extends BaseViewActivity implements
		OnItemClickListener {

	/**
	 * Created on the first onDataLoad and reused afterwards; later loads give it the new result
	 * through setResult instead of building a new adapter.
	 */
	private DirectReportAdapter mAdapter;
	private TextView mHomeWorkReportTextView;
	private String Test;
	private SaveHWResult mSaveHWResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resId = -1;
		// View mode takes its data from the serialized collection in the intent; live mode starts
		// with no collection, and findView and initView use that null to pick the live branch.
		if (getIntent().getBooleanExtra("view", false)) {
			mDirectHomeWorkCollection = (DirectHomeWorkCollection) getIntent()
					.getSerializableExtra("homework_collection_test");
			// Leaving before setContentView means findView and initView never run against a
			// missing collection.
			if (mDirectHomeWorkCollection == null) {
				onBackPressed();
				return;
			}
			resId = R.layout.activity_view_homework_d;
		} else {
			resId = R.layout.activity_check_direct;
		}
		setContentView(resId);
		setCurrentActivityMode(8);
		setCurrentActivityName("check");
		findView();
		initView();
	}

	/**
	 * Views shared by both layouts are looked up every time. The filter views are looked up only
	 * when no saved collection is shown.
	 */
	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework);
		mHomeWorkReportTextView = (TextView) findViewById(R.id.tv_totalinfo);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		mcheckHW = (Button) findViewById(R.id.checkHWD);
		if (null == mDirectHomeWorkCollection) {
			mBtnCollection = (Button) findViewById(R.id.btn_collection_direct);
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mBookSpinner = (TextView) findViewById(R.id.tv_spinner_proposition);
			mDirectStateSpinner = (TextView) findViewById(R.id.direct_spinner_state);
			mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
		}
	}

	private void initView() {
		// The footer goes in first so that onDataLoad can take it out again when all rows fit on
		// one page.
		addFooterView();
		initTitleBar("查阅小导演", false, mTTApplication.hasLogin());
		mcheckHW.setOnClickListener(this);
		// Live mode wires the filters, search, save and next buttons and row taps; view mode wires
		// none of these, so a saved report can't be filtered or saved again.
		if (null == mDirectHomeWorkCollection) {
			mBookSpinner.setOnClickListener(this);
			mDirectStateSpinner.setOnClickListener(this);
			mClassSpinner.setOnClickListener(this);
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			nextBtn.setOnClickListener(this);
			mOrderByNames = getResources().getStringArray(R.array.orderD);
			mListView.setOnItemClickListener(this);

		} else {
			// The title bar shows the saved time and names, and the stored result is listed at
			// once, with no request.
			initCollectionBar(mDirectHomeWorkCollection.getCtime(),
					mDirectHomeWorkCollection.getCname(),
					mDirectHomeWorkCollection.getLname());
			mDirectResult = mDirectHomeWorkCollection.getResult();
			onDataLoad();
			// In view mode the check button is never clickable; ischecked only picks its image,
			// check_btn_1 for 0 and check_btn_2 otherwise. The try keeps a button that isn't found
			// in this layout from stopping setup.
			if (mDirectResult.getIschecked() == 0) {
				try {
					mcheckHW.setBackgroundResource(R.drawable.check_btn_1);
					mcheckHW.setClickable(false);
				} catch (NullPointerException e0) {
				}
			} else {
				try {
					mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
					mcheckHW.setClickable(false);
				} catch (NullPointerException e0) {
				}
			}
		}
	}

	/**
	 * Tapping a row does nothing here; the listener is attached only in live mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}

	@Override
	protected void showMore() {
		// The footer is taken out before the page grows and put back only if the adapter still has
		// rows to show, so it stays at most once at the end of the list.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// The first load builds the adapter and drops the footer when the rows fit one page. For
		// example, with a page size of 20, 15 rows drop it and 25 rows keep it.
		if (null == mAdapter) {
			mAdapter = new DirectReportAdapter(this, mDirectResult);
			// A saved collection shows 20 rows per page; the live list keeps the adapter's default.
			if (null != mDirectHomeWorkCollection) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			if (mDirectResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			// On a reload the footer is always taken out first and added again only for more than
			// one page, so repeated loads never stack footers.
			removeFooterView();
			mAdapter.setResult(mDirectResult);
			if (mDirectResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
		// Each load clears the cached voice results in db, so no cached voice result outlives a
		// new result.
		VoiceResultCacheDao.getInstance().deleteAll(db);
	}

	private void showReportAbstract() {
		String total_info = "共" + mHomeWorkResult.getTotal() + "人，跟读平均分数"
				+ mHomeWorkResult.getRead_avg() + "分，最高"
				+ mHomeWorkResult.getRead_max() + "分，最低"
				+ mHomeWorkResult.getRead_min() + "分，听写平均"
				+ mHomeWorkResult.getListen_avg() + "分，最高"
				+ mHomeWorkResult.getListen_max() + "分，最低"
				+ mHomeWorkResult.getListen_min() + "分";

		int readIndex = total_info.indexOf("跟读");
		int listenIndex = total_info.indexOf("听写");
		int totalIndex = total_info.indexOf("共");

		int[] index = { readIndex, listenIndex, totalIndex };

		// highlight the score values at fixed offsets after each label
		SpannableStringBuilder style = new SpannableStringBuilder(total_info);
		try {
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")),
					index[0] + 6, index[0] + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")),
					index[0] + 12, index[0] + 14,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")),
					index[0] + 18, index[0] + 20,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")),
					index[1] + 4, index[1] + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")),
					index[1] + 10, index[1] + 12,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")),
					index[1] + 16, index[1] + 18,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.RED), index[2] + 1,
					index[2] + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		} catch (IndexOutOfBoundsException ex0) {
		}
		mHomeWorkReportTextView.setText(style);
		if (mHomeWorkResult.getIschecked() == 0) {
			try {
				mcheckHW.setBackgroundResource(R.drawable.check_btn_1);
				mcheckHW.setClickable(true);
			} catch (NullPointerException e0) {
			}
		} else {
			try {
				mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
				mcheckHW.setClickable(false);
			} catch (NullPointerException e0) {
			}

		}
	}

	@Override
	protected void CollectionRecordDirect() {
		System.out.println("CollectionRecord()>>11111>" );
		// Nothing is saved until a result has been loaded; otherwise only a toast asks the teacher
		// to load data first.
		if (null != mDirectResult) {
			DirectHomeWorkCollection collection = new DirectHomeWorkCollection();
			String cName = mClassSpinner.getText().toString();
			String bName = mBookSpinner.getText().toString();
			String lName = mDirectStateSpinner.getText().toString();
			// The save time is the current wall clock in milliseconds, and initCollectionBar shows
			// it again when the saved report is opened.
			collection.setCtime(System.currentTimeMillis());
			collection.setCname(cName);
			// The lesson name joins the book and state filter texts with "--", so book "A" with
			// state "B" is saved as "A--B".
			collection.setLname(new StringBuilder(bName).append("--")
					.append(lName).toString());
			collection.setResult(mDirectResult);
			DirectHomeWorkCollectionDao.getInstance()
					.insertCollection(db, collection);
			MiscUtil.toastShortShow(this, "加入收藏");
		} else {
			MiscUtil.toastShortShow(this, "请加载数据后再收藏~！");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The voice cache is cleared again on exit, so nothing loaded in this screen stays in db
		// afterwards.
		VoiceResultCacheDao.getInstance().deleteAll(db);
	}

	private void initBackupedData() {
		// class spinner
		String classCheckedItem = mTTApplication
				.getClassBackupedData(
						"chekced_item_",
						mActivityName);
		String className = mTTApplication.getClassBackupedData(
				"name_", mActivityName);
		if (isValidText(classCheckedItem) && checkDatas(2)) {
			mClassCheckedItem = Integer.valueOf(classCheckedItem);
			mClassSpinner.setText(className);
		} else {
			mTTApplication
					.removeClassBackupedData(mActivityName,
							"chekced_item_",
							"name_");
		}

		// book spinner
		String bookCheckedItem = mTTApplication
				.getBookBackupedData(
						"chekced_item_",
						mActivityName);
		String bookName = mTTApplication.getBookBackupedData(
				"name_", mActivityName);
		if (isValidText(bookCheckedItem) && checkDatas(22)) {
			mBookCheckedItem = Integer.valueOf(bookCheckedItem);
			mBookSpinner.setText(TTApplication.getxdytmkName(this));
			String lessonBookId = mTTApplication
					.getLessonBackupedData(
							"book_id_",
							mActivityName);
			String lessonCheckedItem = mTTApplication
					.getLessonBackupedData(
							"chekced_item_",
							mActivityName);
			String lessonName = mTTApplication
					.getLessonBackupedData(
							"name_",
							mActivityName);
			if (isValidText(lessonCheckedItem) && isValidText(lessonBookId)
					&& checkDatas(23, lessonBookId)) {
				mLessonCheckedItem = Integer.valueOf(lessonCheckedItem);
				mDirectStateSpinner.setText(lessonName);
			} else {
				mTTApplication.removeLessonBackupedData(
						mActivityName,
						"id_",
						"book_id_",
						"chekced_item_",
						"name_");
			}
		} else {
			mTTApplication
					.removeBookBackupedData(mActivityName,
							"chekced_item_",
							"name_");
			mTTApplication
					.removeLessonBackupedData(
							mActivityName,
							"id_",
							"book_id_",
							"chekced_item_",
							"name_");
		}
		if (mTTApplication.getCheckBackupedData(
				"check_", mActivityName)
				.equalsIgnoreCase("1")) {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
			mcheckHW.setClickable(false);
		} else {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_1);
		}
	}

	private void initTextView() {
		mClassSpinner.setText(null);
		mDirectStateSpinner.setText(null);
		mBookSpinner.setText(null);

	}

}
