// Stand-in (plain) for the Baidu wallet SDK: told when the wallet is set up.
package com.baidu.android.pay;

public interface InitCallBack {
	void onComplete(boolean success);
}
