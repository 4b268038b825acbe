/*
 * Lets a user set a new password for the user name and school domain passed in the intent, which
 * must also carry a bound phone number. The activity closes when any of those extras is missing.
 * Otherwise the submit button is usable only while both password fields hold non-blank text. On
 * submit, the two entries are trimmed, checked for length and equality, and sent with the domain
 * and user name under the tag submitNewPassword. The JSON reply's status decides which dialog
 * appears, and after success the login screen is opened with the new password.
 */
package com.dorvizo.teachertools.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.ui.BaseActivity;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ChangePwdActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.et_forgot_password1)
    EditText etForgotPassword1;
    @InjectView(R.id.et_forgot_password2)
    EditText etForgotPassword2;
    @InjectView(R.id.btn_forgot_submit)
    Button btnForgotSubmit;

    /**
     * Required in the intent but not sent with the request; only its presence is checked.
     */
    private String bindPhone;
    private String userName;//用户名
    private String domain;


    @Override
    public void initWeight() {
        title.setText(getString(R.string.title_forgot_password));
        // Starts disabled and is re-evaluated by the shared watcher after each edit of either
        // field.
        btnForgotSubmit.setEnabled(false);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty here, which matches the trim done before
                // submitting.
                if (!TextUtils.isEmpty(etForgotPassword1.getText().toString().trim()) && !TextUtils.isEmpty(etForgotPassword2.getText().toString().trim())) {
                    btnForgotSubmit.setEnabled(true);
                } else {
                    btnForgotSubmit.setEnabled(false);
                }
            }
        };
        etForgotPassword1.addTextChangedListener(tw);
        etForgotPassword2.addTextChangedListener(tw);

    }


    @Override
    public void initBundleData() {
        // Each missing extra shows its own toast. finish() does not return from this method, so
        // several toasts can appear in one call.
        bindPhone = getIntent().getStringExtra("key_phone");
        userName = getIntent().getStringExtra("key_username");
        domain = getIntent().getStringExtra("key_domain");
        if (TextUtils.isEmpty(bindPhone)) {
            ToastUtils.show(this, getString(R.string.text_forgot_no_phone));
            finish();
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(this, getString(R.string.text_forgot_no_username));
            finish();
        }
        if (TextUtils.isEmpty(domain)) {
            ToastUtils.show(this, getString(R.string.text_forgot_no_school));
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Replies under any other tag are ignored.
        if ("submitNewPassword".equals(tag)) {
            Log.e("ChangePwdActivity", "修改密码_result:" + result);
            try {
                JSONTokener jsonParser = new JSONTokener(result);
                // A reply that is not a JSON object fails the parse or the cast and ends in the
                // catch as a failure.
                JSONObject transJson = (JSONObject) jsonParser.nextValue();
                // optInt returns 0 when status is absent, so such a reply counts as success; any
                // non-zero value counts as failure.
                int status = transJson.optInt("status");
                if (status == 0) {
                    onSubmitResult(true);
                } else {
                    onSubmitResult(false);
                }
            } catch (Exception e) {
                onSubmitResult(false);
            }
        }

    }


    @Override
    public void onNetError(String tag, String error) {
        // Only a failure of the password submission produces the failure dialog.
        if ("submitNewPassword".equals(tag)) {
            onSubmitResult(false);
        }
    }

    private void onSubmitResult(boolean isSuccess) {
        if (isSuccess) {
            //修改密码成功
            ShowDialogUtil.showAlertDialog(this, "提示", getResources().getString(R.string.text_forgot_changepwd_success), "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //修改密码成功，启动登录页面
                    String pwd = etForgotPassword1.getText().toString();
                    startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class).putExtra("changepwd", pwd));
                }
            });
        } else {
            //修改密码失败
            ShowDialogUtil.showAlertDialog(this, "提示", getResources().getString(R.string.text_forgot_changepwd_fail), "确定");
        }
    }

    @OnClick({R.id.back_imgView, R.id.btn_forgot_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgot_submit:
                //提交新密码
                Commutil.hideKey(this);
                String pwd1 = etForgotPassword1.getText().toString().trim();
                String pwd2 = etForgotPassword2.getText().toString().trim();
                // checkNetWork runs only after the passwords pass, so invalid input never reaches
                // the network check.
                if (checkPwd(pwd1, pwd2) && checkNetWork()) {
                    submitPwd(pwd1);
                }
                break;

            case R.id.back_imgView:
                finish();
                break;
        }

    }

    /**
     * 效验两次输入的密码是否正确
     */
    private boolean checkPwd(String pwd1, String pwd2) {
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.show(this, getResources().getString(R.string.text_forgot_no_pwd1));
            return false;
        }
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.show(this, getResources().getString(R.string.text_forgot_no_pwd2));
            return false;
        }
        // The length bounds are inclusive, 6 to 20 characters after trimming; for example, a
        // 5-character entry fails and a 20-character entry passes.
        if (pwd1.length() < 6 || pwd1.length() > 20) {
            ToastUtils.show(this, getResources().getString(R.string.text_forgot_short_pwd1));
            return false;
        }
        // The second entry is length-checked on its own, so its message appears before any
        // mismatch message.
        if (pwd2.length() < 6 || pwd2.length() > 20) {
            ToastUtils.show(this, getResources().getString(R.string.text_forgot_short_pwd2));
            return false;
        }
        if (!TextUtils.equals(pwd1, pwd2)) {
            ToastUtils.show(this, getResources().getString(R.string.text_forgot_error_pwd));
            return false;
        }
        return true;
    }

    /**
     * 联网提交新密码
     */
    private void submitPwd(String password) {
        String tag = "submitNewPassword";
        // The parameters are, in order, the domain, the user name and the new password. The tag is
        // what onNetSuccess and onNetError match on.
        String[] params = new String[]{domain, userName, password};
        getData(tag, params);

    }


}
