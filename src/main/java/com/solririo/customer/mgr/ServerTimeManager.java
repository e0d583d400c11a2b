package com.solririo.customer.mgr;

/**
 * The clock the flash sales are timed by. No answer of the server carries its time yet, so it is
 * the device clock.
 */
public class ServerTimeManager {

	private static ServerTimeManager sInstance;

	public static synchronized ServerTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new ServerTimeManager();
		}
		return sInstance;
	}

	public long getServerTime() {
		return System.currentTimeMillis();
	}
}
