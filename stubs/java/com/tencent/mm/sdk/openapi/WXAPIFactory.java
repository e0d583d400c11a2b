// Stand-in (plain) for the old WeChat SDK (sign-in and payment): WeChat counts as not installed, a sign-in gets no answer, a share goes out and a payment is answered "cancelled", unless a test's own call says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wxstub.type";
	private static final String EXTRA_ERR_CODE = "wxstub.err_code";
	private static final String EXTRA_CODE = "wxstub.code";
	private static final String EXTRA_STATE = "wxstub.state";
	private static final String EXTRA_PREPAY_ID = "wxstub.prepay_id";
	private static final String EXTRA_TRANSACTION = "wxstub.transaction";

	private static boolean installed;
	private static String signedInOpenId;
	private static boolean paid;
	private static SendMessageToWX.Req shared;

	/** Test hook: whether WeChat is installed on the device (default false). */
	public static void setInstalledForTest(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test hook: the WeChat user who signs in when asked (null, the default: nobody signs in). */
	public static void setSignedInUserForTest(String openId) {
		signedInOpenId = openId;
	}

	/** Test hook: whether a WeChat payment goes through (default false: the user cancels). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** Test hook: the last message shared to WeChat, or null; each call forgets it. */
	public static SendMessageToWX.Req takeSharedForTest() {
		SendMessageToWX.Req req = shared;
		shared = null;
		return req;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context, appId);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return installed;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return installed;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!installed) {
				return false;
			}
			Intent answer = new Intent();
			answer.putExtra(EXTRA_TYPE, req.getType());
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			String activity;
			if (req instanceof SendAuth.Req) {
				if (signedInOpenId == null) {
					return true;
				}
				answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				answer.putExtra(EXTRA_CODE, "wxcode-" + signedInOpenId);
				answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
				activity = ".wxapi.WXEntryActivity";
			} else if (req instanceof PayReq) {
				answer.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
				answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				activity = ".wxapi.WXPayEntryActivity";
			} else if (req instanceof SendMessageToWX.Req) {
				shared = (SendMessageToWX.Req) req;
				return true;
			} else {
				return false;
			}
			String pkg = context.getPackageName();
			answer.setClassName(pkg, pkg + activity);
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp;
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			if (type == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else if (type == PayReq.TYPE) {
				PayResp pay = new PayResp();
				pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				resp = pay;
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
