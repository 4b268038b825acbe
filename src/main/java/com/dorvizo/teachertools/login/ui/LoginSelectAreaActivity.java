/*
 * Lets the user pick a school in three pager steps (province, city, school) or through a separate
 * search screen, and returns the chosen School under "school" with result code 1003. Provinces are
 * built locally from a string array and a matching id table. A province tap loads its cities and a
 * city tap loads its schools through LoadTask, which fills the next fragment and turns the pager
 * to it. Schools are shown as City rows kept in parallel with the School list, so a tapped row
 * maps back to its School by position.
 */
package com.dorvizo.teachertools.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.City;
import com.dorvizo.teachertools.common.data.model.School;
import com.dorvizo.teachertools.common.data.result.CityResult;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.data.result.SchoolResult;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.login.adapter.AreaAdapter;
import com.dorvizo.teachertools.login.adapter.SelectSchoolFragmentAdapter;
import com.dorvizo.teachertools.login.fragment.SchoolFragment;
import com.dorvizo.teachertools.login.widget.DisableSingleScorllViewpager;
import com.google.gson.Gson;

import org.apache.http.conn.ConnectTimeoutException;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录选择学校：省份 -> 城市 -> 学校，或搜索学校。选中的学校以 "school" 返回，结果码 1003
 */
public class LoginSelectAreaActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Returned instead of RESULT_OK, so the caller must check for 1003.
	 */
	public static final int RESULT_SCHOOL = 1003;
	private static final int SEARCH_SCHOOL = 100;

	/**
	 * 省份id，与 R.array.province 顺序一致（同 BaseSpinnerDataActivity.mProvincesIds）
	 */
	private static final String[] PROVINCE_IDS = { "66", "83", "68", "73", "96", "74", "69", "77", "82", "89",
			"91", "88", "67", "92", "70", "76", "84", "81", "75", "90", "78", "71", "95", "72",
			"80", "85", "79", "86", "87", "97", "98", "99", "94", "93" };

	private DisableSingleScorllViewpager areaViewPager;
	private SchoolFragment provinceFragment;
	private SchoolFragment cityFragment;
	private SchoolFragment schoolFragment;

	/**
	 * mSchools and mSchoolRows are filled together in LoadTask, one row per school in the same
	 * order.
	 */
	private List<School> mSchools;
	private List<City> mSchoolRows;
	private LoadTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_select_area);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		findViewById(R.id.search_linLayout).setOnClickListener(this);

		provinceFragment = SchoolFragment.newInstance(SchoolFragment.TYPE_PROVINCE);
		cityFragment = SchoolFragment.newInstance(SchoolFragment.TYPE_CITY);
		schoolFragment = SchoolFragment.newInstance(SchoolFragment.TYPE_SCHOOL);
		String[] names = getResources().getStringArray(R.array.province);
		List<City> provinces = new ArrayList<City>();
		// The loop is driven by the names array, so R.array.province must not list more entries
		// than PROVINCE_IDS; the i-th name gets the i-th id.
		for (int i = 0; i < names.length; i++) {
			City province = new City();
			province.setId(PROVINCE_IDS[i]);
			province.setName(names[i]);
			provinces.add(province);
		}
		provinceFragment.setDatas(provinces);
		provinceFragment.setItemClickListener(new AreaAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(City category) {
				load(SchoolFragment.TYPE_CITY, category.getId());
			}
		});
		cityFragment.setItemClickListener(new AreaAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(City category) {
				load(SchoolFragment.TYPE_SCHOOL, category.getId());
			}
		});
		schoolFragment.setItemClickListener(new AreaAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(City category) {
				// The row's position in mSchoolRows is the position of its School in mSchools.
				backSchool(mSchools.get(mSchoolRows.indexOf(category)));
			}
		});

		List<SchoolFragment> fragments = new ArrayList<SchoolFragment>();
		fragments.add(provinceFragment);
		fragments.add(cityFragment);
		fragments.add(schoolFragment);
		areaViewPager = (DisableSingleScorllViewpager) findViewById(R.id.area_viewPager);
		areaViewPager.setAdapter(new SelectSchoolFragmentAdapter(getSupportFragmentManager(), fragments));
		// 只能往回滑，往后需先选中一项
		areaViewPager.setScrollble(false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.search_linLayout:
			startActivityForResult(new Intent(this, LoginSearchSchoolActivity.class), SEARCH_SCHOOL);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen reports with RESULT_OK, unlike this activity's own 1003; its School is
		// passed on unchanged.
		if (requestCode == SEARCH_SCHOOL && resultCode == RESULT_OK && data != null
				&& data.getSerializableExtra("school") != null) {
			backSchool((School) data.getSerializableExtra("school"));
		}
	}

	private void backSchool(School school) {
		Intent data = new Intent();
		data.putExtra("school", school);
		setResult(RESULT_SCHOOL, data);
		finish();
	}

	/**
	 * 加载城市（按省份id）或学校（按城市id）
	 */
	private void load(int type, String id) {
		// A new load starts only after the previous task has finished, so taps made during a load
		// are ignored rather than queued.
		if (AsyncTaskUtil.isAsyncTaskFinished(mTask)) {
			mTask = new LoadTask(type, id);
			mTask.setLoadingStr(type == SchoolFragment.TYPE_CITY ? "正在加载城市中..." : "正在加载学校中...");
			mTask.setShowProgress(true);
			mTask.setCancelAble(false);
			mTask.execute();
		}
	}

	private class LoadTask extends BaseAsyncTask {

		private int type;
		private String id;

		public LoadTask(int type, String id) {
			super(LoginSelectAreaActivity.this);
			this.type = type;
			this.id = id;
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result;
			try {
				Gson gson = new Gson();
				if (type == SchoolFragment.TYPE_CITY) {
					// type selects both the request and the result class; onTaskSuccess casts the
					// result back using the same test, so the two branches must stay in step.
					result = gson.fromJson(HttpRequestManager.getInstance().getCities(id), CityResult.class);
				} else {
					result = gson.fromJson(HttpRequestManager.getInstance().getSchools(id), SchoolResult.class);
				}
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result = Result.httpTimeOutError;
			} catch (Exception e) {
				e.printStackTrace();
				result = Result.httpHostError;
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result result) {
			if (type == SchoolFragment.TYPE_CITY) {
				List<City> cities = ((CityResult) result).getCities();
				// A missing list is shown as an empty page rather than passed on as null.
				cityFragment.setDatas(cities == null ? new ArrayList<City>() : cities);
				// Page 1 holds the city fragment and page 2 the school fragment, the order in
				// which they were added to the pager adapter.
				areaViewPager.setCurrentItem(1);
			} else {
				mSchools = ((SchoolResult) result).getSchools();
				if (mSchools == null) {
					mSchools = new ArrayList<School>();
				}
				// 学校以同样的行显示
				mSchoolRows = new ArrayList<City>();
				for (School school : mSchools) {
					City row = new City();
					row.setId(school.getId());
					row.setName(school.getName());
					mSchoolRows.add(row);
				}
				schoolFragment.setDatas(mSchoolRows);
				areaViewPager.setCurrentItem(2);
			}
		}

		@Override
		protected void onTaskFail() {
		}

		@Override
		protected void onTaskFinished() {
		}
	}
}
