/*
 * Binds a phone number to an account that signed in through WeChat or QQ. readIntent picks the
 * path from the isWechatLogin extra and keeps either the WechatInfo object or the QQ open id, and
 * initViews wires the phone and code fields. The code button sends an SMS code and starts a
 * countdown, or opens an ImageCodeDialog when the server returns image data. The commit button
 * sends the phone and code to the matching bind request. A successful bind logs in through
 * UserMgr, posts events on both EventBus libraries, and then either finishes or shows the first
 * coupon in FirstLoginDialog, whose dismissal finishes the activity.
 */
package com.solririo.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.api.request.LoginRequest;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.api.result.WechatInfo;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ButtonEnableWatcher;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.event.LoginEvent;
import com.solririo.customer.event.LoginSuccessEvent;
import com.solririo.customer.listener.CodeSentListener;
import com.solririo.customer.mgr.CodeCountdown;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.LoginData;
import com.solririo.customer.ui.dailog.ImageCodeDialog;
import com.solririo.customer.ui.dailog.FirstLoginDialog;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginWithMobileActivity extends BaseActivity3 implements ResultCallback<LoginResult>, CodeSentListener {
    private String qqOpenId;
    private EditText phoneEdit;
    private Button codeButton;
    private EditText codeEdit;
    private FirstLoginDialog progressDialog;
    public boolean isWechatLogin = false;
    private CodeCountdown countdown;
    private WechatInfo wechatInfo;
    private ImageCodeDialog imageCodeDialog;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bound_phone);
        readIntent();
    }

    private void readIntent() {
        // The intent must carry extras. mClassName is read on both paths, while WechatInfo or the
        // QQ id is read only for the chosen path, so the other one stays null.
        Bundle extras = getIntent().getExtras();
        className = extras.getString("mClassName");
        isWechatLogin = extras.getBoolean("isWechatLogin");
        if (isWechatLogin) {
            wechatInfo = ((WechatInfo) extras.getSerializable("wechatInfo"));
        } else {
            qqOpenId = extras.getString("qqOpenId");
        }
    }

    protected void initViews() {
        setTitleText("绑定手机");
        phoneEdit = (EditText) findViewById(R.id.bound_phone_edittext);
        codeButton = (Button) findViewById(R.id.bound_phone_code_button);
        codeEdit = (EditText) findViewById(R.id.bound_phone_code_editext);
        TextView commitButton = (TextView) findViewById(R.id.bound_phone_button);
        commitButton.setText("验证后绑定手机");
        phoneEdit.addTextChangedListener(new ButtonEnableWatcher(1, codeButton));
        codeEdit.addTextChangedListener(new ButtonEnableWatcher(2, commitButton));
        phoneEdit.setEnabled(true);
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        countdown = new CodeCountdown();
        progressDialog = new FirstLoginDialog(this);
        // Because the activity finishes on dismiss, the coupon dialog shown after a successful
        // bind is the last thing the user sees before the screen closes.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bound_phone_code_button:
                Analytics.onEvent((Object) this, "绑定手机验证码发送");
                // The checks run in this order: an empty phone gives the hint toast, and a value
                // FilterTagHelper does not accept as a phone number gives the error toast. Only
                // after both pass is the network checked before getCode runs.
                if (phoneEdit.getText() != null && !TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    if (!FilterTagHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.phone_login_uesrname_error));
                        return;
                    }
                    if (isNetworkAvailable()) {
                        getCode();
                    } else {
                        showToastRes(R.string.connection_error);
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                    return;
                }
                break;
            case R.id.bound_phone_button:
                Analytics.onEvent((Object) this, "绑定手机");
                if (isNetworkAvailable()) {
                    // isWechatLogin decides which bind runs. The code text is not checked here, so
                    // an empty code is still sent.
                    if (isWechatLogin) {
                        bindByWechat();
                    } else {
                        bindByQq();
                    }
                } else {
                    showToast("请检查网络");
                }
                break;
        }
    }

    private void bindByQq() {
        // With no QQ open id, nothing is sent and no message is shown; bindByWechat likewise does
        // nothing without WechatInfo.
        if (!TextUtils.isEmpty(qqOpenId)) {
            String verifyCode = codeEdit.getText().toString().trim();
            String bindPhone = phoneEdit.getText().toString().trim();
            showLoading(true);
            LoginRequest.bindQqPhone(qqOpenId, bindPhone, verifyCode, this);
        }
    }

    private void bindByWechat() {
        if (wechatInfo != null) {
            String bindPhone = phoneEdit.getText().toString().trim();
            String verifyCode = codeEdit.getText().toString().trim();
            showLoading(true);
            // This activity is passed twice: once as the first argument and again as the
            // ResultCallback that receives onResult.
            LoginRequest.bindWechatPhone(this, wechatInfo, 898, bindPhone, verifyCode, this);
        }
    }

    private void getCode() {
        showLoading(true);
        final String phone = phoneEdit.getText().toString().trim();
        // The code request uses type 8 and its own anonymous callback, which is separate from the
        // bind reply handled in onResult.
        LoginRequest.sendCode(this, phone, 8, new ResultCallback<ImageCodeResult>() {
            @Override
            public void onResult(ImageCodeResult result , int code) {
                showLoading(false);
                if (result != null) {
                    if (result.isOK()) {
                        countdown.bind(codeButton, "LOGIN_BIND_PHONE_SENDCODE");
                        countdown.start();
                    } else {
                        // A failed send with more than ten data elements opens ImageCodeDialog,
                        // which gets the callback's code, the phone and that data. Null or shorter
                        // data produces only the message toast below.
                        if (result.getData() != null && result.getData().length > 10) {
                            imageCodeDialog= new ImageCodeDialog(LoginWithMobileActivity.this,code,phone,result.getData());
                            if( !imageCodeDialog.isShowing()) {
                                imageCodeDialog.show();
                            }
                        }
                    }
                    // The server message is shown on success and on failure alike; a null result
                    // shows nothing and starts no countdown.
                    showToast(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onCodeSent(String phone, int type) {
        countdown.bind(codeButton, "LOGIN_BIND_PHONE_SENDCODE");
        countdown.start();
    }


    @Override
    public void onRetry() {
    }

    @Override
    public void onResult(LoginResult result, int type) {
        // The loading indicator is cleared first, so it disappears on every reply, including a
        // null one.
        showLoading(false);
        LogUtils.renk(result);
        if (result != null) {
            if (result.isOK()) {
                LoginData accountData = result.getData();
                UserMgr.getInstance().login(accountData);
                de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(true));
                // Posting LoginSuccessEvent on the org.greenrobot bus lets any subscribed
                // password-login screen close itself as well.
                EventBus.getDefault().post(new LoginSuccessEvent());
                // With no coupons the activity finishes at once. Otherwise only the first coupon
                // in the list is shown, and the dialog's dismiss listener finishes the activity
                // later.
                if (ArrayUtils.isEmpty(accountData.getMemberCouponsDTOs())) {
                    finish();
                } else {
                    progressDialog.show(accountData.getMemberCouponsDTOs().get(0));
                }
            } else {
                showToast(result.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown and dismissing a dialog that is still showing keeps neither one
        // running against the destroyed activity.
        countdown.stop();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
