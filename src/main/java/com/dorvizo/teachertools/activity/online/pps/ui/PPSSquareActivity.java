/*
 * Shows a square of items in two pull-to-refresh lists, a "hot" list and a "new" list, switched by
 * two tab labels so that only one list, or the no-data text, is visible at a time. initData builds
 * the lists and adapters and starts the first fetch; getData sends a request tagged
 * getPaipaisWorksSquare through the base class, and onNetSuccess appends the parsed recordList to
 * the current mode's list before refreshView updates its adapter and visibility. Thumbs-up replies
 * and returns from request code 110 update the item at the adapter's opened position and then
 * reset that position. mMode is the shared state every callback reads, so a reply is applied to
 * whichever tab is current when it arrives.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.adapter.MyPPSAdapter;
import com.dorvizo.teachertools.activity.online.pps.model.PaitSaiditem;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 破拍广场
 */
public class PPSSquareActivity extends PPSBaseActivity implements View.OnClickListener {

	private TextView tvPpsSquareHot;
	private TextView tvPpsSquareNew;
	private TextView tvPpsSquareNodata;
	/**
	 * Only the new list gets a refresh listener in initWeight, so the hot list never pulls to load
	 * more.
	 */
	private PullToRefreshListView lvPpsSquareHot;
	private PullToRefreshListView lvPpsSquareNew;

	/*
	 * 重新加载页面
	 */
	private RelativeLayout rlReflash;
	private ImageView ivReflash;

	// 热门
	private MyPPSAdapter mHotAdaper;
	// 最新
	private MyPPSAdapter mNewAdaper;

	/**
	 * These same list objects are handed to the adapters in initData and passed again through
	 * setDataList in refreshView, so clearing or appending here changes what the adapters show.
	 */
	private List<Ppsitem> mHotPpsItemList;
	private List<Ppsitem> mNewPpsItemList;
	/*
	 * 分页加载
	 */
	private int start = 0; // 起始行,第一个文章从第0条数据开始读取。
	/**
	 * Page size for the new tab; showViews also uses it as the size from which pull-up paging is
	 * switched on.
	 */
	private int length = 20; // 每页条数
	/**
	 * Starts as MODE_HOT, so the first fetch from initData loads the hot list.
	 */
	private int mMode = 2; // 1. 新的 2.热门
	private static final int MODE_NEW = 1;
	private static final int MODE_HOT = 2;

	@Override
	public void initWeight() {
		// Styles the tabs for the starting mode before any click can change it.
		selectTab();
		ivTitleLeft.setOnClickListener(this);
		ivTitleRight.setOnClickListener(this);
		tvPpsSquareHot.setOnClickListener(this);
		tvPpsSquareNew.setOnClickListener(this);
		ivReflash.setOnClickListener(this);

		lvPpsSquareNew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Without network the refresh still has to be completed, or the list's refresh
				// indicator would keep showing.
				if (!checkNetWork()) {
					lvPpsSquareNew.onRefreshComplete();
				} else {
					refreshData();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!checkNetWork()) {
					lvPpsSquareNew.onRefreshComplete();
				} else {
					// Appends the next page, because getData in new mode starts reading at the
					// current list size.
					getData();
				}
			}
		});

	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initData() {
		// The null checks keep the existing lists and adapters if this runs again, so adapters
		// never end up holding a list the activity no longer fills.
		if (mHotPpsItemList == null) {
			mHotPpsItemList = new ArrayList<Ppsitem>();
		}
		if (mNewPpsItemList == null) {
			mNewPpsItemList = new ArrayList<Ppsitem>();
		}
		if (mHotAdaper == null) {
			mHotAdaper = new MyPPSAdapter(this, mHotPpsItemList, true);
		}
		if (mNewAdaper == null) {
			mNewAdaper = new MyPPSAdapter(this, mNewPpsItemList, false);
		}

		lvPpsSquareHot.setAdapter(mHotAdaper);
		lvPpsSquareNew.setAdapter(mNewAdaper);

		getData();
	}

	/**
	 * Clears only the active list before fetching; in new mode this resets the read offset to 0,
	 * because getData derives it from the list size.
	 */
	private void refreshData(){
		if (mMode == MODE_HOT) {
			mHotPpsItemList.clear();
		} else {
			mNewPpsItemList.clear();
		}
		getData();
	}

	/**
	 * Hot requests always start at 0 and ask for 10 rows; new requests start at the current size
	 * and ask for length rows, e.g. after two pages of 20 the next call sends start 40 and length
	 * 20.
	 */
	private void getData() {
		if (mMode == MODE_HOT) {
			start = 0;
		} else {
			start = mNewPpsItemList.size();
		}
		String classTeacherId = mTTApplication.getTeacherId();
		String schoolId = TTApplication.getSchoolId(this);
		getData("getPaipaisWorksSquare", new String[] { classTeacherId, schoolId, "" + mMode,
				start + "",
				(mMode == MODE_NEW ? length + "" : "10") }); // 得到口水破拍广场列表
	}

	@Override
	protected View getContentView() {
		// The view fields stay null until this inflation runs, and every other method uses them.
		View view = getLayoutInflater().inflate(R.layout.layout_pps_content_square,
				null);
		tvPpsSquareHot = (TextView) view.findViewById(R.id.tv_pps_square_hot);
		tvPpsSquareNew = (TextView) view.findViewById(R.id.tv_pps_square_new);
		tvPpsSquareNodata = (TextView) view
				.findViewById(R.id.tv_pps_square_nodata);
		lvPpsSquareHot = (PullToRefreshListView) view
				.findViewById(R.id.lv_pps_square_hot);
		lvPpsSquareNew = (PullToRefreshListView) view
				.findViewById(R.id.lv_pps_square_new);
		rlReflash = (RelativeLayout) view.findViewById(R.id.rl_reflash);
		ivReflash = (ImageView) view.findViewById(R.id.iv_reflash);
		return view;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvTitleMiddle.setText(R.string.text_title_ppssquare);
	}

	@Override
	public void onClick(View v) {
		// tv_right and iv_reflash share the reload path; a tab click acts only when the mode
		// actually changes, then restyles the tabs and reloads the newly active list from scratch.
		switch (v.getId()) {
		case R.id.back_imgView: // 返回
			finish();
			break;
		case R.id.tv_right:
		case R.id.iv_reflash: // 重新加载
			if (checkNetWork()) {
				refreshData();
			}
			break;
		case R.id.tv_pps_square_hot: // 热门
			if (mMode != MODE_HOT) {
				mMode = MODE_HOT;
				selectTab();
				refreshData();
			}
			break;
		case R.id.tv_pps_square_new: // 最新
			if (mMode != MODE_NEW) {
				mMode = MODE_NEW;
				selectTab();
				refreshData();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Pushes only the active mode's list into its adapter before choosing which view to show.
	 */
	private void refreshView() {
		if (mMode == MODE_HOT) {
			mHotAdaper.setDataList(mHotPpsItemList);
		} else {
			mNewAdaper.setDataList(mNewPpsItemList);
		}
		showViews();
	}

	/**
	 * Exactly one of the two lists and the no-data text ends up visible, based on the active
	 * adapter's count.
	 */
	private void showViews() {
		if (mMode == MODE_HOT) {
			if (mHotAdaper.getCount() == 0) {
				lvPpsSquareHot.setVisibility(View.GONE);
				lvPpsSquareNew.setVisibility(View.GONE);
				tvPpsSquareNodata.setVisibility(View.VISIBLE);
			} else {
				lvPpsSquareHot.setVisibility(View.VISIBLE);
				lvPpsSquareNew.setVisibility(View.GONE);
				tvPpsSquareNodata.setVisibility(View.GONE);
			}
		} else {
			if (mNewAdaper.getCount() == 0) {
				lvPpsSquareHot.setVisibility(View.GONE);
				lvPpsSquareNew.setVisibility(View.GONE);
				tvPpsSquareNodata.setVisibility(View.VISIBLE);
			} else {
				lvPpsSquareNew.setVisibility(View.VISIBLE);
				lvPpsSquareHot.setVisibility(View.GONE);
				tvPpsSquareNodata.setVisibility(View.GONE);
				// Pull-up paging is enabled once the new list holds at least length items, e.g. 20
				// or 40 items give BOTH, while 15 leaves pull-down only.
				if (mNewPpsItemList.size()>=length) {
					lvPpsSquareNew.setMode(PullToRefreshBase.Mode.BOTH);
				}else {
					lvPpsSquareNew.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}

	/**
	 * The active tab gets white text and its pressed background; the other tab gets the fixed
	 * color and its unpressed background.
	 */
	private void selectTab() {
		if (mMode == MODE_HOT) {// 热门
			tvPpsSquareHot.setTextColor(Color.WHITE);
			tvPpsSquareHot.setBackgroundResource(R.drawable.yifabu_press);
			tvPpsSquareNew.setTextColor(Color.parseColor("#2e79f9"));
			tvPpsSquareNew.setBackgroundResource(R.drawable.weifabu_false);
		} else {// 最新
			tvPpsSquareNew.setTextColor(Color.WHITE);
			tvPpsSquareNew.setBackgroundResource(R.drawable.weifabu_press);
			tvPpsSquareHot.setTextColor(Color.parseColor("#2e79f9"));
			tvPpsSquareHot.setBackgroundResource(R.drawable.yifabu_false);
		}
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		LogUtils.e("WXT", "类名===" + "PPSSquareActivity" + "===方法名===" + "onNetSuccess: " + result);
		// Hides the reload layout on any successful list reply; onRefreshComplete is called only
		// for the new list, since the hot list never starts a refresh.
		if (tag.equals("getPaipaisWorksSquare")) { // 获取口水破拍广场
			ShowDialogUtil.closeProgress();
			rlReflash.setVisibility(View.GONE);
			if (mMode != MODE_HOT) {
				lvPpsSquareNew.onRefreshComplete();
			}
			// When the parse yields null or no recordList, nothing is appended, but refreshView
			// still runs so the no-data text can appear.
			PaitSaiditem paitSaiditem = Commutil.useJsonReader(result,
					PaitSaiditem.class);
			if (paitSaiditem != null && paitSaiditem.recordList != null) {
				if (mMode == MODE_HOT) {
					mHotPpsItemList.addAll(paitSaiditem.recordList);
				}
				if (mMode == MODE_NEW) {
					// "No more" is shown only when items were already loaded and this page came
					// back empty, not on an empty first load.
					if (mNewPpsItemList.size()>0 && paitSaiditem.recordList.size()==0) {
						ToastUtils.show(this, getResources().getString(R.string.load_nomore));
					}
					mNewPpsItemList.addAll(paitSaiditem.recordList);
				}
			}
			refreshView();
		} else if (tag.equals("savePaipaisthumbsUp")) { // 点赞提交结果
			try {
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				String rS = jsonObject.getString("result");
				if (mMode == MODE_HOT) {
					mHotAdaper.getPpsZanController().onZanResult(rS);
					if ("1".equals(rS)) {// 点赞成功
						int position = mHotAdaper.getOpenedPosition();
						Ppsitem ppsitem = mHotPpsItemList.get(position);
						int thumbUpNumber = Integer.parseInt(ppsitem.pointNumber);
						ppsitem.pointNumber = (thumbUpNumber + 1) +"";
						ppsitem.thumbUpState = "1";
						mHotAdaper.refreshPosition(ppsitem);
					}
					mHotAdaper.resetOpenPosition();
				} else {
					mNewAdaper.getPpsZanController().onZanResult(rS);
					if ("1".equals(rS)) {// 点赞成功
						int position = mNewAdaper.getOpenedPosition();
						Ppsitem ppsitem = mNewPpsItemList.get(position);
						int thumbUpNumber = Integer.parseInt(ppsitem.pointNumber);
						ppsitem.pointNumber = (thumbUpNumber + 1) +"";
						ppsitem.thumbUpState = "1";
						mNewAdaper.refreshPosition(ppsitem);
					}
					mNewAdaper.resetOpenPosition();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onNetError(String tag, String error) {
		// A failed list load shows the reload layout so the user can retry through iv_reflash.
		if (tag.equals("getPaipaisWorksSquare")) {
			ShowDialogUtil.closeProgress();
			ToastUtils.show(this, getResources().getString(R.string.load_false));
			rlReflash.setVisibility(View.VISIBLE);
			if (mMode != MODE_HOT) {
				lvPpsSquareNew.onRefreshComplete();
			}
		} else if (tag.equals("savePaipaisthumbsUp")) {
			// A failed thumbs-up only clears the opened position and shows a toast; the item's
			// counts are left unchanged.
			if (mMode == MODE_HOT) {
				mHotAdaper.resetOpenPosition();
			} else {
				mNewAdaper.resetOpenPosition();
			}
			ToastUtils.show(this, getResources().getString(R.string.zan_fail));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With network available, either result reloads the active list from the server; otherwise
		// the change is applied locally to the item at the adapter's opened position.
		if (requestCode == 110) {
			MyPPSAdapter adapter;
			if (mMode == MODE_HOT) {
				adapter = mHotAdaper;
			} else {
				adapter = mNewAdaper;
			}
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {
					if (checkNetWork()) {
						refreshData();
					}else {
						// Copies point count, comment count and thumbs-up state from the returned
						// "ppsitem" parcel into the existing list entry.
						Ppsitem item_ = data.getExtras().getParcelable("ppsitem");
						int position = adapter.getOpenedPosition();
						Ppsitem item = null;
						if (mMode == MODE_HOT) {
							item = mHotPpsItemList.get(position);
						} else {
							item = mNewPpsItemList.get(position);
						}
						item.pointNumber = item_.pointNumber;
						item.commentNumber = item_.commentNumber;
						item.thumbUpState = item_.thumbUpState;
						adapter.refreshPosition(item_);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// For result code 444 without network, the item at the opened position is removed from
			// both the list and the adapter.
			if (resultCode == 444) {
				if (checkNetWork()) {
					refreshData();
				}else {
					int position = adapter.getOpenedPosition();
					if (mMode == MODE_HOT) {
						mHotPpsItemList.remove(position);
					} else {
						mNewPpsItemList.remove(position);
					}
					adapter.deletePosition();
				}
			}
			// The opened position is reset for every result under request code 110, including
			// cancelled ones.
			adapter.resetOpenPosition();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHotAdaper != null) {
			mHotAdaper.release();
		}
		if(mNewAdaper!=null){
			mNewAdaper.release();
		}

		// Besides releasing both adapters, clears Glide's memory cache when the screen is
		// destroyed.
		Glide.get(this).clearMemory( );
	}
}
