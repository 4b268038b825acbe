/*
 * Shows the photo from the UpSuccItem passed in the intent, then runs a Handler chain that reveals
 * three suggested descriptions and a fourth choice row about one second apart. Picking a row fills
 * upSuccItem.selectString and enables the say button, unless the pick is the better-description
 * text; a change icon opens PaidSaidDescriptionActivity instead. The say button sends the pick as
 * a getPaipaisWorksStandardTone request. onNetSuccess shortens the returned word list, and
 * downloadFile saves the teacher audio as teacher.mp3 before opening Pps_to_Said_Activity.
 * upSuccItem is the shared state, so initBundleData must fill it before initWeight reads it.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.activity.online.pps.util.PPSImageUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONObject;

public class Pps_Paid_to_Paid_Activity extends BaseActivity {

	@InjectView(R.id.back_imgView)
    ImageView homeSm;
	
	@InjectView(R.id.tv_right)
	TextView tvRight;
	
	@InjectView(R.id.tv_title_text)
	TextView tvTitleText;
	
	@InjectView(R.id.title_line)
	TextView titleLine;
	
	@InjectView(R.id.top)
	RelativeLayout top;
	
    @InjectView(R.id.bt_preview_pic)
    Button btPreviewPic;
    
    @InjectView(R.id.preview_pic)
    ImageView previewPic;
    
    @InjectView(R.id.ll_jieshi)
    LinearLayout llJieshi;
    
    @InjectView(R.id.tv_jieshi)
    TextView tvJieshi;
    
    @InjectView(R.id.rb_choice_1)
    TextView tvChoice1;
    
    @InjectView(R.id.rb_choice_2)
    TextView tvChoice2;
    
    @InjectView(R.id.rb_choice_3)
    TextView tvChoice3;
    
    @InjectView(R.id.rb_choice_4)
    TextView tvChoice4;
    
    @InjectView(R.id.rl_choice_1)
    RelativeLayout rbChoice1;
    
    @InjectView(R.id.rl_choice_2)
    RelativeLayout rbChoice2;
    
    @InjectView(R.id.rl_choice_3)
    RelativeLayout rbChoice3;
    
    @InjectView(R.id.rl_choice_4)
    RelativeLayout rbChoice4;
    
    @InjectView(R.id.iv_choice_1)
    ImageView ivChoice1;
    @InjectView(R.id.iv_choice_2)
    ImageView ivChoice2;
    @InjectView(R.id.iv_choice_3)
    ImageView ivChoice3;
    @InjectView(R.id.iv_choice_4)
    ImageView ivChoice4;
    @InjectView(R.id.bt_say_say)
    Button btSaySay;
    
    @InjectView(R.id.iv_change_1)
    ImageView ivChange1;
    @InjectView(R.id.iv_change_2)
    ImageView ivChange2;
    @InjectView(R.id.iv_change_3)
    ImageView ivChange3;
    @InjectView(R.id.iv_change_4)
    ImageView ivChange4;

    /**
     * Extra key and request code for the re-pick flow; onActivityResult only acts on
     * REQUEST_CODE_REPIC together with RESULT_OK.
     */
    public static String KEY_INTENT_ISREPIC = "isRepic";
    public static int REQUEST_CODE_REPIC = 110;
    /**
     * File name under PPSConstants.PATH_PPS_RECODE for the teacher audio; initWeight deletes it
     * and downloadFile writes it.
     */
    public static final String teacherMp3 = "teacher.mp3";
    
    /**
     * Each case updates the reveal UI and posts the next what-value after 1000 ms. Once initWeight
     * posts 1, steps 1 through 6 run about a second apart; case 6 posts nothing, which ends the
     * chain.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    llJieshi.setVisibility(View.VISIBLE);
                    tvJieshi.setText("这个照片我看看...唔...好像是...");
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // Rows A to C show upSuccItem.first, sencond and third; a null value prints as
                    // "null" through string concatenation.
                    rbChoice1.setVisibility(View.VISIBLE);
                    ivChange1.setVisibility(View.VISIBLE);
                    tvChoice1.setText("A:  " + upSuccItem.first);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 3:
                    rbChoice2.setVisibility(View.VISIBLE);
                    ivChange2.setVisibility(View.VISIBLE);
                    tvChoice2.setText("B:  " + upSuccItem.sencond);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    break;
                case 4:
                    rbChoice3.setVisibility(View.VISIBLE);
                    ivChange3.setVisibility(View.VISIBLE);
                    tvChoice3.setText("C:  " + upSuccItem.third);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 5:
                    tvJieshi.setText("你看看对么，不对请纠正我哟~");
                    handler.sendEmptyMessageDelayed(6, 1000);
                    break;
                case 6:
                    // Row 4 is shown without a change icon; tapping the row itself opens the
                    // editor.
                    rbChoice4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Carries the photo path, the three suggestions, the user's selection and the word list to the
     * next screens; it is replaced from the intent and from re-pick results.
     */
    UpSuccItem upSuccItem;

    @Override
    public void initLayout() {
        setContentView(R.layout.restart_pic_act);
    }

    @Override
    public void initWeight() {
    	// Needs upSuccItem from initBundleData; a null localPath makes the File constructor throw
    	// NullPointerException.
    	tempfile = new File(upSuccItem.localPath);
    	// Sizes the preview square from the screen size before Glide loads the local file into it.
    	PPSImageUtil.squareImageView(previewPic, Commutil.getScreenSize(this)[0]);
		GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), tempfile,
				previewPic, R.drawable.iv_default, R.drawable.iv_default);

        tvTitleText.setText("拍拍说");
        // Starts the reveal chain, then clears the selection and greys out the say button, so a
        // new or re-picked photo begins with nothing chosen.
        handler.sendEmptyMessageDelayed(1, 1000);
        upSuccItem.selectString = "";
        btSaySay.setEnabled(false);
        btSaySay.setBackgroundColor(Color.parseColor("#bbbbbb"));
        
        // 创建文件夹
        File recodPath = new File(PPSConstants.PATH_PPS_RECODE);
        if (!recodPath.exists()) {
            // mkdirs also creates missing parent folders, so the later download has a directory to
            // write into.
            recodPath.mkdirs();
        }
        // 如果mp3文件列表  teacher代表的老师的标准音文件存在,就删除
        File teacherMp3File = new File(PPSConstants.PATH_PPS_RECODE+teacherMp3);
        // Removes the audio left by an earlier pick from the path the download writes to.
        if (teacherMp3File.exists()) {
            new File(PPSConstants.PATH_PPS_RECODE+teacherMp3).delete();
        }
    }

    @Override
    protected void onResume() {
        // Coming back from the editor with the better-description text selected disables the say
        // button again, because isEnableClick never disables it.
        if ("我有更好的描述".equals(upSuccItem.selectString)) {
            btSaySay.setEnabled(false);
            btSaySay.setBackgroundColor(Color.parseColor("#bbbbbb"));
        }
        super.onResume();
    }

    /**
     * Only ever enables the button; for the better-description text it leaves the button in
     * whatever state it already had.
     */
    private void isEnableClick() {
        if ("我有更好的描述".equals(upSuccItem.selectString)) {

        } else {
            btSaySay.setEnabled(true);
            btSaySay.setBackgroundColor(Color.parseColor("#538fff"));
        }
    }
    
    @Override
    public void initData() {

    }

    @Override
    public void initBundleData() {
        // If the extra is missing, upSuccItem stays null and later reads of its fields throw.
        upSuccItem = (UpSuccItem) getIntent().getSerializableExtra("UpSuccItem");
    }

    @Override
    public void onNetSuccess(String tag, String result) {

		// Only the standard-tone tag is handled. The result, soundUrl and word fields are all
		// required; a missing one nulls state and soundUrl, so downloadFile shows the failure
		// toast.
		if ("getPaipaisWorksStandardTone".equals(tag)) {

			try {
				JSONObject jsonObject = new JSONObject(result);
				state = jsonObject.getString("result");
				soundUrl = jsonObject.getString("soundUrl");
				upSuccItem.noun = jsonObject.getString("word");
				Log.e("WXT", "类名===Pps_Paid_to_Paid_Activi===方法名===onNetSuccess: ===" + upSuccItem.noun);

				try {
					// Rebuilds the " & "-separated word list, keeping only items that fit a length
					// budget, and uses " , " between the kept items.
					String[] split = upSuccItem.noun.split(" & ");
					String temp = "";
					for (int i = 0; i < split.length; i++) {
						// An item is added only if the text so far plus the trimmed item is under
						// 20 chars; a shorter item can still fit after a longer one is skipped.
						if (temp.length() + split[i].trim().length() < 20) {
							temp = temp + split[i] + " , ";
						}
					}
					upSuccItem.noun = temp;
					// Drops the trailing separator and turns the last " , " into " & ". "cat & dog
					// & big red bus" keeps "cat , dog , " (adding the 11-char item would reach
					// 23), trims to "cat , dog", then becomes "cat & dog". With one item,
					// lastIndexOf returns -1, substring throws, and the catch leaves the trimmed
					// "cat".
					if (upSuccItem.noun.endsWith(" , ")) {
						upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length() - 3).trim();
						String s1 = upSuccItem.noun.substring(0, upSuccItem.noun.lastIndexOf(" , "));
						String s2 = upSuccItem.noun.substring(upSuccItem.noun.lastIndexOf(" , "), upSuccItem.noun.length()).replace(" , ", " & ");
						upSuccItem.noun = s1.concat(s2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				upSuccItem.tv_noun = upSuccItem.noun;
			} catch (Exception e) {
				e.printStackTrace();
				state = null;
				soundUrl = null;
			}

			// Called on both paths; downloadFile chooses between downloading and showing the
			// failure toast.
			downloadFile(soundUrl, state);
		}

	}
    
    String result;
    String state;
    String soundUrl;
    File tempfile;
    
    /** 下载老师标准音文件方法*/
    private void downloadFile(String soundUrl, String state) {
        // Both values must be non-null; the progress dialog shown here is closed in either
        // callback.
        if (soundUrl != null && state != null) {
            ShowDialogUtil.showProress(Pps_Paid_to_Paid_Activity.this, "加载中...");
            utils = new HttpUtils();
            // Writes to the same path initWeight clears; on success, upSuccItem is passed to
            // Pps_to_Said_Activity under the "result" key.
            utils.download(soundUrl, PPSConstants.PATH_PPS_RECODE+teacherMp3, false, false, new RequestCallBack<File>() {
                // 成功
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    ShowDialogUtil.closeProgress();
                    Pps_Paid_to_Paid_Activity.this.startActivity(new Intent(Pps_Paid_to_Paid_Activity.this, Pps_to_Said_Activity.class).putExtra("result", upSuccItem));
                }

                // 失败
                @Override
                public void onFailure(HttpException error, String msg) {
                    ShowDialogUtil.closeProgress();
                    Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络",
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络",
                    Toast.LENGTH_LONG).show();
        }
    }
    

    @Override
    public void onNetError(String tag, String error) {
        // Closes the progress dialog for every tag, but only the standard-tone request shows a
        // toast.
        ShowDialogUtil.closeProgress();
        if ("getPaipaisWorksStandardTone".equals(tag)) {
            Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The view injector wires all of these IDs to this method behind a debouncing listener.
     */
    @OnClick({R.id.back_imgView, R.id.rl_choice_1, R.id.iv_change_1,
            R.id.rl_choice_2, R.id.iv_change_2, R.id.rl_choice_3, R.id.iv_change_3,
            R.id.rl_choice_4, R.id.bt_preview_pic, R.id.bt_say_say})
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.back_imgView:
                MyDialogUtils.showTipDialog(this,getResources().getString(R.string.pps_exit_tishi));
                break;
            // Picking a row stores its suggestion, marks only that row's icon as selected, and may
            // enable the say button.
            case R.id.rl_choice_1:
                upSuccItem.selectString = upSuccItem.first;
                ivChoice1.setImageResource(R.drawable.pps_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                isEnableClick();

                break;
            // A change icon sets the selection to its row's suggestion without updating the icons,
            // then opens the editor with upSuccItem as "result".
            case R.id.iv_change_1:
                upSuccItem.selectString = upSuccItem.first;
                startActivity(new Intent(this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));

                break;
            case R.id.rl_choice_2:
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                upSuccItem.selectString = upSuccItem.sencond;
                isEnableClick();
                break;
            case R.id.iv_change_2:
                upSuccItem.selectString = upSuccItem.sencond;
                startActivity(new Intent(this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));

                break;
            case R.id.rl_choice_3:
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_select);
                ivChoice4.setImageResource(R.drawable.pps_no_select);
                upSuccItem.selectString = upSuccItem.third;
                isEnableClick();
                break;
            case R.id.iv_change_3:
                upSuccItem.selectString = upSuccItem.third;
                startActivity(new Intent(this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));

                break;
            // Row 4 stores its shown text rather than an upSuccItem value. When that text is the
            // better-description string, isEnableClick leaves the button alone, and onResume
            // disables it after the editor returns.
            case R.id.rl_choice_4:
                upSuccItem.selectString = tvChoice4.getText().toString();
                ivChoice1.setImageResource(R.drawable.pps_no_select);
                ivChoice2.setImageResource(R.drawable.pps_no_select);
                ivChoice3.setImageResource(R.drawable.pps_no_select);
                ivChoice4.setImageResource(R.drawable.pps_select);
                isEnableClick();
                startActivity(new Intent(this, PaidSaidDescriptionActivity.class).putExtra("result", upSuccItem));
                break;
            case R.id.bt_preview_pic:
                Intent rePicIntent = new Intent(this, PaitSaidPicUpActivity.class);
                rePicIntent.putExtra(KEY_INTENT_ISREPIC, true);
                // The re-picked photo comes back in onActivityResult.
                startActivityForResult(rePicIntent, REQUEST_CODE_REPIC);
                break;
            // The response arrives in onNetSuccess or onNetError under the request's tag.
            case R.id.bt_say_say:
				// 获得标准音地址
				initMyData();
				break;
        }

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true means back only shows the exit prompt instead of finishing the activity;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	MyDialogUtils.showTipDialog(this,getResources().getString(R.string.pps_exit_tishi));
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void initMyData() {

        String token = mTTApplication.getTeacherId();
        String domain = TTApplication.getSchoolId(this);

        // Single quotes in the selection are sent as "@@@"; the values go in the order teacher ID,
        // school ID, selection.
        getData("getPaipaisWorksStandardTone", new String[] { token, domain, upSuccItem.selectString.replace("'", "@@@") });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the screen for the new item: hides every revealed view and reruns initWeight,
        // which restarts the reveal chain and clears the selection.
        if (requestCode == REQUEST_CODE_REPIC && resultCode == RESULT_OK) {
            if (data != null) {
            	upSuccItem = (UpSuccItem) data.getSerializableExtra("UpSuccItem");
            	previewPic.setImageResource(R.drawable.iv_default);
            	llJieshi.setVisibility(View.GONE);
            	rbChoice1.setVisibility(View.GONE);
            	ivChange1.setVisibility(View.GONE);
            	rbChoice2.setVisibility(View.GONE);
            	ivChange2.setVisibility(View.GONE);
            	rbChoice3.setVisibility(View.GONE);
            	ivChange3.setVisibility(View.GONE);
            	rbChoice4.setVisibility(View.GONE);
            	initWeight();
            }
        }
    }
    
	@Override
	protected void onDestroy() {
		// Drops a pending first step, so the reveal chain does not start after the activity is
		// destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}


}
