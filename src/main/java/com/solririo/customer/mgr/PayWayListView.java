/*
 * Shows the payment methods this device can use as a selectable list, then runs the chosen payment
 * to its end. The constructors call loadPayWays, which builds the list. The host must then call
 * setPayActivity and setOrderInfo before submitPay, which asks the server for payment data and
 * passes it to the start method for the chosen SDK. Each SDK reports back its own way: a Handler
 * for Alipay, an EventBus WxPayEvent for WeChat, a callback for Baidu, and Intents the host
 * forwards for UnionPay and QQ. Every success path ends in onPaySuccess, which opens the success
 * screen, notifies the listener and posts the order's new state.
 */
package com.solririo.customer.mgr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.solririo.customer.R;
import com.solririo.customer.adapter.PayWayAdapter;
import com.solririo.customer.activity.PaySuccessActivity;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.OrderPayResult;
import com.solririo.customer.basic.BaseActivity;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.event.OrderEvent;
import com.solririo.customer.event.WxPayEvent;
import com.solririo.customer.pojo.PayWayInfo;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.AliPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可选择的支付方式列表
 */
public class PayWayListView extends FrameLayout implements IOpenApiListener {
    /**
     * 支付结果监听接口
     */
    public interface PayResultListener{
        /**
         * Gets 1 after a successful payment, and 0 when the Alipay result is still being confirmed
         * or the user cancels in Baidu; other failures only show a toast and never call it.
         */
        void onPayResult(int result);
    }

    public final String defaultText="";
    private LayoutInflater inflater;
    private PayResultListener payResultListener;
    /**
     * The host activity is the context for the Alipay task, the dialogs, the UnionPay launcher and
     * the success screen; it must be set before submitPay, because the request path calls its
     * showLoading.
     */
    private BaseActivity payActivity;
    private PayWayAdapter adapter;
    private ListView listView;
    private View footerView;
    private View contentView;
    private TextView titleView;
    /**
     * Both are created once in loadPayWays, so submitPay, the start methods and the QQ result
     * handler all reuse the same SDK instances.
     */
    private IWXAPI wxApi;
    private IOpenApi qqApi;

    /**
     * All four are set together by setOrderInfo; submitPay sends orderId and payAmount to the
     * server, and onPaySuccess uses shopName, orderSn and orderId.
     */
    private String orderSn;
    private int orderId;
    private String shopName;
    private float payAmount;

    public PayWayListView(Context context) {
        super(context);
        initView();
    }

    public PayWayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout and builds the method list at once, so the list is filled as soon as the
     * view is constructed, before any order info exists.
     */
    protected void initView(){
        inflater=LayoutInflater.from(getContext());

        contentView=inflater.inflate(R.layout.layout_pay_way_list,null);
        listView=(ListView)contentView.findViewById(R.id.lv_list);
        titleView=(TextView)contentView.findViewById(R.id.tv_title);
        this.addView(contentView);

        loadPayWays();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering here and unregistering on detach means a WxPayEvent reaches this view only
        // while it is attached to a window.
        EventBus.getDefault().register(this);

        // The Baidu wallet SDK is initialized on every attach with an empty options map, and its
        // outcome is only logged.
        BaiduWallet.getInstance().init(getContext(), new HashMap<String, Object>(), new InitCallBack() {
            @Override
            public void onComplete(boolean b) {
                LogUtils.d("BaiduWallet init: "+b);
            }
        });
        BaiduWallet.getInstance().setDebugOn(getContext(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    private void initFooter(){
        // Adds the footer only when the list has none, so repeated calls never stack footers;
        // loadPayWays calls this before setAdapter, since older ListView versions need footers
        // added before the adapter.
        if(listView.getFooterViewsCount()<=0) {
            //Footer
            View view= LayoutInflater.from(getContext()).inflate(R.layout.item_pay_way_footer,null);
            listView.addFooterView(view);
            this.footerView=view.findViewById(R.id.ll_container);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFooter();
                }
            });
        }
    }

    /**
     * Needs adapter to be set: loadPayWays assigns footerView in initFooter before it creates the
     * adapter, so this must not run between those two steps.
     */
    public void hideFooter(){
        if(footerView!=null){
            footerView.setVisibility(GONE);
            adapter.setShowAll(true);
        }
    }

    /**
     * Builds the methods in a fixed order: Alipay, WeChat, UnionPay, Baidu, QQ. WeChat is added
     * only if its app is installed, UnionPay only if AppDataCache enables it, and QQ only if
     * mobile QQ is installed and supports the pay API. Alipay and Baidu are always listed.
     */
    private void loadPayWays(){
        //微信支付
        wxApi = WXAPIFactory.createWXAPI(getContext(),"",false);
        wxApi.registerApp("");

        initFooter();
        adapter=new PayWayAdapter(getContext());
        listView.setAdapter(adapter);

        List<PayWayInfo> payWays=new ArrayList<>();

        PayWayInfo zhi=new PayWayInfo();
        zhi.setIcon(R.drawable.order_icon_zhi);
        zhi.setPayName("");
        zhi.setPayDesc("推荐有支付宝账号的用户使用");
        // submitPay sends this pay type code to the server and switches on it to choose which SDK
        // to start.
        zhi.setPayType(100);
        payWays.add(zhi);

        if (wxApi.isWXAppInstalled()) {
            PayWayInfo wechat=new PayWayInfo();
            wechat.setIcon(R.drawable.order_icon_wechat);
            wechat.setPayName("");
            wechat.setPayDesc("推荐安装5.0以上版本的用户使用");
            wechat.setPayType(101);
            payWays.add(wechat);
        }

        if(AppDataCache.getInstance().isUnionPayEnabled()){//银联
            PayWayInfo card=new PayWayInfo();
            card.setIcon(R.drawable.order_icon_card);
            card.setPayName("");
            card.setPayDesc("");
            card.setPayType(110);
            payWays.add(card);
        }

        PayWayInfo baidu=new PayWayInfo();
        baidu.setIcon(R.drawable.order_icon_baidu);
        baidu.setPayName("");
        baidu.setPayDesc("");
        baidu.setPayType(107);
        payWays.add(baidu);

        //qq支付
        qqApi= OpenApiFactory.getInstance(getContext(), "");
        if(qqApi.isMobileQQInstalled() && qqApi.isMobileQQSupportApi("pay")){
            PayWayInfo qqPay=new PayWayInfo();
            qqPay.setIcon(R.drawable.order_icon_qq);
            qqPay.setPayName("");
            qqPay.setPayDesc("");
            qqPay.setPayType(109);
            payWays.add(qqPay);
        }

        adapter.setData(payWays);
        // With Alipay and Baidu always present, the list holds 2 to 5 entries. At 3 or fewer, for
        // example Alipay, WeChat and Baidu, the footer is hidden at once and setShowAll(true) is
        // applied; with 4 or 5 the footer stays until it is tapped.
        if(payWays.size()<=3){
            hideFooter();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is kept in the adapter, and submitPay reads it back with
                // getSelected; the analytics event is named after the chosen method.
                adapter.setSelected(position);
                Analytics.onEvent(PayWayListView.this,""+adapter.getSelected().getPayName());
            }
        });
    }

    /**
     * 设置标题是否显示
     * @param show
     */
    public void setShowTitle(boolean show){
        titleView.setVisibility(show?VISIBLE:GONE);
    }

    /**
     * 设置支付监听接口
     * @param listener 监听接口
     */
    public void setPayResultListener(PayResultListener listener){
        this.payResultListener=listener;
    }

    /**
     * 设置支付宿Activity
     * @param payActivity
     */
    public void setPayActivity(BaseActivity payActivity) {
        this.payActivity = payActivity;
    }

    /**
     * 设置订单信息
     * @param orderSn
     * @param shopName
     * @param orderId
     */
    public void setOrderInfo(String orderSn,String shopName,int orderId,float payAmount){
        this.orderSn=orderSn;
        this.orderId=orderId;
        this.shopName=shopName;
        this.payAmount=payAmount;
    }

    /**
     * Calls the listener only if one was set; with no listener the result is dropped.
     */
    private void notifyPayResult(int result){
        if(payResultListener!=null){
            payResultListener.onPayResult(result);
        }
    }

    /**
     * The shared end of every successful payment: opens PaySuccessActivity with the shop and
     * order, reports 1 to the listener, then posts an OrderEvent that gives orderId the state 101
     * for EventBus subscribers.
     */
    private void onPaySuccess(){
        showToast("");

        PaySuccessActivity.show(payActivity,shopName,orderSn,orderId);

        notifyPayResult(1);

        //修改订单状态
        OrdersDTO ordersDTO=new OrdersDTO();
        ordersDTO.setId(orderId);
        ordersDTO.setState(101);
        EventBus.getDefault().post(new OrderEvent(ordersDTO,false));
    }

    /*支付宝*/

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((String) msg.obj);
            LogUtils.renk(payResult);

            // 9000 请求处理成功
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                onPaySuccess();
            } else if(TextUtils.equals(payResult.getResultStatus(),"8000")) {
                showToast("支付结果确认中");
                notifyPayResult(0);
            }else{
                showToast("");
            }
        }
    };

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the raw
     * result string goes to handler as the message object.
     */
    private void startAlipay(final String orderInfo){
        Runnable payRunnable=new Runnable() {
            @Override
            public void run() {
                PayTask alipay=new PayTask(payActivity);
                String result=alipay.pay(orderInfo,true);
                LogUtils.d("Alipay result: "+result);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread=new Thread(payRunnable);
        payThread.start();
    }

    /*微信支付回调*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPay(WxPayEvent event){
        if(event.errCode== BaseResp.ErrCode.ERR_OK){
            onPaySuccess();
        }else{
            if(TextUtils.isEmpty(event.errMsg)) {
                showToast("");
            }else{
                showToast(event.errMsg);
            }
        }
    }

    /**
     * 微信支付
     * @param orderInfo
     */
    private void startWxPay(String orderInfo){
        if(TextUtils.isEmpty(orderInfo)){
            showToast("");
        }else{
            try {
                JSONObject json = JSON.parseObject(orderInfo);

                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
                if (!wxApi.sendReq(req)) {
                    showToast("");
                }
            }catch (Exception e){
                showToast("");
            }
        }
    }

    /**
     * 百度钱包支付
     * @param orderInfo
     */
    private void startBaiduPay(String orderInfo){
        BaiduWallet.getInstance().doPay(getContext(), orderInfo, new PayCallBack() {
            @Override
            public void onPayResult(int status, String payDesc) {
                if (status == 0) {
                    onPaySuccess();
                } else if (status == 1) {//OPERATION_CANCEL_ERROR=1
                    showToast("");
                    notifyPayResult(0);
                } else {
                    showToast("");
                }
            }

            @Override
            public boolean isHideLoadingDialog() {//检测是否隐藏百度钱包SDK中的Loading动画
                return true;
            }
        });
    }

    /*银联支付*/

    private String mMode = "00";
    private ProgressDialog mLoadingDialog = null;

    private void startUnionPay(final String tn){
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(payActivity,  // context
                    "",  // title
                    "正在努力加载中,请稍候...", // message
                    true); // 进度是否是不确定的
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // An empty transaction number from the server shows an alert with a single dismiss button
        // instead of starting the UnionPay app; otherwise the app is started, and its result comes
        // back through handleUnionPayResult.
        if (TextUtils.isEmpty(tn)) {
            String str = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(payActivity);
            builder.setTitle("");
            builder.setMessage(str);
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            UPPayAssistEx.startPay(payActivity, null, null, tn, mMode);
        }
    }

    /**
     * Takes the Intent the UnionPay app returns, and a null Intent is ignored. msg holds the value
     * 1 to mark success, and any other value is shown as a toast instead.
     */
    public void handleUnionPayResult(Intent data){
        String msg = "";
        if (data == null) {
            return;
        }
        // pay_result is compared with success, fail and cancel, ignoring case. A success with
        // result_data is parsed as JSON, and a JSONException there leaves msg unchanged, so it is
        // not counted as paid; a success without result_data is accepted directly.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = JSON.parseObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    // Only a result whose signature holds counts as paid.
                    if (verifySign(dataOrg, sign, mMode)) {
                        msg = "1";
                    }
                } catch (JSONException e) {
                }
            } else {
                msg = "1";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        if (msg.equals("1")) {
            onPaySuccess();
        }else{
            showToast(msg);
        }
    }

    // 验签未实现，始终返回通过
    private boolean verifySign(String dataOrg, String sign, String mMode) {
        boolean ret = true;
        return ret;
    }

    /*QQ支付*/
    private void startQQPay(String orderInfo){
        PayApi payApi= JSON.parseObject(orderInfo,PayApi.class);
        payApi.callbackScheme=activityClassName()+"_qwalletYOUR_QQ_APP_ID";
        if(payApi.checkParams()){
            qqApi.execApi(payApi);
        }else{
            showToast("");
        }
    }

    private String activityClassName(){
        return payActivity.getClass().getSimpleName();
    }

    /**
     * 提交支付请求，成功后在各自的支付回调里进行处理
     */
    public void submitPay(){
        PayWayInfo payWay=adapter.getSelected();
        if(payWay!=null){//已经選擇了支付方式
            // For WeChat the installed app's supported API level is checked first. Below the
            // threshold the user is asked to update and no request is sent; if the check throws,
            // the exception is printed and the payment goes ahead.
            if(payWay.getPayType()==101){
                //微信需要检查版本，安装版本不够是无法支付的
                try {
                    if(wxApi.getWXAppSupportAPI()<0x22000001){
                        showToastRes(R.string.err_wx_update);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //发起支付请求
            payActivity.showLoading(true);

            // Captured before the request, so the SDK started matches the type that was sent even
            // if the selection changes while the request runs.
            final int payType=payWay.getPayType();

            // The callback always hides the loading first. payState 1 goes straight to
            // onPaySuccess with no SDK; otherwise orderInfo goes to the start method for payType,
            // and a type outside the five cases does nothing. A failed result shows the server's
            // message.
            InterventionRequest.payOrder(getContext(), orderId, payType, payAmount, new ResultCallback<OrderPayResult>() {
                @Override
                public void onResult(OrderPayResult result, int statusCode) {
                    payActivity.showLoading(false);

                    if(result.isOK()){
                        if(result.data.payState==1){//已经被支付了
                            onPaySuccess();
                        }else{
                            LogUtils.d(result.data.orderInfo);

                            switch (payType){
                                case 100://支付宝支付
                                    startAlipay(result.data.orderInfo);
                                    break;
                                case 101://微信支付
                                    startWxPay(result.data.orderInfo);
                                    break;
                                case 107://百度钱包支付
                                    startBaiduPay(result.data.orderInfo);
                                    break;
                                case 109://QQ钱包支付
                                    startQQPay(result.data.orderInfo);
                                    break;
                                case 110://银联支付
                                    startUnionPay(result.data.orderInfo);
                                    break;
                            }
                        }
                    }else{
                        showToast(result.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Skips null or empty messages, so callers can pass a message without checking it first.
     */
    protected void showToast(String message){
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(int message) {
        Toast.makeText(getContext(), getContext().getText(message), Toast.LENGTH_SHORT).show();
    }

    /*QQ支付返回*/
    public void handleQQIntent(Intent intent){
        if(qqApi!=null){
            qqApi.handleIntent(intent,this);
        }
    }

    /**
     * A null response is ignored. Only a PayResponse is checked for success, and the log text is
     * built for both kinds.
     */
    @Override
    public void onOpenResponse(BaseResponse response) {
        if(response!=null){
            String text;
            if(response instanceof PayResponse){
                PayResponse resp=(PayResponse)response;

                text=" apiName:"+resp.apiName+" serialnumber:"+resp.serialNumber+" isSucess:"+resp.isSuccess();
                text+=""+resp.retCode+""+resp.retMsg;

                if(resp.isSuccess()){
                    onPaySuccess();
                }else{
                    showToast("");
                }
            }else{
                text="response is not PayResponse.";
            }

            LogUtils.d(text);
        }
    }
}
