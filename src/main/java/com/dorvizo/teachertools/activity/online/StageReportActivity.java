/*
 * Shows a paged list of stage reports in one of two modes, chosen by the boolean view extra. In
 * view mode it reads a saved StageReportCollection from the intent, uses the read-only layout and
 * passes the stored result straight to onDataLoad. Otherwise it uses the search layout and wires
 * the class picker, date fields, search button and collection button. CollectionRecord saves the
 * current result with the class name and date range to the database. showMore reveals one more
 * page, keeping the footer only while more data remains.
 */
package com.dorvizo.teachertools.activity.online;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.StageReportAdapter;
import com.dorvizo.teachertools.common.data.dao.StageReportCollectionDao;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReportCollection;
import com.dorvizo.teachertools.common.utils.MiscUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 *    加载阶段报告
 */

public class StageReportActivity extends BaseViewActivity {

	/**
	 * Created on the first onDataLoad and reused afterwards; showMore expects it to exist already.
	 */
	private StageReportAdapter mAdapter;
	private Collection<? extends Map<String, Object>> mAdapter1;
	private ArrayList<Map<String, Object>> mArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the view extra is set but no collection arrives, the screen closes through
		// onBackPressed and returns before any layout is set.
		int resId = -1;
		if (getIntent().getBooleanExtra("view", false)) {
			mStageReportCollection = (StageReportCollection) getIntent().getSerializableExtra("stage_report_collection");
			if (null == mStageReportCollection) {
				onBackPressed();
				return;
			} else {
				resId = R.layout.activity_view_stage_report;
			}
		} else {
			resId = R.layout.activity_stage_report;
		}
		setContentView(resId);
		setCurrentActivityMode(3);
		setCurrentActivityName("stage");
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_stage_report);
		// The search controls exist only in the editable layout, so they are looked up only when
		// no saved collection is being shown.
		if (null == mStageReportCollection) {
			mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
			mStartTime = (TextView) findViewById(R.id.dp_start_time);
			mEndTime = (TextView) findViewById(R.id.dp_end_time);
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mBtnCollection = (Button) findViewById(R.id.btn_collection);
		}
	}
	private void initView() {
		addFooterView();
		initTitleBar("阶段报告", false, mTTApplication.hasLogin());
		if (null == mStageReportCollection) {
			initDatePickerDialog(this);
			mClassSpinner.setOnClickListener(this);
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			mStartTime.setOnClickListener(this);
			mEndTime.setOnClickListener(this);
		} else {
			// View mode shows the saved time, class and range in a collection bar and renders the
			// stored result at once, without a search.
			initCollectionBar(mStageReportCollection.getCtime(), mStageReportCollection.getCname(), mStageReportCollection.getLname());
			mStageReportResult = mStageReportCollection.getResult();
			onDataLoad();
		}
	}
    /**
     * Drops the footer before addPage so it is re-added only when the adapter still reports more
     * pages after the new one.
     */
    @Override
	protected void showMore() {
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}
	/**
	 * The first call creates the adapter, using page size 20 in view mode, and removes the footer
	 * when all rows fit one page (e.g. 15 rows with size 20). Later calls reuse the adapter
	 * through setResult and re-add the footer only when the rows exceed one page.
	 */
	@Override
	protected void onDataLoad() {
		if (null == mAdapter) {
			mAdapter = new StageReportAdapter(this, mStageReportResult);
			System.out.println("mStageReportResult>>"+mStageReportResult);
			if (mStageReportCollection != null) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			if (mStageReportResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			removeFooterView();
			mAdapter.setResult(mStageReportResult);
			System.out.println("mStageReportResult>5>"+mStageReportResult);
			System.out.println("mStageReportResult>getInf5o>"+mStageReportResult.getInfo());
			if (mStageReportResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
	}
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (!list.isEmpty()) {
			Collections.sort(list, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> lhs,  
						Map<String, Object> rhs) {
					return ((String) lhs.get("text_content")).compareTo((String) rhs.get("text_content"));
					} 
			});
		} 
		return list; 
	}
	/**
	 * Stops silently when getStageReportParams returns null, and asks for data when no result is
	 * loaded yet. Otherwise it stores the class text, the start and end dates joined as
	 * start<-->end, and the current time with the result.
	 */
	@Override
	protected void CollectionRecord() {
		if (getStageReportParams() != null) {
			if (null != mStageReportResult) {
				StageReportCollection stageReportCollection = new StageReportCollection();
				String cname = mClassSpinner.getText().toString();
				String lname = mStartTime.getText().toString()+"<-->"+mEndTime.getText().toString();
				stageReportCollection.setCtime(System.currentTimeMillis());
				stageReportCollection.setCname(cname);
				stageReportCollection.setLname(lname);
				stageReportCollection.setResult(mStageReportResult);
				StageReportCollectionDao.getInstance().insertCollection(db, stageReportCollection);
				MiscUtil.toastShortShow(this, "加入收藏");
			} else {
				MiscUtil.toastShortShow(this, "请加载数据后再收藏~！");
			}
		}
	}
	private void initBackupedData() {
		String chekced_item = mTTApplication.getClassBackupedData("chekced_item_", this.mActivityName);
		String name = mTTApplication.getClassBackupedData("name_", this.mActivityName);
		if (!this.isValidText(chekced_item) || !this.checkDatas(2)) {
			this.mTTApplication.removeClassBackupedData(this.mActivityName, "chekced_item_", "name_");
		} else {
			this.mClassCheckedItem = Integer.valueOf(chekced_item);
			this.mClassSpinner.setText(name);
		}
	}	
    
	private void initTextView() {
		mClassSpinner.setText(null);
		mStartTime.setText(null);
		mEndTime.setText(null);
	}

}
