/*
 * Lets the user edit a description of at most 100 characters and submits it to a server call that
 * returns a word list and a sound URL. It then downloads that sound and passes the updated item on
 * to the next screen. The UpSuccItem read from the intent is the shared state: initWeight prefills
 * from it, gotoOherAct writes the normalized text into it, onNetSuccess stores the formatted word
 * list, and the download callback forwards it. A text watcher keeps a live counter and the
 * completion button in step with the input.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.UpSuccItem;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONObject;

public class PaidSaidDescriptionActivity extends BaseActivity {
	
	@InjectView(R.id.tv_right)
	TextView tvRight;
	
	@InjectView(R.id.tv_title_text)
	TextView tvTitleText;
	
	@InjectView(R.id.back_imgView)
	ImageView homeSm;
	
	@InjectView(R.id.title_line)
	TextView titleLine;
	
	@InjectView(R.id.top)
	RelativeLayout top;
	
	
	/*editText输入的图片信息*/
	@InjectView(R.id.et_input_pic)
	EditText etInputPic;
	
	@InjectView(R.id.tv_description)
	TextView tvDescription;
	
	
	@Override
	public void initBundleData() {
		// Must run before initWeight, which dereferences this item's selectString.
		upSuccItem = (UpSuccItem) getIntent().getSerializableExtra("result");
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.pps_add_description_act);
	}

	@Override
	public void initData() {
		
	}

	Activity activity ;
	@Override
	public void initWeight() {
		etInputPic.addTextChangedListener(mTextWatcher);
		tvTitleText.setText("添加描述");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("   完成");
		// The completion button starts grey and disabled, and the watcher enables it once any text
		// exists.
		tvRight.setTextColor(Color.parseColor("#bbbbbb"));
		tvRight.setEnabled(false);
		activity = this;
		Commutil.setSomeTextColor(tvDescription,"100" , Color.parseColor("#538fff"));
		// Restricts typed characters to those in the login_only_can_input string resource while
		// reporting a password-variation input type.
		etInputPic.setKeyListener(new DigitsKeyListener(){
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            @Override
            protected char[] getAcceptedChars(){
                char[] data= getResources().getString(R.string.login_only_can_input).toCharArray(); 
                return data;
            }
        });  
		// Prefills only when the earlier choice is not the fixed placeholder option, and puts the
		// cursor at the end of the text.
		if(!upSuccItem.selectString.equals("我有更好的描述")){
			etInputPic.setText(upSuccItem.selectString);
			etInputPic.setSelection(upSuccItem.selectString.length());
		}
		
	}

    /**
     * onTextChanged stores the current text so afterTextChanged can read its length to update the
     * counter and the button.
     */
    TextWatcher mTextWatcher =new TextWatcher()
    {
         private CharSequence temp;
         private int editStart;
         private int editEnd;

        @Override
        public void afterTextChanged(Editable s)
        {
        	editStart = etInputPic.getSelectionStart();
			editEnd = etInputPic.getSelectionEnd();
			// The remaining count is 100 minus the length, so 30 characters show 70, and that
			// number is then recoloured.
			tvDescription.setText("还可以输入"+(100-temp.length())+"个字符");
			Commutil.setSomeTextColor( tvDescription,(100-temp.length())+"" , Color.parseColor("#538fff"));
			if(temp.length()>0){
				tvRight.setEnabled(true);
				tvRight.setTextColor(Color.parseColor("#538fff"));
			}
			// Past 100 characters, the character just before the cursor is deleted and the text is
			// reset. That setText fires this watcher again, so the counter is recomputed for the
			// shorter text.
			if (temp.length() > 100)
			{
				Toast.makeText(PaidSaidDescriptionActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				etInputPic.setText(s);
				etInputPic.setSelection(tempSelection);
			}
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        	
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {

            temp = s;
        }
    };
    
    
	@OnClick({ R.id.back_imgView ,R.id.tv_right})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			Commutil.hideKey(this);
			finish();
			break;
		case R.id.tv_right:
			// Refuses blank or whitespace-only input before any submission starts.
			if(TextUtils.isEmpty(etInputPic.getText().toString().trim())){
				Toast.makeText(activity, "输入内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				Commutil.hideKey(this);
				gotoOherAct();
			}
			break;
		}
	}
	public void gotoOherAct(){
		ShowDialogUtil.showProress(PaidSaidDescriptionActivity.this,"加载中..");
		try {
			// On a positive check the user sees a dialog, the text is replaced by
			// checkandReplace's result, and nothing is submitted. An exception from the check is
			// only printed, and submission continues.
			if (Commutil.checkad(etInputPic.getText().toString(), this)) {
				MyDialogUtils.showOneBtnDialog(this,
						this.getResources().getString(R.string.cant_input_your_tishi),
						null, false);
				etInputPic.setText(Commutil.checkandReplace(etInputPic.getText()
						.toString(), this));

				ShowDialogUtil.closeProgress();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShowDialogUtil.closeProgress();
		// Apostrophes become backticks and the first letter is upper-cased, so "it's red" becomes
		// "It`s red".
		upSuccItem.selectString = etInputPic.getText().toString().trim().replace("'", "`");
		upSuccItem.selectString = upSuccItem.selectString.substring(0, 1).toUpperCase()+upSuccItem.selectString.substring(1, upSuccItem.selectString.length());
		initMyData();
	}
	
	UpSuccItem upSuccItem;
	String state;
	String soundUrl;
	private void initMyData(){
		String userId = mTTApplication.getTeacherId();
		String domain = TTApplication.getSchoolId(PaidSaidDescriptionActivity.this);
		String method = "getPaipaisWorksStandardTone";
		// The reply arrives in onNetSuccess with this method name as its tag.
		getData(method, new String[] { userId, domain, upSuccItem.selectString});
	}
	@Override
	public void onNetSuccess(String tag, String result) {
		if ("getPaipaisWorksStandardTone".equals(tag)) {
			try {
				// Any failure reading result, soundUrl or word nulls both values, so downloadFile
				// shows the network error instead of downloading.
				JSONObject json = new JSONObject(result);
				state = json.getString("result");
				soundUrl = json.getString("soundUrl");
				upSuccItem.noun = json.getString("word");
				if(upSuccItem.noun.endsWith("&")){
					upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length()-1);
				}
				try{
					// Rebuilds the list within about 20 characters. For "cat & dog & red apple",
					// cat is added (6 with separator) and dog is added (12). Red apple is skipped
					// because 12+9 is not under 20. The last comma is then swapped back to &,
					// giving "cat & dog". The loop does not stop early, so later short words can
					// still fit.
					String[] splitText =upSuccItem. noun.split(" & ");
				     String needText = "";
				     for (int i = 0; i < splitText.length; i++) {
				    	 if((needText.length()+splitText[i].trim().length())<20){
				    		 needText +=(splitText[i]+ " , " );
				    	 }
					}
				    	 upSuccItem.noun = (needText);
				    	 if(upSuccItem.noun.endsWith(" , ")){
				    		 upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length()-3).trim();
				    			 String str1 = upSuccItem.noun.substring(0, upSuccItem.noun.lastIndexOf(" , "));
				    			 String str2 = upSuccItem.noun.substring(upSuccItem.noun.lastIndexOf(" , "), upSuccItem.noun.length()).replace(" , ", " & ");
				    			 upSuccItem.noun  =  str1.concat(str2);
				    			 
				    	 }
				}catch(Exception e){
					e.printStackTrace();
				}
				
				upSuccItem.tv_noun = upSuccItem.noun ;
			} catch (Exception e) {
				e.printStackTrace();
				state = null;
				soundUrl = null;
			}
			downloadFile(soundUrl , state);
		}
	}
	
	private void downloadFile(final String soundUrl , String state){
		if(soundUrl!=null && state!=null){
			ShowDialogUtil.showProress(PaidSaidDescriptionActivity.this, "加载中...");
			// The handler is kept so onDestroy can cancel a download still running when the screen
			// closes. Every download goes to the same teacher.mp3 path.
			handler = utils.download(soundUrl, PPSConstants.PATH_PPS_RECODE+"teacher.mp3", false,
					false, new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							ShowDialogUtil.closeProgress();
							// The item is forwarded only after the sound is saved, under the same
							// "result" key this screen reads.
							startActivity(new Intent(PaidSaidDescriptionActivity.this , Pps_to_Said_Activity.class).putExtra("result", upSuccItem));
							finish();
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							ShowDialogUtil.closeProgress();
							Toast.makeText(getApplicationContext(),"获取数据失败，请检查网络", 
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onLoading(long total,long current,boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

					});
		}else{
			Toast.makeText(getApplicationContext(),"获取数据失败，请检查网络", 
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onNetError(String tag, String error) {
		Toast.makeText(getApplicationContext(),"获取数据失败，请检查网络", 
				Toast.LENGTH_LONG).show();
	}
	public HttpHandler<File> handler;
	@Override
	protected void onDestroy() {
		if (handler!=null) {
			handler.cancel();
		}
		super.onDestroy();
	}
}
