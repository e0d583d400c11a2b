// Stand-in (plain) for the Baidu wallet SDK (payment): a payment is answered cancelled (1) on the main thread unless a test's own call set it paid (0).
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduWallet {
	private static final BaiduWallet INSTANCE = new BaiduWallet();
	private static volatile boolean paid;

	private boolean debugOn;

	private BaiduWallet() {
	}

	/** Test hook: whether a Baidu wallet payment goes through (default false: the user cancels). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static BaiduWallet getInstance() {
		return INSTANCE;
	}

	public void init(Context context, Map<String, Object> options, final InitCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onComplete(true);
			}
		});
	}

	public void setDebugOn(Context context, boolean on) {
		debugOn = on;
	}

	public void doPay(Context context, String orderInfo, final PayCallBack callBack) {
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isPaid) {
					callBack.onPayResult(0, "支付成功");
				} else {
					callBack.onPayResult(1, "用户取消");
				}
			}
		});
	}
}
