/*
 * Shares a web page to Sina Weibo after the user authorises the app through SSO. initWeibo creates
 * the share API and auth info once per instance, starts authorisation, and on success builds a
 * webpage message and passes it to send2Weibo with the new access token. The API, auth info,
 * handler and token fields are shared between these steps, so send2Weibo relies on initWeibo
 * having set them first. Missing title, text or link are filled from the class defaults, and the
 * app logo is always the thumbnail.
 */
package com.solririo.customer.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.solririo.customer.R;

/**
 * 分享微博
 *
 */
public class Share2Weibo{
	private final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	
	private String defaultTitle = "吃火锅就上示例网";
	private String defaultUrl = "http://www.demo-site.example/";
	private IWeiboShareAPI mWeiboShareAPI;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mOauth2AccessToken;
	private AuthInfo mAuthInfo;
	private Activity activity;

	public Share2Weibo(Activity activity, SsoHandler mSsoHandler){
		this.mSsoHandler=mSsoHandler;
		this.activity=activity;
	}
	
    /**
     * 初始化微博，授权成功后分享网页
     */
    public void initWeibo(int type, String url, String mTitle, String mContent) {
    	// Registration and auth info are created only on the first call; later calls reuse them.
    	if (mWeiboShareAPI == null) {
    		 // 创建微博 SDK 接口实例
    		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
    		 
    		// 注册到新浪微博
    		mWeiboShareAPI.registerApp();

           String scope = "email,direct_messages_read,direct_messages_write,"
                   + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                   + "follow_app_official_microblog," + "invitation_write";
	       mAuthInfo = new AuthInfo(activity, APP_KEY, "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/info/advanced/", scope);
		}
        // A fresh SsoHandler is built on every call and replaces the one passed to the
        // constructor.
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
            	LogUtils.d("onComplete");
                // The token is read from the bundle the auth flow returns and is used straight
                // away for this one send.
                mOauth2AccessToken = Oauth2AccessToken.parseAccessToken(values);
                String token = mOauth2AccessToken.getToken();
                WeiboMessage weiboMessage = new WeiboMessage();
		  	    weiboMessage.mediaObject = getWebpageObj(url,mTitle,mContent);
                
	            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
	            // The current time in milliseconds tags the request as its transaction id.
	            request.transaction = String.valueOf(System.currentTimeMillis());
	            request.message = weiboMessage;
	            
            	send2Weibo(token,request);
                LogUtils.d("token");
            }

            @Override
            public void onWeiboException(WeiboException e) {
            	LogUtils.d("onWeiboException"+e);

            }

            @Override
            public void onCancel() {
            	LogUtils.d("onCancel");

            }
         });

 
    }
  
    /**
     * 发送微博
     */
    private void send2Weibo(String token,SendMessageToWeiboRequest request){
    	// Sends with both the auth info and token; only completion is logged.
    	mWeiboShareAPI.sendRequest(activity,request, mAuthInfo, token, new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(WeiboException arg0) {
				
			}
			
			@Override
			public void onComplete(Bundle arg0) {
            	LogUtils.d("onComplete"+arg0);

			}
			
			@Override
			public void onCancel() {
				
			}
		});
    }
    
    /**
     * 创建网页消息对象。
     *
     * @return 网页消息对象。
     */
    private WebpageObject getWebpageObj(String url,String title,String content) {
        // Each object gets a new GUID; a null title, content or url falls back to defaultTitle,
        // defaultTitle or defaultUrl respectively.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        
        mediaObject.title = defaultTitle;
        if(title!=null){
        	mediaObject.title = title;
        }
        mediaObject.description = defaultTitle;
        if(content!=null){
        	mediaObject.description = content;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
        // 设置缩略图。
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = defaultUrl;
        if(url!=null){
        	mediaObject.actionUrl = url;
        }
        // The default text is always the default title, whatever title was passed.
        mediaObject.defaultText = defaultTitle;

        return mediaObject;
    }
}
