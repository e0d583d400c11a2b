/*
 * Runs checkout for one order through either the Alipay or the WeChat SDK. initComp reads the
 * order from the intent extras that show writes, rejects it when the code is empty or the id is
 * not positive, and preselects WeChat when its app is installed. Tapping pay runs loadPayKey,
 * which requests payment data from the server and passes it to payWithZhiFuBao or payWithWeChat,
 * depending on which radio button is checked. Alipay results come back through mHandler and WeChat
 * results through the EventBus subscriber onWxPay, and on success both reach paySuccess.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.basic.SimpleActivity;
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

public class PayOnlineActivity extends SimpleActivity {

    @ViewInject(R.id.ac_payonline_order_name_tv)
    TextView mTvOrderName;

    @ViewInject(R.id.ac_payonline_order_detail_tv)
    TextView mTvOrderDetail;

    @ViewInject(R.id.ac_payonline_pay_price_tv)
    TextView mTvPayPrice;

    @ViewInject(R.id.ac_payonline_zfb_pay_rb)
    RadioButton mRbZFB;

    @ViewInject(R.id.ac_payonline_wechat_pay_rb)
    RadioButton mRbWechat;

    @ViewInject(R.id.ac_payonline_order_name_rl)
    RelativeLayout mRlOrderName;

    @ViewInject(R.id.ac_payonline_pay_price_rl)
    RelativeLayout mRlPayPrice;

    @ViewInject(R.id.ac_payonline_zfb_rl)
    RelativeLayout mRlZFB;

    @ViewInject(R.id.ac_payonline_wechat_rl)
    RelativeLayout mRlWechat;

    @ViewInject(R.id.ac_online_go_pay_tv)
    TextView mTvGoPay;

    @ViewInject(R.id.ac_payonline_order_detail_rl)
    RelativeLayout orderDetailRl;


    /**
     * Filled from the intent in initComp and reused by the request in loadPayKey and by
     * paySuccess.
     */
    private String mOrderCode;
    private String mOrderName;
    private int mOrderId;
    private float mPayPrice;


    /**
     * Created on the main thread, so messages sent from the Alipay worker thread are handled on
     * the UI thread, where toasts and starting an activity are allowed; msg.obj carries the raw
     * string returned by PayTask.pay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((String) msg.obj);
            LogUtils.renk(payResult);

            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else {
                // “8000”代表支付结果还在等待确认
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(PayOnlineActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                } else {
                    // 其他值就可以判断为支付失败
                    Toast.makeText(PayOnlineActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payonline);

        // Paired with the unregister in onDestroy, so onWxPay receives events only while this
        // activity exists; without the unregister the default bus would keep referencing the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initComp() {
        setTitle("在线支付");
        ViewUtils.inject(this);

        mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");

        // Missing extras fall back to 0 for the id and the price and to null for the strings, so a
        // launch without an orderId is rejected by the check below.
        mOrderId = getIntent().getIntExtra("orderId", 0);
        mOrderCode = getIntent().getStringExtra("orderCode");
        mOrderName = getIntent().getStringExtra("orderName");
        mPayPrice = getIntent().getFloatExtra("price", 0);

        if (TextUtils.isEmpty(mOrderCode) || mOrderId <= 0) {
            toast("订单无效");
            finish();
            return;
        }

        mTvOrderName.setText(mOrderName + "订单");
        mTvOrderDetail.setText("火锅网订单:" + mOrderCode);
        mTvPayPrice.setText("¥" + NumFormat.format2Decimal(mPayPrice));

        // Without the WeChat app its row is hidden and Alipay is preselected, so both branches
        // leave exactly one method checked.
        if (!mIWXAPI.isWXAppInstalled()) {
            mRlWechat.setVisibility(View.GONE);
            setChecked(mRbZFB);
        } else {
            setChecked(mRbWechat);
        }
    }


    /**
     * Only the two method rows and the pay button have cases; clicks on the order name, price and
     * detail rows are bound but change nothing.
     */
    @OnClick({R.id.ac_payonline_zfb_rl, R.id.ac_payonline_wechat_rl, R.id.ac_online_go_pay_tv
            , R.id.ac_payonline_order_name_rl, R.id.ac_payonline_pay_price_rl, R.id.ac_payonline_order_detail_rl})
    public void doTask(View v) {
        switch (v.getId()) {
            case R.id.ac_payonline_wechat_rl:
                setChecked(mRbWechat);
                break;
            case R.id.ac_payonline_zfb_rl:
                setChecked(mRbZFB);
                break;
            case R.id.ac_online_go_pay_tv:
                loadPayKey();
                break;
        }
    }


    /**
     * Clears both radio buttons before checking the given one, so at most one method is selected;
     * loadPayKey reads these states to choose the SDK.
     */
    public void setChecked(RadioButton rb) {
        mRbWechat.setChecked(false);
        mRbZFB.setChecked(false);
        rb.setChecked(true);

        mTvGoPay.setClickable(true);
    }


    /**
     * Returns true only when the WeChat app is installed and reports API support; otherwise it
     * shows the matching error toast, and loadPayKey stops before any request.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI api) {
        boolean isPaySupported = false;
        if (!api.isWXAppInstalled()) {
            toast(R.string.err_wx_installed);
        } else if (!api.isWXAppSupportAPI()) {
            toast(R.string.err_wx_update);
        } else {
            isPaySupported = true;
        }
        return isPaySupported;
    }


    protected void loadPayKey() {
        // Final so the anonymous callback uses the method chosen at tap time: 101 when WeChat is
        // checked, 100 when Alipay is; with neither checked, an error toast is shown and nothing
        // is sent.
        final int payFinal;
        if (mRbWechat.isChecked()) {
            if (!isWXAppInstalledAndSupported(mIWXAPI))
                return;
            payFinal = 101;
        } else if (mRbZFB.isChecked()) {
            payFinal = 100;
        } else {
            toast(R.string.err_select_pay_way);
            return;
        }
        GetProgressBar.getProgressBar(this);

        OrderApi.orderPay(this, mOrderId, payFinal, mPayPrice, new HttpCallBack<OrderPayResult>() {
            @Override
            public void callback(OrderPayResult response, int typeId) {
                if (response.isOK() && response.data != null) {
                    // A payState of 1 goes straight to paySuccess without launching either SDK.
                    if (response.data.payState == 1) {
                        paySuccess();
                        return;
                    }
                    if (payFinal == 100) {
                        payWithZhiFuBao(response.data.orderInfo);
                    } else {
                        payWithWeChat(response.data.orderInfo);
                    }

                } else {
                    toast(response.getMsg());
                }
            }
        });
    }


    /**
     * An empty payInfo, or any exception while parsing it or building the request, ends in the
     * same failure toast.
     */
    private void payWithWeChat(String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            toast("获取支付信息失败");
            return;
        }
        try {
            JSONObject json = JSON.parseObject(payInfo);
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.packageValue = json.getString("package");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");
            // sendReq only hands the request to the WeChat app, and a false return means it was
            // not sent; this method never sees the payment outcome, which this activity handles in
            // onWxPay.
            if (!mIWXAPI.sendReq(request)) {
                toast("支付失败");
            }
        } catch (Exception e) {
            toast("获取支付信息失败");
            return;
        }
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; the result string
     * goes to mHandler, which interprets it on the main thread.
     */
    private void payWithZhiFuBao(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOnlineActivity.this);
                String result = alipay.pay(payInfo, true);
                LogUtils.e("Alipay result: " + result);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Delivered on the main thread, so toasts and paySuccess run directly; errCode 0 counts as
     * success, and any other code shows errStr, or a generic failure toast when errStr is empty.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPay(WxPayResultEvent wxResult) {
        if (wxResult.errCode == 0) {
            paySuccess();
        } else {
            if (TextUtils.isEmpty(wxResult.errStr)) {
                toast("支付失败");
            } else {
                toast(wxResult.errStr);
            }
        }
    }


    /**
     * Finishing after PaySuccessActivity starts keeps back navigation from returning to an order
     * that is already paid.
     */
    private void paySuccess() {
        toast("支付成功");
        PaySuccessActivity.show(this, mOrderName, mOrderCode, mOrderId);
        finish();
    }


    @Override
    public void onNetworkBrokenRetry() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The extra keys here must match those read in initComp; a non-positive orderId or an empty
     * orderCode makes the new screen close at once.
     */
    public static void show(Activity act, int orderId, String orderCode, String orderName, float payPrice) {
        Intent intent = new Intent(act, PayOnlineActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("orderName", orderName);
        intent.putExtra("price", payPrice);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


}
