/*
 * Lets the user change either a nickname or a real name, chosen by the "nameType" extra. setView
 * shows the tips view unless the type is 2 and attaches a TextWatcher that enables the submit
 * button only for non-empty text passing the validator for the current type. On submit the text is
 * trimmed, checked again and sent through UserApi. A successful response updates the locally
 * stored value via UserMgr and closes the screen; the server message is shown as a toast in every
 * case.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称或真实姓名
 */
public class ChangeNickActivity extends SimpleActivity {

    @ViewInject(R.id.longin_psd_username_edittext)
    private EditText et_username;
    @ViewInject(R.id.change_nick_tips_tv)
    TextView tips;
    /**
     * Trimmed text from the last submit; the nickname callback saves this field, not its own
     * parameter.
     */
    private String str = "";

    @ViewInject(R.id.login_textview)
    TextView comitTv;

    /**
     * 1 means nickname; any other value takes the real-name path when validating and submitting,
     * and only 2 hides the tips.
     */
    private int mNameType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_changenick);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("修改名称");
        setView(this.getIntent().getExtras());
    }


    private void setView(Bundle args) {
        // The intent must carry extras, since a null Bundle would throw here; a missing key falls
        // back to 1.
        mNameType = args.getInt("nameType", 1);
        if (mNameType == 2) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.VISIBLE);
        }

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (TextUtils.isEmpty(arg0.toString())) {
                    comitTv.setEnabled(false);
                } else {
                    // The button state follows the same type split as submission: checkUserName
                    // for 1, checkRealName for anything else.
                    if (mNameType == 1 ? checkUserName(arg0.toString()) : checkRealName(arg0.toString())) {
                        comitTv.setEnabled(true);
                    } else {
                        comitTv.setEnabled(false);
                    }
                }
            }
        });

    }


    private void changenick(final String str) {
        UserApi.changeNick(this, str, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    // Stores the nickname under the preference key "username", so other screens
                    // reading that key see the new value.
                    UserMgr.getInstance().savePreferenceString("username", ChangeNickActivity.this.str);
                    ChangeNickActivity.this.finish();
                }
                // Runs after finish() as well, so the server's message is shown whether or not the
                // change succeeded.
                toast(response.getMsg());

            }
        });
    }


    @OnClick(R.id.login_textview)
    public void myclick(View view) {
        switch (view.getId()) {
            case R.id.login_textview:
                if (!mAppContext.isNetworkConnected()) {
                    toast(R.string.connection_error);
                    return;
                }
                // Trimming happens only here; the TextWatcher validates the untrimmed text.
                this.str = et_username.getText().toString().trim();
                // This check uses the username pattern for both name types, so a real name that
                // passes checkRealName is rejected here unless it also matches checkUserName, e.g.
                // "Li" passes both but a mixed-script name passes neither.
                if (!checkUserName(str)) {
                    toast("请输入正确用户名");
                    return;
                }
                if (mNameType == 1) {
                    changenick(str);
                } else {
                    changeRealName(str);
                }

                break;
            default:
                break;
        }
    }

    private void changeRealName(final String str) {
        UserApi.changeRealName(this, str, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    // Here the parameter is passed to UserMgr directly, rather than the field.
                    UserMgr.getInstance().changeRealName(str);
                    ChangeNickActivity.this.finish();
                }
                toast(response.getMsg());
            }
        });
    }

    /**
     * 验证用户名
     *
     * @param userName 用户名
     */
    public boolean checkUserName(String userName) {
//        \u4e00-\u9fa5匹配中文
        String regex = "[A-Za-z]+|[0-9]+[A-Za-z]+|[A-Za-z]+[0-9]+|([\\u4e00-\\u9fa5])+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * 验证真实姓名
     *
     * @param realName 真实姓名
     */
    public boolean checkRealName(String realName) {
        // Only all-Chinese or all-Latin names pass; spaces, digits and mixes such as "Li明" are
        // rejected.
        String regex = "^([\\u4E00-\\u9FA5]+|[a-zA-Z]+)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(realName);
        return m.matches();
    }

    @Override
    public void onNetworkBrokenRetry() {

    }
}
