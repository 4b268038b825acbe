/*
 * Lists class dynamics records in one of two modes, picked by the boolean "view" extra: a query
 * mode where the user picks classes or ticks a whole-selection box, and a view mode that replays a
 * saved ClassDynamicsCollection taken from the "dynamics_collection" extra. onCreate chooses the
 * layout, findView and initView bind and wire the query widgets only when no collection is held,
 * and the saved case feeds its result straight into onDataLoad. onDataLoad and showMore page rows
 * through one ClassDynamicsAdapter, keeping the list footer only while rows remain.
 * CollectionRecord stores the current result with a timestamp and a class label.
 */
package com.dorvizo.teachertools.activity.online;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.ClassDynamicsAdapter;
import com.dorvizo.teachertools.common.data.dao.ClassDynamicsCollectionDao;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;
import com.dorvizo.teachertools.common.utils.MiscUtil;

public class ClassDynamicsActivity extends BaseViewActivity implements CompoundButton.OnCheckedChangeListener {

	private ClassDynamicsAdapter mAdapter;
	private CheckBox mSelectedWholeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 only holds the variable; each branch below assigns a real layout before
		// setContentView runs.
		int layoutId = -1;
		// In view mode a missing "dynamics_collection" extra makes the screen back out before any
		// layout is set.
		if (getIntent().getBooleanExtra("view", false)) {
			mClassDynamicsCollection = (ClassDynamicsCollection) getIntent().getSerializableExtra(
					"dynamics_collection");
			if (mClassDynamicsCollection == null) {
				onBackPressed();
				return;
			} else {
				layoutId = R.layout.activity_view_dynamics;
			}
		} else {
			layoutId = R.layout.activity_class_dynamics;
		}
		setContentView(layoutId);
		setCurrentActivityMode(4);
		// The same name "dynamics" is also set by ClassLivenessActivity.
		setCurrentActivityName("dynamics");

		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_class_dynamics);
		// The search, collection, label, spinner and whole-selection widgets are looked up only
		// without a saved collection, and initView wires their listeners under the same null
		// check.
		if (mClassDynamicsCollection == null) {
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mBtnCollection = (Button) findViewById(R.id.btn_collection);
			mSelectedClassnames = (TextView) findViewById(R.id.tv_selected_classname);
			mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
			mSelectedWholeCheckBox = (CheckBox) findViewById(R.id.cb_select_whole);
		}
	}

	private void initView() {
		// The footer goes in first; onDataLoad takes it out again when the first page already
		// holds every row.
		addFooterView();
		initTitleBar("班级动态", false, mTTApplication.hasLogin());
		mIsMultiSelectClass = true;
		if (mClassDynamicsCollection == null) {
			showChooseDialog(2, "", false);
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			mClassSpinner.setOnClickListener(this);
			mSelectedWholeCheckBox.setOnCheckedChangeListener(this);
		} else {
			initCollectionBar(mClassDynamicsCollection.getCtime(), mClassDynamicsCollection.getCname(), "");
			// A saved collection skips any query: its stored result becomes the current result and
			// is shown at once.
			mClassDynamicsResult = mClassDynamicsCollection.getResult();
			onDataLoad();
		}
	}

	@Override
	protected void showMore() {
		// The footer is removed before a page is added and is re-added only if the adapter still
		// reports more rows, so it appears at most once and is gone after the last page.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// The first load builds the adapter and later loads reuse it through setResult. For
		// example, with page size 20, a result of 45 rows keeps the footer (45 > 20), while 20
		// rows removes it (20 <= 20).
		if (mAdapter == null) {
			mAdapter = new ClassDynamicsAdapter(this, mClassDynamicsResult);
			// Only a saved collection forces a page size of 20; a live query keeps the adapter's
			// own default.
			if (mClassDynamicsCollection != null) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			if (mClassDynamicsResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			// Removing first makes the footer depend only on the new result's size, whatever the
			// earlier result was.
			removeFooterView();
			mAdapter.setResult(mClassDynamicsResult);
			if (mClassDynamicsResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// mSearchTotal follows the box, and mDataFitCondition is cleared on every toggle in either
		// direction.
		mSearchTotal = isChecked;
		mDataFitCondition = false;
		if (isChecked) {
			if (checkDatas(2)) {
				// Ticking the whole box clears every single-class choice and replaces the label,
				// and the "chekced_all_" marker is stored for mActivityName.
				clearSelected(mClassSelected);
				updateSelectedClassNames();
				mSelectedClassnames.setText("已选择全部班级");
				mTTApplication.putClassBackupData("chekced_all_", mActivityName,
						"chekced_all_");
			} else {
				// When checkDatas(2) fails, setChecked(false) re-enters this listener with false,
				// which refreshes the label and removes the "chekced_all_" backup.
				mSearchTotal = false;
				buttonView.setChecked(false);
				MiscUtil.toastShortShow(this, "找不到班级列表，请点击右边加载~！");
			}
		} else {
			updateSelectedClassNames();
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_all_");
		}
	}

	@Override
	protected void CollectionRecord() {
		// Nothing is saved and no toast is shown when getDynamicsParams returns null.
		if (getDynamicsParams() == null) {
			return;
		}
		if (mClassDynamicsResult != null) {
			ClassDynamicsCollection classDynamicsCollection = new ClassDynamicsCollection();
			// The label is "所有班级" when the whole box is ticked, otherwise the spinner's current
			// text.
			String className = mSearchTotal ? "所有班级" : mClassSpinner.getText().toString();
			classDynamicsCollection.setCtime(System.currentTimeMillis());
			classDynamicsCollection.setCname(className);
			classDynamicsCollection.setResult(mClassDynamicsResult);
			ClassDynamicsCollectionDao.getInstance().insertCollection(db, classDynamicsCollection);
			MiscUtil.toastShortShow(this, "加入收藏");
		} else {
			MiscUtil.toastShortShow(this, "请加载数据后再收藏~！");
		}
	}

	/**
	 * The "chekced_all_" marker wins over "chekced_items_" and removes the item list. If neither
	 * is valid or checkDatas(2) fails, both keys are removed.
	 */
	private void initBackupedData() {
		String checkedAll = mTTApplication.getClassBackupedData("chekced_all_",
				mActivityName);
		String checkedItems = mTTApplication.getClassBackupedData("chekced_items_",
				mActivityName);
		if (isValidText(checkedAll) && checkDatas(2)) {
			mSearchTotal = true;
			mSelectedWholeCheckBox.setChecked(true);
			clearSelected(mClassSelected);
			updateSelectedClassNames();
			mSelectedClassnames.setText("已选择全部班级");
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_items_");
		} else if (isValidText(checkedItems) && checkDatas(2)) {
			// Items are comma-separated indices into mClassSelected, so "0,2" marks entries 0 and
			// 2. A non-numeric entry throws NumberFormatException, and an index past the array end
			// throws ArrayIndexOutOfBoundsException.
			String[] strItems = checkedItems.split(",");
			for (String items : strItems) {
				mClassSelected[Integer.valueOf(items)] = true;
			}
			convertSelected(mClassSelected, mClassSelectedLastest);
			updateSelectedClassNames();
		} else {
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_all_",
					"chekced_items_");
		}
	}

	private void initTextView() {
		// If the box was ticked, unticking it here fires onCheckedChanged with false.
		mSelectedWholeCheckBox.setChecked(false);
		mClassSpinner.setText(null);
	}
}
