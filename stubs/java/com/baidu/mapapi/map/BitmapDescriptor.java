// Stand-in (plain) for the Baidu map SDK: a marker image, kept as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
