package com.dorvizo.teachertools.activity.offline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.ChuanShaoAdapter;
import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.view.ChuanShaoPopupWindow;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * Lists saved chuan shao records from the local helper; selecting one opens a ChuanShaoPopupWindow
 * that plays it, a long press deletes one, and the activity holds STREAM_MUSIC audio focus from
 * creation until destruction.
 */
public class ChuanShaoCollection extends BaseViewActivity implements
		ChuanShaoAdapter.PlayCallBack {

	private ListView mListView;
	private List<EveryThingTabooModel> mChuanShaoes;
	private ChuanShaoAdapter mCSAdapter;
	ChuanShaoPopupWindow popup;
	/**
	 * Set in onPause when the popup was playing and read in onResume, where it is cleared once the
	 * popup's startPlay has been called again.
	 */
	private boolean isPlaying = false;
	/**
	 * Set when a transient focus loss paused the popup, so a later focus gain only resumes playback
	 * that was running before the loss.
	 */
	private boolean pausedByFocusLoss = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cs_collection);
		findView();
		initView();
		// Focus is requested after the list is built, so the listener's popup checks cover the
		// time before any popup exists.
		getMediaFocus();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_cs_collections);
	}

	private void initView() {
		initTitleBar("\u79bb\u7ebf--\u4e32\u70e7\u58f0\u97f3\u8bb0\u5f55", false,
				mTTApplication.hasLogin());
		mChuanShaoes = helper.queryChuanshaoList();
		mCSAdapter = new ChuanShaoAdapter(ChuanShaoCollection.this,
				mChuanShaoes);
		mCSAdapter.setPlayCallBack(ChuanShaoCollection.this);
		mListView.setAdapter(mCSAdapter);
		// 长按一条记录删除它
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(ChuanShaoCollection.this).setMessage("删除这条串烧记录?")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								helper.delChuanshao(mChuanShaoes.remove(position).id);
								mCSAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
	}

	@Override
	public void OnClick(EveryThingTabooModel modle) {
		// A new popup replaces the field on every click, so the lifecycle and focus handlers only
		// act on the most recent one.
		popup = new ChuanShaoPopupWindow(this, modle, modle.class_name, helper,
				false);
		popup.showAtLocation(
				ChuanShaoCollection.this.findViewById(R.id.lv_cs_collections),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a popup that was playing is marked, so onResume does not start one the user stopped.
		isPlaying = popup != null && popup.isShowing() && popup.isPlaying();
		if (isPlaying)
			popup.startPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when a popup is still showing, so a popup closed while paused is left
		// untouched.
		if (popup != null && popup.isShowing() && isPlaying) {
			isPlaying = false;
			popup.startPlay();
		}
	}

	AudioManager audioManager = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// audioManager is assigned in getMediaFocus during onCreate, so it is non-null here.
		audioManager.abandonAudioFocus(mAudioFocusListener);
	}

	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// 此事件用于短暂性丢失焦点

				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					pausedByFocusLoss = true;
					popup.startPlay();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

				// 此事件用于暂时性丢失焦点，此时当前应当暂停播放。
				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					pausedByFocusLoss = true;
					popup.startPlay();
				}
				break;
			case AudioManager.AUDIOFOCUS_GAIN:

				// The !isPlaying test keeps a focus gain that arrives while the activity is paused
				// from calling startPlay; onResume handles that case.
				boolean resumeAfterLoss = pausedByFocusLoss;
				pausedByFocusLoss = false;
				if (popup != null && popup.isShowing() && !popup.isPlaying()
						&& !isPlaying && resumeAfterLoss) {
					// 音频焦点已经获得

					LogUtils.v("获得音频焦点。。。。");
					// 直接播放
					popup.startPlay();
				}

				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				// 永久丢失音频焦点
				if (popup != null && popup.isShowing() && popup.isPlaying()) {
					popup.startPlay();
				}
				break;
			default:
				break;
			}
		}
	};

	private void getMediaFocus() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		audioManager.requestAudioFocus(mAudioFocusListener,
				// 采用AudioManager.STREAM_MUSIC流的播放模式;注意：音频管理同一时间只服务一个应用程序
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

}
