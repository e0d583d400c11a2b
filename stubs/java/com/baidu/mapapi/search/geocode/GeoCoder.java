// Stand-in (plain) for the Baidu search SDK: answers, on the main thread, from the device location set through LocationClient.setDeviceLocation and the text asked (no location set: RESULT_NOT_FOUND).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Baidu SDK, which asks its online service, answers are made up locally: geocode moves
 * the device location by up to 0.0128 degrees on each axis, picked from the address text's hash,
 * and ignores the city, while reverse geocoding lists the device's own nearby places.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The device location shifted by a hash of the address text. */
	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		BDLocation device = LocationClient.getDeviceLocation();
		if (device != null && option.address != null && option.address.length() > 0) {
			int h = option.address.hashCode();
			result.location = new LatLng(device.getLatitude() + ((h & 0xff) - 128) * 0.0001,
					device.getLongitude() + (((h >> 8) & 0xff) - 128) * 0.0001);
			result.address = option.address;
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	/** The device's nearby places, placed around the point asked. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		BDLocation device = LocationClient.getDeviceLocation();
		if (device != null && option.location != null) {
			List<String> names = new ArrayList<String>();
			for (Poi poi : device.getPoiList()) {
				names.add(poi.getName());
			}
			if (names.isEmpty()) {
				names.add(device.getAddrStr());
			}
			result.poiList = new ArrayList<PoiInfo>();
			for (int i = 0; i < names.size(); i++) {
				PoiInfo info = new PoiInfo();
				info.name = names.get(i);
				info.city = device.getCity();
				info.address = device.getDistrict() + names.get(i);
				info.location = new LatLng(option.location.latitude + (i + 1) * 0.0004,
						option.location.longitude - (i + 1) * 0.0003);
				result.poiList.add(info);
			}
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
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
