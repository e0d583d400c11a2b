/*
 * Receives results from WeChat. Successful auth responses go on to a WeChat login or account
 * binding, and any other response closes the screen. The auth code is exchanged through LoginApi
 * for the user's WeChat info, which is stored on the application. The static type then chooses
 * between flagging a WeChat login for LoginActivity and binding the openid to the current account.
 * Each path ends in finish.
 */
package com.solririo.customer.wxapi;

import android.os.Bundle;

import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.LoginApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.WeChatGetBean;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BasicActivity implements IWXAPIEventHandler{

	/**
	 * Static, so the caller sets it before WeChat opens this screen.
	 */
	public static int type = 1;//登录1，绑定2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("savedInstanceState" + savedInstanceState);

		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Hands the launching intent to the WeChat SDK, which calls onReq or onResp on this
		// activity.
		mIWXAPI.handleIntent(getIntent(), this);
	}

    @Override
	protected void initComp() {
		super.initComp();
		 try {
	            GetProgressBar.getProgressBar(this);
	          
	          } catch (Exception e) {
	            e.printStackTrace();
	          }
	}
	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only successful auth responses continue; any other response closes the activity at once.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SendAuth.Resp newResp = (SendAuth.Resp) resp;
			// 获取用户信息
			String code = newResp.code;

			LoginApi.wechatInfo(this, code, new HttpCallBack<WeChatGetBean>() {

				@Override
				public void callback(WeChatGetBean response, int typeId) {
					// A null reply or missing openid ends the flow without login or binding.
					if (response == null || response.getOpenid() == null ) {
						finish();
						return;
					}
					BasicApplication.mWechatBean = response;
					// A type other than 1 or 2 stores the info but leaves the screen open.
					if (type == 1) {
						LoginActivity.isWechatLogin = true;
						goBack();
					} else if (type == 2) {
						bindWechat(response);
					}

				}
			});
		} else {
			finish();
		}
	}

  /**
   * Dismisses the progress bar shown in initComp.
   */
  @Override
  protected void onPause() {
    super.onPause();
    try {
      GetProgressBar.dismissMyProgressBar();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

    private void bindWechat(final WeChatGetBean bean) {
        // Shows the server's message, records the openid on the user only when the server reports
        // OK, and closes either way.
        LoginApi.bindWechat(this, bean.getOpenid(), new HttpCallBack<BaseResult>() {

            @Override
            public void callback(BaseResult response, int typeId) {
                toast(response.getMsg());
                if (response.isOK()) {
                    UserMgr.getInstance().changeWechatId(bean.getOpenid());
                }
                goBack();
            }
        });
    }

	public void goBack(){
		finish();
	}

	@Override
	public void onNetworkBrokenRetry() {
		
	}

}
