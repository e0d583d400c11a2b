// Stand-in (plain) for the AMap 2D map SDK: keeps the map's control settings.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean scaleControlsEnabled;
	private boolean zoomControlsEnabled = true;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
