// Stand-in (plain) for the Weibo SDK (sign-in): authorize answers onCancel (not signed in) unless a test's own call gave a Weibo user; answers come on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private static volatile String sUid;

	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/** Test hook: the Weibo user who signs in when asked (null, the default: nobody signs in). */
	public static void setSignedInUserForTest(String uid) {
		sUid = uid;
	}

	public void authorize(final WeiboAuthListener listener) {
		final String uid = sUid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.onCancel();
				} else {
					Bundle values = new Bundle();
					values.putString("uid", uid);
					values.putString("access_token", "wbtoken-" + uid);
					values.putString("expires_in", "157679999");
					listener.onComplete(values);
				}
			}
		});
	}
}
