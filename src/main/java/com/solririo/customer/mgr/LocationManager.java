package com.solririo.customer.mgr;

import java.io.Serializable;

/**
 * Keeps the place the user works with (picked on the map or located), one instance for the app.
 */
public class LocationManager {

	protected static LocationManager sLocationManager = null;

	private LocationInfo mLocationInfo = new LocationInfo();

	protected LocationManager() {
	}

	public static synchronized LocationManager getInstance() {
		if (sLocationManager == null) {
			sLocationManager = new LocationManager();
		}
		return sLocationManager;
	}

	public LocationInfo getLocationInfo() {
		return mLocationInfo;
	}

	/** a place: its coordinates, city and address */
	public static class LocationInfo implements Serializable {
		public double latitude;
		public double longitude;
		public String city;
		public String address;
	}
}
