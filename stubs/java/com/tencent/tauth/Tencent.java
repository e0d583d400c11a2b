// Stand-in (plain) for the QQ connect SDK (sign-in): a login is answered onCancel (not signed in) unless a test's own call gave a QQ user; answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String sOpenId;
	private static String sNickname;
	private static String sFigureUrl;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	/** Test hook: the QQ user who signs in when asked (openId null, the default: nobody signs in). */
	public static synchronized void setSignedInUserForTest(String openId, String nickname, String figureUrl) {
		sOpenId = openId;
		sNickname = nickname;
		sFigureUrl = figureUrl;
	}

	/** The profile of the given user, or null when that user is not the one signed in. */
	public static synchronized JSONObject userProfile(String openId) {
		if (sOpenId == null || !sOpenId.equals(openId)) {
			return null;
		}
		return json("ret", 0, "nickname", sNickname, "gender", "男", "figureurl", sFigureUrl, "figureurl_1", sFigureUrl,
				"figureurl_2", sFigureUrl, "figureurl_qq_1", sFigureUrl, "figureurl_qq_2", sFigureUrl);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId;
		synchronized (Tencent.class) {
			openId = sOpenId;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onCancel();
				} else {
					listener.onComplete(json("ret", 0, "openid", openId, "access_token", "qqtoken-" + openId,
							"expires_in", 7776000, "pay_token", "", "pf", "desktop_m_qq-10000144-android-2002-"));
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Answers were delivered directly, so no activity result carries one. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final boolean signedIn;
		synchronized (Tencent.class) {
			signedIn = sOpenId != null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (signedIn) {
					listener.onComplete(json("ret", 0));
				} else {
					listener.onCancel();
				}
			}
		});
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static JSONObject json(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				o.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
