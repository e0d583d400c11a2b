/*
 * Shows one web page in an embedded WebView, taking its address and title from the launching
 * intent's "url" and "title" extras. The static show methods build that intent, either from a
 * caller's URL or from a page-type code mapped to a page under the server's "public/" folder.
 * initComp reads the extras, configures the view and its JavaScript bridge, loads the page, then
 * installs clients that keep same-site links inside the view and send other links to outside apps.
 * The page's own title replaces the bar title, and back steps through page history before closing.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.Utils;

public class WebViewActivity extends SimpleActivity {

	@ViewInject(R.id.wv)
	private WebView mWebView;

	@ViewInject(R.id.pb_loading)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.erropage)
	private LinearLayout mErropage;

	/**
	 * Starting address; besides being loaded, its host is one of the two hosts isOwnHost accepts
	 * for in-view navigation.
	 */
	private String mUrl;
	private String mStrTitle;
	/**
	 * Page-type codes for show(Activity, int); WEB_T_BENEFIT and WEB_T_COUPON both resolve to
	 * voucher_question.html, with different titles.
	 */
	public final static int WEB_T_PROTOCOL = 1; // 用户协议
	public final static int WEB_T_BENEFIT = 2; // 优惠说明
	public final static int WEB_T_ABOUT = 3; // 关于我们
	public final static int WEB_T_SELLER_ENTER = 4; // 商家入驻
	public final static int WEB_T_SERVICES_CENTER = 5; // 服务中心
	public final static int WEB_T_POINT_INTERGRAL = 6; // 积分说明
	public final static int WEB_T_COUPON = 7; // 代金券说明
	public final static int WEB_T_ORDER = 8; // 订单说明
	public final static int WEB_T_OTHER = 9; // 其他问题
	public final static int WEB_T_PAY = 10; // 支付说明

	private JSInterface jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initComp() {
		ViewUtils.inject(this);

		// Defaults kept when the intent supplies nothing; a title extra that is absent sets
		// mStrTitle to null but leaves the displayed title unchanged because setTitle is skipped.
		mUrl = "";
		mStrTitle = "网页";
		setTitle(mStrTitle);
		Intent it = getIntent();
		Bundle bundle = it.getExtras();
		// putExtra in show() stores values in the extras bundle, so launches through show() take
		// the first branch; the second runs only when the intent has no extras at all.
		if (it != null && bundle != null) {
			mStrTitle = bundle.getString("title");
			if (mStrTitle != null) {
				setTitle(mStrTitle);
			}
			String tmp = bundle.getString("url");
			if (tmp != null) {
				mUrl = tmp;
			}
		} else if (it != null) {
			mStrTitle = it.getStringExtra("title");
			if (mStrTitle != null) {
				setTitle(mStrTitle);
			}
			String tmp = it.getStringExtra("url");
			if (tmp != null) {
				mUrl = tmp;
			}
		}

		// 设置webview属性
		setwebView();

		LogUtils.e("url" + mUrl);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's own navigation, so same-site links are loaded
				// explicitly here; e.g. with a start page on the server host, a link on that host
				// stays in view, while "tel:123" (no host) or another domain is handed to an
				// ACTION_VIEW activity, and if none exists it is only logged.
				if (isOwnHost(url)) {
					mWebView.setVisibility(View.VISIBLE);
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						LogUtils.e("no activity for url" + url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the error layout replaces the web view.
				mErropage.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A title reported by the page overrides the title passed in the intent; a null
				// title leaves the bar unchanged.
				mStrTitle = title;
				if (mStrTitle != null) {
					setTitle(mStrTitle);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and reappears as soon as a later load reports less, e.g.
				// 100 then 10 shows it again at 10.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

	}

	/**
	 * 设置webview属性
	 */
	private void setwebView() {
		// 获取设置页
		WebSettings webSettings = mWebView.getSettings();
		// 使用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 如果要对webView进行客户端的管理,那么Client要继承WebViewClient;如果需要对浏览器进行监测,那么Client要继承WebChromeClient
		webSettings.setAllowFileAccess(true); // 可以访问文件
		webSettings.setSupportZoom(false);// 不支持缩放
		// 缩放比例
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(false);
		// 设置默认字体大小

		webSettings.setDefaultFontSize(20);
		webSettings.setDefaultTextEncodingName("utf-8");//设置字符编码

		// 能够和js交互
		jsInterface=new JSInterface();
		// Pages reach the bridge as the JavaScript object "solririo"; only methods annotated with
		// @JavascriptInterface are callable from script.
		mWebView.addJavascriptInterface(jsInterface, "solririo");

	}

	/** whether the url belongs to the shown page's site or the app server */
	private boolean isOwnHost(String url) {
		// Opaque or relative strings have no host, e.g. "tel:123" or "mailto:a@b", so they count
		// as foreign and go to an outside app.
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// Compared without regard to case against the starting page's host and the server host; if
		// mUrl has no host, only the server host can match.
		return host.equalsIgnoreCase(Uri.parse(mUrl).getHost())
				|| host.equalsIgnoreCase(Uri.parse(HttpServerURI.BASEURL).getHost());
	}

	/**
	 * Bridge methods called from page script; each returns the argument it was given.
	 */
	private class JSInterface {

		@JavascriptInterface
		public String getHeigt(String heigt) {
			return heigt;
		}

		@JavascriptInterface
		public String getPhone(String phoneNum) {
			// Hands the number to Utils.callPhone with the activity's context.
			Utils.callPhone(mContext, phoneNum);
			return phoneNum;
		}

		/**
		 * 调用QQ客服
		 */
		@JavascriptInterface
		public String getCSQQNumber(String csqqnumber) {
			// The chat link is opened only when the chat client's package has a launch intent;
			// otherwise the call does nothing beyond returning the number.
			if(isQQClientAvailable(mContext)){
			String url="mqqwpa://im/chat?chat_type=wpa&uin="+csqqnumber;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return csqqnumber;
		}

		/** whether the QQ client is installed to chat with customer service */
		private boolean isQQClientAvailable(Context context) {
			return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
		}
	
	}


	@Override
	public void onNetworkBrokenRetry() {
	}
	
	/**
	 * The listed IDs are literal values; only the three R.id cases below react, any other ID falls
	 * through the switch untouched.
	 */
	@OnClick({ 2131558564, 2131558910, 2131558839, 2131558951 })
    public void myClick(View v){
		switch (v.getId()) {
		case R.id.include_title_turn_rl:
		case R.id.title_turn_imageview:
		case R.id.mback:
			// Title-bar back buttons behave like the hardware back key: step back in page history,
			// close only when there is none.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		}
	}
  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default back handling never runs; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示网页
	 */
	public static void show(Activity act, int type) {
		String url = HttpServerURI.BASEURL;
		if (url.lastIndexOf("/") != url.length() - 1) {
			url += "/";
		}
		url += "public/";
		String title = "";
		switch (type) {
		case WEB_T_PROTOCOL:
			title = "用户协议";
			url += "user_agreement.html";
			break;
		case WEB_T_BENEFIT:
			title = "优惠说明";
			url += "voucher_question.html";
			break;
		case WEB_T_ABOUT:
			title = "关于我们";
			url += "about_us.html";
			break;
		case WEB_T_SELLER_ENTER:
			title = "商家入驻";
			url += "merchants_settled.html";
			break;
		case WEB_T_SERVICES_CENTER:
			title = "服务中心";
			url += "service_center.html";
			break;
		case WEB_T_COUPON:
			title = "代金券说明";
			url += "voucher_question.html";
			break;
		case WEB_T_POINT_INTERGRAL:
			title = "积分说明";
			url += "point_question.html";
			break;
		case WEB_T_ORDER:
			title = "订单说明";
			url += "order_question.html";
			break;
		case WEB_T_PAY:
			title = "支付说明";
			url += "pay_question.html";
			break;
		case WEB_T_OTHER:
			title = "其他问题";
			url += "other_question.html";
			break;

		// An unknown type leaves the title empty and the address ending at ".../public/".
		default:
			break;
		}

		show(act, url, title);
	}

	/**
	 * 显示网页
	 */
	public static void show(Activity act, String url, String title) {
		Intent intent = new Intent(act, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		act.startActivity(intent);
		// The slide transition is applied to the calling activity right after starting this one.
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
