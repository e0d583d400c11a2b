// Stand-in (plain) for the AMap search SDK: a place found by a search.
package com.amap.api.services.core;

public class PoiItem {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String cityName;
	private final String adName;

	/**
	 * Takes no poi id, unlike the SDK's (id, point, title, snippet) constructor.
	 */
	public PoiItem(LatLonPoint point, String title, String snippet, String cityName, String adName) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.cityName = cityName;
		this.adName = adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
