// Stand-in (plain) for the Weibo SDK: the access token in a sign-in answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private final String token;

	private Oauth2AccessToken(String token) {
		this.token = token;
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		return new Oauth2AccessToken(values == null ? null : values.getString("access_token"));
	}

	public String getToken() {
		return token;
	}
}
