// Stand-in (plain) for the QQ connect SDK: answers the nickname and head image of the QQ user a test gave, on the main thread; otherwise an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final JSONObject profile = Tencent.userProfile(token.getOpenId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (profile != null) {
					listener.onComplete(profile);
				} else {
					listener.onError(new UiError(100030, "not signed in", null));
				}
			}
		});
	}
}
