/*
 * Keeps the logged-in member's profile and session state in a private SharedPreferences file named
 * "userinfo", behind a lazily created singleton. login copies a LoginData's token and member
 * fields into preferences and caches the Member object. The change methods update single keys
 * afterward, and the getters read them back with defaults of "", 0 or false. getUser rebuilds a
 * Member from the stored keys when none is cached. logout wipes the file, clears the cached member
 * and the login and session fields in BasicApplication, and posts a UserLogoutEvent on the default
 * EventBus; the writes here use commit, which writes synchronously.
 */
package com.solririo.customer.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.event.UserLogoutEvent;
import com.solririo.customer.pojo.LoginData;
import com.solririo.customer.pojo.Member;

import de.greenrobot.event.EventBus;

/**
 * 会员信息帮助类
 */
public class UserMgr {


    /**
     * The shared instance, created on the first getInstance call.
     */
    protected static UserMgr sUserMgr = null;

    /**
     * Cached member: login sets it, getUser rebuilds it when null, and logout clears it. The
     * change methods update preferences only, so a cached member keeps its old values.
     */
    protected Member mMember;

    protected UserMgr() {
    }

    /**
     * 获取单例
     */
    public static synchronized UserMgr getInstance() {

        // Because the method is synchronized, concurrent first calls create only one instance.
        if (sUserMgr == null) {
            sUserMgr = new UserMgr();
        }
        return sUserMgr;
    }

    protected SharedPreferences getPreference() {
        // Opens the same private file through the application context on each call, so no Context
        // is held here.
        return BasicApplication.getInstance().getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);

    }

    /**
     * 当前是否登录
     *
     * @return true已经登录；false未登录
     */
    public boolean isLogin() {
        // Reads the flag that login and changeLogin write; it is false when the key is absent, as
        // after logout.
        return getBoobleanValue("isLogin");
    }

    public void savePreferenceString(String key, String value) {
        // A null value is skipped, so any earlier value for the key stays; an empty string is
        // still stored.
        if (null != value) {
            getPreference().edit().putString(key, value).commit();
        }
    }

    public void savePreferenceInt(String key, int value) {
        getPreference().edit().putInt(key, value).commit();
    }

    public void savePreferenceBoolean(String key, boolean value) {
        getPreference().edit().putBoolean(key, value).commit();
    }

    private void saveToken(String token) {
        savePreferenceString("token", token);
    }

    /**
     * 获取Token
     *
     * @return 返回的Token
     */
    public String getToken() {
        return getStringValue("token");
    }

    /**
     * 保存登录会员信息
     *
     * @param data a {@link LoginData} 登录会员信息
     * @return 登录是否成功
     */
    public boolean login(LoginData data) {
        boolean flag = false;
        Member info = data.getMember();
        // The token is stored before the member is checked, so it is written even when login
        // returns false because the member is null.
        saveToken(data.getToken());
        if (info != null) {
            mMember = info;
            if (info.getId() != null) {
                savePreferenceInt("memberId", info.getId());
            }
            if (info.getSex() != null) {
                // Sex 1 is stored as "男" and any other non-null value as "女"; getUser maps these
                // back to 1 and 2, and a missing sex to null.
                if (info.getSex() == 1) {
                    savePreferenceString("gender", "男");
                } else {
                    savePreferenceString("gender", "女");
                }
            } else {
                savePreferenceString("gender", "");
            }
            // The level value is stored as an int under "grade", or 0 when it is missing.
            if (info.getLevelName() != null) {
                savePreferenceInt("grade", info.getLevelName());
            } else {
                savePreferenceInt("grade", 0);
            }

            if (!TextUtils.isEmpty(info.getBirthday())) {
                savePreferenceString("birthday", info.getBirthday());
            } else {
                savePreferenceString("birthday", "");
            }

            if (!TextUtils.isEmpty(info.getEmail())) {
                savePreferenceString("email", info.getEmail());
            } else {
                savePreferenceString("email", "");
            }
            if (!TextUtils.isEmpty(info.getUserName())) {
                savePreferenceString("username", info.getUserName());
            } else {
                savePreferenceString("username", "");
            }
            if (!TextUtils.isEmpty(info.getRealName())) {
                savePreferenceString("realname", info.getRealName());
            } else {
                savePreferenceString("realname", "");
            }

            if (!TextUtils.isEmpty(info.getHeadPic())) {
                savePreferenceString("headimg", info.getHeadPic());
            } else {
                savePreferenceString("headimg", "");
            }
            // The mobile key is written only when a number is present, so an empty mobile leaves
            // any earlier stored number in place while bindmobile becomes false.
            if (!TextUtils.isEmpty(info.getMobile())) {
                savePreferenceString("mobile", info.getMobile());
                savePreferenceBoolean("bindmobile", true);
            } else {
                savePreferenceBoolean("bindmobile", false);
            }
            if (!TextUtils.isEmpty(info.getQqOpenId())) {
                savePreferenceString("qqid", info.getQqOpenId());
            } else {
                savePreferenceString("qqid", "");
            }
            if (!TextUtils.isEmpty(info.getWechatOpenId())) {
                savePreferenceString("wechatid", info.getWechatOpenId());
            } else {
                savePreferenceString("wechatid", "");
            }
            // Only the string "1" marks a password as set; null or any other value stores false.
            if (null != info.getUserPass()) {
                if ("1".equals(info.getUserPass())) {
                    savePreferenceBoolean("bindpwd", true);
                } else {
                    savePreferenceBoolean("bindpwd", false);
                }
            } else {
                savePreferenceBoolean("bindpwd", false);
            }

            // Sets both the stored flag and the in-memory BasicApplication flag, the same pair
            // changeLogin updates.
            savePreferenceBoolean("isLogin", true);
            BasicApplication.mIsLogin = true;

            flag = true;
        }

        return flag;
    }

    /**
     * 注销登录
     */
    public void logout() {
        // Clears the whole preferences file, including token, JSESSIONID and imagequality, before
        // posting the event, so subscribers already see the logged-out state.
        BasicApplication.JSESSIONID = "";
        BasicApplication.mIsLogin = false;
        mMember = null;
        getPreference().edit().clear().commit();
        EventBus.getDefault().post(new UserLogoutEvent());
    }

    /**
     * Empty or null keys are ignored.
     */
    public void deleteKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            getPreference().edit().remove(key).commit();
        }
    }

    public boolean getBoobleanValue(String key) {
        return getPreference().getBoolean(key, false);
    }

    /**
     * 是否使用较高的图像质量
     *
     * @return 返回是否使用较高的图像质量值，true表示用高质量的图片
     */
    public boolean getImageQuality() {
        return getBoobleanValue("imagequality");
    }

    public String getStringValue(String key) {
        // Missing strings read as "", missing ints as 0 and missing booleans as false, so callers
        // cannot tell an absent key from a stored default.
        return getPreference().getString(key, "");
    }

    public int getIntValue(String key) {
        return getPreference().getInt(key, 0);
    }


    /**
     * 更换登录手机号码
     *
     * @param mobile 手机号码
     */
    public void changeMobile(String mobile) {
        getPreference().edit().putString("mobile", mobile).commit();
    }

    /**
     * 更换登录密码
     *
     * @param password 新的登录密码
     */
    public void changePassword(String password) {
        // Stores the value as given under "password"; login never writes this key.
        getPreference().edit().putString("password", password).commit();
    }

    public void changeCode(String code) {
        getPreference().edit().putString("Code", code).commit();
    }

    /**
     * 更换绑定的QQID
     *
     * @param QQID QQid
     */
    public void changeQQID(String QQID) {
        getPreference().edit().putString("qqid", QQID).commit();
    }

    /**
     * 更换绑定微信id
     *
     * @param WechatID 微信id
     */
    public void changeWechatId(String WechatID) {
        getPreference().edit().putString("wechatid", WechatID).commit();
    }

    /**
     * 更换邮箱地址
     *
     * @param email 新的邮箱地址
     */
    public void changeEmail(String email) {
        getPreference().edit().putString("email", email).commit();
    }

    /**
     * 更换生日日期
     *
     * @param birthday 新的生日日期
     */
    public void changeBirthday(String birthday) {
        getPreference().edit().putString("birthday", birthday).commit();
    }

    /**
     * 更换性别
     *
     * @param gender 新的性别
     */
    public void changeGender(String gender) {
        getPreference().edit().putString("gender", gender).commit();
    }

    /**
     * 更改真实姓名
     *
     * @param real 新的真实姓名
     */
    public void changeRealName(String real) {
        getPreference().edit().putString("realname", real).commit();
    }

    /**
     * 获取真实姓名
     *
     * @return 返回真实姓名
     */
    public String getRealName() {

        return getPreference().getString("realname", "");
    }

    /**
     * 获取会员等级值
     *
     * @param key 等级key值
     * @return 返回对应key等级
     */
    public int getGrade(String key) {
        // The caller supplies the key; login stores the level under "grade".
        return getPreference().getInt(key, 0);
    }

    /**
     * 更换是否绑定密码state
     *
     * @param state true已经绑定密码；false未绑定密码
     */
    public void changeBindPassword(boolean state) {
        getPreference().edit().putBoolean("bindpwd", state).commit();
    }

    /**
     * 更换是否绑定手机state
     *
     * @param state true已经绑定手机；false未绑定手机
     */
    public void changeBindMobile(boolean state) {
        getPreference().edit().putBoolean("bindmobile", state).commit();
    }

    /**
     * 更换头像
     *
     * @param headPic 头像地址
     */
    public void changeHeadPic(String headPic) {
        getPreference().edit().putString("headimg", headPic).commit();
    }

    /**
     * 更换登录状态
     *
     * @param value 是否登录
     */
    public void changeLogin(boolean value) {
        // Keeps the stored flag and BasicApplication.mIsLogin in step.
        getPreference().edit().putBoolean("isLogin", value).commit();
        BasicApplication.mIsLogin = value;
    }

    /**
     * 返回当前登录用户信息
     *
     * @return 返回当前登录会员信息
     */
    public Member getUser() {
        // Builds the member from stored keys only when none is cached; realname and the QQ and
        // WeChat ids are not copied onto it, and the id is 0 when none was stored.
        if (mMember == null) {
            mMember = new Member();
            mMember.setEmail(getStringValue("email"));
            mMember.setHeadPic(getStringValue("headimg"));
            mMember.setUserName(getStringValue("username"));
            mMember.setId(getIntValue("memberId"));
            mMember.setBirthday(getStringValue("birthday"));
            mMember.setMobile(getStringValue("mobile"));
            mMember.setLevelName(getIntValue("grade"));
            if (getStringValue("gender").equals("男")) {
                mMember.setSex(1);
            } else if (getStringValue("gender").equals("女")) {
                mMember.setSex(2);
            } else {
                mMember.setSex(null);
            }
        }
        return mMember;
    }

    /**
     * 获取当前登录用户ID
     *
     * @return 返回当前登录用户ID
     */
    public String getMemberId() {
        // Returns "0" when no member id is stored.
        return "" + getIntValue("memberId");
    }

    /**
     * 设置HTTP请求头实体中的JSESSIONID
     */
    public void setJSESSIONID(String value) {
        // Only stores the value; BasicApplication.JSESSIONID is not set here, while logout resets
        // that field and also removes this key.
        getPreference().edit().putString("JSESSIONID", value).commit();
    }

    public String getEmail() {
        return getStringValue("email");
    }

    /**
     * 获取JSESSIONID
     */
    public String getJSESSIONID() {
        return getStringValue("JSESSIONID");
    }

    /**
     * 获取当前登录用户名
     *
     * @return 返回当前登录用户名
     */
    public String getName() {
        return getStringValue("username");
    }

    /**
     * 获取是否使用高清图片
     *
     * @return true-表示使用高清图片；反之false
     */
    public boolean getiImagequality() {
        // Reads the same key as getImageQuality.
        return getBoobleanValue("imagequality");
    }

    /**
     * 获取当前登陆会员手机号
     *
     * @return 返回会员手机号
     */
    public String getMobile() {
        return getStringValue("mobile");
    }

    /**
     * 是否绑定了QQ
     *
     * @return 返回是否绑定
     */
    public boolean isBindQQ() {
        // Counts as bound when a non-empty QQ id is stored; login writes "" when there is none.
        return !TextUtils.isEmpty(getStringValue("qqid"));
    }

    /**
     * 是否绑定了手机
     *
     * @return 返回是否绑定
     */
    public boolean isBindPhone() {
        // Reads the stored flag rather than the mobile value, so it follows login and
        // changeBindMobile.
        return getBoobleanValue("bindmobile");
    }


    /**
     * 是否绑定了微信
     *
     * @return 返回是否绑定
     */
    public boolean isBindWechat() {

        // Counts as bound when a non-empty WeChat id is stored; login writes "" when there is
        // none.
        return !TextUtils.isEmpty(getStringValue("wechatid"));
    }

    /**
     * 是否绑定了密码
     *
     * @return 返回是否绑定
     */
    public boolean isBindPassword() {
        return getBoobleanValue("bindpwd");
    }

    /**
     * 返回会员头像链接
     *
     * @return 返回会员头像链接
     */
    public String getHeadPic() {
        return getStringValue("headimg");
    }


    /**
     * 检测登录状态；
     *
     * @param act a {@link Activity} 检测登录所在的Activity
     * @return 当前是否登录
     */
    public boolean checkAndLogin(Activity act) {
        // When logged out, shows a "请先登录" (please log in first) toast and starts LoginActivity
        // from the given activity, then returns false so the caller can stop; it does not wait for
        // the login result.
        boolean flag = false;
        if (isLogin()) {
            flag = true;
        } else {
            Toast.makeText(act, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(act, LoginActivity.class);
            act.startActivity(intent);
        }
        return flag;
    }

}
