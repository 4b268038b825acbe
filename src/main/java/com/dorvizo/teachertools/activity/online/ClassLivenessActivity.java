/*
 * Shows class liveness records with the same flow as ClassDynamicsActivity, but it always uses the
 * activity_view_liveness layout and reads no intent extras. Whether it queries or shows a saved
 * collection depends only on the inherited mClassDynamicsCollection field. In query mode, initView
 * opens the class chooser and then restores any backed-up class selection before the listeners are
 * attached. onDataLoad and showMore page rows through ClassDynamicsAdapter, and CollectionRecord
 * saves the current result.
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

public class ClassLivenessActivity extends BaseViewActivity implements CompoundButton.OnCheckedChangeListener {

	private ClassDynamicsAdapter mAdapter;
	private CheckBox mSelectedWholeCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int layoutId = R.layout.activity_view_liveness;
		setContentView(layoutId);
		setCurrentActivityMode(4);
		// This screen shares the activity name "dynamics" with ClassDynamicsActivity, so both pass
		// the same mode and name to the base class.
		setCurrentActivityName("dynamics");

		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_class_dynamics);
		// The query widgets are bound only without a saved collection; otherwise only the list is
		// bound.
		if (mClassDynamicsCollection == null) {
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mBtnCollection = (Button) findViewById(R.id.btn_collection);
			mSelectedClassnames = (TextView) findViewById(R.id.tv_selected_classname);
			mClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes);
			mSelectedWholeCheckBox = (CheckBox) findViewById(R.id.cb_select_whole);
		}
	}

	private void initView() {
		// The footer is added up front and removed by onDataLoad if the first page holds all rows.
		addFooterView();
		initTitleBar("班级活跃度", false, mTTApplication.hasLogin());
		mIsMultiSelectClass = true;
		if (mClassDynamicsCollection == null) {
			showChooseDialog(2, "", false);
			// The selection is restored before setOnCheckedChangeListener runs, so
			// setChecked(true) inside initBackupedData does not trigger onCheckedChanged or
			// rewrite the backup.
			initBackupedData();
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			mClassSpinner.setOnClickListener(this);
			mSelectedWholeCheckBox.setOnCheckedChangeListener(this);
		} else {
			initCollectionBar(mClassDynamicsCollection.getCtime(), mClassDynamicsCollection.getCname(), "");
			// The stored result is shown directly, without a network query.
			mClassDynamicsResult = mClassDynamicsCollection.getResult();
			onDataLoad();
		}
	}

	@Override
	protected void showMore() {
		// Removal comes before addPage so the footer reappears only when hasMoreData still holds
		// after the new page.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// A saved collection uses 20 rows per page. A result of exactly 20 rows then has no
		// footer, while 21 rows keep it.
		if (mAdapter == null) {
			mAdapter = new ClassDynamicsAdapter(this, mClassDynamicsResult);
			if (mClassDynamicsCollection != null) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			if (mClassDynamicsResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			// On reload the adapter is kept, its result is replaced, and the footer follows the
			// new row count.
			removeFooterView();
			mAdapter.setResult(mClassDynamicsResult);
			if (mClassDynamicsResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mSearchTotal = isChecked;
		// mDataFitCondition is reset on every toggle, ticked or not.
		mDataFitCondition = false;
		if (isChecked) {
			if (checkDatas(2)) {
				// Choosing all classes wipes the individual choices and stores the "chekced_all_"
				// marker under mActivityName.
				clearSelected(mClassSelected);
				updateSelectedClassNames();
				mSelectedClassnames.setText("已选择全部班级");
				mTTApplication.putClassBackupData("chekced_all_", mActivityName,
						"chekced_all_");
			} else {
				mSearchTotal = false;
				// This call re-enters the listener with false, so the label is refreshed and
				// "chekced_all_" is removed.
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
		// A null from getDynamicsParams ends the call silently.
		if (getDynamicsParams() == null) {
			return;
		}
		if (mClassDynamicsResult != null) {
			ClassDynamicsCollection classDynamicsCollection = new ClassDynamicsCollection();
			// With the whole box ticked the collection is labelled "所有班级", otherwise with the
			// spinner's text; the time is the current epoch milliseconds.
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

	private void initBackupedData() {
		String checkedAll = mTTApplication.getClassBackupedData("chekced_all_",
				mActivityName);
		String checkedItems = mTTApplication.getClassBackupedData("chekced_items_",
				mActivityName);
		// The all-classes marker takes precedence, and the individual-item backup is dropped when
		// it applies.
		if (isValidText(checkedAll) && checkDatas(2)) {
			mSearchTotal = true;
			mSelectedWholeCheckBox.setChecked(true);
			clearSelected(mClassSelected);
			updateSelectedClassNames();
			mSelectedClassnames.setText("已选择全部班级");
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_items_");
		} else if (isValidText(checkedItems) && checkDatas(2)) {
			// "chekced_items_" holds comma-separated indices such as "1,3", which set
			// mClassSelected[1] and [3] before convertSelected copies them into
			// mClassSelectedLastest.
			String[] strItems = checkedItems.split(",");
			for (String items : strItems) {
				mClassSelected[Integer.valueOf(items)] = true;
			}
			convertSelected(mClassSelected, mClassSelectedLastest);
			updateSelectedClassNames();
		} else {
			// If neither backup is usable or the class list is unavailable, both keys are cleared.
			mTTApplication.removeClassBackupedData(mActivityName, "chekced_all_",
					"chekced_items_");
		}
	}

}
