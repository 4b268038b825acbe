/*
 * Shows one shared work item full screen: its picture is scaled to cover the screen and can be
 * dragged, with title, author, class, date, like and comment counts, and a recorded sound to play.
 * The intent's type picks a mode: delete mode adds a delete button, and submit mode hides the like
 * bar, loads the picture from a local file path and shows a submit button. Submitting first
 * uploads a WAV recording on a worker thread and passes the returned voice URL back to the main
 * thread through a Handler, then sends the work record. Network replies come back by tag to
 * onNetSuccess or onNetError. On back, changed like and comment counts are returned to the caller
 * in the result intent.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.controller.PPSZanController;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.CircleTransform;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSRecordPlayer;
import com.dorvizo.teachertools.activity.online.pps.widget.CircleImageView;
import com.dorvizo.teachertools.activity.online.pps.widget.RecordProgress;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * pps详情界面
 */
public class PPSInfoActivity extends PPSBaseActivity implements  View.OnClickListener

{

    // Activity启动码
    public static final int RESULT_CODE_DELETE = 444;
    // Activity启动方式
    public static final String TYPE_DELETE = "delete";
    /**
     * Mode values read from the INTENT_TYPE extra; normal mode shows the item with like, comment
     * and share only.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SUBMIT = "submit";
    /**
     * Intent extra key whose value selects one of the three mode constants above.
     */
    public static final String INTENT_TYPE = "type";
    // 数据
    private Ppsitem mPpsitem;
    /**
     * Starts as TYPE_NORMAL, but initBundleData overwrites it with the extra, which is null when
     * absent; every comparison calls equals on a constant, so null behaves like normal mode.
     */
    private String type = TYPE_NORMAL;
    // 背景缩放相关
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Scaled picture size, set when the bitmap arrives; while it is still 0 the pan limits
     * collapse to 0, so any drag before then pins both margins at 0.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Set once a drag moves more than 2 px from the down point, so that ACTION_UP is not treated
     * as a tap; it is reset on every up.
     */
    private boolean isMove;
    // 控件
    // 我的作品上面的用户标题栏
    private TextView tvPpsInfoCh;
    private TextView tvPpsInfoEn;
    private TextView tvPpsUsername;
    private TextView tvPpsDate;
    private TextView tvPpsClass;
    private TextView tvZan;
    private TextView tvComment;
    private TextView tvJia1;
    // 原图
  
    private ImageView ivPpsContent;
  
    private CircleImageView ivPpsIcon;
    private ImageView iconUser;
    private ProgressBar pbLoad;
    // 录音
    private View layoutPlay;
    private LinearLayout llPlay;
    private ImageView btnPlayRecord;
    private RecordProgress mProPlayer;
    private PPSRecordPlayer ppsPlayer;
    // 评论，点赞，分享
    private PPSZanController ppsZanController;
    private RelativeLayout rlZan;
    private ImageButton ibSubmit;
    private ImageButton ibDelete;
    private View dividerView;
    private View shadowView;

    /**
     * Upload record passed in by the caller; onNetSuccess stores the server's recordId in it
     * before forwarding it to the feedback screen.
     */
    UpSuccItem upItem;

    private ImageButton ivPpsInfoBack;
    private ImageButton ivShare;
    private View layoutUser;

    /**
     * Created at the end of initWeight; initData loads the main picture only when it is non-null.
     */
    RequestManager Glidemanager;

    /**
     * Binds item fields to views, picks the like icon, creates the player and the like controller,
     * and applies the mode; it reads mPpsitem and type, so initBundleData must already have run.
     */
    @Override
    public void initWeight() {
        tvPpsInfoCh.setTextColor(Color.WHITE);
        tvPpsInfoEn.setTextColor(Color.WHITE);
        tvPpsUsername.setTextColor(Color.WHITE);
        tvPpsDate.setTextColor(Color.WHITE);
        tvPpsClass.setTextColor(Color.WHITE);
        tvComment.setTextColor(Color.WHITE);
        tvZan.setTextColor(Color.WHITE);

        tvPpsInfoCh.setText(mPpsitem.title);
        tvPpsInfoEn.setText( mPpsitem.describe);
        tvPpsUsername.setText( mPpsitem.userName);
        // An empty class name is replaced by "--" inside the item itself, so the replacement stays
        // in mPpsitem and goes back with it if a result is returned.
        if (TextUtils.isEmpty(mPpsitem.className)) {
            mPpsitem.className = "--";
        }
        tvPpsClass.setText( mPpsitem.className);
        tvPpsDate.setText( mPpsitem.createTime);

        tvZan.setText(  mPpsitem.pointNumber);
        shadowView.setVisibility(View.GONE);


        ivPpsInfoBack.setOnClickListener(this);
        btnPlayRecord.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        // Any non-empty thumbUpState other than "0" counts as already liked, e.g. "1" shows the
        // filled icon, while null, "" and "0" show the empty one.
        if (!TextUtils.isEmpty(mPpsitem.thumbUpState) && !"0".equals(mPpsitem.thumbUpState)) {
            // 已经点过赞
            Drawable drawable = getResources().getDrawable(R.drawable.paitsadallzan);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            // 没有进行赞操作
            Drawable drawable = getResources().getDrawable(R.drawable.paitsaidzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        }
        ppsPlayer = new PPSRecordPlayer(this);

        ppsZanController = new PPSZanController(this);

        // The plain iconUser view is shown instead of the circle view; initData loads the author's
        // head image into it with a round transform.
        ivPpsIcon.setVisibility(View.GONE);
        iconUser.setVisibility(View.VISIBLE);

        // Delete mode wires the delete button; submit mode swaps the like bar for the submit
        // button, and any other type keeps the like bar.
        if (TYPE_DELETE.equals(type)) {
            ibDelete.setVisibility(View.VISIBLE);
            ibDelete.setOnClickListener(this);
        } else if (TYPE_SUBMIT.equals(type)) {

            rlZan.setVisibility(View.GONE);
            ibSubmit.setVisibility(View.VISIBLE);
            ibSubmit.setOnClickListener(this);
        }
        // The screen size is cached here for the cover scaling and the pan limits in initData, so
        // this must run before the bitmap callback fires.
        int[] screenSize = getScreenSize();
        mScreenWidth = screenSize[0];
        mScreenHeight = screenSize[1];

        Glidemanager = GlideUtils.getRequestManager(this);
        
    }

    @Override
    public void initBundleData() {
        mPpsitem = this.getIntent().getExtras().getParcelable("ppsitem");
        type = this.getIntent().getStringExtra(INTENT_TYPE);
        upItem = (UpSuccItem) this.getIntent().getSerializableExtra("upitem");

    }

    /**
     * Caps the comment count shown, loads the author's head image, loads the main picture
     * according to the mode, and installs the drag-and-tap touch handler.
     */
    @Override
    public void initData() {
   
        // commentNumber must parse as an int, or parseInt throws NumberFormatException; 150 shows
        // "99+" and 42 shows "42".
        if (Integer.parseInt( mPpsitem.commentNumber) > 99) {
            tvComment.setText("99+");
        } else {
            tvComment.setText(  mPpsitem.commentNumber);
        }

        // The head image address is built from the school id and the item's userId;
        // my_friend_photo is shown while loading and on error.
        String headurl = "http://head.example/" + mTTApplication.getSchoolId(this) + "/"
                +  mPpsitem.userId + ".jpg";
        GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(this), headurl, iconUser,
                R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(this));
      
    
    // In submit mode picUrl is a local file path, so it is loaded as a File with both disk and
    // memory caching skipped.
    if(TYPE_SUBMIT.equals(type)){
     LogUtils.e("wxt", "-----ppsinfo-----url:"+mPpsitem.picUrl);  
     File file = new File(mPpsitem.picUrl); 
// Two requests run for the same file: the SimpleTarget drives the progress bar, the error toast
// and the view sizing without setting the bitmap, and the second request puts the bitmap into
// ivPpsContent.
if(Glidemanager!=null){
    Glidemanager
       .load(file)           
      .asBitmap()           
      .dontAnimate()
      .diskCacheStrategy(DiskCacheStrategy.NONE)
      .skipMemoryCache( true )
      .into( new SimpleTarget<Bitmap>()
      {
    @Override
    public void onLoadStarted(Drawable placeholder) {
      super.onLoadStarted(placeholder);
      ivPpsContent.setImageResource(R.drawable.iv_default);
      pbLoad.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
      super.onLoadFailed(e, errorDrawable);
     
      ToastUtils.show(getApplicationContext(), "加载原图失败");
      pbLoad.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> formd) {
      // 得到bitmap后的处理
      pbLoad.setVisibility(View.GONE);
      int imageWidth = resource.getWidth();
      int imageHeight = resource.getHeight();

      // Cover scaling uses the larger of the two ratios so both axes fill the screen; a 1080x1920
      // screen with a 540x1200 image gives max(2.0, 1.6) = 2.0, so the view becomes 1080x2400.
      float multiple = Math.max((float) mScreenWidth / imageWidth, (float) mScreenHeight / imageHeight);

      FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();
      mImageWidth =  para.width = (int) (imageWidth * multiple);
      mImageHeight =  para.height = (int) (imageHeight * multiple);

           LogUtils.e("wxt", "******Screen*****" + mScreenWidth + "," + mScreenHeight);
           LogUtils.e("wxt", "******image*****" + para.width + "," + para.height);

      // Negative margins push the overflow off both edges equally; with the numbers above,
      // leftMargin is 0 and topMargin is (1920 - 2400) / 2 = -240.
      para.leftMargin = (mScreenWidth - para.width) / 2;
      para.topMargin = (mScreenHeight - para.height) / 2;

      ivPpsContent.setVisibility(View.VISIBLE);
    }


       } );
    
    Glidemanager
           .load( file )
           .asBitmap()  
           .dontAnimate() 
           .diskCacheStrategy(DiskCacheStrategy.NONE)
           .skipMemoryCache( true )
            .into(ivPpsContent);
    }
}else{

  // Other modes load picUrl as a remote address with full disk caching, and the single target both
  // sizes the view and sets the bitmap.
  if(Glidemanager!=null){
      Glidemanager
            .load(mPpsitem.picUrl)  
            .asBitmap()             
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into( new SimpleTarget<Bitmap>()
            {
          @Override
          public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            ivPpsContent.setImageResource(R.drawable.iv_default);
            pbLoad.setVisibility(View.VISIBLE);
          }
          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
           
            ToastUtils.show(getApplicationContext(), "加载原图失败");
            pbLoad.setVisibility(View.GONE);
          }

          @Override
          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> formd) {
            // 得到bitmap后的处理
            pbLoad.setVisibility(View.GONE);
            int imageWidth = resource.getWidth();
            int imageHeight = resource.getHeight();

            float multiple = Math.max((float) mScreenWidth / imageWidth, (float) mScreenHeight / imageHeight);

            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();
            mImageWidth =  para.width = (int) (imageWidth * multiple);
            mImageHeight =  para.height = (int) (imageHeight * multiple);

                 LogUtils.e("wxt", "******Screen*****" + mScreenWidth + "," + mScreenHeight);
                 LogUtils.e("wxt", "******image*****" + para.width + "," + para.height);

            para.leftMargin = (mScreenWidth - para.width) / 2;
            para.topMargin = (mScreenHeight - para.height) / 2;

               ivPpsContent.setImageBitmap(resource);
          }


             } );
  }
      
}
        
        ivPpsContent.setOnTouchListener(new View.OnTouchListener() {
            // Down point for the whole gesture; each move event measures its offset from this
            // point, not from the previous move event.
            float       downX, downY;
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) (downX - event.getX());
                    int moveY = (int) (downY - event.getY());
                    // Moves of 2 px or less on both axes still count as a tap when the finger
                    // lifts.
                    if (Math.abs(moveX) > 2 || Math.abs(moveY) > 2) {
                        isMove = true;
                    }
                    // The clamps keep the picture covering the screen, with each margin between
                    // screen size minus picture size and 0; with a 1920 screen and a 2400 picture,
                    // topMargin stays in [-480, 0], and a picture exactly as wide as the screen
                    // cannot move sideways.
                    layoutParams.leftMargin = Math.max(layoutParams.leftMargin - moveX, mScreenWidth - mImageWidth);
                    layoutParams.leftMargin = Math.min(layoutParams.leftMargin, 0);
                    layoutParams.topMargin = Math.max(layoutParams.topMargin - moveY, mScreenHeight - mImageHeight);
                    layoutParams.topMargin = Math.min(layoutParams.topMargin, 0);
                    ivPpsContent.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isMove) {
                        imageClick();
                    }
                    isMove = false;
                    break;
                default:
                    break;
                }
                // Returning true claims the gesture, so MOVE and UP keep arriving here.
                return true;
            }
        });

    }

    /**
     * Inflates the layout and looks up every view that initWeight and initData dereference, so it
     * has to run before them; the user bar and the play bars get transparent backgrounds so the
     * picture shows through.
     */
    @Override
    protected View getContentView() {
        View view = getLayoutInflater().inflate(R.layout.layout_pps_info, null);

        layoutUser = view.findViewById(R.id.layout_pps_info_user);
        layoutPlay = view.findViewById(R.id.layout_pps_info_play);
        layoutUser.setBackgroundResource(R.drawable.transparent);
        layoutPlay.setBackgroundResource(R.drawable.transparent);
        llPlay = (LinearLayout) view.findViewById(R.id.ll_pps_info_play);
        llPlay.setBackgroundResource(R.drawable.transparent);
        rlZan = (RelativeLayout) view.findViewById(R.id.rl_zan);

        ibSubmit = (ImageButton) view.findViewById(R.id.ib_submit);

        ibDelete = (ImageButton) view.findViewById(R.id.iv_pps_info_delete);
        tvPpsInfoCh = (TextView) view.findViewById(R.id.tv_pps_info_ch);
        tvPpsInfoEn = (TextView) view.findViewById(R.id.tv_pps_info_en);
        tvPpsUsername = (TextView) view.findViewById(R.id.tv_pps_username);
        tvPpsDate = (TextView) view.findViewById(R.id.tv_pps_date);
        tvPpsClass = (TextView) view.findViewById(R.id.tv_pps_class);
        tvZan = (TextView) view.findViewById(R.id.tv_zan);
        tvComment = (TextView) view.findViewById(R.id.tv_comment);
        tvJia1 = (TextView) view.findViewById(R.id.tv_jia1);
        ivPpsInfoBack = (ImageButton) view.findViewById(R.id.iv_pps_info_back);
        ivPpsContent = (ImageView) view.findViewById(R.id.iv_pps_info_content);
      
        ivPpsIcon = (CircleImageView) view.findViewById(R.id.iv_pps_icon);
        iconUser = (ImageView) view.findViewById(R.id.icon_user);
        ivShare = (ImageButton) view.findViewById(R.id.iv_share);

        btnPlayRecord = (ImageView) view.findViewById(R.id.btn_play_record);
        mProPlayer = (RecordProgress) view.findViewById(R.id.mPro_player);

        pbLoad = (ProgressBar) view.findViewById(R.id.pb_pps_info_content);

        dividerView = view.findViewById(R.id.divider_pps_info);
        shadowView = view.findViewById(R.id.view_shadow);

        return view;
    }

    /**
     * The inherited title bar is hidden; ivPpsInfoBack, drawn over the picture, serves as the back
     * control.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        layoutPpsTitle.setVisibility(View.GONE);
    }

    /**
     * Replies are dispatched by the tag that was passed to getData.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
    if ("savePaipaisthumbsUp".equals(tag)) {
            // 赞返回值
            try {
                // The like reply's result field is handed to the like controller; parse errors are
                // swallowed, so the controller is then not called.
                JSONTokener jsonParser = new JSONTokener(result);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                String rS = jsonObject.getString("result");
                ppsZanController.onZanResult(rS);
            } catch (Exception e) {

            }
        } else if ("deleteRecord".equals(tag)) {
            // 删除返回值
            setResult(RESULT_CODE_DELETE);
            finish();
        } else if ("savePaipaisSummitWorkRecord".equals(tag)) {
            // The submit reply's recordId is copied into upItem, and when result is "1" the
            // feedback screen opens with upItem and this screen closes; any other result shows the
            // network toast, and a missing field or a null upItem ends in the catch.
            try {
                JSONObject results = new JSONObject(result);
                String result1 = results.getString("result");
                int recordId = results.getInt("recordId");
                upItem.recordId = recordId;
                if (result1.equals("1")) {
                    Intent intt = new Intent(this, FeedBackPaitSaitActivity.class);

                    intt.putExtra("UpSuccItem", upItem);
                    startActivity(intt);
                    finish();
                } else {
                    Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String tag, String error) {
        // Tags other than the three requests above fall to the generic load-failure message.
        if (tag.equals("savePaipaisthumbsUp")) {
            // 赞
            ToastUtils.show(this, getResources().getString(R.string.zan_fail));
        } else if (tag.equals("deleteRecord")) {
            // 删除
            ToastUtils.show(this, getResources().getString(R.string.pps_delete_fail));
        } else if (tag.equals("savePaipaisSummitWorkRecord")) {
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
        } else {
            ToastUtils.show(this, getResources().getString(R.string.load_false));
        }
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.iv_pps_info_back:
            backPress();
            break;
        case R.id.iv_pps_info_delete:
            ShowDialogUtil.showAlertDialog(PPSInfoActivity.this, "提示", "是否删除该作品？", "确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without network the dialog stays open and nothing is sent; the request goes
                    // out only after the dialog closes.
                    if ( checkNetWork() ) {
                        dialog.dismiss();
                        deletePps();
                    }
                }
            }, "取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);
     
            break;
        case R.id.btn_play_record:
            // A tap while playing is ignored; play receives the sound address together with the
            // progress view and the button it updates.
            if (!ppsPlayer.isPlaying()) {
                ppsPlayer.play(mPpsitem.soundUrl, mProPlayer, btnPlayRecord, true);
            }
            break;
        case R.id.ib_submit:
            submitPps();
            break;
        case R.id.tv_zan:

            ppsZanController.zan(mPpsitem, tvJia1, tvZan);
            break;
        case R.id.tv_comment:
            ppsZanController.comment(mPpsitem);
            break;
        case R.id.iv_share:
            ppsZanController.share(mPpsitem);
            break;
        default:
            break;
        }

    }

    /**
     * System back goes through the same result logic as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * 处理返回键
     */
    private void backPress() {
        // Submit mode finishes without setting any result.
        if (!TYPE_SUBMIT.equals(type)) {
            String zanSum = tvZan.getText().toString();
            String commentSum = tvComment.getText().toString();

            // The like state is inferred from the count. If the displayed count differs from the
            // count the item arrived with, the user is treated as having liked it; otherwise the
            // state it arrived with stays.
            if(!zanSum.equals( mPpsitem.pointNumber) ){
                mPpsitem.thumbUpState="1";
            }
            // Example: the item arrived with 10 likes and 3 comments; if tvZan now reads 11,
            // pointNumber becomes "11", thumbUpState becomes "1", and the updated item goes back
            // under "ppsitem"; if both counts are unchanged, RESULT_OK returns with no data.
            if (zanSum.equals(  mPpsitem.pointNumber) && commentSum.equals(mPpsitem.commentNumber)) {
                setResult(RESULT_OK);
            } else {
                mPpsitem.pointNumber = zanSum;
                mPpsitem.commentNumber = commentSum;
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("ppsitem", mPpsitem);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
            }
        }

        finish();
    }

    /**
     * 提交作品
     */
    private void submitPps() {
        uploading();
    }

    /**
     * 初始化上传数据
     */
    private void initUploadData() {
        // Positional parameters for the submit call, in this order: school id, teacher id,
        // uploadurl, voice URL, title, description and score; reordering them changes what is
        // sent.
        LinkedList<String> list = new LinkedList<String>();
        list.add(mTTApplication.getSchoolId(this));
        list.add(mTTApplication.getTeacherId());
        list.add( mPpsitem.uploadurl);
        list.add(voiceUrl);
        // Apostrophes in the title become backticks before sending, e.g. Tom's becomes Tom`s.
        list.add(  mPpsitem.title.replace("'", "`"));
        list.add( mPpsitem.describe);
        list.add( "" + mPpsitem.score);
        String data[] = new String[list.size()];
        list.toArray(data);

        getData("savePaipaisSummitWorkRecord", data);

    }

    /**
     * 上传音频，获取音频路径，然后提交作品
     */
    String serverUrl;
    /**
     * Written by the upload thread and set again on the main thread from msg.obj before
     * initUploadData reads it.
     */
    String voiceUrl = null;
    private static final int MSG_UPLOAD_FAIL = 2;
    private static final int MSG_UPLOAD_FINISH = 1;
    private static final int MSG_UPLOAD_START = 0;
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so these
     * cases run on that thread and can touch views; the upload thread only posts messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_UPLOAD_START:
                ShowDialogUtil.showProress(PPSInfoActivity.this, "上传中");
                break;
            // On success the progress dialog closes, then the work record is sent with the
            // returned voice URL.
            case MSG_UPLOAD_FINISH:
                ShowDialogUtil.closeProgress();
                voiceUrl = (String) msg.obj;
                initUploadData();

                break;
            case MSG_UPLOAD_FAIL:
                ShowDialogUtil.closeProgress();
                Toast.makeText(PPSInfoActivity.this, "上传失败，请检查网络", Toast.LENGTH_LONG).show();
                break;
            }

        }

    };

    /**
     * Builds the upload address for this school and teacher, then uploads Nrecord.wav from
     * PATH_PPS_RECODE off the main thread; the recording must already be in that folder.
     */
    public void uploading() {
        serverUrl = "http://img.example/Img2TxtService?tag=uploadFile&domain=" + mTTApplication.getSchoolId(PPSInfoActivity.this) + "&userId="
                + mTTApplication.getTeacherId();

        new Thread() {
            public void run() {
                // The message is obtained before the upload but sent only on success; on failure
                // an empty message is sent instead.
                Message message = Message.obtain();
               handler.sendEmptyMessage(MSG_UPLOAD_START);
                String s = Commutil.testUpload(serverUrl, new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav"));
                try {
                    // A reply that is not JSON or that lacks voiceUrl leaves voiceUrl null, which
                    // takes the failure path.
                    JSONObject jsonObject = new JSONObject(s);
                    voiceUrl = jsonObject.getString("voiceUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                    voiceUrl = null;
                }
                if (voiceUrl != null) {
                    message.what = MSG_UPLOAD_FINISH;
                    message.obj = voiceUrl;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
                }

            };
        }.start();

    }

    /**
     * 删除作品
     */
    private void deletePps() {
        // Deletes by the item's id; the reply arrives under the deleteRecord tag.
        String[] data = new String[] { mPpsitem.id + "" };
        getData("deleteRecord", data);
    }

    /**
     * 背景图片点击事件
     */
    private void imageClick() {
        // The back button's visibility acts as the toggle state for all overlay views; the delete
        // button comes back only in delete mode.
        if (ivPpsInfoBack.getVisibility() == View.VISIBLE) {
            ivPpsInfoBack.setVisibility(View.GONE);
    
            layoutUser.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            ibDelete.setVisibility(View.GONE);
        } else {
            ivPpsInfoBack.setVisibility(View.VISIBLE);
    
            layoutUser.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if (TYPE_DELETE.equals(type)) {
                ibDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 110 carry the new comment count: -1 (absent) leaves the text
        // unchanged, and 100 or more shows "99+".
        if (requestCode == 110 && resultCode == RESULT_OK) {
            int commentCount = data.getIntExtra(PPSCommentActivity.KEY_COMMENT_COUNT, -1);
            if (commentCount > 99) {
                tvComment.setText("99+");
            } else if (commentCount != -1) {
                tvComment.setText("" + commentCount);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ppsPlayer stays null if initWeight never ran; clearMemory then empties Glide's memory
        // cache.
        if (ppsPlayer != null) {
            ppsPlayer.release();
        }
    
        Glide.get(this).clearMemory(); 
      
    }

}
