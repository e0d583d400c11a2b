// Stand-in (plain) for the Baidu wallet SDK: told how a payment ended (0 paid, 1 cancelled).
package com.baidu.android.pay;

public interface PayCallBack {
	void onPayResult(int status, String payDesc);

	boolean isHideLoadingDialog();
}
