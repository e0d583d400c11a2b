// Stand-in (plain) for the Baidu location SDK: the location that the start or a test set through LocationClient.setDeviceLocation.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String cityCode;
	private final String district;
	private final String addrStr;
	private final List<Poi> poiList;

	BDLocation(double latitude, double longitude, String city, String cityCode, String district, String addrStr,
			List<Poi> poiList) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.addrStr = addrStr;
		this.poiList = poiList;
	}

	/** A copy as the given options ask for it: without address fields or POIs unless asked. */
	BDLocation forOption(LocationClientOption option) {
		boolean address = option == null || option.isNeedAddress;
		boolean pois = option == null || option.isNeedLocationPoiList;
		return new BDLocation(latitude, longitude, address ? city : null, address ? cityCode : null,
				address ? district : null, address ? addrStr : null,
				pois && poiList != null ? new ArrayList<Poi>(poiList) : null);
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
