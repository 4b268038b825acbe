/*
 * Displays the saved stage report collections from the local database in the inherited mListView,
 * a page at a time through StageReportCollectionAdapter, with a footer shown only while pages
 * remain.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.StageReportCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.StageReportCollectionDao;
import com.dorvizo.teachertools.common.data.model.stagereport.StageReportCollection;

import java.util.List;

public class StageReportCollectionActivity extends BaseViewActivity {

	private StageReportCollectionAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stagereport_collection);
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_stagereport_collections);
	}

	private void initView() {
		addFooterView();
		initTitleBar("\u79bb\u7ebf--\u9636\u6bb5\u62a5\u544a\u8bb0\u5f55",
				false, mTTApplication.hasLogin());
		List<StageReportCollection> collections = StageReportCollectionDao
				.getInstance().getCollections(db);
		mAdapter = new StageReportCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// The footer is removed right away when every record fits on the first page; with a page
		// size of 10, exactly ten records remove it and eleven keep it.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}

	@Override
	protected void showMore() {
		// Removing the footer before addPage and adding it back only when hasMoreData is true
		// means the last page ends with no footer.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}
}
