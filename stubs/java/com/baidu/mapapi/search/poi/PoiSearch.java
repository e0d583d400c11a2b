// Stand-in (plain) for the Baidu search SDK: a nearby search answers, on the main thread, five places named after the keyword and the district of the location set through LocationClient.setDeviceLocation, around the point asked.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * Unlike the Baidu SDK's online search, results are made up: each page holds five places numbered
 * on from earlier pages (pageNum 2 gives 11 to 15), and the radius is ignored.
 */
public class PoiSearch {
	private static final int PAGE_SIZE = 5;
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult();
		BDLocation device = LocationClient.getDeviceLocation();
		if (device != null && option.location != null) {
			String keyword = option.keyword == null ? "" : option.keyword;
			result.allPoi = new ArrayList<PoiInfo>();
			for (int i = 0; i < PAGE_SIZE; i++) {
				int n = option.pageNum * PAGE_SIZE + i + 1;
				PoiInfo info = new PoiInfo();
				info.name = keyword + "(" + device.getDistrict() + n + ")";
				info.city = device.getCity();
				info.address = device.getCity() + device.getDistrict() + keyword + n + "号";
				info.location = new LatLng(option.location.latitude + ((n % 3) - 1) * 0.0008,
						option.location.longitude + ((n % 4) - 1.5) * 0.0006);
				result.allPoi.add(info);
			}
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
