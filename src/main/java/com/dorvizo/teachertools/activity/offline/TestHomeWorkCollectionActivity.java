/*
 * Lists the saved test homework collections from the local database in the inherited mListView,
 * paged through TestHomeWorkCollectionAdapter, keeping a footer only while more pages can be
 * loaded.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.TestHomeWorkCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;

import java.util.List;

public class TestHomeWorkCollectionActivity extends BaseViewActivity {

	private TestHomeWorkCollectionAdapter mAdapter;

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
		initTitleBar("\u79bb\u7ebf--\u67e5\u9605\u6d4b\u8bd5\u8bb0\u5f55", false,
				mTTApplication.hasLogin());
		List<TestHomeWorkCollection> collections = TestHomeWorkCollectionDao
				.getInstance().getCollections(db);
		// Writes the loaded list to standard output, once per creation.
		System.out.println("collections%%%%%%%%%%%%%%%%%>" + collections);
		mAdapter = new TestHomeWorkCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// A list that fits in one page needs no footer; with a page size of 10, ten records drop
		// it and eleven keep it.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}
	
	@Override
	protected void showMore(){
		// The footer is detached before the next page is added and reattached only if hasMoreData
		// still reports records, so it disappears after the last page.
		removeFooterView();
		mAdapter.addPage();
		if(mAdapter.hasMoreData()){
			addFooterView();
		}
	}
}
