/*
 * Runs the start screen: when online it starts a data sync, registers the push service, saves the
 * push token and listens on EventBus for the sync result. initComp starts periodic location
 * updates and shows a pager holding one welcome image; returning users are sent to MainActivity
 * after one second. On a first run, a successful sync appends three guide images, clears the
 * first-run flag and scrolls to the first guide page, and tapping the last image opens
 * MainActivity. The first-run flag lives in the "isInstall" preferences.
 */
package com.solririo.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ViewPagerAdapter;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.datamanage.Synchro;
import com.solririo.customer.event.SynchroFinishEvent;
import com.solririo.customer.location.MyLocationListener;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.SetHeadTransparent;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BasicActivity implements View.OnClickListener {


	@ViewInject(R.id.welcome_background_viewpager)
	private MyViewPager mWelcomeBackgroundViewpager;
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * Shared with mViewPagerAdapter; addView appends to it, so the adapter must be notified after
	 * each batch of additions.
	 */
	private List<View> mViews = new ArrayList<View>();
	
	public BDLocationListener mBDLocationListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// The sync is started only when a network is connected; offline, the check at the end of
		// this method shows an error instead.
		if (mAppContext.isNetworkConnected()) {
			new Synchro(this);
		}
		
		new SetHeadTransparent(this);
		
		Context context = getApplicationContext();
		XGPushManager.enableService(context, true);
		// 注册XGPushService
		XGPushManager.registerPush(context);
		// 启动推送服务
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);

		// The token is read right after registration and kept in BasicApplication.mTokenCode for
		// use elsewhere.
		String deviceId = XGPushConfig.getToken(context);

		BasicApplication.mTokenCode = deviceId;

		// Registered before any early return so that onDestroy, which always unregisters, pairs
		// with it on every path.
		EventBus.getDefault().register(this);

		XGPushClickedResult click = XGPushManager.onActivityStarted(this);

		// When opened from a push notification: as task root it returns and skips the network
		// check; otherwise finish() is called, but the method continues to the check below.
		if (click != null) {
			// 由信鸽通知打开时，若不是任务栈根部则结束自身
			if (isTaskRoot()) {
				return;
			} else {
				finish();
			}
		}

		if (!mAppContext.isNetworkConnected()) {
			toast(R.string.err_network_broken);
			// Passes -2 to the base class's onRequestCode; onNetworkBrokenRetry passes 0 before
			// retrying the sync.
			onRequestCode(-2);
		}

	}
	
	
	/**
	 * Inflates an item without a parent, sets the image as its background, appends it to mViews
	 * and returns it so callers can attach listeners.
	 */
	private ImageView addView(int drawable){
		ImageView ivitem1 = (ImageView) mInflater.inflate(
				R.layout.imageview_item, null);
		ivitem1.setBackgroundResource(drawable);
		mViews.add(ivitem1);
		return ivitem1;
	}
	@Override
	protected void initComp(){
		super.initComp();
		ViewUtils.inject(this);
		
		// 初始化定位
		mBDLocationListener = MyLocationListener.getMyLocationListener();
		// The listener is registered and options set before start(), so the first fix already uses
		// the configuration from initLocation.
		BasicApplication.mLocationClient = new LocationClient(getApplicationContext());
		BasicApplication.mLocationClient.registerLocationListener(mBDLocationListener);
		initLocation();
		BasicApplication.mLocationClient.start();
		addView(R.drawable.welcome);
		mViewPagerAdapter = new ViewPagerAdapter(mViews);
		mWelcomeBackgroundViewpager.setCanScroll(true);
		mWelcomeBackgroundViewpager.setAdapter(mViewPagerAdapter);
		// Returning users leave after a delay; first-run users stay until onSynchroFinish adds the
		// guide pages.
		if (!isFirstRun()) {
			toHome();
		}
		mViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onSynchroFinish(SynchroFinishEvent event) {
		if (event.isOK) {

			// Guide pages follow the welcome image, giving indexes 0 to 3; the flag is cleared
			// here, so later launches skip the guide.
			if (isFirstRun()) {
				// 首次运行显示引导页，点击最后一页进入主页面
				addView(R.drawable.welcome1);
				addView(R.drawable.welcome2);
				ImageView ivitem3 = addView(R.drawable.welcome3);
				ivitem3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("color", false);
						gotoActivity(MainActivity.class, true, bundle);
					}
				});
				setIsFirstRun();
				mViewPagerAdapter.notifyDataSetChanged();
				// After 500 ms the pager scrolls from the welcome image at index 0 to the first
				// guide page at index 1.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mWelcomeBackgroundViewpager.setCurrentItem(1, true);
					}
				}, 500);
			}
		} else {
			// On a failed sync the user stays on this screen with a toast.
			Toast.makeText(this, "初始化失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	private void toHome() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("color", false);
		// Same "color" false extra as the guide's last page, sent after a 1000 ms delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				gotoActivity(MainActivity.class, true, bundle);
			}
		}, 1000);
	}


	@Override
	protected boolean needShowNetworkBrokenView() {
		// The network-broken view is requested only on first run, since only that path waits for
		// the sync to add guide pages.
		return isFirstRun();
	}

	@Override
	public void onNetworkBrokenRetry() {
		onRequestCode(0);
		new Synchro(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化location的配置参数
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		// 可选，默认gcj02，设置返回的定位结果坐标系

		int span = 5000; // 可选，默认0，即启动一次定位
		option.setCoorType("bd09ll");
		option.setScanSpan(span);

		option.setIsNeedAddress(true);

		option.setOpenGps(true);

		option.setLocationNotify(true);

		option.setIsNeedLocationPoiList(true); // 可选，设置是否需要POI列表结果

		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);

		BasicApplication.mLocationClient.setLocOption(option);
	}
	
	private boolean isFirstRun() {
		SharedPreferences sPreferences = getSharedPreferences("isInstall",
				MODE_PRIVATE);
		// Defaults to true when the key is absent, so a fresh install reads as a first run until
		// setIsFirstRun writes false.
		return sPreferences.getBoolean("isInstall", true);
	}

	private void setIsFirstRun() {
		SharedPreferences sPreferences = getSharedPreferences("isInstall",
				MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the guide pages are shown.
		sPreferences.edit().putBoolean("isInstall", false).commit();
	}

}
