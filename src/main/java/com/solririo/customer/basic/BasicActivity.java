/*
 * Builds every screen inside a shared frame. setContentView replaces the page's layout with
 * activity_frame, inflates the page into its content area, lays a hidden retry view over it,
 * builds the navigation bar from a stub, then calls initNavigationBar and initComp for subclasses
 * to override. onRequestCode passes request states to that retry view and asks
 * needShowNetworkBrokenView on each call. The rest are helpers the pages share: toasts, starting
 * screens with optional extras, the soft keyboard, sharing a link by a type code, and a back press
 * that a registered fragment can take over while interception is on.
 */
package com.solririo.customer.basic;

import android.content.Context;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.interfaces.FragmentBackListener;
import com.solririo.customer.ui.RetryLayoutView;
import com.solririo.customer.util.NavigationBar;
import com.solririo.customer.util.SystemBarTintManager;
import com.solririo.customer.util.Share2QQ;
import com.solririo.customer.util.Share2Weibo;
import com.solririo.customer.util.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Base of the app's screens. setContentView puts the page into the frame (a navigation bar, the
 * page and the network retry view over it) and then calls initComp, where a page finds its views.
 */
public abstract class BasicActivity extends FragmentActivity implements RetryLayoutView.IRetryListener,
		View.OnClickListener {

	/**
	 * Set to this activity in onCreate, so helpers and listeners can reach the screen without a
	 * cast.
	 */
	public BasicActivity mContext;

	public BasicApplication mAppContext;

	protected LayoutInflater mInflater;

	protected FragmentManager mFragmentManager;

	public SystemBarTintManager mSystemBarTintManager;

	public boolean mIsKITKAT;

	protected NavigationBar mNavigationBar;

	protected RetryLayoutView mRetryLayoutView;

	protected LinearLayout mFramelinearpage;

	/**
	 * Created and registered on the first WeChat share and reused by later shares.
	 */
	protected IWXAPI mIWXAPI;

	/**
	 * Used only while mIsInterception is true; both must be set for onBackPressed to hand the
	 * press over.
	 */
	private FragmentBackListener mBackListener;

	private boolean mIsInterception;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields must be ready before a subclass calls setContentView, which uses mInflater
		// to inflate the page.
		super.onCreate(savedInstanceState);
		mContext = this;
		mAppContext = BasicApplication.getInstance();
		mInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mSystemBarTintManager = new SystemBarTintManager(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The page's own layout is never the window's root; it goes inside the frame's content
		// FrameLayout, attached to it directly.
		super.setContentView(R.layout.activity_frame);
		mFramelinearpage = (LinearLayout) findViewById(R.id.activity_frame_linear_page);
		FrameLayout content = (FrameLayout) findViewById(R.id.activity_frame_content);
		mInflater.inflate(layoutResID, content, true);
		// Added after the page, so it is drawn on top and covers it fully when shown; it starts
		// GONE.
		mRetryLayoutView = new RetryLayoutView(this);
		mRetryLayoutView.setOnRetryListener(this);
		mRetryLayoutView.setVisibility(View.GONE);
		content.addView(mRetryLayoutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The bar is set up before initComp, so a page's initComp already sees the bar as
		// initNavigationBar left it.
		mNavigationBar = new NavigationBar(this, (ViewStub) findViewById(R.id.activity_frame_navigationbar_stub));
		initNavigationBar();
		initComp();
	}

	/** a page with its own title bar hides the frame's one */
	protected void initNavigationBar() {
		mNavigationBar.hidden();
	}

	/** called once the page's layout is in place */
	protected void initComp() {
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// setTitle may run before setContentView has built the bar, hence the null check; a null
		// title is shown as an empty string.
		if (mNavigationBar != null) {
			mNavigationBar.setTitle(title == null ? "" : title.toString());
		}
	}

	/** whether a failed request shows the retry view over the page */
	protected boolean needShowNetworkBrokenView() {
		return false;
	}

	@Override
	public void onRequestCode(int requestCode) {
		// The page is asked again on every call, so a page whose content changes between requests
		// passes its current answer along with the state.
		if (mRetryLayoutView != null) {
			mRetryLayoutView.setNeedShow(needShowNetworkBrokenView());
			mRetryLayoutView.setCurrState(requestCode);
		}
	}

	public BasicActivity getActivity() {
		return this;
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	public void gotoActivity(Class<?> cls, boolean finish) {
		gotoActivity(cls, finish, null);
	}

	/**
	 * With finish true the new screen is started first and this one is finished after; a null
	 * bundle adds no extras.
	 */
	public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}

	public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
		if (finish) {
			finish();
		}
	}

	public boolean isNetworkAvailable() {
		return mAppContext.isNetworkConnected();
	}

	/** true when the device has on-screen navigation keys instead of hardware ones */
	public boolean checkDeviceHasNavigationBar(Context context) {
		// True only when the device reports neither a permanent menu key nor a back key.
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return !hasMenuKey && !hasBackKey;
	}

	public void showSoftInput(EditText editText) {
		// The field takes focus first, because the keyboard is shown for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void closeSoftInput() {
		// Without a focused view there is no window token to hide from, so nothing happens.
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Shares a web page: 1 WeChat moments, 2 a WeChat friend, 3 SMS, 4 QQ, 5 Weibo, 6 copy the link.
	 */
	public void share(int type, String url, String title, String describe, int imgId, String imgUrl) {
		// Any type other than 1 to 6 is ignored. Types 1 and 2 both go to shareWX, which tells
		// them apart; type 4 is passed on to the QQ sender as 4.
		switch (type) {
		case 1:
		case 2:
			shareWX(type, url, title, describe, imgId, imgUrl);
			break;
		case 3:
			Utils.sendSMS(this, title + " " + url);
			break;
		case 4:
			new Share2QQ(this, Tencent.createInstance("YOUR_QQ_APP_ID", this)).send2QQ(type, url, title, describe,
					imgId, imgUrl);
			break;
		case 5:
			new Share2Weibo(this, null).initWeibo(type, url, title, describe);
			break;
		case 6:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
			toast("链接已复制");
			break;
		}
	}

	/** shares a web page to WeChat: type 1 to moments, otherwise to a friend */
	public void shareWX(int type, String url, String title, String describe, int imgId, String imgUrl) {
		// Only the first call creates and registers the API object.
		if (mIWXAPI == null) {
			mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
			mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		}
		// If WeChat is not installed, a toast is shown and nothing is sent.
		if (!mIWXAPI.isWXAppInstalled()) {
			toast(R.string.err_wx_installed);
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = describe;
		// When imgId cannot be decoded into a bitmap, the message is sent without a thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), imgId);
		if (thumb != null) {
			message.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// Type 1 goes to the timeline scene; every other value, including 2, goes to a chat
		// session.
		req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mIWXAPI.sendReq(req);
	}

	/** a fragment that handles back itself while interception is on */
	public void setBackListener(FragmentBackListener listener) {
		mBackListener = listener;
	}

	public void setInterception(boolean interception) {
		mIsInterception = interception;
	}

	@Override
	public void onBackPressed() {
		// While interception is on and a listener is set, the listener gets the press and the
		// activity does not go back.
		if (mIsInterception && mBackListener != null) {
			mBackListener.onbackForward();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Empty by default; subclasses that set this activity as a click listener override it.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Empty here; a subclass decides what a retry from the retry view reloads.
	 */
	@Override
	public void onNetworkBrokenRetry() {
	}
}
