package com.solririo.customer.basic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solririo.customer.util.GetProgressBar;

/**
 * Base of the later screens, on BasicActivity: toasts that skip an empty text, the loading dialog
 * and a reload when the retry view is clicked.
 */
public abstract class BaseActivity extends BasicActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			toast(msg);
		}
	}

	public void showToastRes(int msgId) {
		toast(msgId);
	}

	public void showLoading(boolean show) {
		if (show) {
			GetProgressBar.getProgressBar(this);
		} else {
			GetProgressBar.dismissMyProgressBar();
		}
	}

	public void jumpTo(Class<?> cls, boolean finish) {
		gotoActivity(cls, finish);
	}

	public void jumpTo(Class<?> cls, boolean finish, Bundle bundle) {
		gotoActivity(cls, finish, bundle);
	}

	public void openActivity(Class<?> cls, boolean finish) {
		gotoActivity(cls, finish);
	}

	/** loads the page again */
	public void onReload() {
	}

	@Override
	public void onNetworkBrokenRetry() {
		mRetryLayoutView.setVisibility(View.GONE);
		onReload();
	}
}
