/*
 * Plays the sounds of one ChuanShao item in order inside a popup, with one button that toggles
 * play and pause. The constructor picks the source: online it fetches the list through
 * XutilsHttpUtils and saves the item and its sounds through DBUtils when no record exists yet;
 * offline it reads them from DBUtils. setSound stores the list and starts at index 0. playCurrent
 * prepares each URL asynchronously in a fresh MediaPlayer, and completion or error moves on
 * through playNext until the list ends. Dismissing the popup releases the player and makes a late
 * network answer be ignored.
 */
package com.dorvizo.teachertools.common.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.EveryThingTabooModel;
import com.dorvizo.teachertools.common.data.model.PlayListenSound;
import com.dorvizo.teachertools.common.data.model.XmlInfo;
import com.dorvizo.teachertools.common.database.DBUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.utils.XutilsHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 串烧播放弹窗：按顺序播放一个串烧的全部声音。在线时从服务器获取声音列表，并存入离线串烧记录；
 * 离线时从本地数据库读取。startPlay() 在播放与暂停之间切换。
 * 内部持有一个 PopupWindow 而不继承它：调用方把 findViewById(...) 直接传给 showAtLocation，
 * 在新的 SDK 上它与 showAtLocation(IBinder, ...) 会产生重载歧义。
 */
public class ChuanShaoPopupWindow implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private PopupWindow mPopup;
	private Activity mActivity;
	private EveryThingTabooModel mModel;
	private String mClassName;
	private DBUtils mDBUtils;

	private TextView mUserName;
	private ImageView mHead;
	private ImageView mPlay;

	private PlayListenSound mSound;
	private List<String> mUrls;
	/** 当前播放的声音序号 */
	private int mIndex;
	private MediaPlayer mPlayer;
	/** 当前声音已准备好，暂停后可直接继续 */
	private boolean mPrepared;
	/**
	 * Holds what the user asked for, not what the player is doing: it can be true while the
	 * current sound is still preparing, and onPrepared then starts it.
	 */
	private boolean mPlaying;
	/**
	 * Set by the dismiss listener and checked by the network callback, so a response that arrives
	 * after closing neither plays nor saves anything.
	 */
	private boolean mDismissed;

	public ChuanShaoPopupWindow(Activity activity, EveryThingTabooModel model, String className,
			DBUtils dbUtils, boolean online) {
		View view = activity.getLayoutInflater().inflate(R.layout.popup_chuanshao, null);
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mActivity = activity;
		mModel = model;
		mClassName = className;
		mDBUtils = dbUtils;

		TextView title = (TextView) view.findViewById(R.id.cs_pop_title);
		title.setText(className + "  " + model.book_name + "  " + model.lesson_name);
		mUserName = (TextView) view.findViewById(R.id.cs_pop_user);
		mHead = (ImageView) view.findViewById(R.id.cs_pop_head);
		mPlay = (ImageView) view.findViewById(R.id.cs_pop_play);
		mPlay.setOnClickListener(this);

		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		// Closing the popup stops and frees the player, so no sound keeps playing once the window
		// is gone.
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mDismissed = true;
				mPlaying = false;
				releasePlayer();
			}
		});

		// Offline the list comes straight from the database, so playback starts inside the
		// constructor; online it starts when the request answers.
		if (online) {
			requestSound();
		} else {
			setSound(dbUtils.queryCSMp3List(model.id));
		}
	}

	/**
	 * 从服务器获取串烧的声音列表
	 */
	private void requestSound() {
		XutilsHttpUtils httpUtils = new XutilsHttpUtils(mActivity);
		httpUtils.setHttpCallBack(new XutilsHttpUtils.HttpCallBack() {

			@Override
			public void onNetSuccess(String urlTag, String value, Object data) {
				if (mDismissed) {
					return;
				}
				PlayListenSound sound = null;
				try {
					// The request passes no class, so data is null and the body is parsed here
					// instead; a malformed body only logs and then reaches setSound(null), which
					// shows the no-sound toast.
					sound = new Gson().fromJson(value, PlayListenSound.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setSound(sound);
				// 在线播放过的串烧存入离线串烧记录
				if (mSound != null && mDBUtils.queryCSMp3List(mModel.id) == null) {
					// Saved only when setSound accepted the list and no record exists yet for this
					// id, so playing the same item online again adds no duplicate. The class name
					// and a minute-precision time are stamped onto the model before the insert.
					mModel.class_name = mClassName;
					mModel.collection_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
							.format(new Date());
					mDBUtils.insertChuanshao(mModel, mSound);
				}
			}

			@Override
			public void onNetError(String urlTag, HttpException error, String msg) {
				ToastUtils.show(mActivity, "获取串烧声音失败");
			}
		});
		httpUtils.getHttpRequest("getListenSound", "正在获取串烧声音...",
				new String[] { mModel.id + "" }, null);
	}

	/**
	 * 拿到声音列表后从第一条开始播放
	 */
	private void setSound(PlayListenSound sound) {
		// An empty or missing list leaves mUrls null, which turns startPlay into a no-op.
		if (sound == null || sound.xmlInfo == null || sound.xmlInfo.isEmpty()) {
			ToastUtils.show(mActivity, "没有可播放的声音");
			return;
		}
		mSound = sound;
		mUrls = sound.getMp3Urls();
		mIndex = 0;
		startPlay();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopup.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return mPopup.isShowing();
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * 播放/暂停切换；列表还没取到时不做任何事
	 */
	public void startPlay() {
		if (mUrls == null) {
			return;
		}
		if (mPlaying) {
			mPlaying = false;
			// pause is called only on a prepared player; a sound that is still preparing simply
			// won't start, because onPrepared checks mPlaying.
			if (mPlayer != null && mPrepared) {
				mPlayer.pause();
			}
		} else {
			mPlaying = true;
			if (mPlayer == null) {
				playCurrent();
			} else if (mPrepared) {
				mPlayer.start();
			}
			// 仍在准备中的声音，准备好后在 onPrepared 里开始
		}
		updatePlayButton();
	}

	private void playCurrent() {
		releasePlayer();
		String url = mUrls.get(mIndex);
		// The speaker's name and avatar are looked up by the URL being played; with no entry, the
		// previous speaker stays on screen.
		XmlInfo info = mSound.mapXmlInfo.get(url);
		if (info != null) {
			mUserName.setText(info.userName);
			if (!TextUtils.isEmpty(info.userImg)) {
				Glide.with(mActivity).load(info.userImg).into(mHead);
			}
		}
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(mActivity, "声音播放失败");
			// A sound that can't be set up is skipped, the same as one that fails while playing.
			playNext();
		}
	}

	/**
	 * 播放下一条；全部播完后停下，下次 startPlay 从头开始
	 */
	private void playNext() {
		mIndex++;
		// With three URLs, finishing index 2 makes mIndex 3, which is not below 3, so playback
		// stops and the next startPlay begins again at 0.
		if (mIndex < mUrls.size()) {
			playCurrent();
		} else {
			mIndex = 0;
			mPlaying = false;
			releasePlayer();
			updatePlayButton();
		}
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}

	private void updatePlayButton() {
		mPlay.setImageResource(mPlaying ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		if (mPlaying) {
			mp.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// 出错的声音跳过
		playNext();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion, which would skip a second sound.
		return true;
	}

	@Override
	public void onClick(View v) {
		startPlay();
	}
}
