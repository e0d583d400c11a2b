/*
 * Full-width payment sheet for one order. The user picks WeChat Pay or Alipay, and the confirm
 * button asks the server for payment data through OrderApi.orderPay. The returned order info is
 * then handed to the chosen SDK. Alipay runs on a worker thread and reports back through mHandler.
 * The WeChat result arrives as a WxPayResultEvent over EventBus, which the dialog only receives
 * between show() and dismiss(). Both paths end in paySuccess, which opens PaySuccessActivity and
 * closes the dialog; a server reply with payState 1 skips the SDK and goes straight there.
 */
package com.solririo.customer.ui.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solririo.customer.R;
import com.solririo.customer.activity.PaySuccessActivity;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.event.WxPayResultEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.util.AliPayResult;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.NumFormat;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 支付
 * 
 */
public class PayOnlineDialog extends Dialog implements View.OnClickListener {

	private RadioButton wechatRb, zfbRb;
	private Activity mActivity;
	protected IWXAPI mWxApi;
	private String	mOrderName, mOrderCode;
	private int mOrderId;
	/**
	 * Amount sent to the server with the pay request and shown in the price line, formatted to two
	 * decimals by NumFormat.
	 */
	private float mPayPrice;
	
	public PayOnlineDialog(Activity act, String orderName, String orderCode, int orderId, float payPrice ) {
		super(act, R.style.Dialog_Fullscreen);
		mActivity = act;
		mOrderCode = orderCode;
		mOrderId = orderId;
		mPayPrice = payPrice;
		mOrderName = orderName;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_pay_online);
		findViewById(R.id.pop_pay_wechat_rl).setOnClickListener(this);
		findViewById(R.id.pop_pay_zfb_rl).setOnClickListener(this);
		findViewById(R.id.pay_view).setOnClickListener(this);
		wechatRb = (RadioButton) findViewById(R.id.pop_pay_wechat_pay_rb);
		zfbRb = (RadioButton) findViewById(R.id.pop_pay_zfb_pay_rb);
		findViewById(R.id.pop_pay_confirm_tv).setOnClickListener(this);
		findViewById(R.id.pop_pay_close_imageview).setOnClickListener(this);
		TextView payPrice = (TextView) findViewById(R.id.pop_pay_price_tv);
		TextView payDetail = (TextView) findViewById(R.id.pop_pay_order_detail_tv);
		payPrice.setText("￥" + NumFormat.format2Decimal(mPayPrice));
		payDetail.setText( mOrderName + "订单");
		mWxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
		mWxApi.registerApp("YOUR_WX_APP_ID");
		// When WeChat isn't installed its row is hidden and Alipay is preselected, so the user
		// can't pick a method that loadPayKey would reject.
		if (!mWxApi.isWXAppInstalled()) {
			findViewById(R.id.pop_pay_wechat_rl).setVisibility(View.GONE);
			setChecked( zfbRb );
		}else{
			setChecked( wechatRb );
		}
	}
	
	@Override
	public void show() {
		super.show();
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
		// Registered here and unregistered in dismiss, so WeChat results are only handled while
		// the dialog is on screen.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_view:
			dismiss();
			break;
		case R.id.pop_pay_close_imageview:
			dismiss();
			break;
		case R.id.pop_pay_wechat_rl:
			setChecked(wechatRb);
			break;
		case R.id.pop_pay_zfb_rl:
			setChecked(zfbRb);
			break;
		case R.id.pop_pay_confirm_tv:
			
			loadPayKey();
			break;
		default:
			break;
		}
	}
	/**
	 * Clears both buttons before checking the given one, so loadPayKey sees exactly one selected
	 * method.
	 */
	public void setChecked(RadioButton btn) {
		zfbRb.setChecked(false);
		wechatRb.setChecked(false);
		btn.setChecked(true);
	}
	/**
	 * Returns true only when WeChat is both installed and new enough for its pay API; otherwise it
	 * shows the matching error toast and returns false.
	 */
	private boolean isWXAppInstalledAndSupported(IWXAPI api) {
		boolean toast = false;
		if (!api.isWXAppInstalled()) {
			toast(R.string.err_wx_installed);
		} else if (!api.isWXAppSupportAPI()) {
			toast(R.string.err_wx_update);
		} else {
			toast = true;
		}
		return toast;
	}
	
	private void initWxApi(){
		// Recreates the API object only if it is null; init normally sets it already.
		if (mWxApi == null) {
			mWxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
			mWxApi.registerApp("YOUR_WX_APP_ID");
		}
	}
	
	/**
	 * Maps the selection to the code sent to the server: 101 for WeChat, 100 for Alipay. With
	 * neither checked it toasts and sends nothing.
	 */
	protected void loadPayKey() {
		final int payFinal;
		if (wechatRb.isChecked()) {
			initWxApi();
			if (!isWXAppInstalledAndSupported( mWxApi )) {
				return;
			}
			payFinal = 101;
		}else if (zfbRb.isChecked()) {
			payFinal = 100;
		}else {
			toast(R.string.err_select_pay_way);
			return;
		}
		GetProgressBar.getProgressBar(getContext());
		OrderApi.orderPay(getContext(), mOrderId, payFinal, mPayPrice, new HttpCallBack<OrderPayResult>() {
			
			@Override
			public void callback(OrderPayResult response, int typeId) {
				// A reply that is not OK is ignored here; payState 1 means the order needs no SDK
				// step.
				if (response.isOK()) {
					
					if( response.data.payState == 1 ){
						paySuccess();
					}else{
						LogUtils.e( response.data.orderInfo );
						// The captured payFinal decides whether the same orderInfo string goes to
						// Alipay as-is or to payWithWeChat for JSON parsing.
						if (payFinal == 100){
							payWithZhiFuBao( response.data.orderInfo );
						}else{
							payWithWeChat( response.data.orderInfo );
						}
					}
				}
			}
		});
	}
	
	private void paySuccess(){
		toast("支付成功");
		PaySuccessActivity.show(mActivity, mOrderName, mOrderCode, mOrderId);
		dismiss();
	}
	//微信支付
	private void payWithWeChat(String  payInfo) {

		// Expects orderInfo as a JSON object with appid, partnerid, prepayid, package, noncestr,
		// timestamp and sign. A parse error or a rejected sendReq ends in a failure toast; the
		// outcome of an accepted request arrives later in onWxPay.
		if (TextUtils.isEmpty(payInfo)) {
			toast("获取支付信息失败");
		} else {
			try {
				JSONObject json = JSON.parseObject(payInfo);

					PayReq request = new PayReq();
					request.appId = json.getString("appid");
					request.partnerId = json.getString("partnerid");
					request.prepayId =	 json.getString("prepayid");
					request.packageValue = json.getString("package");
					request.nonceStr = json.getString("noncestr");
					request.timeStamp = json.getString("timestamp");
					request.sign = json.getString("sign");
					
					if(!mWxApi.sendReq(request)){
						toast("支付失败");
					}
			 } catch (Exception e) {
				 toast("获取支付信息失败");
				 return;
			 }
		}

	}
	//支付宝支付
	private void payWithZhiFuBao( final String payInfo ) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				String result = alipay.pay(payInfo, true);
				LogUtils.e("Alipay result: " + result);
                 
				// The raw result string is posted to mHandler so the status check and any UI work
				// run on the handler's thread rather than on this worker.
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			AliPayResult result = new AliPayResult((String) msg.obj);
			LogUtils.renk(result);
			// Status 9000 counts as paid, and 8000 shows a pending-confirmation toast and closes
			// the dialog. Anything else only toasts failure and leaves the dialog open for another
			// try.
			if( TextUtils.equals(result.getResultStatus(), "9000") ){
				paySuccess();
			}else if(TextUtils.equals(result.getResultStatus(), "8000") ) {
				toast("支付结果确认中");
				dismiss();	
			}else {
				toast("支付失败");
			}
		};
	};
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onWxPay( WxPayResultEvent event  ){
		// errCode 0 is success; on failure the event's own message is preferred over the generic
		// one.
		if( event.errCode == 0 ){
			paySuccess();
		}else{
			if( TextUtils.isEmpty(event.errStr) ){
				toast("支付失败");
			}else{
				toast(event.errStr);
			}		
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Pairs with the register call in show.
		EventBus.getDefault().unregister(this);
	}
	
	protected void toast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	protected void toast(int resId) {
		Toast.makeText(getContext(), getContext().getText(resId), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sets the slide-up animation before showing; show() itself stretches the window to the
	 * display width.
	 */
	public static void showPay( Activity act, String orderName, String orderCode, int orderId, float payPrice ){
		PayOnlineDialog dlgDialog = new PayOnlineDialog(act, orderName, orderCode, orderId, payPrice);
		dlgDialog.getWindow().setWindowAnimations(R.style.from_the_bottom_up);
		dlgDialog.show();
	} 
	
}
