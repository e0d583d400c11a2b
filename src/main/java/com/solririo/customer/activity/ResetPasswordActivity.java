/*
 * Runs a two-page password reset inside one MyViewPager: page 0 takes a phone number and an image
 * captcha, and page 1 takes the new password twice plus an SMS code. When UserApi.checkImageCode
 * accepts the captcha, the activity moves to page 1, stores the phone number in mPhoneNumber and
 * requests the SMS code. The reset request later sends that stored number together with the
 * password and the code. The shared TimerDown state gates both the SMS request and the reset, and
 * also runs the countdown on the code button. A fresh captcha image loads whenever page 0 is
 * selected, and the back key or the title's left button steps from page 1 to page 0 before
 * closing.
 */
package com.solririo.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ViewPagerAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.MyTextWather;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 *
 */
public class ResetPasswordActivity extends SimpleActivity implements TextWatcher{

    /**
     * Root of page 0, inflated in initVerificationPhoneView; the phone, captcha and confirm views
     * are looked up inside it.
     */
    private View mVerificationPhoneView;
    private ImageView mVerificationPhoneCode;//图形验证码的图片
    /**
     * Root of page 1, inflated in initResetPasswordView.
     */
    private View mResetPasswordView;

    private EditText mVerificationPhoneEditText;
    private EditText mVerificationPhoneCodeEdiText;
    private EditText mResetPasswordNewPSDEditText;
    private EditText mResetPasswordConfirmNewPSDEditText;
    private EditText mResetPasswordCodeEditText;
    /**
     * Enabled only while the captcha field holds at least four characters.
     */
    private TextView mVerificationPhoneButton;
    /**
     * Enabled by afterTextChanged only while the new password, confirmation and SMS code fields
     * are all non-empty.
     */
    private TextView mResetPasswordButton;
    private Button mResetPasswordCodeButton;
    private TextView mResetPasswordPhoneTextView;//提示验证码已发送到手机

    /**
     * Its selected state records whether the new password is shown in plain text; rePasswordImg
     * does the same for the confirmation field.
     */
    private ImageView passwordImg;
    private ImageView rePasswordImg;

    @ViewInject(R.id.activity_viewpager)
    private MyViewPager mResetPasswordViewPager;

    private ViewPagerAdapter mPagerAdapter;
    /**
     * The order in which initComp adds pages fixes their indices: 0 is phone verification and 1 is
     * the new password.
     */
    private List<View> mViews = new ArrayList<>();

    /**
     * Assigned only when the captcha check succeeds, then sent with both the SMS request and the
     * reset request.
     */
    private String mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
    }

    @Override
    protected void initComp() {
        // Injection must run first so mResetPasswordViewPager is bound before the adapter is set
        // on it.
        ViewUtils.inject(this);
        setTitle(getResources().getString(R.string.bound_phone));
        // An intent extra "page" of 1 opens directly on the new password page; any other value, or
        // no extra, stays on page 0.
        int page=getIntent().getIntExtra("page",0);
        // Both pages must be built here, because the watcher and listener calls below use the
        // views these methods assign.
        mViews.add(initVerificationPhoneView());
        mViews.add(initResetPasswordView());
        mPagerAdapter = new ViewPagerAdapter(mViews);
        mResetPasswordViewPager.setAdapter(mPagerAdapter);
        if (page==1) {
            mResetPasswordViewPager.setCurrentItem(1);
        }
        // Loads the first captcha image, since the page change listener is only added later in
        // initListener and so never fires for this initial page.
        getImageCode();
        // This title replaces the one set above, so the first page shows the forgot-password
        // title.
        setTitle("忘记密码");
        // The activity itself watches these three fields; see afterTextChanged.
        mResetPasswordNewPSDEditText.addTextChangedListener(this);
        mResetPasswordConfirmNewPSDEditText.addTextChangedListener(this);
        mResetPasswordCodeEditText.addTextChangedListener(this);
        initListener();
    }

    private View initVerificationPhoneView() {
         mVerificationPhoneView = mInflater.inflate(R.layout.view_verification_phone, null);
        mVerificationPhoneEditText = (EditText) mVerificationPhoneView.findViewById(R.id.verification_phone_edittext);
        mVerificationPhoneCodeEdiText = (EditText) mVerificationPhoneView.findViewById(R.id.verification_phone_code_editext);
        mVerificationPhoneCode= (ImageView) mVerificationPhoneView.findViewById(R.id.verification_phone_code);
        mVerificationPhoneButton = (TextView)  mVerificationPhoneView.findViewById(R.id.verification_phone_button);
        mVerificationPhoneButton.setText("确定");
        // Only the length is checked here, and the server decides correctness in checkUpCode; for
        // example "ab3" keeps the button disabled while "ab3d" enables it.
        mVerificationPhoneCodeEdiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())) {
                    if(s.length()>=4) {
                        mVerificationPhoneButton.setEnabled(true);
                    }else{
                        mVerificationPhoneButton.setEnabled(false);
                    }
                }else{
                    mVerificationPhoneButton.setEnabled(false);
                }
            }
        });
        return  mVerificationPhoneView;
    }

    private View initResetPasswordView() {
        mResetPasswordView = mInflater.inflate(R.layout.view_reset_password, null);
        mResetPasswordNewPSDEditText = (EditText)  mResetPasswordView.findViewById(R.id.resetpsd_newpsd_edittext);
        mResetPasswordConfirmNewPSDEditText = (EditText)  mResetPasswordView.findViewById(R.id.resetpsd_confirm_newpsd_edittext);
        mResetPasswordPhoneTextView = (TextView)  mResetPasswordView.findViewById(R.id.reserpsd_phone_textview);
        mResetPasswordCodeEditText = (EditText)  mResetPasswordView.findViewById(R.id.resetpsd_code_edittext);
        mResetPasswordCodeButton = (Button)  mResetPasswordView.findViewById(R.id.resetpsd_code_button);
        mResetPasswordButton = (TextView)  mResetPasswordView.findViewById(R.id.resetpsd_button);
        passwordImg = (ImageView)  mResetPasswordView.findViewById(R.id.changepsd_newpsd_visible_switch);
        rePasswordImg = (ImageView)  mResetPasswordView.findViewById(R.id.changepsd_newpsd_visible_switch2);
        // Registered before initComp adds the activity as a watcher on the same field, so the
        // activity's afterTextChanged runs after this one on each edit.
        mResetPasswordCodeEditText.addTextChangedListener(new MyTextWather(2, mResetPasswordButton));
        return  mResetPasswordView;
    }

    /** 添加监听器 */
    protected void initListener() {
        // All six views route to onClick, which dispatches on the view id.
        mVerificationPhoneButton.setOnClickListener(this);
        mResetPasswordCodeButton.setOnClickListener(this);
        mResetPasswordButton.setOnClickListener(this);
        mVerificationPhoneCode.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        rePasswordImg.setOnClickListener(this);
        mResetPasswordViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each return to page 0 requests a new captcha, so an image seen earlier is
                // replaced before the next check.
                if(i==0){
                    setTitle("忘记密码");
                    getImageCode();
                }else if(i==1){
                    setTitle("重置密码");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On page 1 the key is consumed and the pager returns to page 0; on page 0 the activity
        // finishes and the event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mResetPasswordViewPager.getCurrentItem()==0) {
                finish();
            }else if (mResetPasswordViewPager.getCurrentItem()==1){
                mResetPasswordViewPager.setCurrentItem(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleLeftClicked() {
        // Follows the same two-step rule as the back key, but passes nothing to the superclass.
        if (mResetPasswordViewPager.getCurrentItem()==0) {
            finish();
        }else {
            mResetPasswordViewPager.setCurrentItem(0);
        }
    }



//======== ======== ======== ======== ======== 事件响应 ======== ======== ======== ========
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepsd_newpsd_visible_switch:
                // Selected means the password is visible, so a click switches between masking with
                // PasswordTransformationMethod and plain display with
                // HideReturnsTransformationMethod.
                if (passwordImg.isSelected()) {
                    passwordImg.setSelected(false);
                    mResetPasswordNewPSDEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordImg.setSelected(true);
                    mResetPasswordNewPSDEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.changepsd_newpsd_visible_switch2:
                if (rePasswordImg.isSelected()) {
                    rePasswordImg.setSelected(false);
                    mResetPasswordConfirmNewPSDEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    rePasswordImg.setSelected(true);
                    mResetPasswordConfirmNewPSDEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            //获取重置密码验证码
            case R.id.resetpsd_code_button:
                getCode();
                break;
            //重置密码-确定button
            case R.id.resetpsd_button:
                // Checks run in this order and only the first failure is toasted: empty new
                // password, trimmed length outside 8 to 16, empty confirmation, mismatch, empty
                // code, code not exactly six characters, then the letters-and-digits rule in
                // checkPassword.
                if (mResetPasswordNewPSDEditText.getText() == null || "".equals(mResetPasswordNewPSDEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.changepassword_newpassword_hint));
                } else if (mResetPasswordNewPSDEditText.getText().toString().trim().length()<8||mResetPasswordNewPSDEditText.getText().toString().trim().length()>16) {
                    toast(getResources().getString(R.string.password_login_password_error));
                } else if (mResetPasswordConfirmNewPSDEditText.getText() == null || "".equals(mResetPasswordConfirmNewPSDEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.changepassword_confirm_password_hint));
                } else	if (!(mResetPasswordNewPSDEditText.getText().toString().trim().equals(mResetPasswordConfirmNewPSDEditText.getText().toString().trim()))) {
                    toast(getResources().getString(R.string.passwore_inconsistent_error));
                }else if (mResetPasswordCodeEditText.getText() == null || "".equals(mResetPasswordCodeEditText.getText().toString().trim())) {
                    toast(getResources().getString(R.string.phone_login_code_hint));
                } else if (!(mResetPasswordCodeEditText.getText().toString().trim().length() == 6)) {
                    toast(getResources().getString(R.string.phone_login_code_error));
                }  else {
                    if (!checkPassword(mResetPasswordConfirmNewPSDEditText.getText().toString().trim())) {
                        toast("密码输入格式有误,必须是字母加数字");
                    } else {
                        // The confirmation value is sent, which by this point equals the trimmed
                        // new password.
                        String pwd=mResetPasswordConfirmNewPSDEditText.getText().toString().trim();

                        String code=mResetPasswordCodeEditText.getText().toString().trim();
                        resetPassword(pwd , code);
                    }
                }
                break;

            case R.id.verification_phone_code:
                //刷新图形验证码
                getImageCode();
                break;

            case R.id.verification_phone_button:
                //找回密码-确定
                String code = mVerificationPhoneCodeEdiText.getText().toString().trim();
                if (mVerificationPhoneEditText.getText() == null || "".equals(mVerificationPhoneEditText.getText().toString().trim())) {
                     toast(getResources().getString(R.string.phone_login_uesrname_hint));
                } else if (!StringUtils.isMobileNO(mVerificationPhoneEditText.getText().toString().trim())) {
                     toast(getResources().getString(R.string.phone_login_uesrname_error));
                } else if(mVerificationPhoneCodeEdiText.getText() == null || "".equals(code)){
                    toast(getResources().getString(R.string.phone_login_code_hint));
                    // Clears any spaces that trim treated as empty, and the captcha watcher then
                    // disables the confirm button.
                    mVerificationPhoneCodeEdiText.setText("");
                }else {
                    checkUpCode(code);
                }
                break;
        }
    }

    public boolean checkPassword(String mPassword) {
        // Accepts 8 to 16 ASCII letters and digits, provided the value is not all digits and not
        // all letters; for example "abc12345" matches, while "12345678", "abcdefgh" and "abc_1234"
        // do not.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");
        Matcher matcher = pattern.matcher(mPassword);
        return matcher.matches();
    }

    /**验证 图形验证码*/
    private void checkUpCode(String code) {
        GetProgressBar.getProgressBar(this);
        UserApi.checkImageCode(this, code, new HttpCallBack<ImageCodeResult>() {
            @Override
            public void callback(ImageCodeResult response, int typeId) {
                // The phone number is captured from page 0 before getCode runs, because getCode
                // sends mPhoneNumber.
                if(response.isOK()){
                    mResetPasswordViewPager.setCurrentItem(1);
                    mPhoneNumber = mVerificationPhoneEditText.getText().toString().trim();
                    getCode();
                }else{
                    toast(response.getMsg());
                }
            }
        });
    }

    /**重置密码*/
    private void resetPassword(String password, String msgcode) {
        // Guarded by TimerDown.isClick: when it is false no request is sent and the remaining wait
        // is toasted instead.
        GetProgressBar.getProgressBar(mContext);
        if (TimerDown.isClick) {
            UserApi.resetPwd(this, password, msgcode, mPhoneNumber, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    toast(response.getMsg());
                    // The server message is toasted either way, and only a successful reset closes
                    // the activity.
                    if(response.isOK()){
                        finish();
                    }
                }
            });
        } else {
            // saveTime is divided by 1000 and truncated to whole seconds, so 45800 is shown as 45.
            long saveTime = TimerDown.saveTime;
            int time = (int) (saveTime / 1000);
            toast("请" + time + "s后重试");
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // The countdown is started with the current time before isClick is read, so the check
        // below sees whatever state that call leaves.
        TimerDown.setTimerDown(mResetPasswordCodeButton, System.currentTimeMillis());
        if(TimerDown.isClick){
            GetProgressBar.getProgressBar(this);
            UserApi.sendSmsCodeForResetPWD(this, mPhoneNumber, new HttpCallBack<BaseResult>() {
                @Override
                public void callback(BaseResult response, int typeId) {
                    toast(response.getMsg());
                    if (response.isOK()) {
                        // The hint naming the destination number appears only after the server
                        // accepts the SMS request.
                        mResetPasswordPhoneTextView.setVisibility(View.VISIBLE);
                        mResetPasswordPhoneTextView.setText("验证码已发送到手机 " + mPhoneNumber);
                    }
                }
            });
        }else {
            long saveTime = TimerDown.saveTime;
            int time = (int) (saveTime / 1000);
            toast("请" + time + "s后重试");
        }
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    public void getImageCode(){
        // Calls the captcha check endpoint with an empty code to fetch an image; on success the
        // response's byte data is drawn, otherwise the previous image stays.
        UserApi.checkImageCode(this, "", new HttpCallBack<ImageCodeResult>() {
            @Override
            public void callback(ImageCodeResult response, int typeId) {
                if(response.isOK()){
                   setImageCode(response.getData());
                }
            }
        });
    }

    /**
     * 设置图形验证码
     */
    public void setImageCode(byte[] data) {
        // Decodes with default options through Utils.getPicFromBytes and replaces the captcha
        // image on page 0.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap b = Utils.getPicFromBytes(data, opts);
        mVerificationPhoneCode.setImageBitmap(b);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads all three fields rather than only the edited one, so the button reflects the whole
        // form whichever field changed; only emptiness is checked here, and the full rules run on
        // click.
        if(!TextUtils.isEmpty(mResetPasswordNewPSDEditText.getText()) && !TextUtils.isEmpty(mResetPasswordConfirmNewPSDEditText.getText()) &&
                !TextUtils.isEmpty(mResetPasswordCodeEditText.getText())){
           mResetPasswordButton.setEnabled(true);
        }else {
            mResetPasswordButton.setEnabled(false);
        }
    }
}
