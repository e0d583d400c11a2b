// Stand-in (plain) for the Weibo SDK: the app's handle on Weibo sharing.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request, AuthInfo authInfo, String token,
			WeiboAuthListener listener);
}
