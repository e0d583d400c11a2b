package com.solririo.customer.http;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.solririo.customer.util.StringUtils;

/**
 * Enables or disables one view after each edit of a text field, using the check chosen by type: 1
 * tests a phone number and toggles the Button, 2 needs exactly six characters and 3 needs 4 to 16,
 * both toggling the TextView.
 */
public class MyTextWather implements TextWatcher {
    //校验类型：1 手机号码，2 验证码，3 密码
    private int myType = 0;
    /**
     * Type 1 uses button and types 2 and 3 use textView, so the constructor taking the matching
     * view must be used; any other type leaves both views untouched.
     */
    Button button;
    TextView textView;

    public MyTextWather(int i,Button button) {
        myType = i;
        this.button=button;
    }

    public MyTextWather(int i,TextView textView) {
        myType = i;
        this.textView=textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (myType) {
            case 1:
                if (checkPhone(s.toString())) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            case 2:
                if (checkMsgCode(s.toString())) {
                    textView.setEnabled(true);
                } else {
                    textView.setEnabled(false);
                }
                break;
            case 3:
                if (checkPassword(s.toString())) {
                    textView.setEnabled(true);
                } else {
                    textView.setEnabled(false);
                }
                break;
        }

    }

    private boolean checkPassword(String mPassword) {
        // Counts characters only, so "abc" fails at 3 and "abcd" passes.
        return !TextUtils.isEmpty(mPassword)&&mPassword.length()>=4&&mPassword.length()<=16;
    }

    private boolean checkMsgCode(String myCode) {
        return !TextUtils.isEmpty(myCode)&&myCode.length()==6;
    }

    private boolean checkPhone(String mobile) {
        return !TextUtils.isEmpty(mobile) && StringUtils.isMobile(mobile);
    }
}
