/*
 * Lets the user request an SMS code for a phone number and then enter it, on the bound-phone
 * layout with its button relabelled "修改密码". The code button validates the number and calls
 * getCode. On success, getCode starts a countdown attached to that button; on a failure carrying
 * more than 10 data entries, it opens an ImageCodeDialog. onCodeSent starts the same countdown,
 * and onDestroy stops it. The lower button checks, in order, that the phone is filled, the code is
 * filled, the phone is valid and the code has exactly 6 characters, with a toast for the first
 * check that fails.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ButtonEnableWatcher;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.listener.CodeSentListener;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.mgr.CodeCountdown;
import com.solririo.customer.ui.dailog.ImageCodeDialog;

public class MySetPasswordByPhoneActivity extends BaseActivity3 implements CodeSentListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;

    /**
     * Created in initViews and shared by getCode and onCodeSent, which both attach it to
     * codeButton under the same key.
     */
    private CodeCountdown countdown;
    private ImageCodeDialog imageCodeDialog;


    @Override
    public void onRetry() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bound_phone);

    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.bound_phone_edittext);
        codeButton = (Button) findViewById(R.id.bound_phone_code_button);
        codeEdit = (EditText) findViewById(R.id.bound_phone_code_editext);

        TextView nextButton = (TextView) findViewById(R.id.bound_phone_button);
        nextButton.setText("修改密码");
        codeEdit.addTextChangedListener(new ButtonEnableWatcher(2, nextButton));
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        countdown = new CodeCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bound_phone_code_button:
                Analytics.logEvent((Object) this, "绑定手机获取验证码按钮事件");
                // An empty or all-space number is reported before the format check, so the user
                // sees the "enter a number" hint rather than the "invalid number" one.
                if (phoneEdit.getText() == null || "".equals(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));
                    break;
                }
                if (!FilterTagHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));
                    break;
                }
                this.getCode();
                break;
            case R.id.bound_phone_button:
                Analytics.logEvent((Object) this, "绑定手机修改密码按钮事件");
                if (phoneEdit.getText() == null || "".equals(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));
                    break;
                }
                if (codeEdit.getText() == null || "".equals(codeEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                    break;
                }
                if (!FilterTagHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));
                    break;
                }
                // Length is measured after trimming, so " 123456 " passes as six characters.
                if (codeEdit.getText().toString().trim().length() != 6) {
                    showToast(getResources().getString(R.string.phone_login_code_error));
                    break;
                }
                codeEdit.getText().toString();
                break;
        }
    }


    private void getCode() {
        final String phone = this.phoneEdit.getText().toString().trim();
        // The loading indicator is hidden again at the start of the callback for every result,
        // success or failure.
        showLoading(true);
        AccountRequest.sendVerifyCode(this, phone, new ResultCallback<ImageCodeResult>() {
                    @Override
                    public void onResult(ImageCodeResult result, int code) {
                        showLoading(false);
                        showToast(result.getMsg());
                        if (result.isOK()) {
                            countdown.attach(codeButton, "PASSWORD_BYPHONE_SENDCODE");
                            countdown.start();
                        } else if (result.getData() != null && result.getData().length > 10) {
                            imageCodeDialog = new ImageCodeDialog(MySetPasswordByPhoneActivity.this, 5, phone, result.getData());
                            if (!imageCodeDialog.isShowing()) {
                                imageCodeDialog.show();
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onCodeSent(String info, int type) {
        // Uses the same button and key as the success path in getCode.
        countdown.attach(codeButton, "PASSWORD_BYPHONE_SENDCODE");
        countdown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown started by getCode or onCodeSent when the screen is destroyed.
        countdown.stop();
    }
}
