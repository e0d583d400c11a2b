package com.solririo.customer.ui.dailog;

import android.content.Context;

/**
 * The map app chooser of SelectMapDialog, opened from a map screen that also knows the user's
 * position. The chosen map app shows the shop and finds the user itself, so that position is not
 * passed on.
 */
public class MapNavigationDialog extends SelectMapDialog {

	public MapNavigationDialog(Context context, double lat, double lon, String shopName, String address,
			double myLat, double myLon) {
		super(context, lat, lon, shopName, address);
	}
}
