/*
 * Shows a paged list of "串烧" recordings for one of the teacher's classes and plays a chosen
 * recording in a popup. Tapping the class label fetches the class list once, and a single-choice
 * dialog then requests page 0 for the picked class; pulling from the end requests the next page.
 * onNetSuccess tells the class-list reply from page replies by mDataType, which stays 0 until a
 * class is picked. Audio focus is requested in onCreate and abandoned in onDestroy. Focus loss and
 * onPause pause the popup through its toggling startPlay, and the flags isPlaying and
 * pausedByFocusLoss decide when it is toggled back on.
 */
package com.dorvizo.teachertools.activity.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.ChuanShaoAdapter;
import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.data.result.MyClassResult;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.view.ChuanShaoPopupWindow;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;

public class EveryThingTaboo extends BaseViewActivity implements View.OnClickListener, ChuanShaoAdapter.PlayCallBack {
	private TextView mClassesName;
	private String[] classes;
	private int mCurrentClassIndex;
	private PullToRefreshListView mLoadMoreList;
	/**
	 * mCurrentPager is the page index sent in the next request and advances after each parsed
	 * page; mDataCount is the number of rows asked for per page.
	 */
	private int mCurrentPager = 0;
	private int mDataCount = 15;
	/**
	 * 0 makes the next success be read as the class list; picking a class sets it to 1, so every
	 * later success is read as recordings.
	 */
	private int mDataType = 0;
	private Context context;
	private List<EveryThingTabooModel> mChuanShaoes;
	private ChuanShaoAdapter mCSAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyting_tooba);
		context = this;
		findView();
		getMediaFocus();
	}

	private void findView() {
		initTitleBar("串烧展示", false, mTTApplication.hasLogin());
		mClassesName = (TextView) findViewById(R.id.choose_classes);
		mLoadMoreList = (PullToRefreshListView) findViewById(R.id.chuan_shao_list);
		mClassesName.setOnClickListener(this);
		//设置刷新模式
		mLoadMoreList.setMode(PullToRefreshBase.Mode.DISABLED);
		mLoadMoreList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (MiscUtil.isNetworkEnable(EveryThingTaboo.this)) {
					// The parameters are class id, class type, page and count, all sent as
					// strings. The result type is null, and onNetSuccess parses the raw JSON value
					// itself.
					getHttpRequest(
							"getListenSoundList",
							"正在获取串烧数据...",
							new String[] {
									mClassResult.getClassId(mCurrentClassIndex),
									mClassResult.getClassType(mCurrentClassIndex),
									mCurrentPager + "", mDataCount + "" }, null);
				} else {
					ToastUtils.show(EveryThingTaboo.this, "网络连接异常,请检查网络");
				}
				
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_classes:
			getClassesData();
			break;
		}

	}

	private void getClassesData() {
		// The class list is fetched only while mClassResult is null; after that the cached result
		// is reused.
		if (mClassResult == null) {
			if (MiscUtil.isNetworkEnable(this)) {
				getHttpRequest("getClassesByTeacher", "正在获取班级列表...",
						new String[] { mTTApplication.getUserInfo("user_id") },
						MyClassResult.class);
			} else {
				ToastUtils.show(this, "网络连接异常,请检查网络");
			}
		} else {
			classes = mClassResult.getMyClassName();
			showClassesDialog();
		}
	}

	private void showClassesDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setTitle("请选择");
		// The dialog opens with the index stored in the application checked, so the last pick is
		// preselected.
		build.setSingleChoiceItems(classes, TTApplication.getInstance()
				.getBackupCSClassIndex(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurrentClassIndex = which;
						mClassesName.setText(classes[which]);
						// A new pick restarts paging at 0 and switches responses to recording
						// parsing.
						mDataType = 1;
						mCurrentPager = 0;
						if (MiscUtil.isNetworkEnable(EveryThingTaboo.this)) {
							getHttpRequest(
									"getListenSoundList",
									"正在获取串烧数据...",
									new String[] { mClassResult.getClassId(which),
											mClassResult.getClassType(which),
											mCurrentPager + "", mDataCount + ""
									}, null);
						} else {
							ToastUtils.show(EveryThingTaboo.this, "网络连接异常,请检查网络");
						}
						// Dropping the adapter makes the next page reply build a new adapter
						// instead of appending to the previous class's rows.
						mCSAdapter = null;
						TTApplication.getInstance().putBackupCSClassIndex(which);
						dialog.dismiss();
						
					}
				});
		build.show();
	}

	@Override
	public void onNetSuccess(String urlTag, String value, Object data) {
		super.onNetSuccess(urlTag, value, data);
		if (mDataType == 0) {
			// The first success is cast to MyClassResult and opens the class dialog.
			mClassResult = (MyClassResult) data;
			classes = mClassResult.getMyClassName();
			showClassesDialog();
		} else if ("[]".equals(value) && mCSAdapter != null && mCurrentPager == 0) {
			mLoadMoreList.setMode(PullToRefreshBase.Mode.DISABLED);
			mCSAdapter.clearDatas();
			mLoadMoreList.onRefreshComplete();
		} else {
			mLoadMoreList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			Type type = new TypeToken<List<EveryThingTabooModel>>(){}.getType(); 
			mChuanShaoes = mGson.fromJson(value, type);
			// An empty page shows a no-more toast, but the page counter still advances.
			if (mChuanShaoes.isEmpty()) {
				ToastUtils.show(this, getString(R.string.load_nomore));
			}
			mCurrentPager++;
			// The first page creates the adapter and registers this activity as its play callback;
			// later pages are appended and end the pull-to-refresh spinner.
			if (mCSAdapter == null) {
				mCSAdapter = new ChuanShaoAdapter(context, mChuanShaoes);
				mCSAdapter.setPlayCallBack(this);
				mLoadMoreList.getRefreshableView().setAdapter(mCSAdapter);
			} else {
				mCSAdapter.addDatas(mChuanShaoes);
				mLoadMoreList.onRefreshComplete();
			}
		}
	}

	/**
	 * This is the last popup opened; the lifecycle and focus handlers check it for null and
	 * visibility first.
	 */
	ChuanShaoPopupWindow popup;

	@Override
	protected void onPause() {
		super.onPause();
		// isPlaying marks a popup that was playing, so that onResume restarts only that one.
		// startPlay is called while playing, which toggles playback off.
		isPlaying = popup != null && popup.isShowing() && popup.isPlaying();
		if (isPlaying) {
			popup.startPlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback restarts only when onPause paused it, and the flag is cleared before the
		// toggle.
		if (popup != null && popup.isShowing() && isPlaying) {
			isPlaying = false;
			popup.startPlay();
		}
	}

	@Override
	public void onNetError(String urlTag, HttpException exception, String message) {
		super.onNetError(urlTag, exception, message);
			// onRefreshComplete runs only once an adapter exists, that is, after a page has been
			// shown.
			ToastUtils.show(this, "数据获取失败，请检查网络");
			if(mCSAdapter != null){
				mLoadMoreList.onRefreshComplete();
			}
	}

	@Override
	public void OnClick(EveryThingTabooModel modle) 
	{
		if(MiscUtil.isNetworkEnable(this)){
			// The row's own class name: the picked class may not have its rows loaded yet.
			popup = new ChuanShaoPopupWindow(this,modle, modle.class_name, helper,true);
			// The popup is anchored to the bottom centre of the recordings list.
			popup.showAtLocation(findViewById(R.id.chuan_shao_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
			ToastUtils.show(this, "网络连接异常,请检查网络");
		}		
	}
	AudioManager audioManager = null;
	private void getMediaFocus() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested once for the music stream with AUDIOFOCUS_GAIN; mAudioFocusListener
		// receives every later change.
		audioManager.requestAudioFocus(mAudioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			// Both transient losses set pausedByFocusLoss before toggling off, so a later gain can
			// restart playback.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 短暂丢失焦点，可降低音量继续播放
				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					pausedByFocusLoss = true;
					popup.startPlay();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 短暂丢失焦点
				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					pausedByFocusLoss = true;
					popup.startPlay();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:// 长时间丢失焦点
				// A permanent loss pauses without setting pausedByFocusLoss, so regaining focus
				// does not restart it.
				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					popup.startPlay();
				}
				break;

			case AudioManager.AUDIOFOCUS_GAIN:// 重新获得焦点
				// On regaining focus, playback resumes only if a transient loss paused it, it is
				// not already running and onPause did not leave it marked.
				boolean resumeAfterLoss = pausedByFocusLoss;
				pausedByFocusLoss = false;
				if (popup != null && popup.isShowing() && !popup.isPlaying()
						&& !isPlaying && resumeAfterLoss) {
					LogUtils.v("获得音频焦点。。。。");
					popup.startPlay();
				}
				break;
			default:
				break;
			}
		}
	};
	 /**
	  * Set by onPause when it paused a running popup, and cleared by onResume once playback
	  * restarts.
	  */
	 private boolean isPlaying = false;
	/**
	 * Set by a transient focus loss and consumed by the next AUDIOFOCUS_GAIN, whether or not
	 * playback resumes.
	 */
	private boolean pausedByFocusLoss = false;
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The focus listener is released here so it gets no changes after the screen is gone.
		audioManager.abandonAudioFocus(mAudioFocusListener);
	}
}
