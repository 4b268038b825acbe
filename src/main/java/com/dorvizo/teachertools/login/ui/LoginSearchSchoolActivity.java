/*
 * Lets a user find a school by name and returns the chosen one to the caller as the "school" extra
 * with RESULT_OK. Each edit of the search text resets paging to page 1 and starts a background
 * request. Pulling the result list asks for the next page with the same key and appends it, and a
 * failed request rolls the page back. While no results are shown, up to five earlier picks for the
 * current user are read from the local database instead. Picking from the results records the
 * school in that history and, unless the isAdd extra is true, saves it as the login school and
 * clears stored credentials.
 */
package com.dorvizo.teachertools.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.data.result.SchoolResult;
import com.dorvizo.teachertools.common.database.UserSearchSchoolDBManage;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpUtil;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.login.adapter.SearchHistorySchoolAdapter;
import com.dorvizo.teachertools.login.adapter.SearchSchoolAdapter;
import com.dorvizo.teachertools.common.data.model.School;
import com.raltadex.dorvizo2.view.pullrefresh.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录搜索学校
 */
public class LoginSearchSchoolActivity extends BaseViewActivity {
	
	/**
	 * These fields are filled by the generated injector during ButterKnife.inject and are null
	 * before that call and after reset.
	 */
	@InjectView(R.id.back_imgView)
	ImageView backImgView;
	@InjectView(R.id.search_editText)
	EditText searchEditText;
	@InjectView(R.id.editFun_imgView)
	ImageView editFunImgView;
	//未搜索标签内容
	@InjectView(R.id.selectedArea_linLayout)
	LinearLayout selectedAreaLinLayout;
	@InjectView(R.id.searchHistory_tView)
	TextView searchHistoryTView;
	@InjectView(R.id.searchHistory_listView)
	MyListView searchHistoryListView;
	//搜索标签内容
	@InjectView(R.id.school_listView)
	MyListView schoolListView;

	private TTApplication application;
	private Gson gson;
	private static final int GET_AREA_CODE = 100;

	/**
	 * Backs searchAdapter; the adapter is refilled through setListData, addListData and
	 * clearAllData rather than by replacing this list.
	 */
	private List<School> mDatas = new ArrayList<School>();
	SearchHistorySchoolAdapter searchHistoryAdapter;
	/**
	 * The history adapter starts with this empty list, and showHistoryView later replaces the
	 * reference, so the new list has to be handed to the adapter explicitly.
	 */
	private List<School> searchSchoolList = new ArrayList<School>();


	private SearchSchoolAdapter searchAdapter;

	private BaseAsyncTask mTask;

	private String keyString;
	/**
	 * 1-based page number sent with each search. It is reset to 1 on every text change, raised by
	 * a pull-refresh, and lowered again when that page's request fails.
	 */
	int loadPagerIndex = 1;
	int loadDatasNum = 10;
	//为true时选择学校后不保存登录学校信息
	public Boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before ButterKnife.inject, and application must be assigned
		// before initWeight, because showHistoryView reads the user id from it.
		super.onCreate(savedInstanceState);
		initLayout();
		ButterKnife.inject(this);
		gson = new Gson();
		application = TTApplication.getInstance();
		initBundleData();
		initWeight();
		initData();
	}


	public void initLayout() {
		setContentView(R.layout.activity_login_search_school);
	}

	public void initBundleData() {
		isAdd = getIntent().getBooleanExtra("isAdd", false);
	}

	public void initWeight() {

		//搜索历史列表
		searchHistoryAdapter = new SearchHistorySchoolAdapter(LoginSearchSchoolActivity.this, searchSchoolList);
		searchHistoryListView.setAdapter(searchHistoryAdapter);
		searchHistoryAdapter.setItemClickListener(new SearchHistorySchoolAdapter.OnItemClickListener() {
			@Override public void onItemClick(School item) {
				// A null item still finishes with RESULT_OK and a null "school" extra. With isAdd
				// true, the pick is returned without being saved as the login school.
				if(item!=null && !isAdd){
					application.saveLoginSchoolInfo(LoginSearchSchoolActivity.this,item);
					application.clearLoignUserNameAndUserPwd(LoginSearchSchoolActivity.this);
				}
				Intent data = new Intent();
				data.putExtra("school", item);
				setResult(RESULT_OK, data);
				LoginSearchSchoolActivity.this.finish();
			}

			@Override public void onItemRemoveClick(School item) {
				UserSearchSchoolDBManage.getInstance(LoginSearchSchoolActivity.this).deleteSchool(item.getId());
				// Re-reads history from the database. If the last entry was removed, the history
				// views are hidden but the result views are left as they were.
				showHistoryView();
			}
		});
		//搜索结果列表
		searchAdapter = new SearchSchoolAdapter(LoginSearchSchoolActivity.this, mDatas);
		schoolListView.setAdapter(searchAdapter);
		schoolListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while a request is still running is ignored and the page number is left
				// unchanged.
				if (!AsyncTaskUtil.isAsyncTaskFinished(mTask)) {
					return;
				}
				// Example: after page 1 for "north", the pull asks for page 2 with the stored
				// keyString. If that request fails, onNetError sets the index back to 1.
				loadPagerIndex++;
				searchShools(keyString);
			}
		});
		schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				School school = (School) adapterView.getItemAtPosition(position);
				if(school != null){
					UserSearchSchoolDBManage dbManage = UserSearchSchoolDBManage.getInstance(LoginSearchSchoolActivity.this);
					// Deleting before saving keeps a single history row for each school id when
					// the same school is picked again.
					dbManage.deleteSchool(school.getId());
					dbManage.saveSchool(school, application.getUserInfo("user_id"));
					// Passes 5, the same count showHistoryView reads back.
					dbManage.deleteSearchHistory(5);
					if(!isAdd){
						application.saveLoginSchoolInfo(LoginSearchSchoolActivity.this,school);
						application.clearLoignUserNameAndUserPwd(LoginSearchSchoolActivity.this);
					}
				}
				Intent data = new Intent();
				data.putExtra("school", school);
				setResult(RESULT_OK, data);
				LoginSearchSchoolActivity.this.finish();
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// inputAfterText holds the text as it was before this edit, which is what gets
				// restored when the edit brings in a line break.
				if (!resetText) {
					inputAfterText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!resetText) {
					if (StringUtils.isContainsEnter(s.toString())) {
						resetText = true;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// In normal edits, every change, deletions included, starts a fresh page-1 search
				// for the whole current text.
				if (!resetText) {
					if(TextUtils.isEmpty(s.toString())){
						editFunImgView.setImageResource(R.drawable.search_icon_gray);
					}else{
						editFunImgView.setImageResource(R.drawable.clear_icon);
					}
					loadPagerIndex = 1;
					keyString = s.toString();
					searchShools(s.toString());

				} else {
					// The flag must be cleared before setText, because setText runs this watcher
					// again. That nested pass then takes the normal branch and searches for the
					// restored text, whereas a flag still set would loop back here.
					resetText = false;
					searchEditText.setText(inputAfterText);
					CharSequence text = searchEditText.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						// Puts the cursor at the end of the restored text.
						Selection.setSelection(spanText, text.length());
					}
				}
			}
		});
		showHistoryView();

	}
	//显示历史记录
	private void showHistoryView() {

		String  userId = application.getUserInfo("user_id");
		searchSchoolList = UserSearchSchoolDBManage.getInstance(LoginSearchSchoolActivity.this).getSearchSchoolHistoryByUserId(userId, 5);
		// With no history, only the history views are hidden, and the result views keep their
		// current visibility.
		if(searchSchoolList.size()>0){
			searchHistoryAdapter.setListData(searchSchoolList);
			searchHistoryTView.setVisibility(View.VISIBLE);
			searchHistoryListView.setVisibility(View.VISIBLE);
			selectedAreaLinLayout.setVisibility(View.GONE);
			schoolListView.setVisibility(View.GONE);
		}else{
			searchHistoryTView.setVisibility(View.GONE);
			searchHistoryListView.setVisibility(View.GONE);
		}
	}

	private void showSearchView(){
		searchHistoryTView.setVisibility(View.GONE);
		searchHistoryListView.setVisibility(View.GONE);
		selectedAreaLinLayout.setVisibility(View.VISIBLE);
		schoolListView.setVisibility(View.VISIBLE);
	}

	public void initData() {
	}

	@Override
	public void onNetSuccess(String requestCode, String result) {
		// Stops the pull-refresh indicator for every request, even one whose result is not parsed.
		schoolListView.onRefreshComplete();
		if ("getInformationBySchoolName".equals(requestCode)) {
			try {
				SchoolResult schoolResult = gson.fromJson(result,
						new TypeToken<SchoolResult>() {
						}.getType());
				if (schoolResult != null && schoolResult.getSchools() != null
						&& schoolResult.getSchools().size() > 0) {
					searchAdapter.setSearchKey(keyString);
					// Pages after the first are appended; page 1 replaces the list. The search key
					// is passed to the adapter on each successful load.
					if (loadPagerIndex > 1) {
						searchAdapter.addListData(schoolResult.getSchools());
					} else {
						searchAdapter.setListData(schoolResult.getSchools());
					}
					showSearchView();
				} else {
					// An empty later page only shows a toast and keeps the loaded results, while
					// an empty page 1 clears the list.
					if (loadPagerIndex > 1) {
						ToastUtils.show(LoginSearchSchoolActivity.this, getString(R.string.notFindMoreSchool));
					} else {
						ToastUtils.show(LoginSearchSchoolActivity.this, getString(R.string.notFindSearchDatas));
						searchAdapter.clearAllData();
						showSearchView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(LoginSearchSchoolActivity.this, getString(R.string.toast_jiexi_failed));
			}
		}

	}

	@Override
	public void onNetError(String requestCode, HttpException e, String msg) {
		schoolListView.onRefreshComplete();
		// Rolling back only pages above 1 lets the next pull retry the same page. Page 1 already
		// stays at 1.
		if ("getInformationBySchoolName".equals(requestCode) && loadPagerIndex > 1) {
			loadPagerIndex--;
		}
		ToastUtils.show(LoginSearchSchoolActivity.this, getString(R.string.error_network_tishi5));
	}

	private void searchShools(String keyString) {
		//获取学校列表
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(LoginSearchSchoolActivity.this, getString(R.string.error_network_tishi5));
			// With no connection the screen closes right away without setting a result.
			LoginSearchSchoolActivity.this.finish();
			return;
		}
		// An empty key clears the results and shows the result views, not the history views.
		if (TextUtils.isEmpty(keyString)) {
			if(searchAdapter!=null){
				searchAdapter.clearAllData();
			}
			showSearchView();
			return;
		}

		// Only one request runs at a time. A text change made while a request is still running
		// starts none, so that text is not searched until it changes again.
		if (AsyncTaskUtil.isAsyncTaskFinished(mTask)) {
			mTask = new BaseAsyncTask(LoginSearchSchoolActivity.this) {

				@Override
				protected Result doInBackground(Void... params) {
					Result result = new Result();
					try {
						// keyString here is the method parameter, which hides the field.
						// loadPagerIndex is the field, read on the background thread.
						String schoolResult = mHttpRequestManager.searchSchool(keyString,loadPagerIndex);
						result.setErrorCode(0);
						// The raw response travels in the error-message slot with code 0; an
						// exception sets code 1 and leaves the message empty.
						result.setErrorMessage(schoolResult);
					} catch (Exception e) {
						e.printStackTrace();
						result.setErrorCode(1);
					}
					return result;
				}

				@Override
				protected void onTaskSuccess(Result result) {
					// Passes the carried response to the shared success handler under the request
					// code it checks.
					onNetSuccess("getInformationBySchoolName", result.getErrorMessage());
				}

				@Override
				protected void onTaskFail() {
					onNetError("getInformationBySchoolName", null, null);
				}

				@Override
				protected void onTaskFinished() {
				}

			};
			mTask.setLoadingStr("加载中...");
			mTask.setShowProgress(true);
			// The loading dialog cannot be cancelled by the user.
			mTask.setCancelAble(false);
			mTask.execute();
		}

	}

	@OnClick({ R.id.back_imgView, R.id.editFun_imgView, R.id.selectedArea_linLayout })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.editFun_imgView:
			if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
				// Clearing the text goes through the watcher, which takes the empty-key path in
				// searchShools.
				searchEditText.setText("");
			}
			break;
		case R.id.selectedArea_linLayout:
			// Closes without setting a result, the same as the back icon.
			finish();
			break;
		}
	}

	// 用于还原的输入前文本
	private String inputAfterText;
	// 输入含回车时为true，用于还原文本
	private boolean resetText;


}
