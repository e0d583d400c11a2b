// Stand-in (plain) for the AMap 2D map SDK: keeps the gesture options.
package com.amap.api.maps2d;

public class AMapOptions {
	private boolean zoomGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;

	public AMapOptions zoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
		return this;
	}

	public AMapOptions scrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
		return this;
	}
}
