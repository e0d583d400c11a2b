// Stand-in (plain) for the AMap 2D map SDK: a marker image, kept as its resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
