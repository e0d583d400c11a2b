package com.solririo.customer.mgr;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * When a verification code was last sent, per key, so a code is not asked again too soon.
 */
public class SendLimiter {

	private static SendLimiter sInstance;

	private final Map<String, Long> mSentTimes = new HashMap<String, Long>();

	public static synchronized SendLimiter getInstance() {
		if (sInstance == null) {
			sInstance = new SendLimiter();
		}
		return sInstance;
	}

	public boolean canSend(String key, int seconds) {
		return getWaitSeconds(key, seconds) <= 0;
	}

	void markSent(String key) {
		mSentTimes.put(key, SystemClock.elapsedRealtime());
	}

	/** seconds left until the key may send again, 0 when it may */
	int getWaitSeconds(String key, int seconds) {
		Long sent = mSentTimes.get(key);
		if (sent == null) {
			return 0;
		}
		long left = sent + seconds * 1000L - SystemClock.elapsedRealtime();
		return left <= 0 ? 0 : (int) ((left + 999) / 1000);
	}
}
