/*
 * Plays voice recordings while animating a circular RecordProgress and swapping a play button
 * image. play() first resets any previous playback and stores the views. It then plays the URL
 * directly or, in local mode, uses a copy cached in the recording directory, downloading it with
 * HttpUtils first when absent. playRecord prepares a MediaPlayer synchronously and runs a
 * CountDownTimer for the clip's duration. The timer's onFinish, not a MediaPlayer listener,
 * restores the UI and releases the player.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.ui.BaseActivity;
import com.dorvizo.teachertools.activity.online.pps.widget.RecordProgress;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * @ClassName: PPSRecordPlayer
 * @Description: pps 播放录音工具类
 */
public class PPSRecordPlayer {
    private static final String TAG = "PPSRecordPlayer";
    /**
     * Null means external storage was not mounted when the object was built; it is never
     * re-checked, so play() refuses for the object's whole life.
     */
    private String mSaveDir;
    private HttpUtils mHttpUtils;
    private MediaPlayer mRecordPlayer;
    private CountDownTimer mCountDownTimer;
    private BaseActivity mContext;
    private RecordProgress mProPlayer;
    private ImageView mBtnPlayRecord;

    public PPSRecordPlayer(BaseActivity pPSActivity) {
        this.mContext = pPSActivity;
        mHttpUtils = new HttpUtils();

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Cache paths are later formed by plain concatenation with this directory, so the
            // constant must end with a path separator for files to land inside it.
            mSaveDir = PPSConstants.PATH_PPS_RECODE;
            File file = new File(mSaveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            mSaveDir = null;
            Toast.makeText(mContext, "没有找到SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    public void play(String url, RecordProgress proPlayer, ImageView btnPlayRecord, boolean local) {
        if (mSaveDir == null) {
            Toast.makeText(mContext, "没有找到SD卡", Toast.LENGTH_SHORT).show();
        } else {
            // Resetting before storing the new views stops the old clip and cancels its timer, so
            // the old timer does not keep writing to the previous progress view.
            resetplay();
            this.mProPlayer = proPlayer;
            this.mBtnPlayRecord = btnPlayRecord;
            if (local) {//是否需要检查本地是否已有这个文件
                checkFileAndPlay(url);
            } else {
                playRecord(url);
            }
        }
    }


    private void checkFileAndPlay(String url) {
        // The cache name is the last URL segment, e.g. ".../a/b/rec01.mp3" becomes mSaveDir +
        // "rec01.mp3". Two URLs ending in the same name share one cached file.
        String path = mSaveDir + url.substring(url.lastIndexOf("/") + 1);
        LogUtils.e(TAG, "--- path ---" + path);
        File file = new File(path);
        if (!file.exists()) {// 不存在录音文件
            // Any value of 0 or below from Commutil.getNetWorkState counts as offline, and the
            // download is skipped with a toast.
            if (Commutil.getNetWorkState(mContext) <= 0) {
                Toast.makeText(mContext, "录音文件未下载，请检查网络后再试", Toast.LENGTH_SHORT).show();
            } else {
                downUrl(url, path);
            }

        } else {
            playRecord(path);
        }

    }

    private void playRecord(String path) {
        // play() has normally nulled the player via resetplay, so a fresh one is created;
        // setDataSource needs a player in its idle state.
        if (mRecordPlayer == null)
            mRecordPlayer = new MediaPlayer();
        try {
            LogUtils.e(TAG, "---url:-----" + path);
            mRecordPlayer.setDataSource(path);
            // prepare() blocks the calling thread until the source is ready, which for a remote
            // URL includes network buffering.
            mRecordPlayer.prepare();
            mBtnPlayRecord.setImageResource(R.drawable.btn_pps_record_play_press);
            // Progress runs on a 0–360 scale. Each 10 ms tick sets 360 minus 360 times remaining
            // over duration: with duration 4000 and 1000 ms remaining, that is 360 − 90 = 270. The
            // product is computed in long, so it cannot overflow.
            mProPlayer.setProgress(360);
            mProPlayer.setVisibility(View.VISIBLE);
            final long duration = mRecordPlayer.getDuration();

            // If getDuration reports 0 or less, CountDownTimer calls onFinish at once, which stops
            // and releases the player immediately.
            mCountDownTimer = new CountDownTimer(duration, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mProPlayer.setProgress(360 - (int) (360 * millisUntilFinished / duration));
                }

                @Override
                public void onFinish() {
                    mProPlayer.setVisibility(View.GONE);
                    mBtnPlayRecord.setImageResource(R.drawable.btn_pps_record_play_normal);
                    mProPlayer.setProgress(0);
                    if (mRecordPlayer != null) {
                        mRecordPlayer.stop();
                        mRecordPlayer.release();
                        mRecordPlayer = null;
                    }
                }
            };
            // Player and timer are started back to back so the progress ring tracks the audio.
            mRecordPlayer.start();
            mCountDownTimer.start();
        } catch (Exception e) {
            // The button and progress are changed only after prepare succeeds, so a failure in
            // setDataSource or prepare leaves them untouched and shows only a toast.
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.play_record_failed));
        }
    }

    private void downUrl(final String url, final String filePath) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        // Connection timeout is 10 s and socket read timeout is 5 s.
        mHttpUtils.configTimeout(10000);
        mHttpUtils.configSoTimeout(5000);
        mHttpUtils.download(url, filePath, true, true, new RequestCallBack<File>() {
            // The toast is kept as a field so that onFailure and onSuccess can cancel the message
            // created in onStart.
            Toast toast;

            @Override
            public void onStart() {
                toast = Toast.makeText(mContext, "下载声音文件", Toast.LENGTH_SHORT);
                toast.show();
                ShowDialogUtil.showProress(mContext, "数据处理中");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e(TAG, "---downloaded:-----" + error.getMessage() + "****" + msg);
                toast.cancel();
                Toast.makeText(mContext, "声音文件下载失败", Toast.LENGTH_SHORT).show();
                ShowDialogUtil.closeProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                LogUtils.e(TAG, "---downloaded:-----" + responseInfo.result.getPath());
                toast.cancel();
                Toast.makeText(mContext, "声音文件下载成功，开始播放", Toast.LENGTH_SHORT).show();
                ShowDialogUtil.closeProgress();
                //下载完成，开始播放录音
                playRecord(responseInfo.result.getPath());
            }
        });
    }

    /**
     * 重置播放
     */
    public void resetplay() {
        // stop() runs only while playing; release() is valid from any state.
        if (mRecordPlayer != null) {
            if (mRecordPlayer.isPlaying()) {
                mRecordPlayer.stop();
            }
            // The player is released here, and the reference is then dropped.
            mRecordPlayer.release();
            mRecordPlayer = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The views are kept, not nulled, so later resets can still restore them.
        if (mProPlayer != null) {
            mProPlayer.setProgress(360);
            mProPlayer.setVisibility(View.GONE);
        }
        if (mBtnPlayRecord != null) {
            mBtnPlayRecord.setImageResource(R.drawable.btn_pps_record_play_normal);
        }
    }

    /**
     * 是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        // Returns false when no player exists, for example after onFinish has released it.
        return mRecordPlayer == null ? false : mRecordPlayer.isPlaying();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancelling the timer first means no later onTick or onFinish touches the player being
        // released. Unlike resetplay, the views are left as they are.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mRecordPlayer != null) {
            if (mRecordPlayer.isPlaying()) {
                mRecordPlayer.stop();
            }
            mRecordPlayer.release();
            mRecordPlayer = null;
        }
        if (mHttpUtils != null) {
            // Dropping the reference does not stop a download already running. downUrl creates a
            // new HttpUtils on demand, so the object can still be used.
            mHttpUtils = null;
        }
    }
}
