/*
 * Shows an electronic voucher web page and lets that page open native screens. onCreate makes the
 * status bar translucent on API 19+, sets up the WebView, and reads the voucher id from the "data"
 * extra, finishing when it is missing or negative. Each onResume and onReload builds the URL from
 * the id, the status-bar flag and the login token, then loads it. VoucherWebClient keeps links on
 * the base URL's host inside the WebView and hands the rest to the system, while
 * VoucherChromeClient drives the progress bar and error page. JsBridge is exposed to page scripts;
 * onDestroy detaches it from the activity.
 */
package com.solririo.customer.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.solririo.customer.R;
import com.solririo.customer.basic.BaseActivity;
import com.solririo.customer.config.UrlConfig;
import com.solririo.customer.event.OrderEvent;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.SystemBarTintManager;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.ElectPayBean;
import com.solririo.customer.pojo.ShareBean;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.popupwindow.ShareWindows;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于浏览电子代金卷的界面
 */

public class ElectronicVoucherActivity extends BaseActivity implements View.OnClickListener{
    private ProgressBar progressBar;
    WebView webView;
    LinearLayout backLayout;
    View errorPage;

    /**
     * Replaced with a new builder on each buildUrl call, so parts from an earlier load never carry
     * over.
     */
    StringBuilder urlBuilder;
    /**
     * The voucher id is appended directly after this value, and the later parts start with "&".
     * Its host is also what shouldOverrideUrlLoading compares links against.
     */
    String baseUrl = UrlConfig.ELECTRONIC_VOUCHER_URL;
    JsBridge jsBridge;

    /**
     * -1 when the extra is absent; any negative value makes onCreate finish the screen.
     */
    private int voucherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarTransparent(true);
            SystemBarTintManager helper = new SystemBarTintManager(this);
            helper.setStatusBarTintEnabled(true);
            helper.setStatusBarTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_electronic_voucher);
        initViews();

        voucherId = getIntent().getIntExtra("data",-1);
        if(voucherId < 0 ){
            // Calling finish inside onCreate makes Android skip onResume, so no URL is built with
            // the negative id.
            finish();
        }
    }

    /**
     * Tells the page, through the top= parameter, whether the status bar is translucent. It
     * returns 1 on exactly the API levels where onCreate turns translucency on.
     */
    private int getStatusBarFlag(){
        return Build.VERSION.SDK_INT >= 19 ? 1 : 0;
    }
    /**
     * useTransparent 是否使用透明样式的系统状态栏
     */
    private void setStatusBarTransparent(boolean useTransparent){
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (useTransparent) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setAttributes(attributes);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * For voucher 12 on API 21 with no token, the result is baseUrl + "12&top=1&token=0". An empty
     * or missing token is sent as the literal 0.
     */
    private String buildUrl(){
        urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append(voucherId);
        urlBuilder.append("&top=");
        urlBuilder.append(getStatusBarFlag());

        String token = UserMgr.getInstance().getToken();
        urlBuilder.append("&token=");
        if(TextUtils.isEmpty(token)){
            urlBuilder.append(0);
        }else {
            urlBuilder.append(token);
        }
        return urlBuilder.toString();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate rebuilds the URL each time the screen returns. A
        // token obtained on another screen, for example after goLogin, is therefore included when
        // the user comes back.
        webView.loadUrl(buildUrl());
        super.onResume();
    }

    private void initViews(){
        webView = ((WebView) findViewById(R.id.elec_voucher_webview));
        errorPage = findViewById(R.id.erropage);
        backLayout = ((LinearLayout) findViewById(R.id.ll_back));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        WebSettings settings = webView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置允许js脚本
        settings.setJavaScriptEnabled(true);
        // 不允许缩放页面
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(20);//默认字体的大小
        settings.setTextZoom(100);//默认网页标准100%字体的大小
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        //js交互
        jsBridge = new JsBridge(this);

        backLayout.setOnClickListener(this);
        webView.setWebViewClient(new VoucherWebClient());
        webView.setWebChromeClient(new VoucherChromeClient());
        // Page scripts reach JsBridge under the name "solririo"; only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(jsBridge,"solririo");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and finishes only when there is none. The key is
        // always consumed, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:// 后退
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                break;
        }
    }

    @Override
    public void onReload() {
        webView.loadUrl(buildUrl());
    }
    /**
     * 浏览器和java交互类
     *
     */
    private class JsBridge {

        ElectronicVoucherActivity activity;

        public JsBridge(ElectronicVoucherActivity activity) {
            this.activity = activity;
        }

        /**
         * 跳入分享窗
         */
        @JavascriptInterface
        public void goShare(String data) {
            if (activity == null) return;
            // The page passes JSON text; fastjson maps it onto ShareBean, and nothing is shown
            // when it parses to null.
            final ShareBean shareBean = JSON.parseObject(data, ShareBean.class);
            if (shareBean != null) {
                // Page scripts call in on the WebView's own thread; the popup is built on the UI thread.
                final ElectronicVoucherActivity activity = this.activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareWindows dialog = new ShareWindows(activity, shareBean.getWebpageUrl(), shareBean.getTitle(), shareBean.getDescription(), R.mipmap.logo,
                                ImageViewUtils.getImageURL(shareBean.getImgUrl(), R.dimen.x138, R.dimen.y138));
                        // The popup is anchored to the bottom of the activity's decor view, so it
                        // appears over the whole window.
                        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }

        /**
         * 跳转登录页面
         */
        @JavascriptInterface
        public void goLogin() {
            if (activity != null)
                activity.jumpTo(LoginActivity.class, false);
        }

        /**
         * 返回上一级界面
         */
        @JavascriptInterface
        public void goBack() {
            if (activity != null) {
                activity.finish();
                // Clearing the reference after finishing makes any further calls from the page
                // return early.
                activity = null;
            }
        }

        /**
         * 跳入订单结算
         */
        @JavascriptInterface
        public void goPay(String data){
            if(activity == null) return;
            // Copies the four payment fields into the bundle keys orderId, orderCode, orderName
            // and price, which are then handed to PayOnlineActivity.
            ElectPayBean payBean = JSON.parseObject(data,ElectPayBean.class);
            if(payBean != null){
                Bundle bundle = new Bundle();
                bundle.putInt("orderId",payBean.getOrderId());
                bundle.putString("orderCode",payBean.getOrderCode());
                bundle.putString("orderName",payBean.getOrderName());
                bundle.putFloat("price",payBean.getPrice());
                activity.jumpTo(PayOnlineActivity.class, false,bundle);
            }
        }

        /**
         * 跳入优惠券店铺列表，内容为空时关闭页面
         */
        @JavascriptInterface
        public void goActivity(String data){
            Intent intent = new Intent();
            if(activity == null) return;
            // Empty data closes the page instead. The intent then carries no extras, so the check
            // below starts nothing.
            if (TextUtils.isEmpty(data)) {
                activity.finish();
            } else {
                intent.setClass(activity, CouponShopListActivity.class);
                intent.putExtra("data",data);
            }
            // Extras are null only in the empty-data branch, so this check is what prevents an
            // empty intent from being started.
            if (intent.getExtras() != null)
                activity.startActivity(intent);
        }

        /**
         * 通过店铺ID打开店铺详情页
         */
        @JavascriptInterface
        public void goSingleActivity(int shopId){
            Intent intent = new Intent();
            // Shop ids below 1 are ignored.
            if(activity == null || shopId < 1 ) return;
            intent.setClass(context, ShopActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("shopid", shopId);
            intent.putExtras(bundle);
            if (intent.getExtras() != null)
                activity.startActivity(intent);
        }

        @JavascriptInterface
        public void generateOrder(String data){
            // This method does not read activity, so it still posts after the bridge is detached.
            // The event carries the parsed order and the flag true.
            if(!TextUtils.isEmpty(data)){
                OrdersDTO ordersDTO = JSON.parseObject(data,OrdersDTO.class);
                EventBus.getDefault().post(new OrderEvent(ordersDTO,true));
            }
        }


    }

    /**
     * The id goes under "data", the same key onCreate reads with a default of -1.
     */
    public static void start(Context context,int voucherId){
        Intent intent = new Intent(context,ElectronicVoucherActivity.class);
        intent.putExtra("data",voucherId);
        context.startActivity(intent);
    }

    /**
     * 浏览器web客户端类
     */
    private class VoucherWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String baseHost = Uri.parse(baseUrl).getHost();
            String scheme = uri.getScheme();
            if (baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A page that fails to load hides the WebView and shows the error page; a failed
            // image or script within a page does not.
            if (request.isForMainFrame()) {
                errorPage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each load (onResume, onReload) shows the WebView again until it fails.
            errorPage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不加载页面
            handler.cancel();
        }
    }

    /**
     * 浏览器客户端类
     */
    private class VoucherChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title of "找不到网页" or one containing "404" shows the error page. Unlike
            // onReceivedError, the WebView stays visible underneath.
            if (title.equals("找不到网页") || title.contains("404")) {
                errorPage.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value brings it back if hidden and shows that
            // value, so a new load after a finished one, such as going from 100 back to 10, makes
            // the bar reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE== progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the bridge here makes script calls that arrive after destruction return early
        // instead of touching a finished activity.
        if(jsBridge!=null){
            jsBridge.activity = null;
            jsBridge = null;
        }
        super.onDestroy();
    }
}
