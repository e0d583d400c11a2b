package com.solririo.customer.ui;

/**
 * The retry view of the later screens is the app's RetryLayoutView; its retry button reaches a
 * later screen (BaseActivity3) as onRetry().
 */
public class RetryView {

	public interface OnRetryListener {
		void onRetry();
	}
}
