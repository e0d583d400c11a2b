/*
 * Lets the user pick a location: their own position, an address tip from typed text, or a place
 * near the map centre, and returns it to the caller as a "currLocInfo" extra before finishing. Map
 * camera moves, location fixes and the "more" view all trigger an asynchronous reverse-geocode
 * around a point. Its points of interest fill either the five-item near list or the longer more
 * list, depending on whether the more layout is visible. Typed text runs input-tip searches, or
 * category POI searches while the more layout is shown. All search callbacks treat result code
 * 1000 as success and otherwise toast a no-result or network message.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.AddressAdapter;
import com.solririo.customer.basic.BaseActivity2;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.mgr.LocationManager;
import com.solririo.customer.pojo.Address;

import java.util.ArrayList;
import java.util.List;

public class SelectGDMyLocationActivity extends BaseActivity2 implements
		TextWatcher,AdapterView.OnItemClickListener,
		AMap.OnCameraChangeListener ,GeocodeSearch.OnGeocodeSearchListener,
		Inputtips.InputtipsListener,PoiSearch.OnPoiSearchListener {
	//自定义View业务
	@ViewInject(R.id.tv_loction)
	private TextView tvLocation;// 地址文本框
	@ViewInject(R.id.title_textview)
	private TextView titleTextView;
	@ViewInject(R.id.title_EditText)
	private EditText searchEditText;// 搜索输入框
	@ViewInject(R.id.lv_search_address)
	private ListView searchAddressList;// 搜索地址列表
	@ViewInject(R.id.lv_near)
	private ListView nearAddressList;// 当前选择地址附近位置
	@ViewInject(R.id.lv_more_address)
	private ListView moreAddressList;// 当前选择地址周边位置
	@ViewInject(R.id.iv_getmyloction)
	private ImageView locateImage;
	@ViewInject(R.id.progressbar)
	private ProgressBar locateProgressBar;
	@ViewInject(R.id.ll_nearddress)
	private LinearLayout nearAddressLayout;
	@ViewInject(R.id.ll_more)
	private LinearLayout moreAddressLayout;

	//地图业务
	private MapView mapView;

	@ViewInject(R.id.tv_address_search)
	private TextView searchButton;




	/**
	 * 填充周边地址列表
	 */
	private AddressAdapter searchAdapter;// 搜索地址适配器
	private AddressAdapter nearAdapter;// 附近地址适配器
	private AddressAdapter moreAdapter;// 周边地址适配器
	/**
	 * These three lists are the backing data of the three adapters; they are cleared and refilled
	 * in place, so the adapters keep seeing the same list objects.
	 */
	private List<Object> nearAddresses;// 附近地址列表
	private List<Object> searchAddresses;// 搜索地址列表
	private List<Object> moreAddresses;// 周边地址列表

	/**
	 * Shared location record that gets overwritten with whichever address is picked and then
	 * serialized into the result bundle.
	 */
	private LocationManager.LocationInfo locationInfo;
	private AMap aMap;
	/**
	 * The most recent POI query; onPoiSearched compares against it so that results of an older,
	 * superseded search are dropped.
	 */
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	private List<PoiItem> poiItems;
	/**
	 * When false, the default, camera jumps are animated rather than instant.
	 */
	private boolean instantMove;
	private UiSettings uiSettings;
	//正在重新定位标志
	private boolean locating;
	/**
	 * 地理编码搜索
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Counts geocode retries without a city; reset to 0 before each POI search from typed text so
	 * that at most one retry happens per search.
	 */
	private int geocodeRetries;
	/**
	 * Set to false when the more layout is opened, so that the next back tap closes that layout
	 * instead of finishing the activity.
	 */
	private boolean closeOnBack = true;
	private int pageNum = 0;

	//检索的分类查询
	String poiCategories = "汽车服务|汽车销售| " +
			"汽车维修|摩托车服务|餐饮服务|购物服务|" +
			"生活服务|体育休闲服务|" +
			"医疗保健服务|住宿服务|风景名胜|商务住宅" +
			"|政府机构及社会团体|金融保险服务" +
			"|公司企业";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gdmy_location);
		mapView = (MapView) findViewById(R.id.gdmap);
		mapView.onCreate(savedInstanceState);

		showSearchButton();
		nearAddressList.setOnItemClickListener(this);
		searchAddressList.setOnItemClickListener(this);
		moreAddressList.setOnItemClickListener(this);
		// The selection handlers write into this shared record, so it must be fetched before any
		// click can be handled.
		locationInfo = LocationManager.getInstance().getLocationInfo();
	}

	@Override
	protected void initViews() {
		super.initViews();
		ViewUtils.inject(this);
		// Only warns; setup continues without a network so the lists simply stay empty.
		if (!NetworkUtils.isConnected()) {//网络检测
			showToast(R.string.err_network_broken);
		}
		setTitle("");
		searchEditText.setVisibility(View.VISIBLE);
		locateProgressBar.setVisibility(View.GONE);
		tvLocation.setText(currentAddress);
		titleTextView.setVisibility(View.GONE);

		nearAddresses = new ArrayList<>();
		searchAddresses = new ArrayList<>();
		moreAddresses = new ArrayList<>();
		//三个地址列表的适配器分配过程
		searchAdapter = new AddressAdapter(context, searchAddresses);
		nearAdapter = new AddressAdapter(context, nearAddresses);
		// Only the more-list adapter takes the extra flag; its nearby mode is later switched by
		// regeocodeLocation and onPoiSearched.
		moreAdapter = new AddressAdapter(context, moreAddresses, true);
		//地址的ListView
		searchAddressList.setAdapter(searchAdapter);
		nearAddressList.setAdapter(nearAdapter);
		moreAddressList.setAdapter(moreAdapter);

		//搜索框的文本监听器
		searchEditText.addTextChangedListener(this);
	}

	private void showSearchButton() {
		searchButton.setVisibility(View.VISIBLE);
	}


	/**
	 * 地图
	 */
	private void setUpMap() {
		// The map object is fetched once and reused, because this runs again on every successful
		// location fix.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		//监听地图的移动位置的变化
		aMap.setOnCameraChangeListener(this);

		uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(false);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		AMapOptions options = new AMapOptions();
		//设置缩放手势
		options.zoomGesturesEnabled(true);
		//设置地图拖动手势
		options.scrollGesturesEnabled(true);
		//改变相机位置
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(currentLat, currentLon), 15, 0, 0)));

		//创建之后监听地理编码的回传
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 地图移动位置的变化
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	/**
	 * Each time the user stops dragging or zooming, the new map centre is reverse-geocoded in
	 * nearby mode to refresh the address lists.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LatLng latLng = cameraPosition.target;
		LatLonPoint myLocatoinPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

		regeocodeLocation(myLocatoinPoint, true);
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void searchPoi(String key,String city,LatLonPoint searchBound) {
		// Each new search restarts at page 0 with up to 20 items per page; only that first page is
		// ever read.
		pageNum = 0;
		poiQuery = new PoiSearch.Query(key, poiCategories,city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
		poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(pageNum);//设置查询页码
		if (searchBound != null) {
			// Applies a 1000 m bound around the given point; every call in this class passes null,
			// so searches are limited by city only.
			poiSearch.setBound(new PoiSearch.SearchBound(searchBound, 1000, true));
		}
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Results are only shown while the more layout is visible, and the progress dialog is
		// dismissed whatever the outcome.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					moreAdapter.setNearby(false);
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

					// An empty page leaves the previous more-list contents in place.
					if (poiItems != null && poiItems.size() > 0 && moreAddressLayout.getVisibility() == View.VISIBLE ) {
						fillMoreAddresses(poiItems);
					}
				}
			}
		} else if (isNetworkAvailable()) {
			showToast(R.string.no_result);
		} else {
			showToast(R.string.err_network_broken);
		}
		GetProgressBar.dismissMyProgressBar();
	}

	/**
	 * POI搜索结果回调方法
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/**
	 * 填充地址列表
	 * @param items
	 */
	private void fillMoreAddresses(List<PoiItem> items) {
		if (items != null) {
			moreAddresses.clear();// 清理之前列表
		}
		// Keeps only items that have a snippet, a title and a coordinate, and caps the list at 20.
		// With 25 valid items, the first 20 are added and the 21st hits the size check, refreshes
		// the adapter and returns.
		for (int i = 0, n = items.size(); i < n; i++) {
			PoiItem poiItem = items.get(i);
			Address address = new Address();
			String adName = poiItem.getAdName();//获取该POI所在区域名称
			if (!TextUtils.isEmpty(poiItem.getSnippet()) && !TextUtils.isEmpty(poiItem.getTitle())
					&& poiItem.getLatLonPoint() != null) {
				address.collectphone = poiItem.getSnippet();
				address.collectaddress = poiItem.getTitle();//返回POI标题
				address.city = poiItem.getCityName();//获取该POI所在城市名称
				address.lat = poiItem.getLatLonPoint().getLatitude();
				address.lon = poiItem.getLatLonPoint().getLongitude();
				//控制显示的个数
				if (moreAddresses.size() >= 20) {
					moreAdapter.notifyDataSetChanged();
					return;
				}
				moreAddresses.add(address);
			}
		}
		moreAdapter.notifyDataSetChanged();
	}

	// 获取附近5个地址
	private void fillNearAddresses(List<PoiItem> poiItems) {
		if (poiItems != null) {
			nearAddresses.clear();
		}
		// Takes the first min(5, size) items unfiltered, so with 3 POIs all 3 are shown and with
		// 12 only the first 5 are.
		int num = poiItems.size() > 5 ? 5 : poiItems.size();
		for (int i = 0; i < num; i++) {
			PoiItem poiItem = poiItems.get(i);
			Address address = new Address();
			address.collectphone = poiItem.getSnippet();
			address.collectaddress = poiItem.getTitle();
			address.city = poiItem.getCityName();
			address.lat = poiItem.getLatLonPoint().getLatitude();
			address.lon = poiItem.getLatLonPoint().getLongitude();
			nearAddresses.add(address);
		}
		nearAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from whichever of the three lists was tapped, since all three share this
		// listener.
		Address address = (Address) parent.getAdapter().getItem(position);
		if (address != null) {
			selectedAddress = address.collectaddress;
			selectedLat = address.lat;
			selectedLon = address.lon;
		}
		locationInfo.latitude = address.lat;

		locationInfo.longitude = address.lon;
		locationInfo.city = address.city;
		locationInfo.address = address.collectaddress;
		Bundle b = new Bundle();
		b.putSerializable("currLocInfo", locationInfo);
		// The caller receives the chosen record under "currLocInfo"; RESULT_OK plus finish ends
		// the flow.
		setResult(Activity.RESULT_OK, new Intent().putExtras(b));
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-empty box drives one of two searches: a city POI search fills the more list while
		// that layout is open, otherwise input tips fill the search dropdown.
		if (searchEditText.getText().length() > 0) {
			if (!NetworkUtils.isConnected()) {//网络检测
				showToast(R.string.err_network_broken);
			}
			String keyString = searchEditText.getText().toString().trim();
			if (moreAddressLayout.getVisibility() == View.VISIBLE){
				searchAddressList.setVisibility(View.GONE);
				geocodeRetries = 0;
				searchPoi(keyString,currentCity,null);
			}else {
				searchTips(keyString);
				searchAddressList.setVisibility(View.VISIBLE);
			}
		} else {
			searchAddressList.setVisibility(View.GONE);
		}
		// The near layout is visible exactly when the more layout is hidden, so only one of them
		// shows.
		if (moreAddressLayout.getVisibility() == View.VISIBLE){
			nearAddressLayout.setVisibility(View.GONE);
		}else {
			nearAddressLayout.setVisibility(View.VISIBLE);
		}
	}


	//异步请求
	private void searchTips(String keyString) {
		// The city limit restricts tips to the current city.
		InputtipsQuery inputquery = new InputtipsQuery(keyString, currentCity);
		inputquery.setCityLimit(true);
		Inputtips inputTips = new Inputtips(this, inputquery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	/**
	 * 搜索回调方法
	 */
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		GetProgressBar.dismissMyProgressBar();
		searchAddresses.clear();
		if (rCode == 1000) {
			// Tips without a coordinate are skipped because a selection needs a latitude and
			// longitude.
			for (int i = 0; i < tipList.size(); i++) {
				Address address = new Address();
				address.collectaddress = tipList.get(i).getName();
				address.collectphone = tipList.get(i).getName();
				LatLonPoint point = tipList.get(i).getPoint();
				if (point != null) {
					address.lat = point.getLatitude();
					address.lon = point.getLongitude();
					searchAddresses.add(address);
				}
			}
			// The dropdown replaces the near layout only while text is still present, since the
			// box may have been cleared before the callback arrived; otherwise the near layout
			// comes back.
			if (tipList.size() != 0 && searchEditText.getText().length() > 0) {
				searchAdapter.notifyDataSetInvalidated();
				searchAddressList.setVisibility(View.VISIBLE);
				nearAddressLayout.setVisibility(View.GONE);
			} else {
				nearAddressLayout.setVisibility(View.VISIBLE);
				searchAdapter.notifyDataSetInvalidated();
				searchAddressList.setVisibility(View.GONE);
				searchAddresses.clear();
			}
		} else {
			nearAddressLayout.setVisibility(View.VISIBLE);
			if (isNetworkAvailable()) {
				showToast(R.string.no_result);
			} else {
				showToast(R.string.err_network_broken);
			}
		}
	}

	// 地址生成经纬度
	private void geocodeAddress(String addressName, String cityName) {
		if (!TextUtils.isEmpty(addressName)) {
			GeocodeQuery query = new GeocodeQuery(addressName, cityName);
			geocodeSearch.getFromLocationNameAsyn(query);
		}
	}

	// 获取某个经纬度周边的地址
	private void regeocodeLocation(LatLonPoint latLonPoint, boolean reGeocode) {
		// A null point is ignored, for example when no location fix exists yet. The nearby flag is
		// set on the more adapter before the query is sent.
		if (latLonPoint != null) {
			moreAdapter.setNearby(reGeocode);
			// Asks for addresses within 1000 m of the point in the AMap coordinate system.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		GetProgressBar.dismissMyProgressBar();
		// On success, the first match is reverse-geocoded in non-nearby mode. An empty match list
		// triggers one retry of the typed text with an empty city.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {// 匹配到查询结果
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				regeocodeLocation(address.getLatLonPoint(), false);
			} else if (geocodeRetries < 1) {
				geocodeRetries++;
				geocodeAddress(searchEditText.getText().toString().trim(), "");
			}
		} else if (isNetworkAvailable()) {
			showToast(R.string.no_result);
		} else {
			showToast(R.string.err_network_broken);
		}
	}

	/**
	 *
	 * @param rCode 搜索结果状态
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		GetProgressBar.dismissMyProgressBar();
		if (rCode == 1000) {
			// A result without a formatted address counts as no result. POIs go to whichever list
			// is currently visible.
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
				if (poiItems != null && poiItems.size() > 0) {
					if(moreAddressLayout.getVisibility() == View.VISIBLE){
						fillMoreAddresses(poiItems);
					}else {
						fillNearAddresses(poiItems);
					}

				}
			} else {
				showToast(R.string.no_result);
			}
		} else if (isNetworkAvailable()) {
			showToast(R.string.no_result);
		} else {
			showToast(R.string.err_network_broken);
		}
	}

	private void animateOrMoveCamera(CameraUpdate camera, AMap.CancelableCallback listener) {
		if (!instantMove) {
			// Animates over 20 ms, which is almost as quick as a jump but still raises the camera
			// callbacks.
			aMap.animateCamera(camera, 20, listener);
		} else {
			aMap.moveCamera(camera);
		}
	}

	private void showMoreLayout() {
		moreAddressLayout.setVisibility(View.VISIBLE);
		nearAddressLayout.setVisibility(View.GONE);
		// Opening the more layout immediately fills it from the POIs around the current fix, if
		// one exists.
		if (currentPoint != null) {
			regeocodeLocation(currentPoint, true);
		}
	}

	private void handleBackPress(boolean backToMap) {
		if (backToMap) {
			finish();
		} else {
			moreAddressLayout.setVisibility(View.GONE);
			nearAddressLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onLocationSuccess() {
		// A countdown of 0 makes the next countdownTask tick go to -1 and stop rescheduling, which
		// ends the timeout loop.
		countdown = 0;
		// Only a user-started relocation replaces the result with the fresh fix; the activity
		// stays open so the user can still pick something else.
		if (locating) {
			locationInfo.latitude = currentLat;
			locationInfo.longitude = currentLon;
			locationInfo.city = currentCity;
			locationInfo.address = currentAddress;
			Bundle b = new Bundle();
			b.putSerializable("currLocInfo", locationInfo);
			setResult(Activity.RESULT_OK, new Intent().putExtras(b));
		}
		locating = false;
		locateProgressBar.setVisibility(View.GONE);
		locateImage.setVisibility(View.VISIBLE);
		tvLocation.setText(currentAddress);
		setUpMap();
		regeocodeLocation(currentPoint, true);
	}

	@Override
	protected void onLocationFailed(AMapLocation location) {
		countdown = 0;
		locating = false;
		locateProgressBar.setVisibility(View.GONE);
		locateImage.setVisibility(View.VISIBLE);
		if (isNetworkAvailable()) {
			showToast("定位失败");
		} else {
			showToast(R.string.err_network_broken);
		}
	}


	@OnClick(value = { R.id.iv_selectlocation, R.id.title_turn_left_ll, R.id.tv_address_search, R.id.tv_loction,
			R.id.iv_getmyloction, R.id.tv_morelocation })
	public void myclick(View v){
		switch (v.getId()) {
			case R.id.title_turn_left_ll:
				// closeOnBack is reset after each use, so after the more layout is closed a second
				// back tap finishes the activity.
				handleBackPress(closeOnBack);
				closeOnBack = true;
				break;

			// 选择我的位置
			case R.id.tv_loction:
				Analytics.onEvent((Object) this, "选择我的位置");
				selectedAddress = currentAddress;
				selectedLat = currentLat;
				selectedLon = currentLon;
				locationInfo.latitude = selectedLat;
				locationInfo.longitude = selectedLon;
				locationInfo.city = currentCity;
				locationInfo.address = selectedAddress;
				Bundle b = new Bundle();
				b.putSerializable("currLocInfo", locationInfo);
				setResult(Activity.RESULT_OK, new Intent().putExtras(b));
				finish();
				break;

			// 选择更多位置
			case R.id.tv_morelocation:
				Analytics.onEvent((Object) this, "选择更多位置");
				closeOnBack = false;
				showMoreLayout();
				break;

			case R.id.iv_getmyloction:
				Analytics.onEvent((Object) this, "刷新我的位置");
				// Starts a fix only if none is running and the network is up, then arms an
				// 8-second timeout that is checked once per second by countdownTask.
				if (!locating) {
					if (isNetworkAvailable()) {
						locateProgressBar.setVisibility(View.VISIBLE);
						locateImage.setVisibility(View.GONE);
						startLocation();
						locating = true;
						countdown = 8;
						handler.postDelayed(countdownTask, 1000);
					}
				}
				if (!isNetworkAvailable()) {
					showToast(R.string.err_network_broken);
				}
				break;

			case R.id.iv_selectlocation:
				Analytics.onEvent((Object) this, "地图回到我的位置");
				// A coordinate of 0 or below is taken to mean there is no fix yet, so the camera
				// stays where it is.
				if (currentLat > 0 && currentLon > 0) {
					animateOrMoveCamera(
							CameraUpdateFactory.newCameraPosition(
									new CameraPosition(new LatLng(currentLat, currentLon), 15, 0, 0)), null);
				}
				break;

			case R.id.tv_address_search:
				if (searchEditText.getText().length() > 0) {
					// Searching is skipped until a location fix exists, because both searches
					// depend on the current city.
					if (currentPoint != null) {
						if (isNetworkAvailable()) {
							GetProgressBar.getProgressBar(this);
						}
						if (moreAddressLayout.getVisibility() == View.VISIBLE) {
							searchPoi(searchEditText.getText().toString().trim(),currentCity,null);
						}else {
							searchTips(searchEditText.getText().toString().trim());
						}
					}
				} else {
					showToast("请输入地址");
				}
				break;
			default:
				break;

		}
	}
	/**
	 * Seconds left before the pending location request is restarted; set to 8 when the user taps
	 * relocate.
	 */
	private int countdown = 8;
	Handler handler = new Handler();
	// 定位倒计时，超时后停止并重新定位
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown >= 0) {
				handler.postDelayed(this, 1000);
				if (countdown == 0) {
					stopLocation();
					startLocation();
				}
			} else {
				locateProgressBar.setVisibility(View.GONE);
				locateImage.setVisibility(View.VISIBLE);
				locating = false;
			}
		}
	};

	private void refreshAddresses() {
		if (NetworkUtils.isConnected()) {
			GetProgressBar.getProgressBar(this);
			// Reloading re-queries the POIs around the current fix and brings back the search
			// dropdown unless the more layout is open.
			regeocodeLocation(currentPoint, true);
			if (moreAddressLayout.getVisibility() == View.VISIBLE) {
				searchAddressList.setVisibility(View.GONE);
			}else {
				searchAddressList.setVisibility(View.VISIBLE);
			}
		} else {
			showToast(R.string.err_network_broken);
		}
	}
	@Override
	public void onReload() {
		startLocation();
		refreshAddresses();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each of these lifecycle calls forwarded to it by the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending countdown tick so that it cannot touch views after destroy.
		handler.removeCallbacks(countdownTask);
		mapView.onDestroy();
	}
}
