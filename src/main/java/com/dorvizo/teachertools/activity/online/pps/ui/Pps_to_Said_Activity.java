/*
 * Lets a user name a photo, hear a reference clip, record and score their own reading, then
 * preview the result. One Runnable, timeRun, switches on Play_State and reposts itself on
 * playHandler. It animates the three round progress buttons, ends recordings and scores them with
 * the TestCourseware and FlexCourseware engines. On the first pass it chains reference playback,
 * recording and playback of the take. progress, timeBeginR and timeOverR are shared by every phase
 * and zeroed when a phase ends, and disEnable turns the buttons off while a phase runs. Upload and
 * saving run through uploading, handler, initUploadData and onNetSuccess, in that order.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.DubbingUtil;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSImageUtil;
import com.dorvizo.teachertools.activity.online.pps.util.PPSRecordPlayer;
import com.dorvizo.teachertools.activity.online.pps.util.RecorderUtil;
import com.dorvizo.teachertools.activity.online.pps.widget.CircleProgress;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.bumptech.glide.Glide;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Pps_to_Said_Activity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    @InjectView(R.id.back_imgView)
    ImageView homeSm;
    @InjectView(R.id.tv_title_text)
    TextView tvTitleText;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.rb_num)
    RatingBar rbNum;
    @InjectView(R.id.pps_play_follow)
    CircleProgress ppsPlayFollow;
    @InjectView(R.id.pps_record)
    CircleProgress ppsRecord;
    @InjectView(R.id.pps_play_standard)
    CircleProgress ppsPlayStandard;
    @InjectView(R.id.tv_queding)
    Button tvQueding;
    @InjectView(R.id.preview_pic)
    ImageView previewPic;
    @InjectView(R.id.tv_description)
    TextView tvDescription;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.et_input_noun)
    EditText etInputNoun;
    @InjectView(R.id.tv_miaoshu_et)
    TextView tv_miaoshu_et;

    @InjectView(R.id.tv_startxianshi)
    TextView tv_startxianshi;
    @InjectView(R.id.btn_upload)
    Button btnUpload;
    /**
     * Reused for every clip: PlayMedia resets it rather than creating a new player, and onDestroy
     * stops and releases it.
     */
    private MediaPlayer player;
    /**
     * Length in ms of the clip PlayMedia last prepared; the playing_you_sounds phase uses it as
     * the span of its progress animation.
     */
    private long play_duration;
    private int play_delay_mills;
    private long play_time_begin;
    /**
     * Start time and latest tick, in uptimeMillis, of the running phase. timeOverR == 0 marks the
     * first tick, which sets timeBeginR, so both must be zeroed when a phase ends or the next
     * phase would start part-way through.
     */
    private long timeBeginR;
    private long timeOverR;
    /**
     * These states steer both PlayMedia and timeRun. play_your_sounds is a request that PlayMedia
     * turns into playing_you_sounds once the clip actually starts.
     */
    private final int play_sentence = 1;//播放标准音
    private final int record = 2;//录音
    private final int play_your_sounds = 3;//播放回放音
    private final int playing_you_sounds = 4;//回放开始
    private RecorderUtil recorder;
    /**
     * Starts at 0, which matches no case in timeRun, so nothing animates until a button sets a
     * real state.
     */
    private int Play_State = 0;
    /**
     * Text and selection that mTextWatcher captures between onTextChanged and afterTextChanged.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    PPSRecordPlayer ppsPlayer;
    private TestCourseware tc;
    /**
     * Grammar output directory set by getPlGrammer; tc.playCourseware reads from it, so
     * getPlGrammer must run first.
     */
    private String outgrimer;
    private FlexCourseware tp;
    UpSuccItem upItem;
    private AnaResult resulttc = null;
    /**
     * Becomes true the first time a take is played back and stays true. After that, the ends of
     * the reference and record phases re-enable every button, and new takes are no longer played
     * back automatically.
     */
    private boolean isCompleteOne = false;
    /**
     * Used only to post timeRun; its handleMessage adds nothing. onDestroy removes timeRun from it
     * to stop the tick loop.
     */
    private Handler playHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }

        ;
    };
    String serverUrl;
    File tempfile;

    @Override
    public void initBundleData() {
        // initWeight and most handlers dereference upItem, so it must be set from the "result"
        // extra before they run.
        upItem = (UpSuccItem) getIntent().getSerializableExtra("result");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.pps_to_said_act);
    }

    @Override
    public void initWeight() {
        tc = new TestCourseware();
        tp = new FlexCourseware();
        tvDescription.setText(upItem.selectString);
        // Of the three round buttons only standard play starts enabled, while record and follow
        // stay invisible until a reference playback ends. This forces the order: listen, record,
        // play back.
        ppsPlayStandard.setEnabled(true);
        ppsRecord.setEnabled(false);
        ppsRecord.setEnabled(false);
        ppsPlayFollow.setEnabled(false);
        ppsRecord.setVisibility(View.INVISIBLE);
        ppsPlayFollow.setVisibility(View.INVISIBLE);
        Log.e("WXT", "类名===Pps_to_Said_Activity===方法名===initWeight: " + upItem.localPath);
        // Clearing Glide's memory cache first keeps an older bitmap cached for the same path from
        // being shown.
        Glide.get(this).clearMemory();
        //执行图片宽适配
        PPSImageUtil.squareImageView(previewPic, Commutil.getScreenSize(this)[0]);
        tempfile=new File(upItem.localPath);
        GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this),tempfile,previewPic,R.drawable.iv_default,R.drawable.iv_default);
        tvTitleText.setText("拍拍说");
        etInputNoun.setVisibility(View.VISIBLE);
        tv_startxianshi.setVisibility(View.GONE);
        etInputNoun.setText(upItem.noun);

        // A 23-character noun shows "23/20" with the count in red. The text is not trimmed here.
        tv_miaoshu_et.setText(upItem.noun.length() + "/20");
        if (upItem.noun.length() > 20) {
            Commutil.setSomeTextColor(tv_miaoshu_et, upItem.noun.length() + "", 0xffff0000);
        }
        // The watcher is added after the prefilling setText, so prefilling neither trims the text
        // nor rewrites tvPpsInfoCh.
        etInputNoun.addTextChangedListener(mTextWatcher);
        // A take left from an earlier visit is removed, so the upload checks and the button colour
        // reflect only takes made on this screen.
        if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists()) {
            new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").delete();
        }
        if (ppsPlayer == null) {
            ppsPlayer = new PPSRecordPlayer(this);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back_imgView, R.id.tv_startxianshi, R.id.pps_play_follow, R.id.pps_record
            , R.id.pps_play_standard, R.id.tv_queding, R.id.btn_upload})
    public void onClick(View view) {
        // All seven bound ids arrive here; tv_queding has no case and falls through.
        switch (view.getId()) {
            case R.id.btn_upload:
                // Pressing upload while a clip is playing is ignored.
                if (player != null && player.isPlaying()) {
                    return;
                }
                if (!new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists() || etInputNoun.getText().toString().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "您没有录音或者没有填写图片名称", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // When the name contains blocked words, the replaced text is written back and
                    // stored, but the user must press again to go on. An exception from either
                    // check is only printed, and the flow continues to the preview.
                    if (Commutil.checkad(etInputNoun.getText().toString(), Pps_to_Said_Activity.this)) {
                        MyDialogUtils.showOneBtnDialog(Pps_to_Said_Activity.this, getResources().getString(R.string.cant_input_your_tishi), null, false);
                        etInputNoun.setText(Commutil.checkandReplace(etInputNoun.getText().toString(), Pps_to_Said_Activity.this));
                        upItem.tvPpsInfoCh = etInputNoun.getText().toString();
                        return;
                    }
                    if (Commutil.containsEmoji(etInputNoun.getText().toString())) {
                        MyDialogUtils.showOneBtnDialog(Pps_to_Said_Activity.this, getResources().getString(R.string.cant_input_your_emjoy_tishi), null, false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upItem.tvPpsInfoCh = etInputNoun.getText().toString();
                toYulan();
                break;
            case R.id.back_imgView:
                Commutil.hideKey(this);
                finish();
                break;
            case R.id.tv_startxianshi:
                etInputNoun.setVisibility(View.VISIBLE);
                etInputNoun.setText(upItem.noun);
                tv_startxianshi.setVisibility(View.GONE);
                break;
            case R.id.pps_play_follow:
                // Setting play_your_sounds makes PlayMedia disable the buttons and switch to
                // playing_you_sounds. feedback.wav is preferred, but the record phase deletes it,
                // so right after a new take Nrecord.wav plays.
                Play_State = play_your_sounds;
                if (new File(PPSConstants.PATH_PPS_RECODE + "/feedback.wav").exists()) {
                    PlayMedia(PPSConstants.PATH_PPS_RECODE + "/feedback.wav");
                } else {
                    PlayMedia(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
                }
                break;
            case R.id.pps_record:
                // Clearing the stars first shows that the old score no longer applies while the
                // new take is made.
                rbNum.setRating(0.0f);
                recordVoice();
                break;
            case R.id.pps_play_standard:
                // The reference clip plays only once RECORD_AUDIO is granted, since its end can
                // start a recording. Code 272 ties the permission callbacks back to this button.
                requestPermission(this, Manifest.permission.RECORD_AUDIO, 272);
                break;
        }
    }

    /**
     * Builds a preview Ppsitem from local data: the photo path, the local recording, zero
     * counters, and voiceUrl, which is null unless an upload has finished. Long.parseLong throws
     * NumberFormatException if the teacher id is not numeric. PPSInfoActivity receives the item,
     * upItem and type "submit".
     */
    private void toYulan() {
        Ppsitem ppsitem = new Ppsitem();
        ppsitem.picUrl = upItem.localPath;
        ppsitem.describe = upItem.selectString;
        ppsitem.title = upItem.tvPpsInfoCh;
        ppsitem.soundUrl = PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav";
        ppsitem.commentNumber = "0";
        ppsitem.pointNumber = "0";
        ppsitem.thumbUpState = "0";
        ppsitem.score = upItem.Score + "";
        ppsitem.voiceUrl = voiceUrl;
        ppsitem.uploadurl = upItem.picUrl;
        ppsitem.userId = Long.parseLong(mTTApplication.getTeacherId());
        ppsitem.createTime = Commutil.getCalendarTime();
        ppsitem.className = "";
        ppsitem.userName = mTTApplication.getUserInfo("user_name");
        Intent intent = new Intent(Pps_to_Said_Activity.this, PPSInfoActivity.class);
        Bundle bundle = new Bundle();//传递用户信息
        bundle.putParcelable("ppsitem", ppsitem);
        intent.putExtras(bundle);
        intent.putExtra("type", "submit");
        intent.putExtra("upitem", upItem);
        startActivity(intent);

    }

    public void onclickUp() {
        uploading();
    }

    String voiceUrl = null;

    /**
     * Disables upload, then on a worker thread posts 0 to show progress, uploads Nrecord.wav and
     * reads voiceUrl from the JSON reply. Any failure or missing key leaves voiceUrl null and
     * posts 2; otherwise message 1 carries the url back.
     */
    public void uploading() {
        serverUrl = "http://img2txt.example/Img2TxtService?tag=uploadFile&domain=" + TTApplication.getSchoolId(Pps_to_Said_Activity.this) + "&userId=" + mTTApplication.getTeacherId();
        btnUpload.setEnabled(false);
        new Thread() {
            public void run() {
                // Obtained up front but sent only on success; the other two outcomes use
                // sendEmptyMessage.
                Message message = Message.obtain();
                handler.sendEmptyMessage(0);
                String responder = Commutil.testUpload(serverUrl,new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav"));
                try {
                    //处理获取到的数据

                    JSONObject jsonObject = new JSONObject(responder);
                    voiceUrl = jsonObject.getString("voiceUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                    voiceUrl = null;
                }
                if (voiceUrl != null) {
                    message.what = 1;
                    message.obj = voiceUrl;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            ;
        }.start();
    }

    /**
     * Created with the activity, so it runs on that thread and the upload thread's view changes
     * arrive here. 0 opens the progress dialog, 1 closes it and moves on to saving the record, and
     * 2 restores the button and reports the failure.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    btnUpload.setEnabled(false);
                    ShowDialogUtil.showProress(Pps_to_Said_Activity.this, "上传中");
                    break;
                }
                case 1: {
                    ShowDialogUtil.closeProgress();
                    voiceUrl = (String) msg.obj;
                    initUploadData();//上传成功，提交数据
                    break;
                }
                case 2: {
                    btnUpload.setEnabled(true);
                    ShowDialogUtil.closeProgress();
                    Toast.makeText(Pps_to_Said_Activity.this, "上传失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }

        ;
    };

    /**
     * Arguments are positional in the order they are added, so reordering changes what the
     * savePaipaisSummitWorkRecord call stores. Apostrophes in the name become backticks before
     * sending. The reply arrives through onNetSuccess or onNetError.
     */
    private void initUploadData() {
        ShowDialogUtil.showProress(Pps_to_Said_Activity.this, "加载中...");
        LinkedList<String> list = new LinkedList<String>();
        list.add(TTApplication.getSchoolId(Pps_to_Said_Activity.this));//school id
        list.add(mTTApplication.getTeacherId());//teacher id
        list.add(upItem.picUrl);//picUrl
        list.add(voiceUrl);// voice url
        list.add(upItem.tvPpsInfoCh.replace("'", "`"));//tvPpsInfoCh
        list.add(upItem.selectString);//select describe
        list.add(upItem.Score + "");//score
        String[] arr = new String[list.size()];
        list.toArray(arr);
        getData("savePaipaisSummitWorkRecord", arr);
    }

    /**
     * Recording starts at once, and timeRun ends it after teacherTime * 1.1 + 1000 ms. Upload is
     * not disabled here; disEnable in the first tick, posted 60 ms later, takes care of it.
     */
    public void recordVoice() {
        Play_State = record;
        initRecorder();
        ppsPlayStandard.setEnabled(false);
        ppsRecord.setEnabled(false);
        ppsPlayFollow.setEnabled(false);
        playHandler.postDelayed(timeRun, 60);
    }

    /**
     * Play_State must be set before PlayMedia, which reads it to store the clip length in
     * teacherTime.
     */
    private void playSentence() {
        Play_State = play_sentence;
        PlayMedia(PPSConstants.PATH_PPS_RECODE + "teacher.mp3");
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Other tags are ignored. On result "1", the recordId kept in upItem travels with it to
        // FeedBackPaitSaitActivity, and this screen finishes.
        if ("savePaipaisSummitWorkRecord".equals(tag)) {
            Log.e("WXT", "类名===Pps_to_Said_Activity===方法名===onNetSuccess: " + result);
            ShowDialogUtil.closeProgress();
            try {
                JSONObject results = new JSONObject(result);
                String result1 = results.getString("result");
                // getInt throws when recordId is missing, even if result is "1". The catch then
                // re-enables upload and shows a message.
                int recordId = results.getInt("recordId");
                upItem.recordId = recordId;
                if (result1.equals("1")) {
                    Intent intt = new Intent(Pps_to_Said_Activity.this, FeedBackPaitSaitActivity.class);
                    intt.putExtra("UpSuccItem", upItem);
                    startActivity(intt);
                    finish();
                } else {
                    btnUpload.setEnabled(true);
                    Toast.makeText(Pps_to_Said_Activity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e1) {
                btnUpload.setEnabled(true);
                Toast.makeText(Pps_to_Said_Activity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String tag, String error) {
        ShowDialogUtil.closeProgress();
        btnUpload.setEnabled(true);
        Toast.makeText(Pps_to_Said_Activity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
    }

    /**
     * Plays a file through the shared player and starts timeRun; the current Play_State decides
     * which duration field the clip's length goes into. Any failure, such as a missing file, is
     * printed, and timeRun is not posted.
     */
    public void PlayMedia(String path) {
        try {
            // A playback request disables every button and marks that a take has been heard.
            if (Play_State == play_your_sounds) {
                disEnable();
                Play_State = playing_you_sounds;
                isCompleteOne = true;
            }
            if (player != null)
                player.reset();
            else
                player = new MediaPlayer();
            // The stream only has to stay open for setDataSource, so it is closed right after.
            FileInputStream fis = new FileInputStream(path);
            player.setDataSource(fis.getFD());
            fis.close();
            player.setOnCompletionListener(this);
            // prepare is synchronous, so getDuration below returns the real length.
            player.prepare();
            if (Play_State == play_sentence) {
                // teacherTime also sets the recording window: a 2000 ms reference gives 2000 * 1.1
                // + 1000 = 3200 ms of recording.
                play_duration = player.getDuration();
                teacherTime = play_duration;
                Log.e("WXT", "类名===Pps_to_Said_Activity===方法名===PlayMedia: 标准音的长度" + play_duration);
                Log.e("WXT", "类名===Pps_to_Said_Activity===方法名===PlayMedia: 应该录音的长度" + (play_duration * 1.1+1000));
            } else if (Play_State == playing_you_sounds) {
                play_duration = player.getDuration();
                Log.e("WXT", "类名===Pps_to_Said_Activity===方法名===PlayMedia: 反馈音的长度" + play_duration);
            }
            play_delay_mills = (int) (play_duration / 100);
            player.start();
            // Posted after start and after Play_State was finalised, so the first tick animates
            // the right button.
            playHandler.post(timeRun);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (Play_State == play_sentence && upItem.Score == 0) {
            recordVoice();

        }
    }


    /**
     * Deletes the previous take and records 22050 Hz mono 16-bit PCM into Nrecord.wav, the path
     * that scoring, playback and upload all read.
     */
    private void initRecorder() {
        if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists()) {
            new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").delete();
        }
        recorder = new RecorderUtil(
                true, AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        recorder.setOutputFile(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
        recorder.prepare();
        recorder.start();
    }

    int progress = 0;
    long teacherTime = 0;
    boolean isContainDigit = false;
    int rawScore = 0; // score of the last take before scaling
    /**
     * Runs one tick of the phase named by Play_State and reposts itself with no delay until the
     * phase's time is up, so it loops on the main queue. Elapsed time is timeOverR - timeBeginR;
     * on the first tick this is negative and nothing is drawn.
     */
    private Runnable timeRun = new Runnable() {
        public void run() {
            switch (Play_State) {
                case play_sentence:
                    ppsPlayStandard.setBackgroundResource(R.drawable.pps_play_standarding);
                    disEnable();
                    if (timeOverR == 0)
                        timeBeginR = SystemClock.uptimeMillis();
                    if ((timeOverR - timeBeginR) < teacherTime) {
                        int pn = ppsPlayStandard.getMainProgress();
                        // Percent of the reference elapsed: 1500 ms into a 3000 ms clip gives 50,
                        // and the loop moves the bar from its current value up to 49 through the
                        // shared progress counter.
                        int pt = (int) ((timeOverR - timeBeginR) * 100 / teacherTime);
                        for (int i = pn; i < pt; i++) {
                            ppsPlayStandard.setMainProgress(progress++);
                        }
                        timeOverR = SystemClock.uptimeMillis();
                        playHandler.post(timeRun);
                    } else {
                        LogUtils.e("wxt", "-----play_sentence-----" + (SystemClock.uptimeMillis() - timeBeginR));
                        // Before the first playback, only the standard button is re-enabled and
                        // record and follow become visible; after it, every button is re-enabled.
                        if (isCompleteOne) {
                            enEnable();
                        }
                        ppsRecord.setVisibility(View.VISIBLE);
                        ppsPlayFollow.setVisibility(View.VISIBLE);
                        progress = 0;
                        ppsPlayStandard.setEnabled(true);
                        play_time_begin = 0;
                        progress = 0;
                        timeOverR = 0;
                        timeBeginR = 0;
                        ppsPlayStandard.setBackgroundResource(R.drawable.pps_play_standard);
                        ppsPlayStandard.setMainProgress(0);
                    }
                    break;
                case record:
                    play_time_begin = 0;
                    ppsRecord.setBackgroundResource(R.drawable.pps_recording);
                    if (timeOverR == 0)
                        timeBeginR = SystemClock.uptimeMillis();
                    disEnable();
                    // The window is 10% longer than the reference plus one second. If the
                    // reference never played, teacherTime is 0 and the window is 1000 ms.
                    if ((timeOverR - timeBeginR) < (teacherTime * 1.1 + 1000)) {
                        int pn = ppsRecord.getMainProgress();
                        int pt = (int) ((timeOverR - timeBeginR) * 100 / (teacherTime * 1.1 + 1000));
                        for (int i = pn; i < pt; i++) {
                            ppsRecord.setMainProgress(progress++);
                        }
                        timeOverR = SystemClock.uptimeMillis();
                        playHandler.post(timeRun);
                    } else {
                        LogUtils.e("wxt", "-----record-----" + (SystemClock.uptimeMillis() - timeBeginR));
                        if (isCompleteOne) {
                            enEnable();
                        }
                        ppsRecord.setBackgroundResource(R.drawable.pps_record);
                        progress = 0;
                        timeOverR = 0;
                        timeBeginR = 0;
                        play_time_begin = 0;
                        ppsRecord.setMainProgress(0);
                        if (recorder != null) {
                            recorder.release();
                            recorder = null;
                        }
                        // feedback.wav belongs to the previous take, so it is deleted to make
                        // playback fall back to the new Nrecord.wav.
                        File fbfile=new File(PPSConstants.PATH_PPS_RECODE + "/feedback.wav");
                        if(fbfile.exists())
                            fbfile.delete();
                        File rfile=new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
                        // A file under 2000 bytes is treated as no usable speech. The method
                        // returns without rescoring; on the first take it re-enables only the
                        // standard and record buttons.
                        if (rfile.length() < 2000) {
                            if (!isCompleteOne) {
                                ppsPlayStandard.setEnabled(true);
                                ppsRecord.setEnabled(true);
                            }
                            MyDialogUtils.showFailDialog(1, Pps_to_Said_Activity.this);
                            return;
                        }
                        // The description does not change on this screen, so once a digit is found
                        // every take gets raw score 10, which gives Score (int)(10 * 0.8 + 25) =
                        // 33.
                        String content = upItem.selectString;
                        if (Commutil.hasDigit(content)) {
                            isContainDigit = true;
                        }
                        if (!isContainDigit) {
                            // The score is used only when grammar compilation returns 0. Otherwise
                            // rawScore keeps the previous take's raw value.
                            if (getPlGrammer(upItem.selectString) == 0) {
                                // Scores the recording against the grammar compiled into
                                // outgrimer. The raw score is read from logstring between its last
                                // "|" and last "}", so "...| 72}" gives 72. Unparsable text gives
                                // 20, missing markers give 20, and a null or empty result gives
                                // 10.
                                resulttc = tc.playCourseware(outgrimer + "/", PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav", "", 0, "");
                                if (resulttc != null && !TextUtils.isEmpty(resulttc.logstring)) {
                                    int i = resulttc.logstring.lastIndexOf("|");
                                    int j = resulttc.logstring.lastIndexOf("}");
                                    if (i > 0 && j > 0) {
                                        String substring = resulttc.logstring.substring(resulttc.logstring.lastIndexOf("|") + 1, resulttc.logstring.lastIndexOf("}")).trim();
                                        try {
                                            rawScore = Integer.parseInt(substring);
                                        } catch (Exception e) {
                                            rawScore = 20;
                                        }
                                    } else {
                                        rawScore = 20;
                                    }
                                } else {
                                    rawScore = 10;
                                }
                            }
                        } else {
                            rawScore = 10;
                        }
                        // Maps the raw score to 25 + 0.8 * raw, truncates it and clamps it to
                        // 0..100: 72 gives 82, 100 gives 105 which is clamped to 100, and 10 gives
                        // 33.
                        upItem.Score = (int) ((rawScore * 0.8) + 25);
                        if (upItem.Score < 0) {
                            upItem.Score = 0;
                        } else if (upItem.Score > 100) {
                            upItem.Score = 100;
                        }
                        rbNum.setVisibility(View.VISIBLE);
                        // Stars come from the clamped score. A score below 40 (raw 18 or less)
                        // prompts the user to record again.
                        rbNum.setRating(DubbingUtil.getStarsByFloatScore(upItem.Score));
                        if (upItem.Score < 40) {
                            Toast.makeText(Pps_to_Said_Activity.this, "不满意可以重新录音哦", Toast.LENGTH_SHORT).show();
                        }

                        // Only the first take plays back automatically: the next tick enters
                        // play_your_sounds, whose PlayMedia call sets isCompleteOne.
                        if (!isCompleteOne) {
                            Play_State = play_your_sounds;
                            playHandler.post(timeRun);
                        }
                    }
                    break;
                case play_your_sounds:
                    // Hands off to PlayMedia, which switches the state to playing_you_sounds and
                    // posts timeRun again.
                    if (new File(PPSConstants.PATH_PPS_RECODE + "/feedback.wav").exists()) {
                        PlayMedia(PPSConstants.PATH_PPS_RECODE + "/feedback.wav");
                    } else {
                        PlayMedia(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
                    }
                    break;
                case playing_you_sounds:
                    disEnable();
                    ppsPlayFollow.setBackgroundResource(R.drawable.play_following);
                    if (timeOverR == 0)
                        timeBeginR = SystemClock.uptimeMillis();
                    // Progress spans play_duration, the length PlayMedia read from this clip.
                    if ((timeOverR - timeBeginR) < play_duration) {
                        int pn = ppsPlayFollow.getMainProgress();
                        int pt = (int) ((timeOverR - timeBeginR) * 100 / play_duration);
                        for (int i = pn; i < pt; i++) {
                            ppsPlayFollow.setMainProgress(progress++);
                        }
                        timeOverR = SystemClock.uptimeMillis();
                        playHandler.post(timeRun);
                    } else {
                        LogUtils.e("wxt", "-----playing_you_sounds-----" + (SystemClock.uptimeMillis() - timeBeginR));
                        // The end of any playback re-enables all four controls, and the upload
                        // button turns blue once a name has been entered.
                        enEnable();
                        String s = etInputNoun.getText().toString();
                        if (!s.equals("")) {
                            btnUpload.setBackgroundColor(Color.parseColor("#538fff"));
                        }
                        progress = 0;
                        timeOverR = 0;
                        timeBeginR = 0;
                        play_time_begin = 0;
                        ppsPlayFollow.setBackgroundResource(R.drawable.play_follow);
                        ppsPlayFollow.setMainProgress(0);
                    }
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {

        File file = new File(PPSConstants.PATH_PPS_RECODE + "teacher.mp3");
        if (file.exists()) {
            try {
                new File(PPSConstants.PATH_PPS_RECODE + "teacher.mp3").delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        playHandler.removeCallbacks(timeRun);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (ppsPlayer != null) {
            ppsPlayer.release();
        }
        handler.removeMessages(1);
        Commutil.colseConnic();
        super.onDestroy();
    }

    /**
     * Compiles the description into a recognition grammar for the scorer and returns the engine's
     * status; the caller scores only when it is 0. Listed ASCII and full-width punctuation becomes
     * spaces, and the text is split on single spaces, so "Hi, Tom" yields "Hi", "" and "Tom". Past
     * seven tokens, only the first seven are kept and _FILL_E is appended.
     */
    private int getPlGrammer(String position) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
        Pattern p = Pattern.compile(regEx);
        String grimerstring = p.matcher(position).replaceAll(" ").trim();
        String[] split = grimerstring.split(" ");
        if (split.length > 7) {
            grimerstring = split[0] + " " + split[1] + " " + split[2] + " " + split[3] + " " + split[4] + " " + split[5] + " " + split[6] + " _FILL_E";
        }
        // For "A red apple." this gives "start(_S). _S --->  A red apple | _FILL.".
        String grimer = "start(_S). _S --->  " + grimerstring + " | _FILL.";
        Log.i("wangxtasrTest", grimer);
        File file = new File(PPSConstants.SDCARD_GRAMMER_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The directory is created if needed and stored in outgrimer for tc.playCourseware.
        outgrimer = file.toString();
        int resultflex = tp.playCoursewareFlex(CommonUtil.BASE_PATH + "/raltadex/dorvizo/Data", grimer, outgrimer, 0, "Lang");
        return resultflex;
    }

    /**
     * Keeps the counter, the upload button colour and upItem.tvPpsInfoCh in step with the name
     * field, and holds it to 20 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etInputNoun.getSelectionStart();
            editEnd = etInputNoun.getSelectionEnd();
            tv_miaoshu_et.setText(temp.length() + "/20");
            // Blue needs both a name and an existing take; an empty name turns the button grey.
            if (temp.length() > 0) {
                if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists()) {
                    btnUpload.setBackgroundColor(Color.parseColor("#538fff"));
                }
            } else if (temp.length() == 0) {
                btnUpload.setBackgroundColor(Color.parseColor("#bbbbbb"));
            }
            // Over the limit, the text from the character before the cursor through the selection
            // end is removed: a 21st character typed at the end, with the cursor at 21, deletes
            // range 20..21. setText then runs this watcher again on the shorter text.
            if (temp.length() > 20) {
                Toast.makeText(Pps_to_Said_Activity.this, "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etInputNoun.setText(s);
                etInputNoun.setSelection(tempSelection);
                upItem.tvPpsInfoCh = etInputNoun.getText().toString();

            } else {
                upItem.tvPpsInfoCh = temp.toString();
            }
        }
    };

    /**
     * Turns off all four action controls together; every phase calls it, so no button can start a
     * second phase while the shared timers run.
     */
    private void disEnable() {
        ppsPlayStandard.setEnabled(false);
        ppsRecord.setEnabled(false);
        ppsPlayFollow.setEnabled(false);
        btnUpload.setEnabled(false);
    }

    /**
     * Turns all four controls back on together; the ends of the phases call it once the user may
     * act again.
     */
    private void enEnable() {
        ppsPlayStandard.setEnabled(true);
        ppsRecord.setEnabled(true);
        ppsPlayFollow.setEnabled(true);
        btnUpload.setEnabled(true);
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                playSentence();
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 272:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
        }
    }
}
