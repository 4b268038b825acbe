/*
 * Plays a student's recorded reading homework one sentence at a time, lets the teacher send a
 * remark on it, and can save the whole recording set as a collection. onCreate chooses an offline
 * path, where a VoiceResult arrives in the intent, or an online path, where a HomeWorkReport
 * arrives and its VoiceResult is read from the local cache or requested through loadVoices.
 * onDataLoad then fills mVoiceItems and a fresh mVoiceDone map. VoiceDownloader fetches audio
 * files and reports through broadcasts handled by mLoadVoiceReceiver. playVoice plays one
 * downloaded item and prefetches the next, and onCompletion chains to the following item or plays
 * a blank clip while a download runs. The cursor mCurrentSentence, the resume position mPause and
 * the flags mIsPlaying and mAwaitPlay are shared by the click handlers, the receiver and the
 * player callbacks.
 */
package com.dorvizo.teachertools.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.ProgressView;
import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCacheDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCollectionDao;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkReport;
import com.dorvizo.teachertools.common.data.model.voice.VoiceItem;
import com.dorvizo.teachertools.common.data.model.voice.VoiceResultCollection;
import com.dorvizo.teachertools.common.data.result.Result;
import com.dorvizo.teachertools.common.data.result.SendRemarkResult;
import com.dorvizo.teachertools.common.data.result.VoiceResult;
import com.dorvizo.teachertools.common.http.BaseAsyncTask;
import com.dorvizo.teachertools.common.http.HttpRequestManager;
import com.dorvizo.teachertools.common.utils.AsyncTaskUtil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.MiscUtil;
import com.dorvizo.teachertools.common.utils.VoiceDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Serves as its own listener for player completion and errors, for the secret checkbox, and for
 * the button clicks it registers with setOnClickListener(this).
 */
@SuppressWarnings("deprecation")
public class PlayActivity extends BaseViewActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, CompoundButton.OnCheckedChangeListener {
    private VoiceResultCacheDao mVoiceResultCacheDao;
    private MediaPlayer mMediaPlayer;
    private VoiceDownloader mVoiceDownloader;
    /**
     * List position in mVoiceItems of the clip last started, or -1 when none has started.
     * playVoice and playVoid increment it before playing, so callers set it to the target position
     * minus one.
     */
    private int mCurrentSentence = -1;
    /**
     * Number of items in the VoiceResult info list, set in onDataLoad. Position mTotalSentences -
     * 1 is the last sentence.
     */
    private int mTotalSentences;
    private boolean mIsPlaying;
    /**
     * True while CollectionRecord downloads every item in order. It switches the receiver from
     * playback handling to chained downloading.
     */
    private boolean mIsCollectionVoice;
    /**
     * Set when a play press had to start a download. The done broadcast uses it to start playback,
     * and onPause clears it.
     */
    private boolean mAwaitPlay;
    private List<VoiceItem> mVoiceItems = new ArrayList<VoiceItem>();
    /**
     * Keyed by each item's index value (getIndex), not by its list position. It holds the items
     * whose download has finished.
     */
    private SparseArray<VoiceItem> mVoiceDone;
    /**
     * Its file descriptor feeds the current player. A new stream is opened for each clip.
     */
    private FileInputStream mFileInputStream;
    private String mUid;
    private HomeWorkReport mHomeWorkReport;

    private ImageView mStudentIcon;
    private TextView mStudentName;
    private TextView mStudentPtime;
    private TextView mStudentBname;
    private TextView mStudentLname;
    private TextView mPlaySentence;
    private ProgressView mProgressView;
    private EditText mHWRemarkEditText;
    private CheckBox mSecretCheckBox;
    private Button mBtnPlay;
    private Button mBtnRetry;
    private Button btnMessage;
    private Button mBtnSubmitRemark;
    private boolean isOver;
    private String voicePath;
    private LinearLayout mHWRemarkLayout;
    private ProgressDialog mCollectionProgressDialog;
    private SubmitHWRemarkTask mSubmitHWRemarkTask;

    /**
     * True when the activity was opened with a VoiceResult and the "view" extra. In that mode the
     * collection button is hidden, the remark views are not looked up and nothing is cached.
     */
    private boolean mIsOffLineMode;// 是否是离线模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the intent checks because onDestroy always unregisters it, and
        // onDestroy still runs after the early finish() calls below. Unregistering a receiver that
        // was never registered throws.
        registerLoadVoiceReceiver();

        // The "view" extra selects offline mode. In either mode a missing payload finishes the
        // activity before any view is built.
        if (getIntent().getBooleanExtra("view", false)) {
            mVoiceResult = (VoiceResult) getIntent().getSerializableExtra(
                    "voice_result");
            if (mVoiceResult == null) {
                finish();
                return;
            }
            mIsOffLineMode = true;
        } else {
            mHomeWorkReport = (HomeWorkReport) getIntent().getSerializableExtra("homework_report");
            if (mHomeWorkReport == null) {
                finish();
                return;
            }

            mIsOffLineMode = false;
        }

        initActivity();
    }

    /**
     * findView and initView depend on mIsOffLineMode and the payload, so onCreate must set both
     * before calling this.
     */
    private void initActivity() {
        setContentView(R.layout.activity_play);
        setCurrentActivityMode(5);
        getWindow().setGravity(Gravity.BOTTOM);
        findView();
        initView();

        // Offline data is already in memory. Online, the cache is tried first, keyed by domain,
        // teacher, student uid and last read id.
        if (mIsOffLineMode) {
            onDataLoad();
        } else {
            String[] whereArgs = getVoiceDBWhereArgs();
            mVoiceResult = mVoiceResultCacheDao.getVoice(db,
                    getVoiceDBWhereArgs());
            if (mVoiceResult == null) {// 本地无缓存
                // Clears any row stored under the same key before fetching from the network with
                // the last read id and the read type.
                mVoiceResultCacheDao.delete(db, whereArgs);
                loadVoices(new String[] {
                        String.valueOf(mHomeWorkReport.getLastReadId()),
                        String.valueOf(mHomeWorkReport.getReadType()) });
            } else {
                // Sets the base class's mDataFitCondition flag, then handles the cached data
                // directly without a network load.
                mDataFitCondition = true;
                onDataLoad();
            }
        }
    }

    /**
     * VoiceDownloader reports on these three actions. The cancel action is received but ignored.
     */
    private void registerLoadVoiceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify_voice_done");
        filter.addAction("notify_voice_cancel");
        filter.addAction("notify_voice_fail");

        registerReceiver(mLoadVoiceReceiver, filter);
    }

    private BroadcastReceiver mLoadVoiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e("teacher","on receive action " + action);

            // voice_index carries the item's index value, which findPositionByIndex turns into a
            // list position. The index must belong to an item in mVoiceItems, because get(-1)
            // throws.
            if (action.equalsIgnoreCase("notify_voice_done")) {
                final int index = intent.getIntExtra("voice_index", -1);
                mVoiceDone.put(index, mVoiceItems.get(findPositionByIndex(index)));

                // In normal mode, a finished download starts playback only when nothing is
                // playing and a play press is waiting for this very sentence. A download that
                // finishes during playback is just recorded, and onCompletion picks it up later.
                if (!mIsCollectionVoice) {
                    if (!mIsPlaying && mAwaitPlay) {
                        // The runnable checks again after the 700 ms delay, because in that time
                        // the user may pause, another clip may start or the cursor may move. For
                        // example, with mCurrentSentence at 2, only the item at position 3 is
                        // played.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!mAwaitPlay || mIsPlaying
                                        || findPositionByIndex(index) != mCurrentSentence + 1) {
                                    return;
                                }
                                mAwaitPlay = false;
                                playVoice(mVoiceDone.get(index));
                            }
                        }, 700);
                    }
                } else {
                    // In collection mode each finished item starts the silent download of the next
                    // one. For example, with 4 items, a done broadcast for position 3 saves the
                    // collection and ends the chain.
                    int position = findPositionByIndex(index);
                    if (position == (mTotalSentences - 1)) {// 最后一句
                        mIsCollectionVoice = false;
                        VoiceResultCollection collection = new VoiceResultCollection();
                        collection.setCtime(System.currentTimeMillis());
                        // The collection uses the same domain and teacher keys as the play cache,
                        // plus the current time.
                        collection.setDomain(mTTApplication.getSchoolBackupedData("id_"));
                        collection.setTeacherId(mTTApplication.getUserInfo("user_id"));
                        collection.setLastReadId(mHomeWorkReport.getLastReadId() + "");
                        collection.setResult(mVoiceResult);
                        VoiceResultCollectionDao.getInstance().insertCollection(db, collection);
                        dismissCollectionProgressDialog();
                        MiscUtil.toastShortShow(PlayActivity.this, "收藏成功");
                    } else {
                        mVoiceDownloader.setShowProgress(false);
                        mVoiceDownloader.start(mVoiceItems.get(position + 1), mUid, mIsOffLineMode, false);
                    }
                }
            } else if (action.equalsIgnoreCase("notify_voice_cancel")) {
            } else if (action.equalsIgnoreCase("notify_voice_fail")) {
                // A failed download aborts a collection chain. In normal mode nothing is done
                // here.
                if (mIsCollectionVoice) {
                    mIsCollectionVoice = false;
                    dismissCollectionProgressDialog();
                    MiscUtil.toastShortShow(PlayActivity.this, "收藏失败，音频下载不完全，请检查网络");
                }
            }
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so the runnables posted
     * to it run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing mAwaitPlay keeps a download that finishes later from starting playback in the
        // background. The player is released, the cursor goes back to -1 and the progress bar goes
        // back to 0.
        mAwaitPlay = false;
        resetMediaPlayer(false, 0, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLoadVoiceReceiver);
    }

    private void findView() {
        mStudentIcon = (ImageView) findViewById(R.id.iv_student_icon);
        mStudentName = (TextView) findViewById(R.id.tv_student_name);
        mStudentPtime = (TextView) findViewById(R.id.tv_student_ptime);
        mStudentBname = (TextView) findViewById(R.id.tv_student_bname);
        mStudentLname = (TextView) findViewById(R.id.tv_student_lname);
        mPlaySentence = (TextView) findViewById(R.id.tv_play_sentence);
        btnMessage = (Button) findViewById(R.id.btn_message);
        mProgressView = (ProgressView) findViewById(R.id.sentence_indexview);
        // The remark views are looked up only online and stay null offline. Only this branch makes
        // the message button visible.
        if (!mIsOffLineMode) {
            mHWRemarkLayout = (LinearLayout) findViewById(R.id.ll_hw_remark);
            mHWRemarkEditText = (EditText) findViewById(R.id.et_hw_remark);
            mSecretCheckBox = (CheckBox) findViewById(R.id.cb_secret);
            mBtnSubmitRemark = (Button) findViewById(R.id.btn_submit_hw_remark);
            btnMessage.setVisibility(View.VISIBLE);

            mBtnSubmitRemark.setOnClickListener(this);
            mSecretCheckBox.setOnCheckedChangeListener(this);
        }
        mBtnPlay = (Button) findViewById(R.id.btn_play);
        mBtnRetry = (Button) findViewById(R.id.btn_play_bg);
        btnMessage = (Button) findViewById(R.id.btn_message);
        mBtnCollection = (Button) findViewById(R.id.btn_collection);
    }

    private void initView() {
        // The downloader is created once and reused for prefetching, play-triggered fetches and
        // collection chains.
        if (mVoiceDownloader == null)
            mVoiceDownloader = new VoiceDownloader(this);

        mVoiceResultCacheDao = VoiceResultCacheDao.getInstance();

        mStudentIcon.setBackgroundResource(R.drawable.iv_student_bg);

        mBtnPlay.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        mBtnCollection.setOnClickListener(this);

        // Offline, the student name comes from the VoiceResult and the collection button is
        // hidden.
        if (mIsOffLineMode) {
            mUid = String.valueOf(mVoiceResult.getUid());
            mStudentName.setText(mVoiceResult.getName());
            mBtnCollection.setVisibility(View.GONE);
        } else {
            mUid = String.valueOf(mHomeWorkReport.getUid());
            mStudentName.setText(mHomeWorkReport.getName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_play:
                // Downloaded clips are read from local files, so playback is refused without an SD
                // card.
                if (!MiscUtil.isSDCardAvailable()) {
                    Toast.makeText(this, "SD卡不存在,该功能无法使用。",
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {// 播放暂停
                    // Releases the player without resetting mCurrentSentence. The first sentence's
                    // text is shown and the progress bar moves to mPause, so the next press
                    // replays that sentence from its start.
                    resetMediaPlayerPause(false, mPause, true);
                } else {
                    // mPause is a list position. It is converted to the item's index value to look
                    // up mVoiceDone. If the item is not downloaded yet, it is fetched with
                    // progress shown. The cursor goes one back so that playVoice lands on mPause.
                    mCurrentSentence = mPause - 1;
                    VoiceItem voiceItem = mVoiceDone.get(mVoiceItems.get(mPause).getIndex());
                    if (voiceItem != null) {
                        playVoice(voiceItem);
                    } else {
                        mAwaitPlay = true;
                        mVoiceDownloader.setShowProgress(true);
                        mVoiceDownloader.start(mVoiceItems.get(mPause), mUid, mIsOffLineMode, true);
                    }

                }
                break;
            case R.id.btn_play_bg:
                // Replaces any player with a new idle one, so this button restarts playback from
                // position 0 with the cursor at -1. If the first item is not yet downloaded, it is
                // fetched first.
                resetMediaPlayer(true, 0, true);
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    resetMediaPlayer(false, 0, true);
                }else{
                    mCurrentSentence = -1;
                    VoiceItem voiceItem = mVoiceDone.get(mVoiceItems.get(0).getIndex());
                    if (voiceItem != null) {
                        playVoice(voiceItem);
                    } else {
                        mAwaitPlay = true;
                        mVoiceDownloader.setShowProgress(true);
                        mVoiceDownloader.start(mVoiceItems.get(0), mUid, mIsOffLineMode, true);
                    }
                }

                break;
            case R.id.btn_message:
                // Toggles the remark panel. That panel exists only in online mode.
                boolean isShow = mHWRemarkLayout.getVisibility() == View.VISIBLE;
                if (isShow) { // 当前显示
                    mHWRemarkLayout.setVisibility(View.GONE);
                } else {
                    mHWRemarkLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_submit_hw_remark:
                String remark = mHWRemarkEditText.getText().toString();
                // An empty remark only shows a hint. While an earlier submission is still running,
                // a press cancels it instead of starting a second one.
                if (!TextUtils.isEmpty(remark)) {
                    if (AsyncTaskUtil.isAsyncTaskFinished(mSubmitHWRemarkTask)) {
                        mSubmitHWRemarkTask = new SubmitHWRemarkTask(this);
                        mSubmitHWRemarkTask.setLoadingStr("提交留言中...");
                        mSubmitHWRemarkTask.setShowProgress(true);
                        mSubmitHWRemarkTask.setCancelAble(false);
                        mSubmitHWRemarkTask.execute();
                    } else {
                        mSubmitHWRemarkTask.cancel(true);
                    }
                } else {
                    MiscUtil.toastShortShow(this, R.string.hint_hw_remark);
                }
                break;
        }
    }

    /**
     * 获取每个录音在本地缓存的索引值，用作本地缓存查询用的where条件
     * 
     */
    private String[] getVoiceDBWhereArgs() {
        // The key order is domain, teacher id, student uid, last read id. mUid must already be
        // set, which initView does, and mHomeWorkReport must be non-null, so this works only
        // online.
        String domain = mTTApplication.getSchoolBackupedData("id_");
        String teacherId = mTTApplication.getUserInfo("user_id");
        String uid = mUid;
        String lastReadId = String.valueOf(mHomeWorkReport.getLastReadId());

        return new String[] { domain, teacherId, uid, lastReadId };
    }

    @Override
    protected void onDataFail() {
        // Closes the screen half a second after a load failure.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 500);

    }

    /**
     * Stores the loaded result under the same domain, teacher and last read id values that
     * getVoiceDBWhereArgs reads back.
     */
    private void cacheVoiceResult() {
        VoiceResultCollection collection = new VoiceResultCollection();
        collection.setDomain(mTTApplication.getSchoolBackupedData("id_"));
        collection.setTeacherId(mTTApplication.getUserInfo("user_id"));
        collection.setLastReadId(String.valueOf(mHomeWorkReport.getLastReadId()));
        collection.setResult(mVoiceResult);
        VoiceResultCacheDao.getInstance().cache(db, collection);
    }

    @Override
    protected void onDataLoad() {
        mStudentName.setText(mVoiceResult.getName());
        mStudentPtime.setText(mVoiceResult.getTime());
        mStudentBname.setText(mVoiceResult.getBname());
        mStudentLname.setText(mVoiceResult.getLname());
        // With no items, the screen closes here, before the get(0) calls below can run.
        if ((mVoiceResult.getInfo() == null) || (mVoiceResult.getInfo().size() == 0)) {
            MiscUtil.toastShortShow(this, "没有音频路径");
            finish();
            return;
        }
        // mUid is taken again from the result, so download paths use the uid that belongs to the
        // loaded voices.
        mUid = String.valueOf(mVoiceResult.getUid());
        mTotalSentences = mVoiceResult.getInfo().size();
        mVoiceItems = mVoiceResult.getInfo();

        // A new map on every load means no item counts as downloaded until its done broadcast
        // arrives.
        mVoiceDone = new SparseArray<VoiceItem>(mTotalSentences);
        mPlaySentence.setText(mVoiceItems.get(0).getTxt());
        mProgressView.setTotalSize(mTotalSentences);

        if (!mIsOffLineMode) { // 在线模式下，缓存练习记录
            LogUtils.i("play activity", "在非测试模式，在线模式下，缓存练习记录");
            cacheVoiceResult();
        }
    }

    private void showCollectionProgressDialog() {
        // The dialog is created once and cannot be cancelled. It stays on screen until the
        // receiver dismisses it after the last item or after a failure.
        if (mCollectionProgressDialog == null) {
            mCollectionProgressDialog = new ProgressDialog(this);
            mCollectionProgressDialog.setCancelable(false);
        }

        mCollectionProgressDialog.setMessage("下载收藏声音中,请耐心等待...");
        mCollectionProgressDialog.show();
    }

    private void dismissCollectionProgressDialog() {
        if (mCollectionProgressDialog != null) {
            // Nulling the field makes the next collection create a new dialog.
            mCollectionProgressDialog.dismiss();
            mCollectionProgressDialog = null;
        }
    }

    @Override
    protected void CollectionRecord() {
        // A second request while a chain runs is ignored. The chain starts at position 0 with no
        // download progress shown, and the receiver continues it.
        if (!mIsCollectionVoice) {
            mIsCollectionVoice = true;
            mVoiceDownloader.setShowProgress(false);
            mVoiceDownloader.start(mVoiceItems.get(0), mUid, mIsOffLineMode, false);
            showCollectionProgressDialog();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsPlaying = false;

        // If a position remains after the cursor, it is converted to an index value to look up
        // mVoiceDone. For example, with 3 items and the cursor at 2, the else branch runs instead.
        if (mCurrentSentence < mTotalSentences - 1) {
            final VoiceItem item = mVoiceDone.get(getIndexByPosition(mCurrentSentence + 1));
            System.out.println("item:"+item);
            if (item != null) {
                // The next downloaded item starts after a 500 ms pause.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(item.getUrl()=="http://media.example/appFiles/blank.wav"){
                            System.out.println("item::2:"+String.valueOf(item));
                        }
                        playVoice(item);
                    }
                }, 500);
            } else {
               // If the next item is not downloaded yet, a blank clip is played while the cursor
               // stays on the current sentence, and download progress is shown.
               VoiceItem next = mVoiceItems.get(mCurrentSentence + 1);
               // The decrement cancels playVoid's increment, so the cursor stays the same. For
               // example, cursor 1 goes to 0 and back to 1. Each time the blank clip ends,
               // position 2 is checked again, so the blank repeats until that item is downloaded.
               mCurrentSentence--;
               playVoid();
                // A running download only has its progress shown again. Otherwise the missing item
                // is fetched with progress visible.
                if (mVoiceDownloader.isDownloading()) {
                    mVoiceDownloader.setShowProgress(true);
                    mVoiceDownloader.showProgress(mVoiceDownloader.getCurrentProgress());
                } else {
                    mVoiceDownloader.setShowProgress(true);
                    mVoiceDownloader.start(next, mUid, mIsOffLineMode, true);
                }
            }

        } else {
            // At the end the progress bar fills to mTotalSentences, the cursor goes back to -1 and
            // the next play press starts from position 0.
            resetMediaPlayer(false, mTotalSentences, false);
            mPause = 0;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards. The player is released and the view returns to the first sentence.
        resetMediaPlayer(false, 0, true);

        return true;
    }

    /**
     * With recreate true, a new idle player replaces the old one and the cursor and views are left
     * alone, which is how each play begins. With recreate false, the player is dropped, the cursor
     * goes back to -1, the progress bar moves to progressPosition and the text may go back to the
     * first sentence.
     */
    private void resetMediaPlayer(boolean recreate, int progressPosition,
            boolean isResetSentence) {
        mIsPlaying = false;

        if (mMediaPlayer != null) {
            // The player is stopped, reset and released before the field is nulled, so no callback
            // can reach a released player through this field.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (recreate) {
            mMediaPlayer = new MediaPlayer();
        } else {
            if (isResetSentence) {
                if ((mVoiceItems == null) || (mVoiceItems.size() == 0)) {
                    mPlaySentence.setText("");
                } else {
                    mPlaySentence.setText(mVoiceItems.get(0).getTxt());
                }
            }

            mBtnPlay.setBackgroundResource(R.drawable.btn_start);
            mCurrentSentence = -1;
            mProgressView.setPosition(progressPosition);

        }
    }
    private int mPause = 0;

    public void playVoice(VoiceItem item) {
        // The local file path is built from the student uid and the item's url.
        String url = VoiceDownloader.getVoicePath(mUid, item.getUrl());//得到声音的本地路径
        System.out.println("声音url:"+url);
        try {

            resetMediaPlayer(true, mPause,false);
            
            // The cursor advances to the clip being played, and mPause follows it so that a pause
            // resumes here.
            mCurrentSentence++;
            mPause = mCurrentSentence;
            mPlaySentence.setText(item.getTxt());
            mProgressView.setPosition(mCurrentSentence);
            File file=new File(url);
            // If the downloaded file is missing, opening it throws FileNotFoundException, which
            // shows a toast and resets to the start.
            mFileInputStream = new FileInputStream(file);
            mMediaPlayer.setDataSource(mFileInputStream.getFD());
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            mIsPlaying = true;


            mBtnPlay.setBackgroundResource(R.drawable.pause);


            // The next item is prefetched silently, except after the last one. For example, with 5
            // items and the cursor at 4, nothing is fetched.
            if (mCurrentSentence != mTotalSentences - 1) {
                mVoiceDownloader.setShowProgress(false);
                mVoiceDownloader.start(mVoiceItems.get(mCurrentSentence + 1), mUid,
                        mIsOffLineMode, false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MiscUtil.toastShortShow(PlayActivity.this, "未找到音频文件");
            resetMediaPlayer(false, 0, true);
        } catch (IOException e) {
            e.printStackTrace();
            MiscUtil.toastShortShow(PlayActivity.this, "音频播放出错");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVoid() {
        // The blank clip's path is built the same way as a download path. Unlike playVoice, this
        // method leaves the sentence text unchanged, so the current sentence stays on screen
        // during the wait.
        final String PATH_NAME="file:///android_asset/blank.wav";
        String url = VoiceDownloader.getVoicePath(mUid, PATH_NAME);//得到声音的本地路径
        try {
            resetMediaPlayer(true, mPause,false);

            mCurrentSentence++;
            mPause = mCurrentSentence;
            mProgressView.setPosition(mCurrentSentence);
            File file=new File(url);
            mFileInputStream = new FileInputStream(file);
            mMediaPlayer.setDataSource(mFileInputStream.getFD());
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            mIsPlaying = true;


            mBtnPlay.setBackgroundResource(R.drawable.pause);


            if (mCurrentSentence != mTotalSentences - 1) {
                mVoiceDownloader.setShowProgress(false);
                mVoiceDownloader.start(mVoiceItems.get(mCurrentSentence + 1), mUid,
                        mIsOffLineMode, false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MiscUtil.toastShortShow(PlayActivity.this, "未找到音频文件");
            resetMediaPlayer(false, 0, true);
        } catch (IOException e) {
            e.printStackTrace();
            MiscUtil.toastShortShow(PlayActivity.this, "音频播放出错");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Linear search that returns the first list position whose index matches, or -1 when none
     * matches.
     */
    private int findPositionByIndex(int index) {
        int position = 0;
        for (VoiceItem item : mVoiceItems) {
            if (item.getIndex() == index) {
                return position;
            }
            position++;
        }

        return -1;
    }

    /**
     * The reverse of findPositionByIndex. The position must be within the list.
     */
    private int getIndexByPosition(int position) {
        return mVoiceItems.get(position).getIndex();
    }

    /**
     * Sends the remark on a background thread, reading the uid, the secret checkbox and the text
     * when it runs.
     */
    class SubmitHWRemarkTask extends BaseAsyncTask {

        public SubmitHWRemarkTask(Context context) {
            super(context);
        }

        @Override
        protected Result doInBackground(Void... arg0) {
            // The default is replaced by the parsed response, by the timeout constant for a
            // connection timeout, or by the host error constant for any other exception.
            Result result = Result.httpUnknowError;
            try {
                String response = HttpRequestManager.getInstance().saveUserMessage(
                        mTTApplication.getUserInfo("user_id"), mUid,
                        mSecretCheckBox.isChecked(), mHWRemarkEditText.getText().toString());
                result = mGson.fromJson(response, SendRemarkResult.class);
                System.out.println("response???>SendRemarkResult>>"+response);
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
            SendRemarkResult remarkResult = (SendRemarkResult) result;
            // A result of 0 clears the checkbox and the text. The server's message is shown in
            // every case.
            if (remarkResult.getResult() == 0) {
                mSecretCheckBox.setChecked(false);
                mHWRemarkEditText.setText("");
            }

            MiscUtil.toastShortShow(PlayActivity.this, remarkResult.getMesssage());
        }

        @Override
        protected void onTaskFail() {
        }

        @Override
        protected void onTaskFinished() {
        }
    }

    /**
     * Toggling does nothing here. The checkbox value is read only when a remark is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Like resetMediaPlayer, but it pauses instead of stopping and leaves mCurrentSentence
     * unchanged, so playback can resume at mPause.
     */
    private void resetMediaPlayerPause(boolean recreate, int progressPosition,
                                           boolean isResetSentence) {
        mIsPlaying = false;

        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (recreate) {
            mMediaPlayer = new MediaPlayer();
        } else {
            if (isResetSentence) {
                if ((mVoiceItems == null) || (mVoiceItems.size() == 0)) {
                    mPlaySentence.setText("");
                } else {
                    mPlaySentence.setText(mVoiceItems.get(0).getTxt());
                }
            }

            mBtnPlay.setBackgroundResource(R.drawable.btn_start);
            mProgressView.setPosition(progressPosition);
        }
    }

}
