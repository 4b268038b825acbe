/*
 * Shows a homework score report, either live, with class, book, lesson and sort filters restored
 * from the last visit, or read-only from a saved HomeWorkCollection passed in the intent when the
 * "view" extra is true. onCreate chooses the layout, findView and initView wire the views for that
 * mode, and in live mode initBackupedData restores the filters and then calls loadHomeWork. Each
 * onDataLoad feeds mHomeWorkResult into a paged HomeWorkReportAdapter, and showReportAbstract
 * rebuilds the coloured summary line and the check button. Tapping a row opens PlayActivity for
 * that student's report, and CollectionRecord saves the result with the current filter names.
 */
package com.dorvizo.teachertools.activity.online;

import android.content.Intent;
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
import com.dorvizo.teachertools.activity.PlayActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.HomeWorkReportAdapter;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCacheDao;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkReport;
import com.dorvizo.teachertools.common.data.result.SaveHWResult;
import com.dorvizo.teachertools.common.utils.MiscUtil;

/**
 * Activity for check homework
 * 
 */
public class CheckHomeWorkActivity extends BaseViewActivity implements
		OnItemClickListener {

	/**
	 * Built on the first onDataLoad and reused after that; later results are handed over through
	 * setResult.
	 */
	private HomeWorkReportAdapter mAdapter;
	private TextView mHomeWorkReportTextView;
	private String Test;
	private SaveHWResult mSaveHWResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resId = -1;
		// View mode reads the collection from the "homework_collection" extra; live mode leaves it
		// null, and findView, initView and onItemClick all branch on that null.
		if (getIntent().getBooleanExtra("view", false)) {
			mHomeWorkCollection = (HomeWorkCollection) getIntent()
					.getSerializableExtra("homework_collection");
			// With no collection the screen leaves before any layout is set, so the later setup
			// never sees a null collection.
			if (mHomeWorkCollection == null) {
				onBackPressed();
				return;
			}
			resId = R.layout.activity_view_homework;
		} else {
			resId = R.layout.activity_check_homework;
		}
		setContentView(resId);
		setCurrentActivityMode(2);
		setCurrentActivityName("check");
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework);
		mHomeWorkReportTextView = (TextView) findViewById(R.id.tv_totalinfo);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		mcheckHW = (Button) findViewById(R.id.checkHW);
		if (null == mHomeWorkCollection) {
			mBtnCollection = (Button) findViewById(R.id.btn_collection);
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mBookSpinner = (TextView) findViewById(R.id.tv_spinner_books);
			mLessonSpinner = (TextView) findViewById(R.id.tv_spinner_lessons);
			mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
			mOrderBySpinner = (TextView) findViewById(R.id.tv_spinner_orderby);
		}
	}

	private void initView() {
		// The footer is added before any data so that onDataLoad can remove it when one page holds
		// every row.
		addFooterView();
		initTitleBar("查阅作业", false, mTTApplication.hasLogin());
		mcheckHW.setOnClickListener(this);
		if (null == mHomeWorkCollection) {
			// The filters are restored before their listeners are attached, and initBackupedData
			// then starts the first load with them.
			initBackupedData();
			mBookSpinner.setOnClickListener(this);
			mLessonSpinner.setOnClickListener(this);
			mClassSpinner.setOnClickListener(this);
			mOrderBySpinner.setOnClickListener(this);
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			nextBtn.setOnClickListener(this);
			mOrderByNames = getResources().getStringArray(R.array.order);
			mListView.setOnItemClickListener(this);

		} else {
			// A saved report shows its stored time and names and lists its stored result at once,
			// without a request.
			initCollectionBar(mHomeWorkCollection.getCtime(),
					mHomeWorkCollection.getCname(),
					mHomeWorkCollection.getLname());
			mHomeWorkResult = mHomeWorkCollection.getResult();
			onDataLoad();
			// A saved report's check button stays unclickable either way; ischecked only chooses
			// check_btn_1 for 0 or check_btn_2 otherwise. This runs after onDataLoad, so it
			// overrides the clickable state that showReportAbstract set.
			if (mHomeWorkResult.getIschecked() == 0) {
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Only live mode opens playback. The tapped position is used directly as an index into
		// getInfo(), and only a report whose enable value is 0 is handed to PlayActivity as
		// "homework_report".
		if (null == mHomeWorkCollection) {
			HomeWorkReport report = mHomeWorkResult.getInfo().get(position);
			if (null != report) {
				if (report.getEnable() == 0) {
					Intent intent = new Intent(this, PlayActivity.class);

					intent.putExtra("homework_report", report);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void showMore() {
		// Taking the footer out before the next page is added and restoring it only while
		// hasMoreData is true keeps exactly one footer at the end, or none at all.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		System.out.println("null ==222 mAdapter>>>>"+mHomeWorkResult.toString());
		// The first load drops the footer when every row fits on one page; for example, with a
		// page size of 20, 12 rows drop it and 30 rows keep it.
		if (null == mAdapter) {
			mAdapter = new HomeWorkReportAdapter(this, mHomeWorkResult);
			if (null != mHomeWorkCollection) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			if (mHomeWorkResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			// A reload always removes the footer first and adds it back only for more than one
			// page, so footers don't pile up.
			removeFooterView();
			mAdapter.setResult(mHomeWorkResult);
			if (mHomeWorkResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
		// The summary and the check button are rebuilt on every load, so both always follow the
		// newest result.
		showReportAbstract();
		// Each load clears the cached voice results in db.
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
		// The offsets count characters from each label and assume two-digit values. "跟读平均分数" is 6
		// characters, so the read average is at +6..+8. "分，最高" adds 4 more, so the maximum is at
		// 6+2+4 = 12, and the minimum likewise at 18. For listening, "听写平均" is 4 characters, which
		// gives +4, +10 and +16. The count after "共" is at +1..+3. A span past the end of the text
		// is dropped by the catch, and the text is still shown.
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
		// An unchecked result (ischecked 0) gets check_btn_1 and a clickable button; any other
		// value gets check_btn_2 and a disabled one.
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
	protected void CollectionRecord() {
		// Nothing is saved unless getHomeWorkParams() returns a value; a missing result then shows
		// a toast instead of saving.
		if (getHomeWorkParams() != null) {
			if (null != mHomeWorkResult) {
				HomeWorkCollection collection = new HomeWorkCollection();
				String cName = mClassSpinner.getText().toString();
				String bName = mBookSpinner.getText().toString();
				String lName = mLessonSpinner.getText().toString();
				// The save time is the current time in milliseconds, and initCollectionBar shows
				// it again when the saved report is opened.
				collection.setCtime(System.currentTimeMillis());
				collection.setCname(cName);
				// The book and lesson texts are joined with "--", so book "A" and lesson "B"
				// become "A--B".
				collection.setLname(new StringBuilder(bName).append("--")
						.append(lName).toString());
				collection.setResult(mHomeWorkResult);
				HomeWorkCollectionDao.getInstance()
						.insertCollection(db, collection);
				MiscUtil.toastShortShow(this, "加入收藏");
			} else {
				MiscUtil.toastShortShow(this, "请加载数据后再收藏~！");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The voice cache is cleared once more when the screen is destroyed, so nothing cached
		// here stays in db.
		VoiceResultCacheDao.getInstance().deleteAll(db);
	}

	/**
	 * Each stored entry is looked up by a key prefix and mActivityName. A class or book choice
	 * comes back only when its stored index is valid text and checkDatas accepts it; otherwise its
	 * stored entries are removed so they won't be tried again.
	 */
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
		// The lesson depends on the book. When the book can't be restored, the lesson entries are
		// removed along with it. When the book is restored, the lesson comes back only if its
		// stored book id passes checkDatas(4, id).
		if (isValidText(bookCheckedItem) && checkDatas(3)) {
			mBookCheckedItem = Integer.valueOf(bookCheckedItem);
			mBookSpinner.setText(bookName);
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
					&& checkDatas(4, lessonBookId)) {
				mLessonCheckedItem = Integer.valueOf(lessonCheckedItem);
				mLessonSpinner.setText(lessonName);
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
		// order by spinner

		String orderByCheckedItem = mTTApplication
				.getCheckHwSortBackupedData(
						"chekced_item_",
						mActivityName);
		String orderByName = mTTApplication
				.getCheckHwSortBackupedData(
						"name_",
						mActivityName);
		// The sort choice is restored from its stored index alone; checkDatas is not called for
		// it, and nothing is removed when it is missing.
		if (isValidText(orderByCheckedItem)) {
			mOrderByCheckedItem = Integer.valueOf(orderByCheckedItem);
			mOrderBySpinner.setText(orderByName);
		}
		// A stored check flag of "1" shows the button as already checked and disables it; any
		// other value shows check_btn_1 and leaves its clickable state unchanged.
		if (mTTApplication.getCheckBackupedData(
				"check_", mActivityName)
				.equalsIgnoreCase("1")) {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
			mcheckHW.setClickable(false);
		} else {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_1);
		}

		// Loading starts only after every filter has been restored, so the first request uses the
		// restored choices.
		loadHomeWork();
	}

	private void initTextView() {
		mBookSpinner.setText(null);
		mLessonSpinner.setText(null);
		mClassSpinner.setText(null);
		mOrderBySpinner.setText(null);

	}

}
