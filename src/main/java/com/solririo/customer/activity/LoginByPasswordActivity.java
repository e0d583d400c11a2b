/*
 * Lets a user sign in with an account name and password. setupViews wires the fields and buttons
 * and registers on the org.greenrobot EventBus. onClick validates the input before login sends the
 * request, and the reply comes back through this class's ResultCallback onResult. A successful
 * reply stores the account in UserMgr and posts a LoginEvent on the de.greenrobot bus.
 * exitAfterLogin then posts LoginSuccessEvent and finishes, and any login screen still subscribed
 * to that event runs exitAfterLogin too, so one successful login closes all of them.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.api.request.LoginRequest;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ButtonEnableWatcher;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.event.LoginEvent;
import com.solririo.customer.event.LoginSuccessEvent;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.LoginData;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 密码登录
 *
 */

public class LoginByPasswordActivity extends BaseActivity3 implements ResultCallback<LoginResult> {

    private EditText usernameEdit;//用户名
    private EditText passwordEdit;//密码
    /**
     * Its selected state records whether the password is currently shown as plain text; the click
     * handler flips the switch and the field together.
     */
    private ImageButton visibleSwitch;//密码显示隐藏
    private TextView forgetPasswordText;//回到忘记密码
    private TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_password_login);
    }

    @Override
    protected void onDestroy() {
        // exitAfterLogin may already have unregistered this instance, so the check stops onDestroy
        // from unregistering it a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        setTitleText("密码登录");
        usernameEdit = (EditText) findViewById(R.id.psd_login_username_edittext);
        passwordEdit = (EditText) findViewById(R.id.psd_longin_password_edittext);
        loginButton = (TextView) findViewById(R.id.psd_login_button);
        visibleSwitch = (ImageButton) findViewById(R.id.psd_login_visible_switch);
        forgetPasswordText = (TextView) findViewById(R.id.psd_login_forget_password_textview);
        loginButton.setOnClickListener(this);
        visibleSwitch.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new ButtonEnableWatcher(3, loginButton));
        FilterTagHelper.addFilter(passwordEdit);
        // Registration lets a LoginSuccessEvent posted by another login screen close this one too;
        // it is undone in exitAfterLogin or, failing that, in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.psd_login_visible_switch:
                //密码可见按钮事件
                Analytics.onEvent((Object) this, "密码可见按钮事件");
                // Selected means shown: a selected switch puts the field back to masked dots, and
                // an unselected one reveals the text with HideReturnsTransformationMethod.
                if (visibleSwitch.isSelected()) {
                    //隐藏密码
                    visibleSwitch.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visibleSwitch.setSelected(true);
                }
                break;
            case R.id.psd_login_forget_password_textview:
                Analytics.onEvent((Object) this, "去忘记密码界面");
                openActivity(ForgotPasswordActivity.class, false);
                //忘记密码按钮事件
                break;
            case R.id.psd_login_button:
                Analytics.onEvent((Object) this, "密码登陆");
                //密码登录提交
                if (usernameEdit.getText() == null || "".equals(usernameEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                    return;
                }
                if (passwordEdit.getText() == null || "".equals(passwordEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.password_login_password_hint));
                    return;
                }
                if (passwordEdit.getText().toString().trim().length() < 6 || passwordEdit.getText().toString().trim().length() > 20) {
                    showToast(getResources().getString(R.string.password_login_password_error));
                    return;
                }
                // Without a network only a toast appears and no request is made.
                if (isNetworkAvailable()) {
                    login();
                } else {
                    showToastRes(R.string.connection_error);
                }
                break;
        }
    }


    private void login() {
        // Both values are trimmed, matching what the checks measured; this activity is the
        // callback, so the reply arrives in onResult.
        LoginRequest.loginByPassword(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), this);

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onResult(LoginResult result, int type) {
        //登陆
        if (result != null && result.isOK()) {
            LoginData account = result.getData();
            UserMgr.getInstance().login(account);
            de.greenrobot.event.EventBus.getDefault().post(new LoginEvent(true));
            exitAfterLogin();
        }
        showToast(result != null ? result.getMsg() : "");
    }

    public void exitAfterLogin() {
        // Unregistering before posting keeps this instance from receiving its own
        // LoginSuccessEvent and re-entering exitAfterLogin. Each other screen that receives the
        // event does the same, so the chain of posts ends.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    @Subscribe
    public void LoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        exitAfterLogin();
    }
}
