// Stand-in (plain) for the AMap search SDK: answers (code 1000, on the main thread) a page of places named after the keyword and the district of the device location set through the Baidu LocationClient.setDeviceLocation hook, around the bound's centre or that location; none when no location is set.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;

/**
 * Unlike the AMap SDK, which sends the query to its online search service, this stub makes results
 * up locally from the Baidu stub's device location and ignores the category, the city and the
 * bound's radius.
 */
public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return pageSize == q.pageSize && pageNum == q.pageNum && same(query, q.query)
					&& same(category, q.category) && same(city, q.city);
		}

		@Override
		public int hashCode() {
			return (query == null ? 0 : query.hashCode()) * 31 + pageNum;
		}

		private static boolean same(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		BDLocation device = LocationClient.getDeviceLocation();
		if (device != null) {
			double lat = bound != null ? bound.center.getLatitude() : device.getLatitude();
			double lng = bound != null ? bound.center.getLongitude() : device.getLongitude();
			String keyword = query.query == null ? "" : query.query;
			// Pages are cut to at most ten items, whatever size was set: with pageSize 20 and
			// pageNum 1 the count is 10 and the items are numbered 11 to 20.
			int count = Math.min(query.pageSize, 10);
			for (int i = 0; i < count; i++) {
				int n = query.pageNum * count + i + 1;
				LatLonPoint point = new LatLonPoint(lat + ((n % 3) - 1) * 0.0008, lng + ((n % 4) - 1.5) * 0.0006);
				pois.add(new PoiItem(point, keyword + "(" + device.getDistrict() + n + ")",
						device.getDistrict() + keyword + n + "号", device.getCity(), device.getDistrict()));
			}
		}
		final PoiResult result = new PoiResult(query, pois);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 1000);
				}
			}
		});
	}
}
