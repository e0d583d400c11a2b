/*
 * Two-page password screen: page 0 holds a change-password form (type 1) or a set-password form
 * (any other type), and page 1 holds a phone and SMS-code form. In set mode the user enters a new
 * password, which is checked by length and pattern. The pager then moves to page 1, where a code
 * is requested and then submitted with the password through UserApi.changePWDByCode. In change
 * mode the old and new passwords go to UserApi.changePWD on page 0 alone. On success either path
 * stores the MD5 of the new password in UserMgr, marks the password as bound and calls logout(),
 * which clears the session and opens the login screen.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ViewPagerAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.MyTextWather;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.MD5Utils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置密码，修改密码
 */
public class PasswordActivity extends SimpleActivity implements View.OnClickListener {

    private ViewPagerAdapter mPagerAdapter;
    @ViewInject(R.id.activity_viewpager)
    private MyViewPager mPasswordViewPager;
    /**
     * Page order is fixed by initComp: index 0 is the password page and index 1 the phone page;
     * onKeyDown, onClick and the page listener all compare against these indexes.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Reset by initComp from the "passwordtype" extra (default 0); 1 selects change mode, and only
     * 0 wires the phone page buttons and the title-changing page listener.
     */
    private int mPasswordType = -1;
    private LinearLayout mChangePasswordLayout;
    private LinearLayout mSetPasswordLayout;
    private View mChangePasswordView;
    private EditText mChangePsdOldPasswordEditText;
    private EditText mChangePsdNewPasswordEditText;
    private EditText mChangePsdConfirmPasswordEditText;
    private ImageButton mChangePsdOldPsdVisibleSwitch;
    private ImageButton mChangePsdNewPsdVisibleSwitch;
    private ImageButton mChangePsdConfirmPsdVisibleSwitch;
    private TextView mChangePasswordButton;
    private EditText mSetPasswordEidtText;
    private TextView mSetPasswordVisibleSwitch;
    private TextView mSetPasswordButton;
    private View mBoundPhoneView;
    private EditText mBoundPhoneEditText;
    private Button mBoundPhoneCodeButton;
    private EditText mBoundPhoneCodeEditTex;
    private TextView mBoundPhoneButton;
    /**
     * Assigned once the set-password form passes validation; setPassword() reads the edit text
     * itself rather than this field.
     */
    private String mPassword = "";
    /**
     * When true and a phone was passed in, a successful set raises SystemSettingActivity.isFinish
     * before logging out.
     */
    private boolean isSetting = false;//设置还是退出
    /**
     * A non-empty value pre-fills and locks the phone field and changes what a successful set does
     * in setPassword().
     */
    String mPhone = "";
    /**
     * Holds the six-character code copied from the code field just before setPassword() sends it.
     */
    String mycode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
    }

    @Override
    protected void initComp() {
        // Fills the @ViewInject pager field and binds the @OnClick title ids, so it must run
        // before mPasswordViewPager is used below.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        // getExtras() is read without a null check, so the starting intent is expected to carry
        // extras.
        mPasswordType = bundle.getInt("passwordtype", 0);
        mPhone = bundle.getString("mobile", "");
        isSetting = bundle.getBoolean("isSetting", false);

        // Both pages are inflated here, which also assigns every form field, before anything below
        // touches those fields.
        mViews.add(initChangePasswordView());
        mViews.add(initBoundPhoneView());
        if (mPasswordType == 1)
            setTitle(getResources().getString(R.string.changepassword));
        else
            setTitle(getResources().getString(R.string.setpassword));
        // initBoundPhoneView() already set the button text to "修改密码"; with a known phone the
        // number is fixed and the text is overwritten to "确定", so this must follow the inflation.
        if (!TextUtils.isEmpty(mPhone)) {
            mBoundPhoneEditText.setText(mPhone);
            mBoundPhoneEditText.setEnabled(false);
            mBoundPhoneButton.setText("确定");
        }
        // The adapter wraps the same list, so the pager shows the pages in the order they were
        // added.
        mPagerAdapter = new ViewPagerAdapter(mViews);
        mPasswordViewPager.setAdapter(mPagerAdapter);
        initListener();
    }

    private View initChangePasswordView() {
        mChangePasswordView = mInflater.inflate(R.layout.view_change_password, null);
        mChangePasswordLayout = (LinearLayout) mChangePasswordView.findViewById(R.id.changepsd_layout);
        mChangePsdOldPasswordEditText = (EditText) mChangePasswordView.findViewById(R.id.changepsd_oldpsd_edittext);
        mChangePsdNewPasswordEditText = (EditText) mChangePasswordView.findViewById(R.id.changepsd_newpsd_edittext);
        mChangePsdConfirmPasswordEditText = (EditText) mChangePasswordView.findViewById(R.id.changepsd_confirm_newpsd_edittext);
        mChangePsdOldPsdVisibleSwitch = (ImageButton) mChangePasswordView.findViewById(R.id.changepsd_oldpsd_visible_switch);
        mChangePsdNewPsdVisibleSwitch = (ImageButton) mChangePasswordView.findViewById(R.id.changepsd_newpsd_visible_switch);
        mChangePsdConfirmPsdVisibleSwitch = (ImageButton) mChangePasswordView.findViewById(R.id.changepsd_confirm_newpsd_visible_switch);
        mChangePasswordButton = (TextView) mChangePasswordView.findViewById(R.id.changepsd_button);
        mSetPasswordLayout = (LinearLayout) mChangePasswordView.findViewById(R.id.set_password_layout);
        mSetPasswordEidtText = (EditText) mChangePasswordView.findViewById(R.id.set_password_edittext);
        mSetPasswordVisibleSwitch = (TextView) mChangePasswordView.findViewById(R.id.set_password_visible_switch_tv);
        mSetPasswordButton = (TextView) mChangePasswordView.findViewById(R.id.set_password_button);
        // Both forms share one layout; the form for the other mode is hidden with GONE so it takes
        // no space.
        if (mPasswordType == 1)
            mSetPasswordLayout.setVisibility(View.GONE);
        else
            mChangePasswordLayout.setVisibility(View.GONE);
        // The set and confirm fields each get a watcher of kind 3 bound to their submit button;
        // the phone page uses kinds 1 and 2 below.
        mSetPasswordEidtText.addTextChangedListener(new MyTextWather(3, mSetPasswordButton));
        mChangePsdConfirmPasswordEditText.addTextChangedListener(new MyTextWather(3, mChangePasswordButton));
        return mChangePasswordView;
    }

    private View initBoundPhoneView() {
        mBoundPhoneView = mInflater.inflate(R.layout.view_bound_phone, null);
        mBoundPhoneEditText = (EditText) mBoundPhoneView.findViewById(R.id.bound_phone_edittext);
        mBoundPhoneCodeButton = (Button) mBoundPhoneView.findViewById(R.id.bound_phone_code_button);
        mBoundPhoneCodeEditTex = (EditText) mBoundPhoneView.findViewById(R.id.bound_phone_code_editext);
        mBoundPhoneButton = (TextView) mBoundPhoneView.findViewById(R.id.bound_phone_button);
        mBoundPhoneButton.setText("修改密码");
        mBoundPhoneEditText.addTextChangedListener(new MyTextWather(1, mBoundPhoneCodeButton));
        mBoundPhoneCodeEditTex.addTextChangedListener(new MyTextWather(2, mBoundPhoneButton));
        return mBoundPhoneView;
    }

    /**
     * Password-page controls are always wired to onClick; the phone-page buttons are wired only in
     * set mode (type 0), so in any other mode they do nothing.
     */
    protected void initListener() {
        mChangePsdOldPsdVisibleSwitch.setOnClickListener(this);
        mChangePsdNewPsdVisibleSwitch.setOnClickListener(this);
        mChangePsdConfirmPsdVisibleSwitch.setOnClickListener(this);
        mChangePasswordButton.setOnClickListener(this);
        mSetPasswordButton.setOnClickListener(this);
        mSetPasswordVisibleSwitch.setOnClickListener(this);
        if (mPasswordType == 0) {
            mBoundPhoneButton.setOnClickListener(this);
            mBoundPhoneCodeButton.setOnClickListener(this);
        }
        if (mPasswordType == 0) {
            // In set mode the title follows the page: page 0 shows the set-password title and page
            // 1 shows "验证手机".
            mPasswordViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0)
                        setTitle(getResources().getString(R.string.setpassword));
                    else if (position == 1)
                        setTitle("验证手机");
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }
    }

    /**
     * ViewPager返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In set mode, back on page 1 returns to page 0 and consumes the event; on page 0, and in
        // every other mode, the activity finishes and the event still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPasswordType == 0) {
                if (mPasswordViewPager.getCurrentItem() == 0) {
                    finish();
                } else if (mPasswordViewPager.getCurrentItem() == 1) {
                    mPasswordViewPager.setCurrentItem(0);
                    return true;
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick({R.id.title_turn_imageview, R.id.include_title_turn_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_turn_rl:
            case R.id.title_turn_imageview:
                // The title back control mirrors the hardware back key: in set mode page 1 steps
                // back to page 0, and otherwise the screen closes.
                if (mPasswordType == 0) {
                    if (mPasswordViewPager.getCurrentItem() == 0)
                        finish();
                    else
                        mPasswordViewPager.setCurrentItem(0);
                } else {
                    finish();
                }
                break;
            case R.id.bound_phone_code_button:
                // A code is requested only for a non-empty phone that passes
                // StringUtils.isMobileNO; each failure shows its own toast.
                if (mBoundPhoneEditText.getText() == null || "".equals(mBoundPhoneEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else if (!StringUtils.isMobileNO(mBoundPhoneEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_uesrname_error));
                } else {
                    getCode();
                }
                break;
            case R.id.bound_phone_button:

                // Checks run in order: phone empty, code empty, phone format, then code length, so
                // only the first failure is reported.
                if (mBoundPhoneEditText.getText() == null || "".equals(mBoundPhoneEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else if (mBoundPhoneCodeEditTex.getText() == null || "".equals(mBoundPhoneCodeEditTex.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_code_hint));
                } else if (!StringUtils.isMobileNO(mBoundPhoneEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_uesrname_error));
                } else {
                    // The trimmed code must have exactly 6 characters; "12345" or "1234567" gets
                    // the code error toast.
                    if (mBoundPhoneCodeEditTex.getText().toString().trim().length() != 6)
                        toast(getResources().getString(R.string.phone_login_code_error));
                    else {
                        mycode = mBoundPhoneCodeEditTex.getText().toString().trim();
                        setPassword();
                    }
                }
                break;
            case R.id.set_password_visible_switch_tv:

                LogUtils.renk("设置密码显示");
                // The switch's selected state records whether the text is shown: selected means
                // plain text, so a click masks it again, and unselected means masked, so a click
                // reveals it.
                if (mSetPasswordVisibleSwitch.isSelected()) {
                    mSetPasswordVisibleSwitch.setSelected(false);
                    mSetPasswordEidtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mSetPasswordVisibleSwitch.setSelected(true);
                    mSetPasswordEidtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.set_password_button:
                // The text is read before the null test below, so that test only guards the
                // empty-string case after trimming.
                String password = mSetPasswordEidtText.getText().toString().trim();
                if (mSetPasswordEidtText.getText() == null || "".equals(password)) {
                    toast(getResources().getString(R.string.password_login_password_hint));
                } else if (password.length() < 8 || password.length() > 16) {
                    toast(getResources().getString(R.string.password_login_password_error));
                } else if (!checkPassword(password))
                    toast("密码输入格式有误,必须是字母加数字");
                else {
                    mPassword = mSetPasswordEidtText.getText().toString().trim();
                    // A valid password moves the user to the phone page; when the phone field
                    // already holds a number, for example one pre-filled from mPhone, a code is
                    // requested right away.
                    mPasswordViewPager.setCurrentItem(1);
                    if (!TextUtils.isEmpty(mBoundPhoneEditText.getText().toString().trim()))
                        getCode();
                }
                break;
            case R.id.changepsd_oldpsd_visible_switch:
                LogUtils.renk("旧密码显示");
                // Same selected/visible toggle as the set-password switch, applied to the old
                // password field; the two new-password switches below do the same for their own
                // fields.
                if (mChangePsdOldPsdVisibleSwitch.isSelected()) {
                    mChangePsdOldPsdVisibleSwitch.setSelected(false);
                    mChangePsdOldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mChangePsdOldPsdVisibleSwitch.setSelected(true);
                    mChangePsdOldPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_newpsd_visible_switch:
                if (mChangePsdNewPsdVisibleSwitch.isSelected()) {
                    mChangePsdNewPsdVisibleSwitch.setSelected(false);
                    mChangePsdNewPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mChangePsdNewPsdVisibleSwitch.setSelected(true);
                    mChangePsdNewPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_confirm_newpsd_visible_switch:
                if (mChangePsdConfirmPsdVisibleSwitch.isSelected()) {
                    mChangePsdConfirmPsdVisibleSwitch.setSelected(false);
                    mChangePsdConfirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mChangePsdConfirmPsdVisibleSwitch.setSelected(true);
                    mChangePsdConfirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_button:
                // The request is sent only when isPassword() reports every field valid; it shows
                // its own toast on failure.
                if (isPassword()) {
                    changePassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when each check passes; the first failing check shows a toast and leaves
     * valid false.
     */
    private boolean isPassword() {
        boolean valid = false;
        //判断旧密码、新密码、再输入密码为空时提示
        if (mChangePsdOldPasswordEditText.getText() == null || "".equals(mChangePsdOldPasswordEditText.getText().toString().trim())) {
            toast(getResources().getString(R.string.changepassword_oldpsd_null));
        } else if (mChangePsdNewPasswordEditText.getText() == null || "".equals(mChangePsdNewPasswordEditText.getText().toString().trim())) {
            toast(getResources().getString(R.string.changepassword_newpsd_null));
        } else if (mChangePsdConfirmPasswordEditText.getText() == null || "".equals(mChangePsdConfirmPasswordEditText.getText().toString().trim())) {
            toast(getResources().getString(R.string.changepassword_confirm_newpsd_null));
        }
        //判断旧密码、新密码输入格式是否正确
        else if (mChangePsdOldPasswordEditText.getText().toString().trim().length() < 8 || mChangePsdOldPasswordEditText.getText().toString().trim().length() > 16) {
            toast(getResources().getString(R.string.changepassword_oldpsd_error));
        } else if (mChangePsdNewPasswordEditText.getText().toString().trim().length() < 8 || mChangePsdNewPasswordEditText.getText().toString().trim().length() > 16) {
            toast(getResources().getString(R.string.changepassword_newpsd_error));
        } else if (!mChangePsdNewPasswordEditText.getText().toString().trim().equals(mChangePsdConfirmPasswordEditText.getText().toString().trim())) {
            toast(getResources().getString(R.string.passwore_inconsistent_error));
        } else if (!checkPassword(mChangePsdConfirmPasswordEditText.getText().toString().trim()))
            toast("密码输入格式有误,必须是字母加数字");
        else {
            valid = true;
        }
        return valid;
    }

    private void changePassword() {
        // Both values are final so the callback can hash the new password after the request
        // completes.
        final String oldpwd = mChangePsdOldPasswordEditText.getText().toString().trim();
        final String newpwd = mChangePsdNewPasswordEditText.getText().toString().trim();
        GetProgressBar.getProgressBar(mContext);
        UserApi.changePWD(this, oldpwd, newpwd, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    // UserMgr keeps the MD5 hash of the new password, not the plain text, and the
                    // bound flag is set to true before logging out.
                    UserMgr.getInstance().changePassword(MD5Utils.getMD5Str(newpwd));
                    UserMgr.getInstance().changeBindPassword(true);
                    toast("修改成功");
                    logout();
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }

    private void setPassword() {
        // The password is read again from the set field and sent with the code stored in mycode by
        // the phone page's submit handler.
        final String userpassw = mSetPasswordEidtText.getText().toString().trim();
        UserApi.changePWDByCode(this, mycode, userpassw, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                // A null response is ignored; a response that is not OK shows the server message.
                if (response != null)
                    if (response.isOK()) {
                        //修改密码成功退出登录，重新登录
                        UserMgr.getInstance().changePassword(MD5Utils.getMD5Str(userpassw));
                        UserMgr.getInstance().changeBindPassword(true);
                        LogUtils.renk(UserMgr.getInstance().isBindPassword());
                        // With a known phone, success toasts "退出成功" or "设置成功" depending on
                        // isSetting and then logs out; without one, the server message is shown
                        // and logout happens only when the status is -1.
                        if (!TextUtils.isEmpty(mPhone)) {
                            if (isSetting) {
                                SystemSettingActivity.isFinish = true;
                                toast("退出成功");
                            } else {
                                toast("设置成功");
                            }
                            logout();
                        } else {
                            toast(response.getMsg());
                            if (response.getStatus() == -1) {
                                logout();
                            }
                        }

                    } else {
                        toast(response.getMsg());
                    }


            }
        });
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // The timer is started on the code button before the static TimerDown.isClick flag is
        // read, and that flag decides whether a new request is sent.
        TimerDown.setTimerDown(mBoundPhoneCodeButton, System.currentTimeMillis());
        String mobile = mBoundPhoneEditText.getText().toString().trim();
        // While a request is allowed, a progress bar is shown and the server message is toasted
        // whatever the result.
        if (TimerDown.isClick) {
            GetProgressBar.getProgressBar(this);
            UserApi.sendSmsCodeFromChangePWD(this, mobile, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {

                    toast(response.getMsg());
                    if (response.isOK()) {

                    }
                }
            });
        } else {
            // saveTime is divided by 1000 to give seconds; for example 45000 gives "请45s后重试".
            int time = (int) (TimerDown.saveTime / 1000);
            toast("请" + time + "s后重试");
        }
    }

    /**
     * 登出删除缓存用户信息
     */
    public void logout() {
        // Clears the user session, deletes the file at CommonUtils.headPath(), then opens
        // LoginActivity, passing true.
        UserMgr.getInstance().logout();
        Utils.deleteFile(new File(CommonUtils.headPath()));
        gotoActivity(LoginActivity.class, true);
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    /**
     * 密码校验
     *
     * @param mPassword 数字+字母组合
     * @return boolean
     */
    public boolean checkPassword(String mPassword) {
        // Accepts 8 to 16 ASCII letters or digits with at least one of each: "abc12345" matches,
        // while "12345678" (digits only), "abcdefgh" (letters only) and "abc_1234" (underscore) do
        // not.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");
        Matcher matcher = pattern.matcher(mPassword);
        return matcher.matches();
    }
}
