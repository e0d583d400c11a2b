// Stand-in (plain) for the WeChat opensdk (payment): answers as the old-SDK stand-in does (com.tencent.mm.sdk.openapi.WXAPIFactory and its test hooks), to which it passes each payment.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final int SUPPORTED_API = 0x27000D00;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		final com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, appId);
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return api.registerApp(id);
			}

			@Override
			public boolean isWXAppInstalled() {
				return api.isWXAppInstalled();
			}

			@Override
			public int getWXAppSupportAPI() {
				// This is a fixed level whenever WeChat counts as installed; the real SDK reads it
				// from the installed WeChat.
				return api.isWXAppInstalled() ? SUPPORTED_API : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Unlike the real SDK, any request but a payment is refused.
				if (!(req instanceof PayReq)) {
					return false;
				}
				PayReq pay = (PayReq) req;
				com.tencent.mm.sdk.modelpay.PayReq old = new com.tencent.mm.sdk.modelpay.PayReq();
				old.transaction = pay.transaction;
				old.appId = pay.appId;
				old.partnerId = pay.partnerId;
				old.prepayId = pay.prepayId;
				old.packageValue = pay.packageValue;
				old.nonceStr = pay.nonceStr;
				old.timeStamp = pay.timeStamp;
				old.sign = pay.sign;
				return api.sendReq(old);
			}
		};
	}
}
