// Stand-in (plain) for the AMap search SDK: answers (code 1000, on the main thread) from the device location set through the Baidu LocationClient.setDeviceLocation hook; with none set, the answers are empty.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";
	private static final int SUCCESS = 1000;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** The device location shifted by a hash of the address text. */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		BDLocation device = LocationClient.getDeviceLocation();
		// The city is ignored here, while the AMap service uses it to narrow the search. The shift
		// per axis is (byte − 128) × 0.0001 degrees, so it falls within −0.0128 to +0.0127.
		if (device != null && query.locationName != null && query.locationName.length() > 0) {
			int h = query.locationName.hashCode();
			addresses.add(new GeocodeAddress(new LatLonPoint(device.getLatitude() + ((h & 0xff) - 128) * 0.0001,
					device.getLongitude() + (((h >> 8) & 0xff) - 128) * 0.0001)));
		}
		final GeocodeResult result = new GeocodeResult(addresses);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(result, SUCCESS);
			}
		});
	}

	/** The device's nearby places, placed around the point asked. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		BDLocation device = LocationClient.getDeviceLocation();
		List<PoiItem> pois = new ArrayList<PoiItem>();
		String formatAddress = null;
		if (device != null && query.point != null) {
			formatAddress = device.getAddrStr();
			List<String> names = new ArrayList<String>();
			for (Poi poi : device.getPoiList()) {
				names.add(poi.getName());
			}
			if (names.isEmpty()) {
				names.add(device.getAddrStr());
			}
			// The places are not searched around the point. The i-th place sits at (i + 1) ×
			// 0.0004 north and (i + 1) × 0.0003 west of it.
			for (int i = 0; i < names.size(); i++) {
				LatLonPoint point = new LatLonPoint(query.point.getLatitude() + (i + 1) * 0.0004,
						query.point.getLongitude() - (i + 1) * 0.0003);
				pois.add(new PoiItem(point, names.get(i), device.getDistrict() + names.get(i), device.getCity(),
						device.getDistrict()));
			}
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(formatAddress, pois));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRegeocodeSearched(result, SUCCESS);
			}
		});
	}

	private void post(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					answer.run();
				}
			}
		});
	}
}
