/*
 * Settings screen: it shows the image cache size and lets the user clear it, switch image quality,
 * open the about page, check for a new version and log out. Logging out first checks the network,
 * then whether the account has a password. If not, user info is refreshed and GoLogout checks
 * again, either opening the password screen or calling the logout service. The image quality
 * dialog reports back through ClickOk and ClickCancel, which save the choice as a preference.
 * onResume updates the logout button's visibility on every return and closes the screen when the
 * static isFinish flag is set.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.UserInfoResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.datamanage.CheckVersion;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.DialogFace;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.ui.popupwindow.WiFiImgExpSetDialog;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.Utils;

import java.io.File;

/**
 * 设置
 */
public class SystemSettingActivity extends SimpleActivity implements DialogFace {

    @ViewInject(R.id.outlogin)
    private TextView mOutLogin;

    @ViewInject(R.id.tv_cachesize)
    private TextView mCachSizeTv;

    @ViewInject(R.id.ac_systemseting_setting_rl)
    private RelativeLayout mSettingRl;
    @ViewInject(R.id.ac_systemseting_setting_tv)
    private TextView mSettingTv;

    @ViewInject(R.id.cleanimg)
    private TextView mClearImage;

    WiFiImgExpSetDialog mDialog;
    /**
     * Static, so its value is shared by all instances; onResume clears it before finishing, so the
     * next time the screen opens it is not closed straight away.
     */
    public static boolean isFinish = false;
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (UserMgr.getInstance().isLogin()) {
            mOutLogin.setVisibility(View.VISIBLE);
        } else {
            mOutLogin.setVisibility(View.GONE);
        }
        if (isFinish) {
            isFinish = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemsetting);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("设置");
        // The size of the image cache directory is formatted and shown with an "M" suffix.
        mCachSizeTv.setText(NumFormat.formatDecimal(CommonUtils.getDirSize(new File(CommonUtils.getImgCachePath()))) + "M");
        mDialog = new WiFiImgExpSetDialog(this);

        // The label is set to high quality only when the preference is true; otherwise the
        // layout's default text stays.
        if (UserMgr.getInstance().getiImagequality()) {
            mSettingTv.setText("高清");
        }

    }

    @OnClick({R.id.title_turn_imageview, R.id.include_title_turn_rl, R.id.aboutus, R.id.cleanimg, R.id.ac_systemseting_setting_rl, R.id.checkversion, R.id.outlogin})
    public void myclick(View v) {
        switch (v.getId()) {

            // Both back controls in the title bar close the screen.
            case R.id.title_turn_imageview:
            case R.id.include_title_turn_rl:
                finish();
                break;
            case R.id.aboutus:
                WebViewActivity.show(this, WebViewActivity.WEB_T_ABOUT);
                break;
            case R.id.cleanimg:
                CommonUtils.cleanUserCaheFiles();
                toast("缓存已清空");
                // The size is read again after clearing, so the label shows what is left on disk.
                mCachSizeTv.setText(NumFormat.formatDecimal(CommonUtils.getDirSize(new File(CommonUtils.getImgCachePath()))) + "M");

                break;
            case R.id.ac_systemseting_setting_rl:
                // The choice made in the dialog is stored by ClickOk or ClickCancel below, which
                // come from DialogFace, the interface this class implements.
                mDialog.show();
                break;
            case R.id.checkversion:
                // The CheckVersion object is built with two null arguments and is not kept.
                new CheckVersion(this, null, null);
                break;

            case R.id.outlogin:
                // When offline, only a toast is shown and the logout flow does not start.
                if (!mAppContext.isNetworkConnected()) {
                    toast(R.string.connection_error);
                    return;
                }
                // A user who is not logged in gets no action; onResume already hides this button
                // in that case.
                if (UserMgr.getInstance().isLogin()) {
                    getUserInfo();
                }
                break;
        }
    }

    private void logOut() {
        /***logout**/
        GetProgressBar.getProgressBar(this);
        UserApi.logout(this, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                // The server message is toasted and the screen closes whatever the result; only a
                // success clears the local session and deletes the profile image file.
                toast(response.getMsg());
                if (response.isOK()) {
                    UserMgr.getInstance().logout();
                    Utils.deleteFile(new File(CommonUtils.headPath()));
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    private void getUserInfo() {
        try {
            // With a password already bound, logout runs at once. Otherwise the latest user info
            // is fetched and stored through login before GoLogout checks the flag again. If that
            // request fails, the check runs on the data already stored.
            if (UserMgr.getInstance().isBindPassword()) {
                logOut();
            } else {
                UserApi.userInfo(this, new HttpCallBack<UserInfoResult>() {
                    @Override
                    public void callback(UserInfoResult response, int typeId) {
                        if (response.isOK()) {
                            UserMgr.getInstance().login(response.getData());
                        }
                        GoLogout();
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while the request is being started are printed and swallowed, so
            // the click simply does nothing.
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void GoLogout() {
        // 未设置密码 跳到密码界面
       if (!UserMgr.getInstance().isBindPassword()) {
           // The password screen gets password type 0, a settings flag and the stored mobile
           // number, so the user can set a password before logging out.
           Bundle bundle = new Bundle();
           bundle.putInt("passwordtype", 0);
           bundle.putBoolean("isSetting", true);
           bundle.putString("mobile", UserMgr.getInstance().getMobile());
           gotoActivity(PasswordActivity.class, false, bundle);

       }
        else{
           logOut();
           }
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    public void ClickOk() {
        // Each button sets the label and saves the matching true or false value under
        // "imagequality".
        mSettingTv.setText("高清");
        UserMgr.getInstance().savePreferenceBoolean("imagequality", true);
    }

    @Override
    public void ClickCancel() {
        mSettingTv.setText("普通");
        UserMgr.getInstance().savePreferenceBoolean("imagequality", false);
    }
}
