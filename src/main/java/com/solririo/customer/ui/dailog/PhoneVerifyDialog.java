/*
 * Phone verification dialog. show() rejects a number that StringUtils.isMobile doesn't accept;
 * otherwise it opens the dialog with the send-button countdown already running. Both the send and
 * commit buttons go through checkPhone, which restarts the countdown and calls
 * OrderApi.checkOrderPhone. An empty code only shows the server message, while an accepted
 * non-empty code posts a PhoneVerifyEvent with the number and closes the dialog. A clickable
 * hotline link in the hint line dials the customer phone resource.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.solririo.customer.R;
import com.solririo.customer.api.result.CheckPhoneResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.event.PhoneVerifyEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.InputUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.util.Utils;

import de.greenrobot.event.EventBus;

public class PhoneVerifyDialog extends Dialog implements View.OnClickListener {
    private TextView mTvPhone, mTvServices;
    private Button mBtnSend, mBtnCommit;
    private String mPhoneNum;
    private EditText mEtCode;

    public PhoneVerifyDialog(Context context, String phone) {
        super(context, R.style.agreemdialog);
        // init must run first because setPhoneNum writes to the TextView that init looks up.
        init();
        setPhoneNum(phone);
    }

    public void setPhoneNum(String phone) {
        mTvPhone.setText(phone);
        mPhoneNum = phone;
    }

    private void init() {
        setContentView(R.layout.dialog_phone_verify);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnSend.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvServices = (TextView) findViewById(R.id.tv_services);
        mEtCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.iv_close).setOnClickListener(this);
        String ttt = "免费热线";
        SpannableString spanttt = new SpannableString(ttt);
        // The span covers the whole 免费热线 text, which is appended between the two plain parts of
        // the hint.
        ClickableSpan clickttt = new ShuoMClickableSpan(ttt,getContext());
        spanttt.setSpan(clickttt, 0, ttt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvServices.setText("未收到验证码?拨打");
        mTvServices.append(spanttt);
        mTvServices.append("快速获取");
        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpan.
        mTvServices.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public static PhoneVerifyDialog show(Context context, String phone) {
    	if (!StringUtils.isMobile(phone)) {
    		Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            // Returns null on an invalid number, so callers must check before using the dialog.
            return null;
        } else {
        	PhoneVerifyDialog dlg = new PhoneVerifyDialog(context,phone);
        	// Ends any earlier countdown before starting a fresh one on this dialog's send button.
        	TimerDown.onFinsh();
        	dlg.timerDown();
            dlg.show();
            return dlg;
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click before handling it.
        InputUtils.KeyBoard(mEtCode,"close");
        switch (v.getId()) {
            case R.id.btn_send:
                // An empty code marks a request for a new code rather than a verification.
                checkPhone("");
                break;
            case R.id.btn_commit:
                String codeString = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(codeString)) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    checkPhone(codeString);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号
     */
    private boolean checkPhone(final String code) {	
    	// Restarts the countdown from now on every call, whether sending or committing.
    	TimerDown.setTimerDown( mBtnSend, System.currentTimeMillis() );
    	GetProgressBar.getProgressBar(getContext());
        OrderApi.checkOrderPhone(getContext(), mPhoneNum, code, new HttpCallBack<CheckPhoneResult>() {
			
			@Override
			public void callback(CheckPhoneResult response, int typeId) {
			try {
				if( response.isOK() ){
					// Only a non-empty code with an OK reply counts as verified; listeners learn
					// the number through the posted event.
					if( !TextUtils.isEmpty(code) ){
						Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post( new PhoneVerifyEvent( mPhoneNum ) );
						dismiss();
					}else{
						Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
        // The result is always false; the outcome is only known later in the callback.
        return false;
    }

    public class ShuoMClickableSpan extends ClickableSpan {
        String string;
        Context context;
        public ShuoMClickableSpan(String text,Context context) {
            string = text;
            this.context = context;
        }

        /**
         * Sets the link colour and skips super, so the default underline is not applied.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.font_41a9f1));

        }

        @Override
        public void onClick(View widget) {
            InputUtils.KeyBoard( mEtCode, "close");
            // Dials the fixed customer_phone resource, not the number being verified.
            Utils.callPhone( context, context.getResources().getString(R.string.customer_phone) );

        }

    }

    public void timerDown() {
    	TimerDown.setTimerDown( mBtnSend, System.currentTimeMillis() );
    }


}
