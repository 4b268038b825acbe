/*
 * Lists the current teacher's own posts in a pull-to-refresh list, loading them page by page
 * through the getPaipaisMyWorks request and handling like replies tagged savePaipaisthumbsUp.
 * mPpsItemList is the one list shared with the adapter: paging appends to it, a refresh clears it,
 * and each request's offset is its current size. Replies arrive in onNetSuccess or onNetError by
 * tag. Detail screens report back through onActivityResult, which either patches the opened row or
 * reloads. A reload panel replaces the list when a list load fails.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.app.Activity;
import android.content.Intent;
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
 * 我的拍拍说
 */

public class MyPPSActivity extends PPSBaseActivity implements View.OnClickListener {
    // 作用于每页加载的数据内容
    private int start = 0;
    /**
     * Page size sent with each request. showViews also compares the list size to it to decide
     * whether pulling up for more is allowed.
     */
    private int length = 20;

    // 初始化组件
    private TextView tvPpsNodata;
    /**
     * Reload panel, hidden at start and shown by onNetError after a failed list load. Its
     * iv_reflash image triggers a full reload.
     */
    private RelativeLayout rlReflash;

    private PullToRefreshListView lvPpsContent;

    private MyPPSAdapter mAdapter;

    private ImageView ivReflash;
    private List<Ppsitem> mPpsItemList;

    @Override
    public void initWeight() {
        // 初始化组件
        rlReflash.setVisibility(View.GONE);

        ivTitleLeft.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        ivReflash.setOnClickListener(this);

        // Both pull gestures check the network first. When it is down, the refresh animation is
        // stopped at once so the list does not stay in the loading state.
        lvPpsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!checkNetWork()) {
                    lvPpsContent.onRefreshComplete();
                    return;
                }
                // 下拉刷新
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!checkNetWork()) {
                    lvPpsContent.onRefreshComplete();
                    return;
                }
                // 上拉加载
                getData();
            }
        });
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initData() {
        // The null checks keep an existing list and adapter if initData runs again, so rows
        // already loaded are not lost.
        if (mPpsItemList == null) {
            mPpsItemList = new ArrayList<Ppsitem>();
        }
        if (mAdapter == null) {
            mAdapter = new MyPPSAdapter(this, mPpsItemList, false);
        }

        lvPpsContent.setAdapter(mAdapter);

        // 获取数据
        getData();
    }

    /**
     * The offset is the number of rows already held: with 20 rows the next request starts at 20,
     * and after refreshData clears the list it starts at 0. Parameters go in the order teacher id,
     * school id, offset, page size.
     */
    private void getData() {
        start = mPpsItemList.size();

        String teacherID = mTTApplication.getTeacherId();
        String domain = TTApplication.getSchoolId(MyPPSActivity.this);
        getData("getPaipaisMyWorks", new String[]{teacherID, domain, start + "",
                length + ""});
    }

    /**
     * Clearing before fetching makes the request start at offset 0, so the reply replaces the old
     * rows instead of adding to them.
     */
    private void refreshData() {
        mPpsItemList.clear();
        getData();
    }

    /**
     * Shows the empty text instead of the list when the adapter has no rows. Otherwise pull-up
     * paging is enabled only while at least one full page is held: 20 rows give BOTH, 13 rows give
     * pull-down only.
     */
    private void showViews() {
        if (mAdapter.getCount() == 0) {
            tvPpsNodata.setVisibility(View.VISIBLE);
            lvPpsContent.setVisibility(View.GONE);
        } else {
            tvPpsNodata.setVisibility(View.GONE);
            lvPpsContent.setVisibility(View.VISIBLE);

            if (mPpsItemList.size() >= length) {
                lvPpsContent.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                lvPpsContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    protected View getContentView() {
        // Inflated without a parent. initWeight and initData read the views found here, so this
        // must have run before them.
        View ppsContentView = getLayoutInflater().inflate(R.layout.layout_pps_content_mypps, null);

        lvPpsContent = (PullToRefreshListView) ppsContentView.findViewById(R.id.lv_pps_content);

        tvPpsNodata = (TextView) ppsContentView.findViewById(R.id.tv_pps_nodata);
        rlReflash = (RelativeLayout) ppsContentView.findViewById(R.id.rl_reflash);
        ivReflash = (ImageView) ppsContentView.findViewById(R.id.iv_reflash);
        return ppsContentView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitleMiddle.setText(getResources().getString(R.string.text_title_mypps));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.tv_right:
            case R.id.iv_reflash:
                if (!checkNetWork()) {
                    return;
                }
                refreshData();
                break;

            default:
                break;
        }
    }

    private void refreshView() {
        mAdapter.setDataList(mPpsItemList);// 可以完全依据需要更新列表集合
        showViews();// 依据需要在每次更新列表数据后藉此方法调整相关组件得显示和隐藏
    }

    @Override
    public void onNetSuccess(String requestTag, String json) {
        LogUtils.e("WXT", "类名===MyPPSActivity===方法名===onNetSuccess: " + json);
        // Any list reply, even one without records, closes the progress dialog, hides the reload
        // panel and ends the pull animation.
        if (requestTag.equals("getPaipaisMyWorks")) {
            ShowDialogUtil.closeProgress();
            rlReflash.setVisibility(View.GONE);
            lvPpsContent.onRefreshComplete();
            PaitSaiditem item = (PaitSaiditem) Commutil.useJsonReader(json,
                    PaitSaiditem.class);

            //请求没有数据===是否第一次请求
            if (item != null && (item.recordList != null)) {
                // The 'no more' toast appears only when rows were already shown and the page came
                // back empty. An empty first page falls through to the empty view in showViews.
                if ((mPpsItemList.size() > 0) && (item.recordList.size() == 0)) {
                    ToastUtils.show(this, getResources().getString(R.string.load_nomore));
                }
                mPpsItemList.addAll(item.recordList);
            }

            // Runs even when parsing gave nothing, so the empty view and the paging mode are
            // brought up to date.
            refreshView();
        } else if (requestTag.equals("savePaipaisthumbsUp")) {
            try {
                JSONTokener parser = new JSONTokener(json);
                JSONObject jsonObject = (JSONObject) parser.nextValue();
                String resutlt = jsonObject.getString("result");
                mAdapter.getPpsZanController().onZanResult(resutlt);

                // A result of "1" updates the opened row in place, without reloading: a
                // pointNumber of "5" becomes "6", and the row is marked as liked.
                if ("1".equals(resutlt)) {
                    int selectPosition = mAdapter.getOpenedPosition();
                    Ppsitem item = mPpsItemList.get(selectPosition);
                    int pointNum = Integer.parseInt(item.pointNumber);
                    item.pointNumber = (pointNum + 1) + "";
                    item.thumbUpState = "1";
                    mAdapter.refreshPosition(item);
                }

                mAdapter.resetOpenPosition();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onNetError(String requestTag, String json) {
        // A failed list load hides the list and shows the reload panel, leaving existing rows in
        // mPpsItemList.
        if (requestTag.equals("getPaipaisMyWorks")) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(this, getResources().getString(R.string.load_false));
            rlReflash.setVisibility(View.VISIBLE);
            lvPpsContent.setVisibility(View.GONE);
        } else if (requestTag.equals("savePaipaisthumbsUp")) {
            mAdapter.resetOpenPosition();
            ToastUtils.show(this, getResources().getString(R.string.zan_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {// 回复点赞评论返回刷新
            if (resultCode == Activity.RESULT_OK && data != null) {
                // With no network, the returned item's like count, comment count and like state
                // are copied onto the row at the opened position. With network, the whole list is
                // reloaded instead.
                if (!checkNetWork()) {
                    Ppsitem item = data.getExtras().getParcelable("ppsitem");
                    int position = mAdapter.getOpenedPosition();
                    Ppsitem mitem = mPpsItemList.get(position);
                    mitem.pointNumber = item.pointNumber;
                    mitem.commentNumber = item.commentNumber;
                    mitem.thumbUpState = item.thumbUpState;
                    mAdapter.refreshPosition(item);
                    mAdapter.notifyDataSetChanged();
                } else {
                    refreshData();
                }
            }

            // For result code 444, the opened row is removed locally when offline, or the list is
            // reloaded when online.
            if (resultCode == 444) {
                if (!checkNetWork()) {
                    int position = mAdapter.getOpenedPosition();
                    mPpsItemList.remove(position);
                    mAdapter.deletePosition();
                } else {
                    refreshData();
                }
            }

            // Cleared for every result under request code 110, including ones that match neither
            // branch.
            mAdapter.resetOpenPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
        }
        // Also drops the images held in Glide's memory cache when the screen goes away.
        Glide.get(this).clearMemory();
    }

}
