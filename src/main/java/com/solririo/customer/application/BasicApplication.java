package com.solririo.customer.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.baidu.location.LocationClient;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.pojo.WeChatGetBean;
import com.solririo.customer.service.ForegroundService;

/**
 * The application: keeps the app-wide state (the chosen and the current location, the push token,
 * the session id, the WeChat sign-in answer) and answers the network state.
 */
public class BasicApplication extends Application {

	private static BasicApplication mInstance;

	public static Context mAppcontext;

	public static LocationClient mLocationClient;

	/** the location the shop lists are asked for (the chosen place, else the current one) */
	public static double mSelectLatitude;
	public static double mSelectLongitude;
	public static String mSelectAddress;

	/** the device's current location */
	public static double myLatitude;
	public static double myLongitude;
	public static String myAddress;
	public static String myCity;
	public static String myCityCode;

	/** the push token of this device */
	public static String mTokenCode;

	public static String JSESSIONID;

	public static boolean mIsLogin;

	public static boolean mIsfinishLoginActivity;

	public static WeChatGetBean mWechatBean;

	public static int mStatusBarHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mAppcontext = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConst.mScreenWidth = dm.widthPixels;
		AppConst.mScreenHeight = dm.heightPixels;
		startService(new Intent(this, ForegroundService.class));
	}

	public static BasicApplication getInstance() {
		return mInstance;
	}

	public static int getScreenWidth() {
		return mInstance.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return mInstance.getResources().getDisplayMetrics().heightPixels;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @return the ConnectivityManager type of the active network (1 is wifi), -1 without one
	 */
	public int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
