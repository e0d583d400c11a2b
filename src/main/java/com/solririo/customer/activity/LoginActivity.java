/*
 * Drives the customer sign-in screen. A pager holds three pages: SMS-code login, password login
 * and phone binding, and the title bar, back arrow and back key all follow the current page. Input
 * is checked on click, then an HttpTask request is built from name/value pairs in which a "url"
 * pair selects the endpoint. A successful reply is stored through UserMgr and a LoginEvent is
 * posted on EventBus; the screen then either shows the first coupon in FirstLoginDialog or closes.
 * QQ and WeChat share one endpoint: the QQ result comes in through TencentUiListener and
 * OnSuccess, and the WeChat result is picked up in onResume through the static isWechatLogin flag
 * and BasicApplication.mWechatBean. A status 3 reply moves to the binding page, whose submit
 * resends the same third-party request with the phone number and code.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ViewPagerAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.event.LoginEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.http.MyTextWather;
import com.solririo.customer.interfaces.QQLoginBackCall;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.LoginData;
import com.solririo.customer.pojo.Member;
import com.solririo.customer.pojo.QQBean;
import com.solririo.customer.pojo.QQGetBean;
import com.solririo.customer.ui.IndentfyingCode;
import com.solririo.customer.ui.dailog.FirstLoginDialog;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements QQLoginBackCall so TencentUiListener can hand the parsed QQ authorization back
 * through OnSuccess, and View.OnClickListener so a single switch in onClick serves the buttons of
 * all three pages and the title bar.
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BasicActivity implements QQLoginBackCall,
        View.OnClickListener {
    /**
     * 是否为微信登录
     */
    public static boolean isWechatLogin = false;

    /**
     * Tencent SDK handle created in onCreate. It starts QQ authorization in onClick, and
     * TencentUiListener.onComplete gives it the openid and access token before the profile request
     * is made.
     */
    private Tencent mTencent;

    /**
     * 腾讯回调接口
     */
    private TencentUiListener mTencentUiListener;

    /**
     * 绑定手机号视图
     */
    private View mBoundPhoneView;

    /**
     * 数字密码登录视图
     */
    private View mPasswordLoginView;

    /**
     * 验证码登录视图
     */
    private View mPhoneLoginView;

    /**
     * 登录视图容器
     */
    @ViewInject(R.id.activity_viewpager)
    private MyViewPager mLoginViewPager;

    /**
     * 用户登录返回按钮
     */
    private ImageView mTitleTurnImageView;

    /**
     * 用户登录标题
     */
    private TextView mTitleTextView;

    /**
     * 用户登录右边文字按钮
     */
    private TextView mTitleRightTextView;

    /**
     * 用户登录右边图片按钮
     */
    private ImageView mTitleRightImageView;
    /**
     * 用户登录右边按钮布局
     */
    private RelativeLayout mTitleRightLayout;

    /**
     * 绑定手机号
     */
    private EditText mBoundPhoneEditText;

    /**
     * 绑定手机号验证码
     */
    private EditText mBoundPhoneCodeEditTex;

    /**
     * 绑定手机号按钮
     */
    private TextView mBoundPhoneButton;

    /**
     * 绑定手机号发送验证码按钮
     */
    private Button mBoundPhoneCodeButton;

    /**
     * 数字密码登录用户名
     */
    private EditText mPasswordLoginUserNameEditText;

    /**
     * 数字密码登录密码
     */
    private EditText mPasswordLoginPasswordEditText;

    /**
     * 数字密码登录按钮
     */
    private TextView mPasswordLoginButton;

    /**
     * 数字密码登录密码可见按钮
     */
    private ImageButton mPasswordLoginVisibleSwitchImageButton;

    /**
     * 数字密码登录忘记密码按钮
     */
    private TextView mPasswordLoginForgetPasswordTextView;

    /**
     * 验证码登录用户名
     */
    private EditText mPhoneLoginUserNameEditText;

    /**
     * 验证码登录验证码
     */
    private EditText mPhoneLoginCodeEditText;

    /**
     * 验证码登录按钮
     */
    private TextView mPhoneLoginButton;
    /**
     * 验证码登录协议按钮
     */
    private TextView mPhoneLoginProtocolTextView;

    /**
     * 验证码登录发送验证码
     */
    private Button mPhoneLoginCodeButton;

    /**
     * 第三方登录按钮微信
     */
    private LinearLayout mAidLoginWechatButton;

    /**
     * 第三方登录按钮腾讯
     */
    private LinearLayout mAidLoginTencentButton;

    /**
     * 存储view的集合
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * 存储viewpager的适配器
     */
    private ViewPagerAdapter mPagerAdapter;
    private boolean isVisible = true;
    /**
     * 首次登陆对话框
     */
    private FirstLoginDialog mFirstLoginDialog;
    /**
     * Holds the title bar layout and is inflated once in onCreate. It is filled by the ViewUtils
     * injection rather than by findViewById.
     */
    @ViewInject(R.id.ac_viewpager_include_ll)
    ViewStub titleStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs first; the rest of this method assumes the injected fields are already
        // filled by ViewUtils.inject in initComp.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // titleStub is used here without any lookup in this method, so the injection must already
        // have filled it. The title views looked up below are searched for after this inflation.
        titleStub.inflate();

        // Created once and reused by every login path that returns coupons; onDestroy dismisses it
        // if it is still showing.
        mFirstLoginDialog = new FirstLoginDialog(this);

        // The title views are looked up from the activity once, because initMyListener and the
        // page-change listener change their text, icons and visibility on every page switch.
        mTitleTurnImageView = (ImageView) findViewById(R.id.title_turn_imageview);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mTitleRightTextView = (TextView) findViewById(R.id.title_right_textview);

        mTitleRightLayout = (RelativeLayout) findViewById(R.id.include_title_right_rl);
        mTitleRightLayout.setOnClickListener(this);
        mTitleRightImageView = (ImageView) findViewById(R.id.title_right_imageview);

        // Both SDK handles are built from the application context. The WeChat app is registered
        // here and again before each WeChat authorization request in onClick.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        // The listener is given this activity as its QQLoginBackCall, so a finished QQ
        // authorization comes back to OnSuccess and then to loginByQQ(0).
        mTencentUiListener = new TencentUiListener(this);

        // Must run after the title views are found above, because it sets their icon, text and
        // visibility and builds the three pages.
        initMyListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag set elsewhere in the app asks this screen to close when it next comes to the
        // front. It is cleared before finishing so that a later instance is not closed as well.
        if (BasicApplication.mIsfinishLoginActivity) {
            BasicApplication.mIsfinishLoginActivity = false;
            finish();
        }
        // WeChat authorization completes outside this activity. When the flag is set on return,
        // loginByWechat(0) sends the openid held in BasicApplication.mWechatBean, and it does
        // nothing if that bean is null.
        if (isWechatLogin) {
            loginByWechat(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag stops a later LoginActivity from starting a WeChat login on its
        // first onResume.
        isWechatLogin = false;
        // A LoginEvent(true) is posted on every destroy, whether or not a login succeeded. This is
        // in addition to the events the success callbacks post.
        EventBus.getDefault().post(new LoginEvent(true));
        // Dismissing here keeps the coupon dialog from staying attached to a window that is being
        // destroyed.
        if (mFirstLoginDialog.isShowing())
            mFirstLoginDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initComp() {
        // Fills the @ViewInject fields (mLoginViewPager, titleStub) and binds the @OnClick
        // annotation on onClick.
        ViewUtils.inject(this);
    }

    /**
     * 初始化用户登录界面的监听事件
     */
    private void initMyListener() {
        // The title starts in the page 0 state: close icon and a right-hand text link to password
        // login, with the right-hand image hidden.
        mTitleTurnImageView.setImageResource(R.drawable.login_icon_close);
        mTitleTextView.setText(getResources().getString(R.string.login));
        mTitleRightTextView.setVisibility(View.VISIBLE);
        mTitleRightTextView.setText(getResources().getString(
                R.string.login_password_login));
        mTitleRightImageView.setVisibility(View.GONE);
        // The add order fixes the page indices used throughout the class: 0 is code login, 1 is
        // password login, 2 is phone binding. onKeyDown, onClick, the page listener and the status
        // 3 branches all branch on these numbers.
        mViewList.add(initPhoneView());
        mViewList.add(initPasswordView());
        mViewList.add(initBoundPhoneView());
        mPagerAdapter = new ViewPagerAdapter(mViewList);
        // With a limit of 1, the pages next to the current one stay alive, so typed text in a
        // neighbouring page survives a swipe.
        mLoginViewPager.setOffscreenPageLimit(1);
        mLoginViewPager.setAdapter(mPagerAdapter);
        // The protocol link only exists after initPhoneView, so its listener is attached here,
        // after the page list is built.
        mPhoneLoginProtocolTextView.setOnClickListener(this);
        initListener();
    }

    /**
     * 验证码登录视图
     */
    private View initPhoneView() {
        // The code login page also carries the QQ and WeChat buttons and the protocol link. All of
        // its views are looked up from this inflated page rather than from the activity.
        mPhoneLoginView = mInflater.inflate(R.layout.view_phone_login, null);
        mPhoneLoginUserNameEditText = (EditText) mPhoneLoginView
                .findViewById(R.id.phone_login_username_edittext);
        mPhoneLoginCodeButton = (Button) mPhoneLoginView
                .findViewById(R.id.phone_login_code_button);
        mPhoneLoginCodeEditText = (EditText) mPhoneLoginView
                .findViewById(R.id.phone_login__code_edittext);
        codeLinearLayout = (LinearLayout) mPhoneLoginView.findViewById(R.id.view_phone_login_phone_code_ll);
        codeEdit = (EditText) mPhoneLoginView.findViewById(R.id.view_phone_code_et);
        indentCode = (IndentfyingCode) mPhoneLoginView.findViewById(R.id.view_phone_login_phone_code);
        mPhoneLoginButton = (TextView) mPhoneLoginView
                .findViewById(R.id.phone_login_button);
        mPhoneLoginProtocolTextView = (TextView) mPhoneLoginView
                .findViewById(R.id.phone_login_protocol_textview);

        mPhoneLoginProtocolTextView.setText(StringUtils.fillColor(mAppContext,
                getResources().getString(R.string.phone_login_protocol), "《用户服务协议》",
                R.color.app_theme));
        // The third-party buttons sit on page 0. For that reason the status 3 branches in
        // loginByWechat and loginByQQ switch to the binding page only when page 0 is showing.
        mAidLoginWechatButton = (LinearLayout) mPhoneLoginView.findViewById(R.id.phone_login_wechat_ll);
        mAidLoginTencentButton = (LinearLayout) mPhoneLoginView.findViewById(R.id.phone_login_tencent_ll);
        // Each input gets a MyTextWather bound to a button on the same page. Number 1 pairs the
        // phone field with its send-code button and number 2 pairs the code field with its submit
        // button; the binding page reuses both pairings.
        mPhoneLoginUserNameEditText.addTextChangedListener(new MyTextWather(1,
                mPhoneLoginCodeButton));
        mPhoneLoginCodeEditText.addTextChangedListener(new MyTextWather(2,
                mPhoneLoginButton));
        return mPhoneLoginView;
    }

    /**
     * 密码登录视图
     */
    private View initPasswordView() {
        // The password page is the second page added, index 1, and is reached through the
        // right-hand title link on page 0.
        mPasswordLoginView = mInflater
                .inflate(R.layout.view_password_login, null);
        mPasswordLoginUserNameEditText = (EditText) mPasswordLoginView
                .findViewById(R.id.psd_login_username_edittext);
        mPasswordLoginPasswordEditText = (EditText) mPasswordLoginView
                .findViewById(R.id.psd_longin_password_edittext);
        mPasswordLoginButton = (TextView) mPasswordLoginView
                .findViewById(R.id.psd_login_button);
        mPasswordLoginVisibleSwitchImageButton = (ImageButton) mPasswordLoginView
                .findViewById(R.id.psd_login_visible_switch);
        mPasswordLoginForgetPasswordTextView = (TextView) mPasswordLoginView
                .findViewById(R.id.psd_login_forget_password_textview);
        // Only the password field gets a watcher, bound to the login button with number 3. The
        // user name field has none.
        mPasswordLoginPasswordEditText.addTextChangedListener(new MyTextWather(
                3, mPasswordLoginButton));
        return mPasswordLoginView;
    }

    /**
     * 绑定手机号视图
     */
    private View initBoundPhoneView() {
        // The binding page, index 2, is reached only through a status 3 reply to a third-party
        // login or the back steps in the pager.
        mBoundPhoneView = mInflater.inflate(R.layout.view_bound_phone, null);
        mBoundPhoneEditText = (EditText) mBoundPhoneView
                .findViewById(R.id.bound_phone_edittext);
        mBoundPhoneCodeButton = (Button) mBoundPhoneView
                .findViewById(R.id.bound_phone_code_button);
        mBoundPhoneCodeEditTex = (EditText) mBoundPhoneView
                .findViewById(R.id.bound_phone_code_editext);
        mBoundPhoneButton = (TextView) mBoundPhoneView
                .findViewById(R.id.bound_phone_button);
        // The binding button's text is set in code.
        mBoundPhoneButton.setText("验证后绑定手机");

        // Same MyTextWather pairing as the code login page: phone to send-code button with 1, code
        // to submit button with 2.
        mBoundPhoneEditText.addTextChangedListener(new MyTextWather(1,
                mBoundPhoneCodeButton));
        mBoundPhoneCodeEditTex.addTextChangedListener(new MyTextWather(2,
                mBoundPhoneButton));
        return mBoundPhoneView;
    }

    /**
     * Routes every clickable view on all three pages to onClick. The page-change listener below
     * keeps the title bar in step with swipes as well as with setCurrentItem calls.
     */
    protected void initListener() {
        mTitleTurnImageView.setOnClickListener(this);
        mPhoneLoginCodeButton.setOnClickListener(this);
        mPhoneLoginButton.setOnClickListener(this);
        mAidLoginWechatButton.setOnClickListener(this);
        mAidLoginTencentButton.setOnClickListener(this);
        mPasswordLoginButton.setOnClickListener(this);
        mBoundPhoneButton.setOnClickListener(this);
        mBoundPhoneCodeButton.setOnClickListener(this);
        mPasswordLoginVisibleSwitchImageButton.setOnClickListener(this);
        mPasswordLoginForgetPasswordTextView.setOnClickListener(this);
        mLoginViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Sets the title per page index. For page 2 the right-hand image is not
                        // touched, so it keeps whatever the previous page set: visible if reached
                        // from page 1, hidden if reached from page 0.
                        if (position == 0) {
                            mTitleTextView.setText("登录");
                            mTitleRightTextView.setVisibility(View.VISIBLE);
                            mTitleRightImageView.setVisibility(View.GONE);
                            mTitleTurnImageView
                                    .setImageResource(R.drawable.login_icon_close);
                        } else if (position == 1) {
                            mTitleTextView.setText("密码登录");
                            mTitleRightTextView.setVisibility(View.GONE);
                            mTitleRightImageView.setVisibility(View.VISIBLE);
                            mTitleTurnImageView
                                    .setImageResource(R.drawable.sp_turn);
                        } else if (position == 2) {
                            mTitleTextView.setText("绑定手机");
                            mTitleRightTextView.setVisibility(View.GONE);
                            mTitleTurnImageView
                                    .setImageResource(R.drawable.sp_turn);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On pages 1 and 2 the back key steps one page back and consumes the key. On page 0, or
        // any other index, it calls finish and still passes the key to super. For example, on the
        // binding page (2) back goes to the password page (1), even when binding was reached
        // directly from page 0.
        boolean isOnKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoginViewPager.getCurrentItem() == 0) {
                finish();
            } else if (mLoginViewPager.getCurrentItem() == 1) {
                mLoginViewPager.setCurrentItem(0);
                return isOnKeyDown;
            } else if (mLoginViewPager.getCurrentItem() == 2) {
                mLoginViewPager.setCurrentItem(1);
                return isOnKeyDown;
            } else {
                finish();
            }
        }
        isOnKeyDown = super.onKeyDown(keyCode, event);
        return isOnKeyDown;
    }

    @OnClick({R.id.title_turn_imageview, R.id.include_title_right_rl})
    @Override
    public void onClick(View v) {
        // One switch serves the title buttons and every button on the three pages, keyed by view
        // id.
        switch (v.getId()) {
            // Same page stepping as onKeyDown: 2 goes to 1, 1 goes to 0, and 0 closes the screen.
            case R.id.title_turn_imageview:// 返回键
                if (mLoginViewPager.getCurrentItem() == 0) {
                    finish();
                } else if (mLoginViewPager.getCurrentItem() == 1) {
                    mLoginViewPager.setCurrentItem(0);
                } else if (mLoginViewPager.getCurrentItem() == 2) {
                    mLoginViewPager.setCurrentItem(1);
                } else {
                    finish();
                }
                break;
            case R.id.include_title_right_rl:// 右上角按钮
                // Only page 0 shows the right-hand text, so on other pages a tap on this layout
                // changes nothing.
                if (mLoginViewPager.getCurrentItem() == 0) {// 跳转密码登录
                    mLoginViewPager.setCurrentItem(1);
                }
                break;
            // The empty check here uses the untrimmed text, so a field holding only spaces passes
            // on to isMobileNO with an empty string. A number that passes both checks goes to
            // getCode(1).
            case R.id.bound_phone_code_button:
                if (mBoundPhoneEditText.getText() == null
                        || TextUtils.isEmpty(mBoundPhoneEditText.getText()
                        .toString())) {
                    toast(getResources().getString(
                            R.string.phone_login_code_hint));
                } else if (!StringUtils.isMobileNO(mBoundPhoneEditText
                        .getText().toString().trim()
                        )) {
                    toast(getResources().getString(
                            R.string.phone_login_uesrname_error));
                } else {
                    getCode(1);
                }
                break;
            case R.id.bound_phone_button:
                bindPhone();
                break;
            case R.id.psd_login_visible_switch:
                // The selected state tracks visibility. Selected means plain text through
                // HideReturnsTransformationMethod, and unselected means masked through
                // PasswordTransformationMethod. Each tap flips both.
                if (mPasswordLoginVisibleSwitchImageButton.isSelected()) {
                    mPasswordLoginVisibleSwitchImageButton.setSelected(false);
                    mPasswordLoginPasswordEditText
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                } else {
                    mPasswordLoginPasswordEditText
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    mPasswordLoginVisibleSwitchImageButton.setSelected(true);
                }
                break;
            case R.id.psd_login_button:
                // The user name must be non-empty after trim but is not checked as a mobile
                // number. The trimmed password must be 6 to 20 characters inclusive: "12345" gives
                // the error toast and "123456" reaches loginPassword.
                if (mPasswordLoginUserNameEditText.getText() == null
                        || "".equals(mPasswordLoginUserNameEditText.getText()
                        .toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_code_hint));
                } else if (mPasswordLoginPasswordEditText.getText() == null
                        || "".equals(mPasswordLoginPasswordEditText.getText()
                        .toString().trim())) {
                    toast(getResources().getString(
                            R.string.password_login_password_hint));
                } else if (mPasswordLoginPasswordEditText.getText().toString()
                        .trim().length() < 6
                        || mPasswordLoginPasswordEditText.getText().toString()
                        .trim().length() > 20) {
                    toast(getResources().getString(
                            R.string.password_login_password_error));
                } else {
                    loginPassword();
                }
                break;
            case R.id.psd_login_forget_password_textview:
                gotoActivity(ResetPasswordActivity.class, false);

                break;
            // Same checks as the binding page's send-code button, except that the text is trimmed
            // before the empty check. A valid number sends a login code through getCode(0).
            case R.id.phone_login_code_button:
                if (mPhoneLoginUserNameEditText.getText() == null
                        || "".equals(mPhoneLoginUserNameEditText.getText()
                        .toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_code_hint));
                } else if (!StringUtils.isMobileNO(mPhoneLoginUserNameEditText
                        .getText().toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_uesrname_error));
                } else {
                    getCode(0);
                }
                break;
            // Builds a WeChat authorization request with the userinfo scope. WXEntryActivity.type
            // is set to 1 before sending. The result does not return to this method; onResume acts
            // on it when isWechatLogin is true.
            case R.id.phone_login_wechat_ll:// 点击发送微信
                mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WXEntryActivity.type = 1;
                mIWXAPI.sendReq(req);
                break;
            case R.id.phone_login_tencent_ll:// 点击发送腾讯
                // Clearing the flag means a later binding submit from this flow goes through
                // loginByQQ in bindPhone.
                isWechatLogin = false;
                // The outcome comes back through onActivityResult, which forwards it to
                // mTencentUiListener.
                mTencent.login(LoginActivity.this,
                        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends",
                        mTencentUiListener);
                break;
            case R.id.phone_login_protocol_textview:// 点击用户协议
                // The agreement page opens only when isNetworkAvailable reports a connection;
                // otherwise a toast asks the user to set up the network.
                if (isNetworkAvailable()) {
                    WebViewActivity.show(this, WebViewActivity.WEB_T_PROTOCOL);
                } else {
                    toast("请设置网络");
                }
                break;
            // The phone must be non-empty and pass isMobileNO, and the code must be non-empty and
            // exactly 6 characters after trim. A code of "12345" gives the code error toast;
            // "123456" calls loginPhone.
            case R.id.phone_login_button:
                if (mPhoneLoginUserNameEditText.getText() == null
                        || "".equals(mPhoneLoginUserNameEditText.getText()
                        .toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_uesrname_hint));
                } else if (!StringUtils.isMobileNO(mPhoneLoginUserNameEditText
                        .getText().toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_uesrname_error));
                } else if (mPhoneLoginCodeEditText.getText() == null
                        || "".equals(mPhoneLoginCodeEditText.getText()
                        .toString().trim())) {
                    toast(getResources().getString(
                            R.string.phone_login_code_hint));
                } else if (mPhoneLoginCodeEditText.getText().toString().trim()
                        .length() != 6) {
                    toast(getResources().getString(
                            R.string.phone_login_code_error));
                } else {
                    loginPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络断开时的操作
     */
    @Override
    public void onNetworkBrokenRetry() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first; the QQ result is then handed to the Tencent
        // SDK.
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Forwarding lets the SDK call onComplete, onError or onCancel on mTencentUiListener.
            // Without this call, a QQ authorization started from this activity never reports back.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    mTencentUiListener);
        }
    }

    /**
     * 发送验证码，type 为 1 时发送绑定手机验证码，否则发送登录验证码
     */
    private void getCode(int type) {
        // Typed as BaseResult because only the server message is used from the reply.
        final HttpTask task = new HttpTask<BaseResult>(this, BaseResult.class);
        //判断是验证后绑定还是发送验证码
        NameValuePair url;
        NameValuePair tel;
        // The countdown starts on the send button that matches the type, before the request is
        // built. The TimerDown.isClick check further down reads TimerDown's state after this call.
        if (type == 1) {
            TimerDown.setTimerDown(mBoundPhoneCodeButton, System.currentTimeMillis());
        } else {
            TimerDown.setTimerDown(mPhoneLoginCodeButton, System.currentTimeMillis());
        }

        // Type 1 sends the binding page's number to STRINGTELCODE; any other type sends the code
        // login page's number to STRLOGINCODE.
        if (type == 1) {
            url = new BasicNameValuePair("url", HttpServerURI.STRINGTELCODE);
            tel = new BasicNameValuePair("mobile", mBoundPhoneEditText.getText().toString().trim());
        } else {
            url = new BasicNameValuePair("url", HttpServerURI.STRLOGINCODE);
            tel = new BasicNameValuePair("mobile", mPhoneLoginUserNameEditText
                    .getText().toString().trim());
        }

        LogUtils.renk(url);
        LogUtils.renk(tel);
        //判断倒计时是否允许再次发送
        if (TimerDown.isClick) {
            task.execute(url, tel);
        } else {
            // When sending is blocked, TimerDown.saveTime is taken as milliseconds and cut to
            // whole seconds, so 42500 becomes "请42s后重试". No request is sent in that case.
            int time = (int) (TimerDown.saveTime / 1000);
            toast("请" + time + "s后重试");
        }
        // The reply hides the progress bar and shows the server message. A null response only
        // hides the bar.
        task.setCallback(new HttpCallBack<BaseResult>() {

            @Override
            public void callback(BaseResult response, int type) {
                GetProgressBar.dismissMyProgressBar();
                if (response != null) {
                    toast(response.getMsg());

                }
            }

        }, null);
    }

    /**
     * 通过验证码登录
     */
    private void loginPhone() {
        // The progress bar shown here is dismissed only when a non-null response arrives.
        GetProgressBar.getProgressBar(this);
        final HttpTask task = new HttpTask<LoginResult>(this, LoginResult.class);
        NameValuePair url = new BasicNameValuePair("url",
                HttpServerURI.JSONMEMBERLOGIN);
        NameValuePair tel = new BasicNameValuePair("mobile",
                mPhoneLoginUserNameEditText.getText().toString().trim());
        NameValuePair code = new BasicNameValuePair("smsCode",
                mPhoneLoginCodeEditText.getText().toString().trim());
        // deviceType "3" goes with every login request built in this class.
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "3");
        LogUtils.renk(url);
        LogUtils.renk(code);

        // The callback is attached before execute in this method.
        task.setCallback(new HttpCallBack<LoginResult>() {

            @Override
            public void callback(LoginResult response, int type) {
                if (response != null) {
                    GetProgressBar.dismissMyProgressBar();
                    // On success, the LoginData is stored in UserMgr, and the task's session id is
                    // copied to both BasicApplication.JSESSIONID and UserMgr before the event is
                    // posted. With two coupons, only index 0 is shown and the screen stays open
                    // behind the dialog; with none, it closes.
                    if (response.isOK()) {
                        LoginData data = response.getData();
                        UserMgr.getInstance().login(data);
                        BasicApplication.JSESSIONID = task.getJSESSIONID();
                        UserMgr.getInstance().setJSESSIONID(task.getJSESSIONID());
                        toast(response.getMsg());
                        EventBus.getDefault().post(new LoginEvent(true));
                        if (data.getMemberCouponsDTOs() != null && data.getMemberCouponsDTOs().size() > 0) {
                            mFirstLoginDialog.show(data.getMemberCouponsDTOs().get(0));
                        } else {
                            finish();
                        }
                    } else {
                        // On a failed login the screen stays open and only the server message is
                        // shown; the progress bar was already dismissed above.
                        toast(response.getMsg());
                    }
                }

            }
        });
        task.execute(url, tel, code, deviceType);
    }

    /**
     * 密码登录
     */
    private void loginPassword() {
        GetProgressBar.getProgressBar(this);
        final HttpTask task = new HttpTask<LoginResult>(this, LoginResult.class);
        // Captured as final so the success callback can put the typed password into the stored
        // member.
        final String password = mPasswordLoginPasswordEditText.getText()
                .toString().trim();
        NameValuePair url = new BasicNameValuePair("url",
                HttpServerURI.JSONMEMBERLOGIN);
        // Sent to the same JSONMEMBERLOGIN endpoint as code login, but with "loginName" and
        // "userPass" in place of "mobile" and "smsCode".
        NameValuePair tel = new BasicNameValuePair("loginName",
                mPasswordLoginUserNameEditText.getText().toString().trim());
        NameValuePair code = new BasicNameValuePair("userPass", password);
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "3");

        task.setCallback(new HttpCallBack<LoginResult>() {

            @Override
            public void callback(LoginResult response, int type) {
                LogUtils.renk(response);
                if (response != null) {
                    if (response.isOK()) {
                        // The data is stored, then the member's password is set and login is
                        // called again, so the copy UserMgr keeps after the second call includes
                        // the typed password. changeBindPassword(true) follows.
                        LoginData data = response.getData();
                        UserMgr.getInstance().login(data);
                        data.getMember().setUserPass(password);
                        UserMgr.getInstance().login(data);
                        UserMgr.getInstance().changeBindPassword(true);
                        // The value left in BasicApplication.JSESSIONID is the token from the
                        // response, because the second assignment overwrites the task's session
                        // id. UserMgr receives the session id from the task.
                        BasicApplication.JSESSIONID = task.getJSESSIONID();
                        BasicApplication.JSESSIONID = data.getToken();
                        UserMgr.getInstance().setJSESSIONID(task.getJSESSIONID());
                        EventBus.getDefault().post(new LoginEvent(true));
                        finish();
                    }
                    // The server message is shown on both success and failure.
                    toast(response.getMsg());
                }


            }

        });
        task.execute(url, tel, code, deviceType);
    }

    /**
     * qq登录
     */
    @Override
    public void OnSuccess(Object obj) {
        // Stored in QQbean before the login request so that a later binding (loginByQQ(1)) or
        // LoginChangeQQ can reuse the same openid.
        QQbean = (QQGetBean) obj;
        loginByQQ(0);
    }

    /**
     * 第三方登录绑定手机号
     */
    public void bindPhone() {
        // Chooses the third-party flow by the static flag. QQ login clears it in onClick, and the
        // WeChat path runs from onResume only while it is set.
        if (!isWechatLogin) {
            loginByQQ(1);
        } else {
            loginByWechat(1);
        }
    }

    /**
     * 微信登录
     *
     * @param type 为 1 时同时绑定手机号
     */
    private void loginByWechat(int type) {
        // Nothing is sent when the bean is null, for example after a successful WeChat login has
        // cleared it.
        if (BasicApplication.mWechatBean != null) {
            final HttpTask task = new HttpTask<LoginResult>(this, LoginResult.class);
            NameValuePair url = new BasicNameValuePair("url",
                    HttpServerURI.LOGIN_QQ_OR_WECHAT);
            NameValuePair deviceType = new BasicNameValuePair("deviceType", "3");
            NameValuePair wechatOpenId = new BasicNameValuePair("wechatOpenId",
                    BasicApplication.mWechatBean.getOpenid());
            // Type 1 adds the binding page's phone number and code to the same request the plain
            // login sends.
            if (type == 1) {
                NameValuePair phone = new BasicNameValuePair("mobile",
                        mBoundPhoneEditText.getText().toString().trim());
                NameValuePair code = new BasicNameValuePair("smsCode",
                        mBoundPhoneCodeEditTex.getText().toString().trim());
                task.execute(url, deviceType, wechatOpenId, phone, code);
                LogUtils.renk(wechatOpenId);
                LogUtils.renk(code);
            } else {
                task.execute(url, deviceType, wechatOpenId);
            }
            LogUtils.renk(wechatOpenId);
            LogUtils.renk(url);

            task.setCallback(new HttpCallBack<LoginResult>() {

                @Override
                public void callback(LoginResult response, int type) {
                    LogUtils.renk(response);
                    if (response != null) {
                        // The openid is saved through changeWechatId before the bean is cleared.
                        // After clearing, a later onResume with isWechatLogin still true sends
                        // nothing.
                        if (response.isOK()) {
                            LoginData data = response.getData();
                            UserMgr.getInstance().login(data);
                            UserMgr.getInstance().changeWechatId(BasicApplication.mWechatBean.getOpenid());
                            BasicApplication.mWechatBean = null;
                            EventBus.getDefault().post(new LoginEvent(true));
                            if (data.getMemberCouponsDTOs() != null && data.getMemberCouponsDTOs().size() > 0) {
                                mFirstLoginDialog.show(data.getMemberCouponsDTOs().get(0));
                            } else {
                                goBack();
                            }
                        } else if (response.getStatus() == 3) {
                            if (mLoginViewPager.getCurrentItem() == 0) {
                                mLoginViewPager.setCurrentItem(2);
                                mBoundPhoneEditText.setEnabled(true);
                            }
                        } else if (response.getStatus() == 2) {
                            mHintDialog.showCancelConfirmDlg(LoginActivity.this, "您是否确定替换微信", "", new HintDialog.HintClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    LoginChangeWeChat();
                                    dialog.dismiss();
                                }
                            }, new HintDialog.HintClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    mBoundPhoneCodeEditTex.setText("");
                                    mBoundPhoneEditText.setText("");
                                    dialog.dismiss();
                                }
                            });

                        }
                        // Shown for every non-null response, including the status 2 and status 3
                        // branches.
                        toast(response.getMsg());
                    }
                }

            });
        }
    }

    /**
     * 替换QQ
     */
    public void LoginChangeQQ() {
        // Sends the same request as loginByQQ(1), plus "isUnbundling" set to "1".
        final HttpTask task = new HttpTask<LoginResult>(this, LoginResult.class);
        NameValuePair url = new BasicNameValuePair("url",
                HttpServerURI.LOGIN_QQ_OR_WECHAT);
        NameValuePair deviceType = new BasicNameValuePair("deviceType", "3");
        NameValuePair bund = new BasicNameValuePair("isUnbundling", "1");
        NameValuePair wechatOpenId = new BasicNameValuePair("qqOpenId",
                QQbean.getOpenid());
        NameValuePair phone = new BasicNameValuePair("mobile",
                mBoundPhoneEditText.getText().toString().trim());
        NameValuePair code = new BasicNameValuePair("smsCode",
                mBoundPhoneCodeEditTex.getText().toString().trim());
        // Reads QQbean, which OnSuccess set. This method is reached only from the status 2 dialog
        // in loginByQQ, which runs only when QQbean is non-null.
        task.execute(url, deviceType, wechatOpenId, phone, code, bund);
        LogUtils.renk(wechatOpenId);
        LogUtils.renk(code);
        task.setCallback(new HttpCallBack<LoginResult>() {
            @Override
            public void callback(LoginResult response, int type) {
                if (response != null) {
                    if (response.isOK()) {
                        LoginData data = response.getData();
                        UserMgr.getInstance().login(data);
                        LogUtils.renk(data.getMember());
                        UserMgr.getInstance().changeQQID(QQbean.getOpenid());
                        EventBus.getDefault().post(new LoginEvent(true));
                        // Same ending as the other login paths: show the first coupon if the list
                        // has any, otherwise finish.
                        if (data.getMemberCouponsDTOs() != null && data.getMemberCouponsDTOs().size() > 0) {
                            mFirstLoginDialog.show(data.getMemberCouponsDTOs().get(0));
                        } else {
                            finish();
                        }
                    }
                    toast(response.getMsg());
                }
            }
        });
    }

    /**
     * 替换微信
     */
    public void LoginChangeWeChat() {
        // UserApi builds this request from the typed phone number and code. The openid is read
        // from BasicApplication.mWechatBean only in the success branch, and the bean is cleared
        // right after.
        String mobile = mBoundPhoneEditText.getText().toString().trim();
        String code = mBoundPhoneCodeEditTex.getText().toString().trim();
        UserApi.LoginChangeWeChat(this, mobile, code, new HttpCallBack<LoginResult>() {

            @Override
            public void callback(LoginResult response, int typeId) {
                if (response.isOK()) {
                    LoginData data = response.getData();
                    UserMgr.getInstance().login(data);
                    UserMgr.getInstance().changeWechatId(BasicApplication.mWechatBean.getOpenid());
                    BasicApplication.mWechatBean = null;
                    EventBus.getDefault().post(new LoginEvent(true));
                    // Shows the first coupon in the dialog if there is one; otherwise closes the
                    // screen.
                    if (data.getMemberCouponsDTOs() != null && data.getMemberCouponsDTOs().size() > 0) {
                        mFirstLoginDialog.show(data.getMemberCouponsDTOs().get(0));
                    } else {
                        finish();
                    }
                }
                toast(response.getMsg());
            }
        });

    }

    /**
     * Set by OnSuccess from the QQ authorization result and read by loginByQQ and LoginChangeQQ
     * for the openid.
     */
    QQGetBean QQbean;
    /**
     * Raw QQ authorization result parsed in TencentUiListener.onComplete, from which the openid
     * and token are read.
     */
    private JSONObject mQQUser;
    private String mOpenId;
    String mCode;
    HintDialog mHintDialog;
    IndentfyingCode indentCode;
    EditText codeEdit;
    LinearLayout codeLinearLayout;

    /**
     * qq登录
     */
    public void loginByQQ(int type) {
        // Nothing is sent until OnSuccess has stored a QQ result in QQbean.
        if (QQbean != null) {
            final HttpTask task = new HttpTask<LoginResult>(
                    this, LoginResult.class);
            NameValuePair url = new BasicNameValuePair("url",
                    HttpServerURI.LOGIN_QQ_OR_WECHAT);
            NameValuePair deviceType = new BasicNameValuePair("deviceType", "3");
            NameValuePair qqOpenId = new BasicNameValuePair("qqOpenId",
                    QQbean.getOpenid());
            // Type 1 adds the binding page's phone number and code, mirroring loginByWechat.
            if (type == 1) {
                NameValuePair phone = new BasicNameValuePair("mobile",
                        mBoundPhoneEditText.getText().toString().trim());
                NameValuePair code = new BasicNameValuePair("smsCode",
                        mBoundPhoneCodeEditTex.getText().toString().trim());
                task.execute(url, deviceType, qqOpenId, phone, code);
                LogUtils.renk(qqOpenId);
                LogUtils.renk(code);
                LogUtils.renk(phone);
            } else {
                task.execute(url, deviceType, qqOpenId);
            }
            LogUtils.renk(qqOpenId);
            LogUtils.renk(url);
            task.setCallback(new HttpCallBack<LoginResult>() {

                @Override
                public void callback(LoginResult response, int type) {
                    LogUtils.renk(response);
                    if (response != null) {
                        if (response.isOK()) {
                            LoginData data = response.getData();
                            UserMgr.getInstance().login(data);
                            Member info = data.getMember();
                            // Fills in the user name and head picture from the QQ profile only
                            // when the server's member lacks them. qqUserBean comes from a
                            // separate profile request started after OnSuccess, so on a first
                            // login it may still be null and these fields stay as the server sent
                            // them.
                            if (qqUserBean != null && (info.getUserName() == null || "".equals(info.getUserName()))) {
                                info.setUserName(qqUserBean.getNickname());
                            }
                            if (qqUserBean != null && TextUtils.isEmpty(info.getHeadPic())) {
                                info.setHeadPic(qqUserBean.getFigureurl_1());
                            }
                            UserMgr.getInstance().changeQQID(QQbean.getOpenid());
                            EventBus.getDefault().post(new LoginEvent(true));
                            if (data.getMemberCouponsDTOs() != null && data.getMemberCouponsDTOs().size() > 0) {
                                mFirstLoginDialog.show(data.getMemberCouponsDTOs().get(0));
                            } else {
                                goBack();
                            }
                        } else if (response.getStatus() == 3) {
                            if (mLoginViewPager.getCurrentItem() == 0) {
                                mLoginViewPager.setCurrentItem(2);
                                mBoundPhoneEditText.setEnabled(true);
                            }
                        } else if (response.getStatus() == 2) {
                            mHintDialog.showCancelConfirmDlg(LoginActivity.this, "您是否确定替换QQ", "", new HintDialog.HintClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    LoginChangeQQ();
                                    dialog.dismiss();
                                }
                            }, new HintDialog.HintClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    mBoundPhoneCodeEditTex.setText("");
                                    mBoundPhoneEditText.setText("");
                                    dialog.dismiss();
                                }
                            });
                        }
                        // The server message is shown for every non-null reply.
                        toast(response.getMsg());
                    }
                }
            });
        }
    }


    /**
     * qq回调结果
     */
    class TencentUiListener implements IUiListener {
        /**
         * The QQLoginBackCall, this activity, that receives the parsed QQGetBean.
         */
        QQLoginBackCall callback;

        public TencentUiListener(QQLoginBackCall callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object arg0) {
            // The completion object is parsed with fastjson. The openid, access_token and
            // expires_in are pushed into mTencent so that the UserInfo built below carries the
            // current token.
            mQQUser = JSONObject.parseObject(arg0.toString());
            LogUtils.renk(mQQUser);

            mOpenId = mQQUser.getString("openid");
            mTencent.setOpenId(mOpenId);
            mTencent.setAccessToken(mQQUser.getString("access_token"),
                    mQQUser.getString("expires_in"));
            // The same JSON is parsed into QQGetBean and passed to OnSuccess before the profile
            // request is made, so the server login does not wait for the nickname or avatar.
            QQGetBean bean = JSON.parseObject(arg0.toString(), QQGetBean.class);
            UserInfo info = new UserInfo(getApplicationContext(), mTencent.getQQToken());
            callback.OnSuccess(bean);
            // The profile reply is stored in qqUserBean, which loginByQQ's success callback reads.
            // Errors and cancels are only logged.
            info.getUserInfo(new IUiListener() {

                @Override
                public void onError(UiError arg0) {
                    LogUtils.renk("onError");
                }

                @Override
                public void onComplete(Object arg0) {
                    qqUserBean = JSON.parseObject(arg0.toString(), QQBean.class);
                }


                @Override
                public void onCancel() {
                    LogUtils.renk("onCancel");
                }
            });
        }

        @Override
        public void onError(UiError arg0) {
        }

    }

    /**
     * QQ profile with nickname and avatar URL; it stays null until the getUserInfo request in
     * TencentUiListener completes.
     */
    QQBean qqUserBean;

    @Override
    public void OnFailure(Object obj) {

    }

    /**
     * Used by the QQ and WeChat success paths when the reply carries no coupon.
     */
    public void goBack() {
        finish();
    }
}
