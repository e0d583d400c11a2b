package com.solririo.customer.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.solririo.customer.application.BasicApplication;

import java.util.List;

/**
 * Receives the device's location: keeps it in BasicApplication (also as the place the shop lists
 * are asked for, until the user picks another), keeps the nearby places, and tells the home page
 * and the place picker.
 */
public class MyLocationListener implements BDLocationListener {

	/** the places around the last location */
	public static List<Poi> mList;

	private static MyLocationListener mListener;

	private static ISetLocation mSetLocation;

	private static IPOI mIPOI;

	/** the home page, told when a location arrives */
	public interface ISetLocation {
		void setMLocation(boolean hasAddress);
	}

	/** the place picker, told the nearby places */
	public interface IPOI {
		void setListPOI(List<Poi> list);
	}

	public static MyLocationListener getMyLocationListener() {
		if (mListener == null) {
			mListener = new MyLocationListener();
		}
		return mListener;
	}

	public static void setLocation(ISetLocation setLocation) {
		mSetLocation = setLocation;
	}

	public static void setIPOI(IPOI ipoi) {
		mIPOI = ipoi;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		BasicApplication.myLatitude = location.getLatitude();
		BasicApplication.myLongitude = location.getLongitude();
		BasicApplication.myAddress = location.getAddrStr();
		BasicApplication.myCity = location.getCity();
		BasicApplication.myCityCode = location.getCityCode();
		if (BasicApplication.mSelectLatitude <= 1) {
			BasicApplication.mSelectLatitude = location.getLatitude();
			BasicApplication.mSelectLongitude = location.getLongitude();
			BasicApplication.mSelectAddress = location.getAddrStr();
		}
		mList = location.getPoiList();
		if (mIPOI != null) {
			mIPOI.setListPOI(mList);
		}
		if (mSetLocation != null) {
			mSetLocation.setMLocation(location.getAddrStr() != null);
		}
	}
}
