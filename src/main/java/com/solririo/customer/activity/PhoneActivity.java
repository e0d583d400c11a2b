/*
 * Guides a phone-number change in two steps on one page: first the current number is verified with
 * an SMS code, then a new number is entered and verified to bind it. myGetCodeType tracks the
 * step, 1 for the old number and 2 for the new, and decides which UserApi calls getCode and
 * changePhone make. initBoundPhoneView inflates the page once and it is the only view of a view
 * pager; changeView reuses the same widgets for step two after the old number is confirmed. A
 * successful bind updates UserMgr and closes the activity.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhoneActivity
 * @Description:  旧手机还是新手机 验证
 */
public class PhoneActivity extends SimpleActivity {
    // 绑定手机
    private View mBoundPhoneView;
    /**
     * Assigned in initBoundPhoneView; initComp and changeView depend on that call having run
     * first.
     */
    private EditText mBoundPhoneEditText;
    private Button mBoundPhoneCodeButton;
    private EditText mBoundPhoneCodeEditTex;
    private TextView mBoundPhoneButton;


    @ViewInject(R.id.activity_viewpager)
    private MyViewPager mPhoneViewPager;
    private ViewPagerAdapter mPagerAdapter;

    /**
     * Holds the single page given to the pager adapter.
     */
    private List<View> mViews = new ArrayList<View>();

    // 用户当前手机号码（旧）
    private String mMoblie;

    /**
     * 获取 验证码类型 1 发送到旧号码  2  发送到新号码
     */
    private int myGetCodeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_viewpager);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        if (bundle != null) {
            mMoblie = bundle.getString("mobile");
        }

        setTitle("验证旧手机");
        // Starts at step one; the mobile extra, when present, prefills the old number.
        myGetCodeType = 1;
        mViews.add(initBoundPhoneView(1));
        mBoundPhoneEditText.setHint("请输入旧手机号");
        if (!TextUtils.isEmpty(mMoblie)) {
            mBoundPhoneEditText.setText(mMoblie);
        }
        mPagerAdapter = new ViewPagerAdapter(mViews);
        mPhoneViewPager.setAdapter(mPagerAdapter);

        // These buttons come from the inflated page, so their listeners are set directly, and both
        // clicks are routed to onClick.
        mBoundPhoneCodeButton.setOnClickListener(this);
        mBoundPhoneButton.setOnClickListener(this);
    }

    /**
     * @Title: initBoundPhoneView
     * @Description:  绑定手机
     * @return: View
     */
    private View initBoundPhoneView(int type) {
        mBoundPhoneView = mInflater.inflate(R.layout.view_bound_phone, null);
        mBoundPhoneEditText = (EditText) mBoundPhoneView
                .findViewById(R.id.bound_phone_edittext);
        mBoundPhoneCodeButton = (Button) mBoundPhoneView
                .findViewById(R.id.bound_phone_code_button);
        mBoundPhoneCodeEditTex = (EditText) mBoundPhoneView
                .findViewById(R.id.bound_phone_code_editext);
        mBoundPhoneButton = (TextView) mBoundPhoneView
                .findViewById(R.id.bound_phone_button);
        mBoundPhoneButton.setText("验证手机");
        mBoundPhoneEditText.addTextChangedListener(new MyTextWather(1,
                mBoundPhoneCodeButton));

        mBoundPhoneCodeEditTex.addTextChangedListener(new MyTextWather(2,
                mBoundPhoneButton));
        // The send-code button starts disabled; the watcher on the phone field receives this
        // button, and the watcher on the code field receives the submit button.
        mBoundPhoneCodeButton.setEnabled(false);
        return mBoundPhoneView;
    }


    @OnClick({R.id.title_turn_imageview, R.id.bound_phone_code_button, R.id.include_title_turn_rl})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_turn_rl:
            case R.id.title_turn_imageview:
                finish();
                break;
            // 发送验证码到手机
            case R.id.bound_phone_code_button:

                // Sending a code requires a non-blank number that passes StringUtils.isMobileNO;
                // each failure shows its own toast and sends nothing.
                if (mBoundPhoneEditText.getText() == null
                        || "".equals(mBoundPhoneEditText.getText().toString()
                        .trim())) {
                    toast(getResources()
                            .getString(R.string.phone_login_uesrname_hint));
                } else {
                    if (!StringUtils.isMobileNO(mBoundPhoneEditText.getText()
                            .toString().trim())) {
                        toast(getResources().getString(
                                R.string.phone_login_uesrname_error));
                    } else {
                        getCode();
                    }
                }
                break;
            // 绑定手机
            case R.id.bound_phone_button:
                // Checks run in order: number present, code present, number valid, then code no
                // longer than 6 characters after trimming. For example, "1234567" is rejected,
                // while any non-blank code of 1 to 6 characters reaches changePhone.
                if (mBoundPhoneEditText.getText() == null
                        || "".equals(mBoundPhoneEditText.getText().toString()
                        .trim())) {
                    toast(getResources()
                            .getString(R.string.phone_login_uesrname_hint));
                } else if (mBoundPhoneCodeEditTex.getText() == null
                        || ""
                        .equals(mBoundPhoneCodeEditTex.getText().toString()
                                .trim())) {
                    toast(getResources()
                            .getString(R.string.phone_login_code_hint));
                } else {
                    if (!StringUtils.isMobileNO(mBoundPhoneEditText.getText()
                            .toString().trim())) {
                        toast(getResources().getString(
                                R.string.phone_login_uesrname_error));
                    } else {
                        if (mBoundPhoneCodeEditTex.getText().toString().trim()
                                .length() > 6) {
                            toast(getResources().getString(
                                    R.string.phone_login_code_error));
                        } else {
                            changePhone();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: getCode
     * @Description: 发送验证码到手机
     */
    private void getCode() {
        String mobile = mBoundPhoneEditText.getText().toString().trim();
        // The countdown on the button starts before the request is sent, whatever the server
        // answers.
        TimerDown.setTimerDown(mBoundPhoneCodeButton, System.currentTimeMillis());
        if (myGetCodeType == 1) {
            // Passes null as the code, whereas changePhone calls the same method with the typed
            // code to verify the old number.
            UserApi.sendSmsCodeFromOld(this, mobile, null, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    toast(response.getMsg());
                }
            });
        } else {
            UserApi.sendSmsCodeFromNew(this, mobile, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    toast(response.getMsg());
                }
            });
        }
    }

    /**
     * @Title: changePhone
     * @Description: 判断 旧手机还是绑定新手机  是旧手机，跳到下一页  。不是旧手机 绑定新手机
     */
    private void changePhone() {
        // Without a network connection it only shows a toast and returns, before GetProgressBar is
        // called or any request is sent.
        if (!mAppContext.isNetworkConnected()) {
            toast(R.string.connection_error);
            return;
        }
        GetProgressBar.getProgressBar(this);

        final String mobile = mBoundPhoneEditText.getText().toString().trim();
        String code = mBoundPhoneCodeEditTex.getText().toString().trim();

        if (myGetCodeType == 1) {
            UserApi.sendSmsCodeFromOld(this, mobile, code, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    // Success moves the page to step two; the server message is shown in either
                    // case.
                    if (response.isOK()) {
                        changeView();
                    }
                    toast(response.getMsg());
                }
            });
        } else {
            String captcha = mBoundPhoneCodeEditTex.getText().toString().trim();
            UserApi.bindNewPhone(this, mobile, captcha, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    toast(response.getMsg());
                    if (response.isOK()) {
                        // Records in UserMgr that a number is now bound and what it is, then
                        // closes the activity.
                        UserMgr.getInstance().changeBindMobile(true);
                        UserMgr.getInstance().changeMobile(mobile);
                        goBack();
                    }
                }
            });
        }
    }

    /**
     * @Title: changeView
     * @Description: 更换 mBoundPhoneEditText 中的内容
     */
    private void changeView() {
        // Switching to step two changes which endpoints getCode and changePhone call; the method
        // also clears both inputs and puts the send-code button back to its initial disabled state
        // with its default label.
        myGetCodeType = 2;
        setTitle("绑定新手机");
        mBoundPhoneButton.setText("验证后绑定新手机");
        mBoundPhoneEditText.setText("");
        mBoundPhoneCodeEditTex.setText("");
        mBoundPhoneEditText.setHint("请输入新手机号");
        TimerDown.onFinsh();
        mBoundPhoneCodeButton.setClickable(true);
        mBoundPhoneCodeButton.setEnabled(false);
        mBoundPhoneEditText.setEnabled(true);
        mBoundPhoneCodeButton.setText("发送验证码");
    }


    /**
     * Only finishes, because changePhone has already stored the bound number in UserMgr.
     */
    private void goBack() {
        finish();
    }


    @Override
    public void onNetworkBrokenRetry() {

    }
}
