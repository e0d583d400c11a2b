/*
 * Receives the WeChat SDK's callback after a payment. onCreate and onNewIntent hand the launching
 * intent to the SDK handler, which calls onResp back. For a PayResp, the error code and text are
 * posted to the default instance of both the de.greenrobot and the org.greenrobot EventBus. The
 * screen then finishes for any response, pay or not.
 */
package com.solririo.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solririo.customer.event.WxPayEvent;
import com.solririo.customer.event.WxPayResultEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat calls back after a payment: hands the result to the pay screens on both event
 * buses and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mIWXAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mIWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when a running screen is launched again.
		setIntent(intent);
		mIWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp) {
			// The two events take the same values in opposite order: text then code here, code
			// then text on the next line.
			de.greenrobot.event.EventBus.getDefault().post(new WxPayResultEvent(resp.errStr, resp.errCode));
			org.greenrobot.eventbus.EventBus.getDefault().post(new WxPayEvent(resp.errCode, resp.errStr));
		}
		finish();
	}
}
