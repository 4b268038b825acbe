/*
 * Shows the saved homework collections from the local database in the inherited mListView, paged
 * through HomeWorkCollectionAdapter, with a footer that remains only while pages are left to load.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.HomeWorkCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.HomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;

import java.util.List;

public class HomeWorkCollectionActivity extends BaseViewActivity {

	private HomeWorkCollectionAdapter mAdapter;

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
		initTitleBar("\u79bb\u7ebf--\u67e5\u9605\u4f5c\u4e1a\u8bb0\u5f55",
				false, mTTApplication.hasLogin());
		List<HomeWorkCollection> collections = HomeWorkCollectionDao
				.getInstance().getCollections(db);
		mAdapter = new HomeWorkCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// A list no longer than one page loses the footer at once; for example, with a page size
		// of 10, nine records drop it and twelve keep it.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}
	
	@Override
	protected void showMore(){
		// The footer goes off first so the next page lands above it, and comes back only if the
		// adapter reports more data after addPage.
		removeFooterView();
		mAdapter.addPage();
		if(mAdapter.hasMoreData()){
			addFooterView();
		}
	}
}
