/*
 * Shows a bottom payment sheet for one order with its formatted price and order code, lets the
 * user pick WeChat Pay or Alipay, asks OrderApi for payment info, and hands that info to the
 * chosen SDK. showWindow builds the sheet, dims the host Activity to 0.7 alpha and registers this
 * object on the default EventBus. The dismiss listener undoes all three: it clears mPopWindow,
 * restores the alpha and unregisters. loadPayKey drives the payment. Alipay runs on a worker
 * thread and reports back through mHandler. WeChat results arrive later as a WxPayResultEvent,
 * which onWxPay receives only while the sheet is open and registered.
 */
package com.solririo.customer.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solririo.customer.R;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.event.WxPayResultEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.PayPopupInterface;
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

public class PayDetailPopupWindow {

    Context context;
    LayoutInflater inflater;
    RelativeLayout wechatRl;
    RelativeLayout zfbRl;
    RadioButton wechatRb;
    RadioButton zfbRb;
    /**
     * Same object as context, cast once here; it is used for dimming the window and as the
     * Activity given to the Alipay PayTask.
     */
    Activity mActivity;
    private PopupWindow mPopWindow;
    PayPopupInterface face;
    Object obj;
    /**
     * The order fields are fixed at construction and sent unchanged with every pay request from
     * this sheet.
     */
    private String mOrderCode;
    private float mPayPrice;
    private int mOrderId;

    /*微信支付接口*/
    protected IWXAPI mWxApi;


    /**
     * @param context   上下文
     * @param orderCode 订单号
     * @param payPrice  支付费用
     * @param orderId   订单id
     */
    public PayDetailPopupWindow(Context context, String orderCode, float payPrice, int orderId) {
        this.context = context;
        // Passing any Context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
        inflater = LayoutInflater.from(context);
        this.mOrderCode = orderCode;
        this.mPayPrice = payPrice;
        this.mOrderId = orderId;
    }

    public void setFace(PayPopupInterface face) {
        this.face = face;
    }

    public void setData(Object obj) {
        this.obj = obj;
    }

    public void showWindow() {

        // The layout is inflated before the guard, so when a sheet is already showing this view is
        // simply discarded.
        View view = inflater.inflate(R.layout.popupwindow_pay_detail, null);

        // mPopWindow is set back to null by the dismiss listener, so this check only blocks a
        // second sheet while one is still open.
        if (mPopWindow == null || !mPopWindow.isShowing()) {

            mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            wechatRl = (RelativeLayout) view
                    .findViewById(R.id.pop_pay_wechat_rl);
            zfbRl = (RelativeLayout) view.findViewById(R.id.pop_pay_zfb_rl);
            wechatRb = (RadioButton) view
                    .findViewById(R.id.pop_pay_wechat_pay_rb);
            zfbRb = (RadioButton) view.findViewById(R.id.pop_pay_zfb_pay_rb);

            TextView payTv = (TextView) view
                    .findViewById(R.id.pop_pay_confirm_tv);
            ImageView closePop = (ImageView) view
                    .findViewById(R.id.pop_pay_close_imageview);
            TextView payPrice = (TextView) view
                    .findViewById(R.id.pop_pay_price_tv);
            TextView payDetail = (TextView) view
                    .findViewById(R.id.pop_pay_order_detail_tv);
            payPrice.setText("￥" + NumFormat.format2Decimal(mPayPrice));
            payDetail.setText("火锅网订单:" + mOrderCode);

            zfbRl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setChecked(zfbRb);
                }
            });
            wechatRl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setChecked(wechatRb);
                }
            });

            closePop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();

                }
            });

            payTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing is sent until one of the two payment rows has been chosen, because
                    // loadPayKey checks the radio buttons first.
                    loadPayKey();
                }
            });

            mPopWindow.setFocusable(true);
            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setAnimationStyle(R.anim.popup_commn_in);
            // Setting a background drawable, together with outside-touchable, is what lets a tap
            // outside the sheet close it on older Android versions.
            mPopWindow.setBackgroundDrawable(new ColorDrawable());
            mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Clearing the field lets the next showWindow build a new sheet. Unregistering
                    // pairs with the register after showAtLocation, so a closed sheet stops
                    // receiving WeChat results.
                    mPopWindow = null;
                    setBackGroud();
                    if (EventBus.getDefault().isRegistered(PayDetailPopupWindow.this)) {
                        EventBus.getDefault().unregister(PayDetailPopupWindow.this);
                    }
                }
            });
            mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
            // The isRegistered check matters because EventBus throws if the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            WindowManager.LayoutParams lp = mActivity.getWindow()
                    .getAttributes();
            // An alpha of 0.7 dims the whole Activity behind the sheet, and setBackGroud puts it
            // back to 1.0 on dismiss.
            lp.alpha = 0.7f;
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().getDecorView().postInvalidate();
        }
    }


    /**
     * Restores the full opacity that showWindow lowered to 0.7.
     */
    public void setBackGroud() {
        android.view.WindowManager.LayoutParams white = mActivity.getWindow()
                .getAttributes();
        white.alpha = 1.0f;
        mActivity.getWindow().setAttributes(white);
    }

    /**
     * The two radio buttons are kept exclusive by hand: both are cleared and then only btn is set.
     * Tapping the Alipay row, for example, leaves zfbRb true and wechatRb false. This works only
     * after showWindow has filled these fields.
     */
    public void setChecked(RadioButton btn) {
        zfbRb.setChecked(false);
        wechatRb.setChecked(false);
        btn.setChecked(true);
    }


    /**
     * 检测微信安装并且支持
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI mWxApi) {

        // Both conditions must hold, so a client that is installed but does not support the API
        // still fails and gets the upgrade toast.
        return mWxApi.isWXAppInstalled() && mWxApi.isWXAppSupportAPI();
    }

    /**
     * 初始化微信支付
     */
    private void initWxApi() {
        // The API is created once and kept for the life of this object, so payWithWeChat can rely
        // on it after the WeChat branch of loadPayKey has run.
        if (mWxApi == null) {
            // 通过WXAPIFactory工厂，获取IWXApI的示例
            mWxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            // 将应用的appId注册到微信
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 发起充值请求
     */
    protected void loadPayKey() {
        // pay is the channel code sent to the server: 101 for WeChat and 100 for Alipay. The
        // callback tests only for 100, so any other code goes to WeChat.
        int pay;
        // WeChat is tested first, and its client check runs before any request, so a missing or
        // unsupported client never reaches the server call.
        if (wechatRb.isChecked()) {
            pay = 101;
            initWxApi();
            if (!isWXAppInstalledAndSupported(mWxApi)) {
                toast("微信版本过低，请升级！");
                return;
            }
        } else if (zfbRb.isChecked()) {
            pay = 100;
        } else {
            toast("亲，请选择支付方式！");
            return;
        }
        GetProgressBar.getProgressBar(getContext());
        // The anonymous callback reads this final copy to choose the SDK once the server answers.
        final int payFinal = pay;
        // On success, orderInfo is passed unchanged to PayTask.pay for Alipay, or parsed as JSON
        // by payWithWeChat for WeChat.
        OrderApi.orderPay(getContext(), mOrderId, pay, mPayPrice, new HttpCallBack<OrderPayResult>() {
            @Override
            public void callback(OrderPayResult response, int typeId) {
                if (response.isOK()) {
                    toast(response.data.orderInfo);
                    LogUtils.e(response.data.orderInfo);

                    if (payFinal == 100) { //支付宝
                        payWithZhiFuBao(response.data.orderInfo);
                    } else {
                        payWithWeChat(response.data.orderInfo);
                    }

                } else {
                    // A failed response shows the server's own message, and no SDK is started.
                    toast(response.getMsg());
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void payWithWeChat(String payInfo) {
        // Null or empty info stops here with the same message used for a parse failure below.
        if (TextUtils.isEmpty(payInfo)) {
            toast("获取支付信息失败");
            return;
        }

        try {
            //orderInfo 为 json格式时的处理代码
            JSONObject json = JSON.parseObject(payInfo);

            // Each PayReq field is copied from the matching lowercase JSON key, for example
            // prepayid to prepayId and package to packageValue. A missing key leaves that field
            // null rather than throwing.
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.packageValue = json.getString("package");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.sign = json.getString("sign");

            //向微信发起支付请求
            if (!mWxApi.sendReq(request)) {
                toast("支付失败");
            }
        } catch (Exception e) {
            toast("获取支付信息失败");
        }
    }

    /**
     * 支付宝支付
     */
    private void payWithZhiFuBao(final String payInfo) {

        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and
        // only the raw result string is passed back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                //获取支付结果信息
                String result = alipay.pay(payInfo, true);
                LogUtils.e("Alipay result: " + result);
                Message msg = new Message();
                msg.obj = result;
                //通知主线程支付结果
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果的消息转化线程
     */
    private Handler mHandler = new Handler() {
        // The Handler was built with no Looper argument, so this runs on the thread that created
        // the object, normally the UI thread where toasts are allowed. Status 9000 shows success
        // and 8000 shows that the result is still being confirmed. Any other status, including a
        // null one, shows failure.
        @Override
        public void handleMessage(Message msg) {

            AliPayResult result = new AliPayResult((String) msg.obj);
            LogUtils.renk(result);
            //返回码
            if (TextUtils.equals(result.getResultStatus(), "9000")) {
                Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals(result.getResultStatus(), "8000")) {
                Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 微信支付返回结果
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPay(WxPayResultEvent wxPayResultEvent) {
        // An errCode of 0 is success. Otherwise the event's own errStr is shown when present, and
        // a generic failure text when it is empty.
        if (wxPayResultEvent.errCode == 0) {
            toast("支付成功");
        } else if (TextUtils.isEmpty(wxPayResultEvent.errStr)) {
            toast("支付失败");
        } else {
            toast(wxPayResultEvent.errStr);
        }
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * 显示吐司提示
     *
     * @param text
     */
    protected void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
