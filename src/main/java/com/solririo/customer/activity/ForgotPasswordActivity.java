/*
 * First step of a password reset, where the user enters a phone number and an image-captcha
 * answer. initView fetches a captcha and registers on the event bus, so that any CloseEvent
 * finishes the screen; onDestroy unregisters it. Submitting checks the phone, then sends the
 * answer and phone through AccountRequest.checkImageCode. On success it opens
 * ResetPasswordActivity with the phone; on failure it loads a new captcha and shows the server's
 * message. The same call made with an empty answer and phone is how each captcha image is fetched.
 */
package com.solririo.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.Utils;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.event.CloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity3 implements TextWatcher {
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView codeImage;
    private TextView submitButton;
    /**
     * Saved at submit time so the success callback passes on the number that was checked, even if
     * the field changes meanwhile.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_verification_phone);
    }

    @Override
    protected void initView() {

        setTitleText("忘记密码");
        initViews();

        refreshCaptcha();
        // Registration is paired with the unregister in onDestroy; without it, closeActivity never
        // receives CloseEvent.
        EventBus.getDefault().register(this);
    }

    protected void initViews() {
        phoneEdit = ((EditText) findViewById(R.id.verification_phone_edittext));
        codeEdit = ((EditText) findViewById(R.id.verification_phone_code_editext));
        codeImage = ((ImageView) findViewById(R.id.verification_phone_code));
        submitButton = ((TextView) findViewById(R.id.verification_phone_button));
        submitButton.setText("确定");

        codeEdit.addTextChangedListener(this);
        // Tapping the captcha image loads a new one.
        codeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the captcha field is watched, so the phone field never changes the button state.
        // The button is enabled from 4 characters on: "123" leaves it disabled, "1234" enables it.
        if(!TextUtils.isEmpty(s.toString())) {
            if (s.length() >= 4) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_phone_code://验证获取验证码事件
                Analytics.onEvent((Object)this,"验证获取验证码事件");
                refreshCaptcha();
                break;
            case R.id.verification_phone_button://点击确定
                Analytics.onEvent((Object)this,"验证手机按钮事件");
                //判断手机号码及验证码
                String angString = codeEdit.getText().toString().trim();
                // Checks run in the order phone empty, phone format, answer empty, and the first
                // failure shows its toast and stops. An answer of only spaces passes the
                // four-character enabling rule but trims to empty here.
                if (phoneEdit.getText() == null || "".equals(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_hint));

                    return;
                }
                if (!FilterTagHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.phone_login_uesrname_error));

                    return;
                }
                if (codeEdit.getText() == null || "".equals(angString)) {
                    showToast(getResources().getString(R.string.phone_login_code_hint));
                    // Clears the spaces that made the trimmed answer empty.
                    codeEdit.setText("");

                    return;
                }
                requestCode(angString);
                break;
        }
    }

    private void requestCode(String answer) {
        phone = phoneEdit.getText().toString().trim();
        // The loading indicator stays up until the callback below hides it, on either outcome.
        showLoading(true);
        AccountRequest.checkImageCode(this, answer, phone, new ResultCallback<ImageCodeResult>() {
            @Override
            public void onResult(ImageCodeResult data, int code) {
                showLoading(false);
                if (data.isOK()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    jumpTo(ResetPasswordActivity.class, false, bundle);
                } else {
                    // After a failed check a fresh captcha is loaded, so the next attempt is made
                    // against a new image.
                    refreshCaptcha();
                    String msg = data.getMsg();
                    showToast(msg);
                }
            }
        });
    }

    public void refreshCaptcha() {
        // When offline it only shows a toast and keeps the current image; no request is sent.
        if (!isNetworkConnected()) {
            showToast("请检查网络");
        } else {
            AccountRequest.checkImageCode(this, "", "", new ResultCallback<ImageCodeResult>() {
                @Override
                public void onResult(ImageCodeResult data, int code) {
                    // On a successful response, data.getData() holds the image bytes. A failed
                    // response leaves the old image in place.
                    if (data.isOK()) {
                        showCaptcha(data.getData());
                    }
                }
            });
        }
    }

    public void showCaptcha(byte[] imgBuffer) {
        // Decodes the bytes with default BitmapFactory options and puts the result straight into
        // the captcha view.
        Bitmap bitmap = Utils.getPicFromBytes(imgBuffer,new BitmapFactory.Options());
        codeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onReload() {

    }

    @Subscribe
    public void closeActivity(CloseEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery to this instance, so a finished screen no longer reacts
        // to later CloseEvents.
        EventBus.getDefault().unregister(this);
    }
}
