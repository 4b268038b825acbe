/*
 * Offline screen listing stored class-dynamics records loaded from ClassDynamicsCollectionDao. All
 * records are read at once, and the adapter reveals them page by page. The list footer is the
 * trigger for showMore and stays attached only while the adapter still has unseen pages.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.ClassDynamicsCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.ClassDynamicsCollectionDao;
import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamicsCollection;

import java.util.List;

/**
 * Offline list of class dynamics records, paged through the footer and showMore.
 */
public class ClassDynamicsCollectionActivity extends BaseViewActivity {

	private ClassDynamicsCollectionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdynamics_collection);
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_classdynamics_collections);
	}

	private void initView() {
		// The footer is added before setAdapter and before the count is known, then taken off
		// below if one page holds everything.
		addFooterView();
		initTitleBar("\u79bb\u7ebf--\u73ed\u7ea7\u52a8\u6001\u8bb0\u5f55",
				false, mTTApplication.hasLogin());
		List<ClassDynamicsCollection> collections = ClassDynamicsCollectionDao
				.getInstance().getCollections(db);
		mAdapter = new ClassDynamicsCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// With a page size of 10, for example, ten or fewer records fit on the first page, so the
		// footer is removed.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}

	@Override
	protected void showMore() {
		// The footer comes off first so that it is re-added only when addPage still leaves data to
		// show.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}
}
