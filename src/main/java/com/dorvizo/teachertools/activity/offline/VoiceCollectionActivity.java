/*
 * Shows the saved personal voice result collections from the local database in the inherited
 * mListView, paged through VoiceCollectionAdapter, with a footer present only while more pages
 * remain.
 */
package com.dorvizo.teachertools.activity.offline;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.offline.VoiceCollectionAdapter;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;

import java.util.List;

public class VoiceCollectionActivity extends BaseViewActivity {

	private VoiceCollectionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_collection);
		findView();
		initView();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_voice_collections);
	}

	private void initView() {
		addFooterView();
		initTitleBar("\u79bb\u7ebf--\u4e2a\u4eba\u58f0\u97f3\u8bb0\u5f55", false,
				mTTApplication.hasLogin());
		List<VoiceResultCollection> collections = VoiceResultCollectionDao
				.getInstance().getCollections(db);
		mAdapter = new VoiceCollectionAdapter(this, collections);
		mListView.setAdapter(mAdapter);
		// When the records fit on one page the footer is removed at once; for example, with a page
		// size of 10, ten records remove it and eleven keep it.
		if (collections.size() <= mAdapter.getPageSize()) {
			removeFooterView();
		}
	}
	
	@Override
	protected void showMore(){
		// The footer is taken off, a page is added, and the footer returns only if the adapter
		// still has data, so none follows the final page.
		removeFooterView();
		mAdapter.addPage();
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}
}
