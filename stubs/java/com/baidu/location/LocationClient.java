// Stand-in (plain) for the Baidu location SDK: on start(), delivers on the main thread the location that the start or a test set through setDeviceLocation; with none set it delivers nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation sDeviceLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Sets the device's location (bd09ll); each later start() delivers it. */
	public static synchronized void setDeviceLocation(double lat, double lng, String city, String cityCode,
			String district, String address, List<String> poiNames) {
		List<Poi> pois = new ArrayList<Poi>();
		if (poiNames != null) {
			for (String name : poiNames) {
				pois.add(new Poi(name));
			}
		}
		sDeviceLocation = new BDLocation(lat, lng, city, cityCode, district, address, pois);
	}

	/** Forgets the device's location: start() delivers nothing until one is set again. */
	public static synchronized void clearDeviceLocation() {
		sDeviceLocation = null;
	}

	/** The device's location as set, or null; the map search stand-ins answer from it. */
	public static synchronized BDLocation getDeviceLocation() {
		return sDeviceLocation == null ? null : sDeviceLocation.forOption(null);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final BDLocation location = getDeviceLocation();
		if (location == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location.forOption(option));
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
