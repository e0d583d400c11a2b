package com.solririo.customer.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享QQ
 *
 */
public class Share2QQ implements IUiListener {
	private Tencent mTencent;
	private Activity context;

	public Share2QQ(Activity context, Tencent mTencent) {
		this.mTencent = mTencent;
		this.context = context;
		Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}

	/**
	 * 分享网页到QQ，有图片地址时使用网络图片
	 */
	public void send2QQ(int type, String url, String mTitle, String mContent,int mImgId,String mImgUrl) {
		String shareUrl = url;
		// The url must not be null. A bare "www" address gets an http prefix.
		if (shareUrl.startsWith("www")) {
			shareUrl = "http://" + shareUrl;
		}
		// Anything still not starting with "http" is replaced by the fallback address, so https
		// links pass through unchanged.
		if (!shareUrl.startsWith("http")) {
			shareUrl = "http://www.demo-share.example";
		}

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", shareUrl);
		params.putString("title", mTitle);
		params.putString("summary", mContent);
		// A non-empty network image URL takes priority over the local image id.
		if (mImgUrl != null && mImgUrl.length() > 0) {
			params.putString("imageUrl", mImgUrl);
		} else if (mImgId != 0) {
			params.putString("imageLocalUrl", mImgUrl);
		}

		// This object is the listener, so the share result arrives in the callbacks below.
		mTencent.shareToQQ(context, params, this);
	}

	@Override
	public void onCancel() {

	}
	@Override
	public void onComplete(Object o) {
		LogUtils.d("onComplete"+o);
	}

	@Override
	public void onError(UiError uiError) {

	}


}
