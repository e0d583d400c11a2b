/*
 * Wraps each user-account server request in a static method. The requests cover profile edits,
 * favourites, vouchers, browsing history, email and phone binding, password reset and change,
 * paged statements and messages, avatar upload and third-party account links. Each method creates
 * a new HttpTask, typed to the result class that the caller's HttpCallBack expects. It fills a
 * "url" entry with an HttpServerURI endpoint, adds the request's own parameters, registers the
 * callback and calls execute. No state is kept between calls, so the methods can be called in any
 * order, and results reach the caller only through the listener. The paged list methods also
 * attach a RetryLayoutView retry listener, and only the avatar upload switches the task to
 * multipart mode with a parameter map.
 */
package com.solririo.customer.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.CollectListResult;
import com.solririo.customer.api.result.CouponListResult;
import com.solririo.customer.api.result.EmailResult;
import com.solririo.customer.api.result.ImageCodeResult;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.api.result.TransRecordResult;
import com.solririo.customer.api.result.UserInfoResult;
import com.solririo.customer.api.result.UserIntegralResult;
import com.solririo.customer.api.result.UserMessageListResult;
import com.solririo.customer.api.result.UserShopEvaluateResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.pojo.RecentlyBrowseResult;
import com.solririo.customer.ui.RetryLayoutView;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no fields and only static methods, so every call builds its own independent task.
 */
public class UserApi {

    /**
     * Sends only the "userName" pair to CHANGE_USER_INFOMEITION, the endpoint that changeRealName,
     * changePWD and changeUserInfo also post to. Which field is present is what separates these
     * edits. nick is not checked, so a null or empty value goes into the pair as is.
     */
    public static void changeNick(Context context, String nick, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_USER_INFOMEITION);
        NameValuePair params2 = new BasicNameValuePair("userName", nick);
        mTask.setCallback(listener);
        mTask.execute(params1, params2);
    }

    /**
     * Uses the same endpoint as changeNick. The value is sent under "realName", even though the
     * parameter is named nick.
     */
    public static void changeRealName(Context context, String nick, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_USER_INFOMEITION);
        NameValuePair params2 = new BasicNameValuePair("realName", nick);
        mTask.setCallback(listener);
        mTask.execute(params1, params2);
    }

    /**
     * The size argument becomes the "limit" value, while "size" is always "10". For example, size
     * 20 sends limit=20 and size=10. The two-argument setCallback is called with null as its
     * second argument, as in the other list loads here.
     */
    public static void collectMerchantList(Context context, int size, RetryLayoutView.IRetryListener retryListener,
                                           HttpCallBack<CollectListResult> listener) {
        HttpTask<CollectListResult> mTask = new HttpTask<>(context, CollectListResult.class);
        NameValuePair params1 = new BasicNameValuePair("url",
                HttpServerURI.GET_MY_COLLET);
        NameValuePair params2 = new BasicNameValuePair("limit", size + "");
        NameValuePair params3 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        mTask.execute(params1, params2, params3);
    }

    /**
     * collectId is turned into its decimal string for "collectionId", so 37 is sent as "37".
     */
    public static void collectDel(Context context, int collectId, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params1 = new BasicNameValuePair("url",
                HttpServerURI.DELETE_MY_COLLET);
        NameValuePair params2 = new BasicNameValuePair("collectionId", collectId + "");
        mTask.setCallback(listener);
        mTask.execute(params1, params2);
    }

    /**
     * Only the endpoint pair is sent, with no user fields.
     */
    public static void logout(Context context, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params1 = new BasicNameValuePair("url",
                HttpServerURI.LOGOUT);
        mTask.setCallback(listener);
        mTask.execute(params1);
    }

    /**
     * Calls the same GET_USER_INFO endpoint, with the same result type, as getUserInfo. The only
     * difference is that this one uses the setCallback overload with null as its second argument.
     */
    public static void userInfo(Context context, HttpCallBack<UserInfoResult> listener) {
        HttpTask<UserInfoResult> mTask = new HttpTask<>(context, UserInfoResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.GET_USER_INFO);
        mTask.setCallback(listener, null);
        mTask.execute(param1);
    }

    public static void userVoucherList(Context context, String couponIds, int size,
                                       RetryLayoutView.IRetryListener retryListener,
                                       HttpCallBack<CouponListResult> listener) {
        HttpTask<CouponListResult> mTask = new HttpTask<>(context, CouponListResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.GET_MY_VOUCHER);
        // All three optional pairs start null, and only one branch fills its pairs. execute
        // therefore always gets four arguments, with one or two null slots. For example, couponIds
        // "3,8" sends couponIds alone, while a null couponIds with size 10 sends limit=10 and
        // size=10.
        NameValuePair param2 = null, param3 = null, param4 = null;
        /***
         *有券ID时按ID查询，否则分页查询
         */
        if (!TextUtils.isEmpty(couponIds)) {
            param2 = new BasicNameValuePair("couponIds", couponIds);
        } else {
            param3 = new BasicNameValuePair("limit", size + "");
            param4 = new BasicNameValuePair("size", "10");
        }
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        // Null pairs stay in the varargs call instead of being removed, so each pair keeps a fixed
        // argument position and the array handed to execute can hold null elements.
        mTask.execute(params, param2, param3, param4);
    }

    /**
     * The key argument is sent under "code", not "key", together with "email" to BIND_EMAIL.
     */
    public static void bindEmail(Context context, String email, String key, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.BIND_EMAIL);
        NameValuePair params1 = new BasicNameValuePair("email", email);
        NameValuePair params2 = new BasicNameValuePair("code", key);
        mTask.setCallback(listener);
        mTask.execute(params, params1, params2);
    }

    /**
     * Uses the same pair layout as bindEmail but posts to CHECK_OLD_EMAIL, so the two differ only
     * in endpoint.
     */
    public static void checkEmail(Context context, String email, String key, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.CHECK_OLD_EMAIL);
        NameValuePair params1 = new BasicNameValuePair("email", email);
        NameValuePair params2 = new BasicNameValuePair("code", key);
        mTask.setCallback(listener);
        mTask.execute(params, params1, params2);
    }

    /**
     * Sends only the address to GET_EAMIL_CODE. The email format is not checked here.
     */
    public static void sendEmailCode(Context context, String email, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.GET_EAMIL_CODE);
        NameValuePair params1 = new BasicNameValuePair("email", email);
        mTask.setCallback(listener);
        mTask.execute(params, params1);
    }

    /**
     * @param context  上下文
     * @param mobitel  电话号码
     * @param listener 回调接口
     */
    public static void sendSmsCodeFromOld(Context context, String mobitel, String mCode, HttpCallBack<BaseResult> listener) {
        // Unlike its sibling methods, this one registers the callback before building the pairs.
        // setCallback still runs before either execute call.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        mTask.setCallback(listener);
        NameValuePair parms1 = new BasicNameValuePair("url",
                HttpServerURI.BIND_PHONE_GET_OLD);
        NameValuePair parms2 = new BasicNameValuePair("mobile", mobitel);
        // Only a null mCode drops the "code" pair. An empty string is still sent as code="",
        // because this test checks for null rather than using TextUtils.isEmpty as the other
        // methods here do.
        if (mCode != null) {
            NameValuePair param3 = new BasicNameValuePair("code", mCode);
            mTask.execute(parms1, parms2, param3);
        } else {
            mTask.execute(parms1, parms2);
        }
    }

    /**
     * @param context  上下文
     * @param mobitel  电话号码
     * @param listener 回调接口
     */
    public static void sendSmsCodeFromNew(Context context, String mobitel, HttpCallBack<BaseResult> listener) {
        // Differs from sendSmsCodeFromOld in its endpoint, BIND_PHONE_GET_CODE, and in never
        // sending a code pair.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair parms1 = new BasicNameValuePair("url",
                HttpServerURI.BIND_PHONE_GET_CODE);
        NameValuePair parms2 = new BasicNameValuePair("mobile", mobitel);
        mTask.setCallback(listener);
        mTask.execute(parms1, parms2);
    }

    /**
     * @param context
     * @param mobile   新手机号
     * @param imsCode  验证码
     * @param listener
     */
    public static void bindNewPhone(Context context, String mobile, String imsCode, HttpCallBack<BaseResult> listener) {
        // imsCode is sent as "code" together with the new "mobile" to CHANGE_NEW_PHONE_BY_MSG.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair parms1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_NEW_PHONE_BY_MSG);
        NameValuePair parms2 = new BasicNameValuePair("mobile", mobile);
        NameValuePair parms3 = new BasicNameValuePair("code", imsCode);
        mTask.setCallback(listener);
        mTask.execute(parms1, parms2, parms3);
    }

    /**
     * Paged like the other list calls, with limit from the caller and size fixed at "10". Unlike
     * them, it uses the one-argument setCallback instead of passing null as a second argument.
     */
    public static void userBrowseList(Context context, int limit,
                                      RetryLayoutView.IRetryListener retryListener,
                                      HttpCallBack<RecentlyBrowseResult> listener) {
        HttpTask<RecentlyBrowseResult> mTask = new HttpTask<>(context, RecentlyBrowseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.GET_MY_BROWSE);
        NameValuePair param2 = new BasicNameValuePair("limit", limit + "");
        NameValuePair param3 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener);
        mTask.setRetryListener(retryListener);
        mTask.execute(params, param2, param3);
    }

    /**
     * @param context
     * @param shopId   商店ID  -1  不传
     * @param listener
     */
    public static void userBrowseRemove(Context context, int shopId, HttpCallBack<BaseResult> listener) {
        // -1 is the only value that is left out. 0 or any other negative number is still sent, so
        // shopId 0 gives shopId="0". A shopId of -1 leaves the second slot null, and only the
        // endpoint pair is sent.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.DELETE_MY_BROWSE);
        NameValuePair param2 = null;
        if (shopId != -1) {
            param2 = new BasicNameValuePair("shopId", shopId + "");
        }
        mTask.setCallback(listener);
        mTask.execute(params, param2);
    }

    /**
     * A null or empty key leaves the "code" slot null, so the request can go out with the endpoint
     * alone. The reply is parsed as ImageCodeResult rather than BaseResult.
     */
    public static void checkImageCode(Context context, String key, HttpCallBack<ImageCodeResult> listener) {
        HttpTask<ImageCodeResult> mTask = new HttpTask<>(context, ImageCodeResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.CHECK_IMAGE_CODE);
        NameValuePair param2 = null;
        if (!TextUtils.isEmpty(key)) {
            param2 = new BasicNameValuePair("code", key);
        }
        mTask.setCallback(listener);
        mTask.execute(params, param2);
    }

    /**
     * @param context
     * @param userPass 密码
     * @param msgcode  信息验证码
     * @param mobile   手机号
     * @param listener
     */
    public static void resetPwd(Context context, String userPass, String msgcode, String mobile, HttpCallBack<BaseResult> listener) {
        // Besides the endpoint, sends three pairs: the new password as "userPass", the SMS code as
        // "code" and the phone number as "mobile". None of them is validated here.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.FROGET_PWD_URL);
        NameValuePair params2 = new BasicNameValuePair("userPass", userPass);
        NameValuePair param3 = new BasicNameValuePair("code", msgcode);
        NameValuePair param4 = new BasicNameValuePair("mobile", mobile);
        mTask.setCallback(listener);
        mTask.execute(params, params2, param3, param4);
    }

    /**
     * Same shape as sendSmsCodeFromNew; only the endpoint differs, FORGET_PWD_GET_CODE.
     */
    public static void sendSmsCodeForResetPWD(Context context, String mobitel, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair parms1 = new BasicNameValuePair("url",
                HttpServerURI.FORGET_PWD_GET_CODE);
        NameValuePair parms2 = new BasicNameValuePair("mobile", mobitel);
        mTask.setCallback(listener);
        mTask.execute(parms1, parms2);
    }

    /**
     * Same shape again, aimed at CHANGE_PASSWORD_GET_CODE.
     */
    public static void sendSmsCodeFromChangePWD(Context context, String mobitel, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair parms1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_PASSWORD_GET_CODE);
        NameValuePair parms2 = new BasicNameValuePair("mobile", mobitel);
        mTask.setCallback(listener);
        mTask.execute(parms1, parms2);
    }

    /**
     * @param context
     * @param oldPass  旧密码
     * @param userPass 新密码
     * @param listener
     */
    public static void changePWD(Context context, String oldPass, String userPass, HttpCallBack<BaseResult> listener) {
        // Changes the password through the shared CHANGE_USER_INFOMEITION endpoint by sending
        // "oldPass" and "userPass" together. No nick, real name, sex or birthday fields are sent.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_USER_INFOMEITION);
        NameValuePair param2 = new BasicNameValuePair("oldPass", oldPass);
        NameValuePair param3 = new BasicNameValuePair("userPass", userPass);
        mTask.setCallback(listener);
        mTask.execute(param1, param2, param3);
    }

    /**
     * @param context
     * @param code     验证码
     * @param userPass 新密码
     * @param listener
     */
    public static void changePWDByCode(Context context, String code, String userPass, HttpCallBack<BaseResult> listener) {
        // The variable names do not match the send order. param3 holds "code" and is passed before
        // param2, which holds "userPass", so the request order is url, code, userPass.
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_PASSWORD_BY_MSG_CODE);
        NameValuePair param3 = new BasicNameValuePair("code", code);
        NameValuePair param2 = new BasicNameValuePair("userPass", userPass);
        mTask.setCallback(listener);
        mTask.execute(param1, param3, param2);
    }

    /**
     * Uses the single-argument setCallback, which is its only difference from userInfo.
     */
    public static void getUserInfo(Context context, HttpCallBack<UserInfoResult> listener) {
        HttpTask<UserInfoResult> mTask = new HttpTask<>(context, UserInfoResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.GET_USER_INFO);
        mTask.setCallback(listener);
        mTask.execute(param1);
    }

    /**
     * The size argument is sent as "limit", with "size" fixed at "10". For size 0 the request is
     * limit=0, size=10.
     */
    public static void userTransRecords(Context context, int size,
                                        RetryLayoutView.IRetryListener retryListener,
                                        HttpCallBack<TransRecordResult> listener) {
        HttpTask<TransRecordResult> mTask = new HttpTask<>(context, TransRecordResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.TRADE_STATEMENT);
        NameValuePair param1 = new BasicNameValuePair("limit", size + "");
        NameValuePair param2 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        mTask.execute(params, param1, param2);
    }

    /**
     * Same paging pattern against GET_MY_COMMENTS, parsed as UserShopEvaluateResult, with the
     * null-second-argument setCallback and a retry listener.
     */
    public static void userShopEvaluateList(Context context, int size,
                                            RetryLayoutView.IRetryListener retryListener,
                                            HttpCallBack<UserShopEvaluateResult> listener) {
        HttpTask<UserShopEvaluateResult> mTask = new HttpTask<>(context, UserShopEvaluateResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.GET_MY_COMMENTS);
        NameValuePair param1 = new BasicNameValuePair("limit", size + "");
        NameValuePair param2 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        mTask.execute(params, param1, param2);
    }

    /**
     * Same paging pattern against MY_INTEGRAL_STATEMENT. Here the parameter is already named
     * limit, and limit 30 sends limit=30 and size=10.
     */
    public static void userIntegralList(Context context, int limit,
                                        RetryLayoutView.IRetryListener retryListener,
                                        HttpCallBack<UserIntegralResult> listener) {
        HttpTask<UserIntegralResult> mTask = new HttpTask<>(context, UserIntegralResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.MY_INTEGRAL_STATEMENT);
        NameValuePair param1 = new BasicNameValuePair("limit", limit + "");
        NameValuePair param2 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        mTask.execute(params, param1, param2);
    }

    /**
     * Same paging pattern against GET_MY_NOTICE, with results parsed as UserMessageListResult.
     */
    public static void userMessageList(Context context, int limit,
                                       RetryLayoutView.IRetryListener retryListener,
                                       HttpCallBack<UserMessageListResult> listener) {
        HttpTask<UserMessageListResult> mTask = new HttpTask<>(context, UserMessageListResult.class);
        NameValuePair params = new BasicNameValuePair("url",
                HttpServerURI.GET_MY_NOTICE);
        NameValuePair param1 = new BasicNameValuePair("limit", limit + "");
        NameValuePair param2 = new BasicNameValuePair("size", "10");
        mTask.setCallback(listener, null);
        mTask.setRetryListener(retryListener);
        mTask.execute(params, param1, param2);
    }

    /**
     * messageId is sent as its decimal string, with no range check, so 0 or a negative id is sent
     * too.
     */
    public static void changeMessageState(Context context, int messageId, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.MODIFYMESSAGESTATE);
        NameValuePair param2 = new BasicNameValuePair("messageId", messageId + "");
        mTask.setCallback(listener);
        mTask.execute(param1, param2);
    }

    /**
     * This is the only method that switches the task to "HttpMultipartMode" before execute and
     * passes a Map instead of NameValuePairs, with the File object beside the url. new
     * File(headPath) throws NullPointerException when headPath is null, before any request is
     * made. Whether the file exists is not checked.
     */
    public static void uploadUserHead(Context context, String headPath, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        mTask.setHttpType("HttpMultipartMode");
        // IdentityHashMap compares keys by reference, not by equals. With the two different
        // literal keys here, it works like an ordinary map.
        Map<String, Object> params = new IdentityHashMap<>();
        params.put("url", HttpServerURI.UPDATITLE);
        params.put("file", new File(headPath));
        mTask.setCallback(listener);
        mTask.execute(params);
    }

    public static void changeUserInfo(Context context, int sex, String birthday, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param = new BasicNameValuePair("url",
                HttpServerURI.CHANGE_USER_INFOMEITION);
        NameValuePair param1 = null, param2 = null;
        // Only a positive sex is sent; 0 or a negative value leaves the field out. For example,
        // sex 2 with birthday "" sends url and sex="2". sex 0 with a null birthday sends only the
        // url pair, plus two null slots.
        if (sex > 0) {
            param1 = new BasicNameValuePair("sex", sex + "");
        }
        if (!TextUtils.isEmpty(birthday)) {
            param2 = new BasicNameValuePair("birthday", birthday);
        }
        mTask.setCallback(listener);
        mTask.execute(param, param1, param2);
    }

    /**
     * qqOpenId is sent as is under "qqOpenId", with no empty check.
     */
    public static void bindQQ(Context context, String qqOpenId, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param = new BasicNameValuePair("url",
                HttpServerURI.BIND_QQ);
        NameValuePair param1 = new BasicNameValuePair("qqOpenId", qqOpenId);
        mTask.setCallback(listener);
        mTask.execute(param, param1);
    }

    /**
     * Sends only the endpoint pair; unbindWechat below has the same shape with UNBIND_WECHAT.
     */
    public static void unbindQQ(Context context, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param = new BasicNameValuePair("url",
                HttpServerURI.UNBIND_QQ);
        mTask.setCallback(listener);
        mTask.execute(param);
    }

    public static void unbindWechat(Context context, HttpCallBack<BaseResult> listener) {
        HttpTask<BaseResult> mTask = new HttpTask<>(context, BaseResult.class);
        NameValuePair param = new BasicNameValuePair("url",
                HttpServerURI.UNBIND_WECHAT);
        mTask.setCallback(listener);
        mTask.execute(param);
    }

    /**
     * The WeChat open id is read from the static BasicApplication.mWechatBean, so that field must
     * be set before this call. Otherwise the getOpenid call throws NullPointerException.
     * deviceType "3" and isUnbundling "1" are fixed values, and the reply is parsed as
     * LoginResult.
     */
    public static void LoginChangeWeChat(Context context, String mobile, String smsCode, HttpCallBack<LoginResult> listener) {
        HttpTask<LoginResult> mTask = new HttpTask<>(context, LoginResult.class);
        NameValuePair param = new BasicNameValuePair("url",
                HttpServerURI.LOGIN_QQ_OR_WECHAT);
        NameValuePair param1 = new BasicNameValuePair("deviceType", "3");
        NameValuePair param2 = new BasicNameValuePair("isUnbundling", "1");
        NameValuePair param3 = new BasicNameValuePair("wechatOpenId", BasicApplication.mWechatBean.getOpenid());
        NameValuePair param4 = new BasicNameValuePair("mobile", mobile);
        NameValuePair param5 = new BasicNameValuePair("smsCode", smsCode);
        mTask.setCallback(listener);
        // The pairs go out in the order url, deviceType, wechatOpenId, mobile, smsCode,
        // isUnbundling, not in the order of their variable numbers.
        mTask.execute(param, param1, param3, param4, param5, param2);
    }

    /**
     * Sends only the endpoint pair. The reply is parsed as EmailResult, with the
     * null-second-argument setCallback.
     */
    public static void getUpTimeEmail(Context context, HttpCallBack<EmailResult> listener) {
        HttpTask<EmailResult> mTask = new HttpTask<>(context, EmailResult.class);
        NameValuePair param1 = new BasicNameValuePair("url",
                HttpServerURI.GET_UPTIME_EMAIL);
        mTask.setCallback(listener, null);
        mTask.execute(param1);
    }
}
