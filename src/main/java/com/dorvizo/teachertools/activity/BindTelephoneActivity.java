/*
 * Lets a signed-in teacher attach a mobile number: the user asks for an SMS code for an
 * 11-character number, then submits the number with the code, and on success the screen moves on
 * to the password change screen. Both requests go through getHttpRequest with a tag, and the
 * replies come back to onNetSuccess or onNetError, which branch on that tag. The number sent with
 * the code request and the code from its reply are kept in fields, and the confirm button sends
 * the bind request only when the typed pair equals them. One reusable 90-second timer keeps the
 * code link disabled between requests.
 */
package com.dorvizo.teachertools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.data.result.MyResponseInfo;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.view.ClearEditText;
import com.lidroid.xutils.exception.HttpException;

public class BindTelephoneActivity extends BaseViewActivity {
    /**
     * 手机号输入
     */
    private ClearEditText telephoneEdit;
    /**
     * 验证码输入
     */
    private ClearEditText captchaEdit;
    /**
     * 获取验证码
     */
    private TextView getCaptchaText;
    /**
     * 错误信息提示
     */
    private TextView errorMessageText;
    /**
     * 提交按钮
     */
    private Button confirmButton;
    /**
     * 服务器验证码
     */
    private String serversCaptcha;
    /**
     * 服务器手机号
     */
    private String serversTelephone;
    /**
     * 计时
     */
    private CountDownTimer captchaTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindtelephone);
        findView();
        bindListener();
    }

    /**
     * 事件处理
     */
    private void bindListener() {
        getCaptchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier message before validating, so only the outcome of this click
                // is shown.
                errorMessageText.setText(null);
                String telephone = telephoneEdit.getText().toString();
                if (TextUtils.isEmpty(telephone)) {
                    errorMessageText.setText("请先输入手机号码！");
                } else if (telephone.length() != 11) {
                    errorMessageText.setText("请输入11位手机号码！");
                } else {
                    getCaptchaRequest(telephone);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephone = telephoneEdit.getText().toString();
                String captcha = captchaEdit.getText().toString();
                if (TextUtils.isEmpty(telephone)) {
                    errorMessageText.setText("请先输入手机号码！");
                } else if (telephone.length() != 11) {
                    errorMessageText.setText("请输入11位手机号码！");
                } else if (TextUtils.isEmpty(captcha)) {
                    errorMessageText.setText("验证码不能为空");
                } else if (!captcha.equals(serversCaptcha) || !telephone.equals(serversTelephone)) {
                    errorMessageText.setText("验证码错误，请检查后重试！");
                } else {
                    bindTelephoneRequest(telephone);
                }
            }
        });

        // Any edit to either field clears the error line, so a message does not outlive the input
        // it was about.
        telephoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorMessageText.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        captchaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorMessageText.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 页面控件初始化
     */
    private void findView() {
        telephoneEdit = (ClearEditText) findViewById(R.id.cet_telephone);
        captchaEdit = (ClearEditText) findViewById(R.id.cet_captcha);
        captchaEdit.setIsvisibleClearDrawable(false);
        getCaptchaText = (TextView) findViewById(R.id.tv_getCaptcha);
        errorMessageText = (TextView) findViewById(R.id.tv_errorMessage);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        initTitleBar("绑定手机号", true);
    }

    /**
     * 发送获取验证码的请求
     */
    private void getCaptchaRequest(String telephone) {
        // A network state of 0 means no connection; nothing is sent and the timer is not started.
        if (CommonUtil.getNetWorkState(BindTelephoneActivity.this) == 0) {
            errorMessageText.setText("网络连接不可用");
        } else {
            if (captchaTimer == null) {
                captchaTimer = new CountDownTimer(90 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The link is disabled in onTick rather than at start, so it stays
                        // clickable until the first tick is delivered.
                        getCaptchaText.setEnabled(false);
                        // Integer division drops the fraction; for example, 45,300 ms left shows
                        // "45s".
                        getCaptchaText.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // Restores the link after 90 seconds so another code can be requested.
                        getCaptchaText.setText("获取验证码");
                        getCaptchaText.setEnabled(true);
                    }
                };
            }
            // The timer starts before the request goes out, and onNetError cancels it and
            // re-enables the link if the request fails.
            captchaTimer.start();
            serversTelephone = telephone;
            String[] params = new String[]{telephone};
            HttpMessage messgae = new HttpMessage("sendSmsVerifyCode", params);
            String url = TTApplication.getInstance().getSchoolUrl()
                    + "/webinterface/webcall.action?msg=";
            // The tag passed here is what onNetSuccess and onNetError compare to tell the two
            // requests apart.
            this.getHttpRequest(url + messgae.getRequestMessage(), "sendSmsVerifyCode");
        }
    }

    /**
     * 绑定手机号的请求
     */
    private void bindTelephoneRequest(String telephone) {
        if (CommonUtil.getNetWorkState(BindTelephoneActivity.this) == 0) {
            errorMessageText.setText("网络连接不可用");
        } else {
            // The parameters are, in order, the school id, the teacher id from the application
            // object, and the number.
            String[] params = new String[]{TTApplication.getSchoolId(this),
                    mTTApplication.getTeacherId(), telephone};
            HttpMessage messgae = new HttpMessage("bindTelephone", params);
            String url = TTApplication.getInstance().getSchoolUrl()
                    + "/webinterface/webcall.action?msg=";
            this.getHttpRequest(url + messgae.getRequestMessage(), "bindTelephone");
        }
    }

    @Override
    public void onNetSuccess(String urlTag, String value) {
        super.onNetSuccess(urlTag, value);
        // A null parse result is reported with the same network message that onNetError uses.
        MyResponseInfo result = mGson.fromJson(value, MyResponseInfo.class);
        if (result != null) {
            if ("success".equals(result.getStatus())) {
                if ("sendSmsVerifyCode".equals(urlTag)) {
                    // Stores the code from the reply for the comparison in the confirm handler.
                    serversCaptcha = result.getCode();
                } else if ("bindTelephone".equals(urlTag)) {
                    ToastUtils.show(BindTelephoneActivity.this, "手机号绑定成功");
                    // A successful bind opens the password change screen and closes this one.
                    startActivity(new Intent(BindTelephoneActivity.this, ChangePasswordActivity.class));
                    finish();
                }
            } else {
                // Any non-success status shows the server's own error text, for either request.
                errorMessageText.setText(result.getErrorMessage());
            }
        } else {
            errorMessageText.setText("网络异常，请检查网络！");
        }
    }

    @Override
    public void onNetError(String urlTag, HttpException exception, String message) {
        super.onNetError(urlTag, exception, message);
        errorMessageText.setText("网络异常，请检查网络！");
        // Runs when either request fails, so a failed bind also stops any countdown and resets the
        // code link.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        getCaptchaText.setText("获取验证码");
        getCaptchaText.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the countdown so its callbacks no longer update this screen after it is left.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
    }

}
