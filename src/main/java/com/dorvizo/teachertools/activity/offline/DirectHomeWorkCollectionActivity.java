/*
 * Lists the saved direct homework collections from the local database in the inherited mListView,
 * one adapter page at a time, with a footer kept only while more pages remain.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.DirectHomeWorkCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.DirectHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.DirectHomeWorkCollection;

import java.util.List;

public class DirectHomeWorkCollectionActivity extends BaseViewActivity {

	private DirectHomeWorkCollectionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_collection);
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework_collections);
	}

	private void initView() {
		addFooterView();
		initTitleBar("\u79bb\u7ebf--\u67e5\u9605\u5c0f\u5bfc\u6f14\u8bb0\u5f55", false,
				mTTApplication.hasLogin());
		List<DirectHomeWorkCollection> collections = DirectHomeWorkCollectionDao
				.getInstance().getCollections(db);
		mAdapter = new DirectHomeWorkCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// The footer added at the start is dropped when the whole list fits on one page; with a
		// page size of 10, ten records remove it and eleven keep it.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}

	@Override
	protected void showMore() {
		// Taking the footer off before addPage and re-adding it only when hasMoreData is true
		// keeps it off the list once the last page is shown.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}
}
