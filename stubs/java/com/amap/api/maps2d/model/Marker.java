// Stand-in (plain) for the AMap 2D map SDK: a marker kept by the map; its info window is the view the map's InfoWindowAdapter gives.
package com.amap.api.maps2d.model;

public class Marker {
	/** What shows and hides a marker's info window (the map). */
	public interface InfoWindowHost {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final InfoWindowHost host;
	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final boolean draggable;

	public Marker(InfoWindowHost host, MarkerOptions options) {
		this.host = host;
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}
}
