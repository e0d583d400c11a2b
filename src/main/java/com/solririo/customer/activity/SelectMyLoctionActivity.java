/*
 * Lets the user pick an address from a map screen and hands it back through static fields on
 * BasicApplication. Nearby places come from MyLocationListener. Typed text is geocoded within the
 * user's city, and the result starts a nearby keyword search that fills the search list. Reverse
 * geocoding of a point (the device position, a search hit, or the map centre after a pan) fills
 * the "more" list. Any list tap, or a tap on the current-location label, stores the choice and
 * finishes with result code 20.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.SelectAddressAdapter;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.location.MyLocationListener;
import com.solririo.customer.pojo.Address;

import java.util.ArrayList;
import java.util.List;

public class SelectMyLoctionActivity extends BasicActivity implements
		TextWatcher, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		MyLocationListener.IPOI,AdapterView.OnItemClickListener,BaiduMap.OnMapStatusChangeListener {
	@ViewInject(R.id.tv_loction)
	private TextView mLoction;
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.iv_getmyloction)
	private ImageView mGetmyloction;
	@ViewInject(R.id.title_EditText)
	private EditText mTitleEditText;
	@ViewInject(R.id.progressbar)
	private ProgressBar mProgressbar;
	@ViewInject(R.id.lv_search_address)
	private ListView mSearchAddressListView;
	@ViewInject(R.id.title_textview)
	private TextView mTitleTextview;
	@ViewInject(R.id.rl_mapview)
	private RelativeLayout mMapviewRelativeLayout;
	@ViewInject(R.id.lv_near)
	private ListView mNearListView;
	@ViewInject(R.id.lv_more_address)
	private ListView mMoreAddressListView;
	@ViewInject(R.id.ll_more)
	private LinearLayout mMoreLinearLayout;
	@ViewInject(R.id.iv_selectlocation)
	private ImageView mSelectlocation;
	@ViewInject(R.id.ll_nearddress)
	private LinearLayout mNearddressLinearlayout;

	/**
	 * Single geocoder shared by forward and reverse lookups; both results arrive on this
	 * activity's listener callbacks.
	 */
	private GeoCoder mSearch;
	/**
	 * Reused for every forward lookup: its city is fixed once in onCreate, and only its address is
	 * replaced per keystroke.
	 */
	private GeoCodeOption mGeoCodeOption;
	private PoiSearch mPoiSearch;
	/**
	 * Set by each successful forward geocode and used as the centre of the next nearby search.
	 */
	private LatLng mLatlng;
	private String mAddress;
	private List<Object> mListSearchAddress;
	private List<Object> mListNearAddress;
	private List<Object> mListMoreAddress;
	private SelectAddressAdapter mSearchAddressAdapter;
	private SelectAddressAdapter mNearAddressAdapter;
	private SelectAddressAdapter mMoreAddressAdapter;
	private BaiduMap mBaiduMap;
	/**
	 * Decides what the back control does: true finishes the screen, false only closes the "more"
	 * panel.
	 */
	private boolean isGoHome = true;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectmyloctionlayout);
		// The list views used below must already be injected by ViewUtils.inject in initComp
		// before these calls run.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mGeoCodeOption = new GeoCodeOption();
		mGeoCodeOption.city(BasicApplication.myCity);
		// 初始化poi检索类
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mNearListView.setOnItemClickListener(this);
		mSearchAddressListView.setOnItemClickListener(this);
		mMoreAddressListView.setOnItemClickListener(this);
	}

	private void setMap() {
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();// 获取地图控制器
		// Moves the map to the last stored device coordinates before the zoom is set to 15.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				BasicApplication.myLatitude, BasicApplication.myLongitude)), 16);
		mMapView.showZoomControls(false);// 隐藏地图缩放按钮
		MapStatus mapStatus = new MapStatus.Builder().zoom(15.0f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// Makes the end of each pan trigger a reverse geocode of the new centre.
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 开启定位
		mBaiduMap.setMyLocationEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 第二个参数isEnableDirection表示是否显示方向,其他使用默认
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));

	}

	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		setTitle("");
		mTitleEditText.setVisibility(View.VISIBLE);
		mProgressbar.setVisibility(View.GONE);
		mLoction.setText(BasicApplication.myAddress);
		mTitleTextview.setVisibility(View.GONE);
		// setMap runs before the lists are built because it needs the injected map view.
		setMap();
		mListNearAddress = new ArrayList<Object>();
		mListSearchAddress = new ArrayList<Object>();
		mListMoreAddress = new ArrayList<Object>();
		mSearchAddressAdapter = new SelectAddressAdapter(mContext,
				mListSearchAddress);
		mNearAddressAdapter = new SelectAddressAdapter(mContext,
				mListNearAddress);
		mMoreAddressAdapter = new SelectAddressAdapter(mContext,
				mListMoreAddress, true);
		mSearchAddressListView.setAdapter(mSearchAddressAdapter);
		mNearListView.setAdapter(mNearAddressAdapter);
		mMoreAddressListView.setAdapter(mMoreAddressAdapter);
		// Registers for location callbacks, then shows whatever nearby list the listener already
		// holds so the screen is not empty before the first fix.
		MyLocationListener.setIPOI(this);
		addNearAddress(MyLocationListener.mList);
		mTitleEditText.addTextChangedListener(this);

	}

	// 获取附近的数据
	private void addNearAddress(List<Poi> list) {
		if (MyLocationListener.mList != null) {
			mListNearAddress.clear();
			for (int i = 0; i < MyLocationListener.mList.size(); i++) {
				Poi poi = MyLocationListener.mList.get(i);
				Address address = new Address();
				address.collectphone = poi.getName();
				address.collectaddress = poi.getName();
				address.lat = BasicApplication.myLatitude;
				address.lon = BasicApplication.myLongitude;
				mListNearAddress.add(address);
			}
			mNearAddressAdapter.notifyDataSetChanged();
		}
	}

	@OnClick({ R.id.iv_selectlocation, R.id.title_turn_imageview,
			R.id.tv_loction, R.id.iv_getmyloction,
			R.id.tv_morelocation })
	public void myclick(View v) {
		switch (v.getId()) {
		// Restarts location (showing the spinner in place of the locate button) and recentres on
		// the stored coordinates right away, without waiting for the new fix.
		case R.id.iv_selectlocation:
			if (BasicApplication.mLocationClient != null) {
				mProgressbar.setVisibility(View.VISIBLE);
				mGetmyloction.setVisibility(View.GONE);
				BasicApplication.mLocationClient.start();
			}
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(BasicApplication.myLatitude,
							BasicApplication.myLongitude)), 16);
			break;
		case R.id.title_turn_imageview:
			// After "more" has opened the panel, the first back tap only hides it. The flag is
			// then reset, so the next back tap finishes the screen.
			isFinish(isGoHome);
			isGoHome = true;
			break;
		case R.id.tv_loction:
			// Picks the device's own address and coordinates as the selection.
			BasicApplication.mSelectAddress = BasicApplication.myAddress;
			BasicApplication.mSelectLatitude = BasicApplication.myLatitude;
			BasicApplication.mSelectLongitude = BasicApplication.myLongitude;
			setResult(20);
			finish();
			break;
		case R.id.iv_getmyloction:
			if (BasicApplication.mLocationClient != null) {
				mProgressbar.setVisibility(View.VISIBLE);
				mGetmyloction.setVisibility(View.GONE);
				BasicApplication.mLocationClient.start();
			}
			break;
		case R.id.tv_morelocation:
			isGoHome = false;
			showMap();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the panel and fills its list by reverse geocoding the device position.
	 */
	private void showMap() {
		mMoreLinearLayout.setVisibility(View.VISIBLE);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(new LatLng(BasicApplication.myLatitude,
						BasicApplication.myLongitude)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newLatLng(new LatLng(BasicApplication.myLatitude,
						BasicApplication.myLongitude)), 16);

	}

	private void isFinish(boolean isGoHome) {
		if (isGoHome) {
			finish();
		} else {
			mMoreLinearLayout.setVisibility(View.GONE);
		}
	}

	private void nearbySearch(int index, String area) {
		// 创建poi检索选项
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		// 设置检索中心点
		nearbySearchOption.location(mLatlng);
		// 设置检索内容
		if (area != null) {
			// With no keyword, the search uses only the centre, the 1000 m radius and the page
			// number.
			nearbySearchOption.keyword(area);
		}
		// 设置周边检索范围半径:单位米
		nearbySearchOption.radius(1000);
		// 设置加载第几页
		nearbySearchOption.pageNum(index);
		// 发起周边检索请求
		mPoiSearch.searchNearby(nearbySearchOption);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Location updates restart on each resume; onStop stops them again.
		if (BasicApplication.mLocationClient != null) {
			BasicApplication.mLocationClient.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only non-empty text is geocoded. The search list stays hidden while the "more" panel is
		// open, because there search results feed the panel instead.
		if (mTitleEditText.getText().length() > 0) {
			mSearch.geocode(mGeoCodeOption.address(mTitleEditText.getText()
					.toString()));
			if (mMoreLinearLayout.getVisibility() == View.VISIBLE) {
				mSearchAddressListView.setVisibility(View.GONE);
			}else{
				mSearchAddressListView.setVisibility(View.VISIBLE);
			}
		} else {
			mSearchAddressListView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// An empty or failed result leaves the previous "more" list in place. Here name goes
			// to collectaddress and the street address goes to collectphone.
			if (result.getPoiList()!=null&&result.getPoiList().size()>=1) {
				mListMoreAddress.clear();
				for (PoiInfo poi : result.getPoiList()) {
					Address address=new Address();
					address.lat=poi.location.latitude;
					address.lon=poi.location.longitude;
					address.collectaddress=poi.name;
					address.collectphone=poi.address;
					mListMoreAddress.add(address);
				}
				mMoreAddressAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// For example, typed text that geocodes successfully leads to nearbySearch(1, address)
			// around the returned point, and its results reach onGetPoiResult.
			mLatlng = result.getLocation();
			mAddress = result.getAddress();
			nearbySearch(1, mAddress);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops location updates when the screen leaves view; onResume starts them again.
		if (BasicApplication.mLocationClient != null) {
			BasicApplication.mLocationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The searchers, made once in onCreate, are released with the screen.
		if (mSearch != null) {
			mSearch.destroy();
		}

		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Failed or empty searches change nothing, so the last search list stays visible.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getAllPoi() != null && result.getAllPoi().size() > 0) {
			addSearchData(result);
		}

	}

	private void addSearchData(PoiResult result) {
		// With the "more" panel open, only the first hit is used: it is reverse geocoded, and the
		// loop breaks leaving the search list empty. Otherwise every hit becomes an Address in the
		// search list.
		mListSearchAddress.clear();
		for (PoiInfo poi : result.getAllPoi()) {
			if (mMoreLinearLayout.getVisibility() == View.VISIBLE) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(poi.location));
				break;
			}
			Address address = new Address();
			address.collectphone = poi.address;
			address.lat = poi.location.latitude;
			address.lon = poi.location.longitude;
			address.collectaddress = poi.name;
			mListSearchAddress.add(address);
		}
		mSearchAddressAdapter.notifyDataSetChanged();
	}

	@Override
	public void setListPOI(List<Poi> list) {
		// Called with each new fix: it restores the locate button, updates the label and refreshes
		// the nearby list. The map only follows the device while the "more" panel is open.
		mProgressbar.setVisibility(View.GONE);
		mGetmyloction.setVisibility(View.VISIBLE);
		mLoction.setText(BasicApplication.myAddress);
		if (mMoreLinearLayout.getVisibility() == View.VISIBLE) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(BasicApplication.myLatitude,
							BasicApplication.myLongitude)), 16);
		}
		addNearAddress(list);
	}

	@Override
	public void onNetworkBrokenRetry() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All three lists hold only Address objects, so the cast holds whichever list was tapped.
		Address address = (Address) parent.getAdapter().getItem(position);
		BasicApplication.mSelectAddress = address.collectaddress;
		BasicApplication.mSelectLatitude = address.lat;
		BasicApplication.mSelectLongitude = address.lon;
		// The selection itself travels through BasicApplication; the result code only signals that
		// a choice was made.
		setResult(20);
		finish();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		if (mapStatus != null) {
			// mapStatus.target is the map centre after the pan, and the reverse geocode result
			// replaces the "more" list.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
	}

}
