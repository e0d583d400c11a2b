package com.solririo.customer.basic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.util.StatusBarUtils;

/**
 * Base of the map screens, on BaseActivity: a full-screen page with its own title bar under a translucent status
 * bar, and the device's location. A location is asked for once on create and again on each
 * startLocation(); a fix fills the my and current fields and calls onLocationSuccess().
 */
public abstract class BaseActivity2 extends BaseActivity {

	protected Activity activity;

	/** the user's position: the app's last fix until this screen's first one */
	protected double myLatitude;
	protected double myLongitude;

	protected double currentLat;
	protected double currentLon;
	protected String currentCity;
	protected String currentAddress;
	/** null until the first fix */
	protected LatLonPoint currentPoint;

	/** the place the user picked */
	protected String selectedAddress;
	protected double selectedLat;
	protected double selectedLon;

	/** the zoom a map opens at */
	protected float mapZoom = 14;

	private LocationClient mLocationClient;

	/** whether the device is online */
	protected static class NetworkUtils {
		public static boolean isConnected() {
			return BasicApplication.getInstance().isNetworkConnected();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		myLatitude = BasicApplication.myLatitude;
		myLongitude = BasicApplication.myLongitude;
		startLocation();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViews();
	}

	/** called once the layout is in place */
	protected void initViews() {
		initView();
	}

	protected void initView() {
	}

	/** asks the device for its location once; the answer comes to onLocationSuccess or onLocationFailed */
	protected void startLocation() {
		if (mLocationClient == null) {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("gcj02");
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(mLocationListener);
		}
		mLocationClient.start();
	}

	protected void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	private BDLocationListener mLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (isFinishing()) {
				return;
			}
			int type = location == null ? 0 : location.getLocType();
			if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
				onLocationFailed(new AMapLocation("lbs"));
				return;
			}
			myLatitude = currentLat = location.getLatitude();
			myLongitude = currentLon = location.getLongitude();
			currentCity = location.getCity();
			currentAddress = location.getAddrStr();
			currentPoint = new LatLonPoint(currentLat, currentLon);
			onLocationSuccess();
		}
	};

	protected void onLocationSuccess() {
		onLocated();
	}

	protected void onLocated() {
	}

	protected void onLocationFailed(AMapLocation location) {
	}

	public void showToast(int msgId) {
		toast(msgId);
	}

	public void openActivity(Class<?> cls, boolean finish, Bundle bundle) {
		gotoActivity(cls, finish, bundle);
	}

	/** lets the page draw under the status bar */
	protected void setTranslucentStatus(boolean on) {
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		if (on) {
			attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		window.setAttributes(attributes);
	}

	protected int getStatusBarHeight() {
		return StatusBarUtils.getStatusBarHeight(this);
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
}
