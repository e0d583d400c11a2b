/*
 * Changes the account password after verifying an SMS code sent to the mobile number passed in the
 * intent. setupViews injects the views and masks the number into a hint. It sends a first code
 * only when SendLimiter allows it under the CHANGE_PASSWORD_BY_PHONE key, the same key the
 * countdown is bound to. getCode handles resends and image-code challenges. changePassword
 * validates the new password locally before sending the code and password, and on success it
 * updates UserMgr and closes.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.listener.CodeSentListener;
import com.solririo.customer.mgr.CodeCountdown;
import com.solririo.customer.mgr.SendLimiter;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.ui.dailog.ImageCodeDialog;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.MD5Utils;

import java.util.regex.Pattern;

public class MyChangePasswordByPhoneActivity extends BaseActivity3 implements CodeSentListener {

    /**
     * ViewUtils.inject in setupViews fills these fields, so they are null before it runs.
     */
    @ViewInject(R.id.ac_change_psw_tv)
    TextView tipText;
    @ViewInject(R.id.ac_change_psw_code_btn)
    Button codeButton;
    @ViewInject(R.id.ac_change_psw_code_edt)
    EditText codeEdit;
    @ViewInject(R.id.ac_change_psw_password_edt)
    EditText passwordEdit;
    @ViewInject(R.id.ac_change_psw_commit_tv)
    TextView commitButton;

    String mobile;
    CodeCountdown countdown;
    private ImageCodeDialog imageCodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change_password_by_phone);
    }

    @Override
    protected void setupViews() {
        ViewUtils.inject(this);
        setTitleText("修改密码");

        // A missing mobile extra falls back to an empty string, which skips the masked hint. A
        // non-empty value needs at least three characters for the substrings below.
        mobile = getIntent().getExtras().getString("mobile", "");

        if (!TextUtils.isEmpty(mobile)) {
            // Shows the first three and the last three characters around four stars, so
            // 12345678901 becomes 123****901.
            tipText.setText("验证码已发送到手机" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 3, mobile.length()));
        }

        countdown = new CodeCountdown();
        countdown.bind(codeButton, "CHANGE_PASSWORD_BY_PHONE");

        // Each field gets a watcher for commitButton that is paired with the other field, so both
        // inputs feed the same button.
        codeEdit.addTextChangedListener(new PairEnableWatcher(commitButton, 1, passwordEdit));
        passwordEdit.addTextChangedListener(new PairEnableWatcher(commitButton, 2, codeEdit));

        FilterTagHelper.addFilter(passwordEdit);

        // The automatic send on opening happens only when the limiter permits this key with the
        // value 60; otherwise the user presses the code button.
        if (SendLimiter.getInstance().canSend("CHANGE_PASSWORD_BY_PHONE", 60)) {
            getCode(null);
        }
    }


    @Override
    public void onRetry() {
    }

    /**
     * The View parameter is never read, so setupViews can call this with null.
     */
    public void getCode(View view) {
        showLoading(true);
        AccountRequest.sendChangePasswordCode(this, mobile, new ResultCallback<ImageCodeResult>() {
            @Override
            public void onResult(ImageCodeResult result , int code) {
                showLoading(false);
                // The message is shown before the outcome is checked, so it appears on both
                // success and failure.
                showToast(result.getMsg());
                if (result.isOK()) {
                    startCountdown();
                } else {
                    // A failed send with more than ten data elements opens ImageCodeDialog with
                    // type 5 and the mobile number; otherwise only the toast appears.
                    if (result.getData() != null && result.getData().length > 10) {
                        imageCodeDialog = new ImageCodeDialog(MyChangePasswordByPhoneActivity.this, 5, mobile, result.getData());
                        if (!imageCodeDialog.isShowing()) {
                            imageCodeDialog.show();
                        }
                    }
                }
            }
        });
    }

    public void changePassword(View view) {

        // The password is trimmed before every check and before sending, so surrounding spaces are
        // never part of the new password.
        final String password = passwordEdit.getText().toString().trim();

        String code = codeEdit.getText().toString().trim();
        // The checks stop at the first failure: empty, then a length outside 6 to 20, then the
        // resource pattern. For example, a five-character password fails at the length step. The
        // code itself is not checked locally.
        if (TextUtils.isEmpty(password)) {
            showToast(getResources().getString(R.string.password_login_password_hint));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            showToast(getResources().getString(R.string.password_login_password_error));
            return;
        }

        if (!isPasswordValid(password)) {
            showToast(getString(R.string.password_check_toast_str));
            return;
        }

        AccountRequest.changePasswordByCode(this, code, password, new ResultCallback<BaseResult>() {
            @Override
            public void onResult(BaseResult result , int code) {
                if (result != null) {
                    if (result.isOK()) {
                        // The local copy stores the password as its MD5, and the
                        // account is marked as having a password.
                        UserMgr.getInstance().changePassword(MD5Utils.getMD5Str(password));
                        UserMgr.getInstance().changeBindPassword(true);
                        LogUtils.renk(UserMgr.getInstance().isBindPassword());
                        showToast("修改成功");
                        finish();
                    } else {
                        try {
                            showToast(result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //密码规则验证
    public boolean isPasswordValid(String password) {

        // The rule comes from the password_check_str resource and is compiled on each call;
        // matches() requires the whole password to fit the pattern, not just part of it.
        String ePattern = getString(R.string.password_check_str);

        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(password);

        return m.matches();
    }

    @Override
    public void onCodeSent(String phone, int type) {
        startCountdown();
    }

    private void startCountdown() {
        countdown.bind(codeButton, "CHANGE_PASSWORD_BY_PHONE");
        countdown.start();
    }
}
