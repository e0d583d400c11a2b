package com.solririo.customer.mgr;

import android.os.Handler;
import android.widget.Button;

/**
 * The 60 s wait of a "send code" button. The send time is kept per key in SendLimiter, so a
 * screen opened again goes on with the wait of its key.
 */
public class CodeCountdown {

	private static final int SECONDS = 60;

	private final Handler mHandler = new Handler();
	private Button mButton;
	private CharSequence mText;
	private String mKey;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	public void bind(Button button, String key) {
		if (mButton != button) {
			mButton = button;
			mText = button.getText();
		}
		mKey = key;
		if (SendLimiter.getInstance().getWaitSeconds(key, SECONDS) > 0) {
			update();
		}
	}

	public void attach(Button button, String key) {
		bind(button, key);
	}

	/** a code was just sent */
	public void start() {
		SendLimiter.getInstance().markSent(mKey);
		update();
	}

	public void stop() {
		mHandler.removeCallbacks(mTick);
	}

	private void update() {
		mHandler.removeCallbacks(mTick);
		int left = SendLimiter.getInstance().getWaitSeconds(mKey, SECONDS);
		if (left > 0) {
			mButton.setEnabled(false);
			mButton.setText("重新发送(" + left + "s)");
			mHandler.postDelayed(mTick, 1000);
		} else {
			mButton.setEnabled(true);
			mButton.setText(mText);
		}
	}
}
