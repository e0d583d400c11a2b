/*
 * Shows nearby shops as markers on a 2D AMap map and reloads them as the user pans. onCreate sets
 * up the layout, builds a ShopFilterLoader from a serialized ShopFilterData extra and configures
 * the map once through initMapView. When the base activity reports a fix, onLocated calls setupMap
 * to add the user marker and one marker per shop. When a pan ends more than 1000 m from
 * lastQueryCenter, shops are requested again. The loader answers through the ShopListCallback
 * methods, which replace or extend the shared shops list. Each shop marker's title holds that
 * shop's index in shops. A marker tap stores the index in selectedIndex, and the info window
 * adapter then builds and fills a fresh popup for it.
 */
package com.solririo.customer.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.BaseActivity2;
import com.solririo.customer.pojo.ShopFilterData;
import com.solririo.customer.datamanage.ShopFilterLoaderImpl;
import com.solririo.customer.interfaces.ShopListCallback;
import com.solririo.customer.datamanage.ShopFilterLoader;
import com.solririo.customer.util.SystemBarTintManager;
import com.solririo.customer.util.DistanceFormatter;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.StarBar;
import com.solririo.customer.ui.dailog.MapNavigationDialog;

import java.util.List;

public class GaoDeMapShopsActivity extends BaseActivity2 implements AMap.InfoWindowAdapter, AMap.OnCameraChangeListener
        , AMap.OnMapClickListener, AMap.OnMarkerClickListener, ShopListCallback{


    //地图资源
    @ViewInject(R.id.mapview)
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private MarkerOptions markerOptions;

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;


    /**
     * Defaults to false, so moveCamera always animates here.
     */
    private boolean instantMove;

    //商家数据
    List<MerchantShopDTO> shops;

    /**
     * Index into shops. It is set by onMarkerClick and read later by getInfoWindow and by the
     * popup's buttons when they are clicked.
     */
    private int selectedIndex;
    private ShopFilterLoader shopFilterLoader;
    /**
     * Straight-line metres from lastQueryCenter to the latest camera target. The value is kept
     * between camera moves.
     */
    private float distance;
    /**
     * The user's last located position, set only in onLocated. It is the origin for the shop
     * distance shown in the popup.
     */
    private LatLng currentCenter;
    //infoWindow
    private TextView shopNameText;
    private TextView descText;
    private TextView distanceText;
    private TextView placeText;
    private TextView salesText;
    private View salesSplit;
    private TextView lowMoneyText;
    private View lowMoneySplit;
    private StarBar ratingBar;
    private TextView ratingText;
    private TextView cartCountText;
    private SimpleDraweeView logoView;
    private View infoWindow;
    /**
     * Holds the camera target from the most recent finished camera move, not the user's position.
     */
    private LatLng myLocation;
    private Button gotoShopButton;
    private Button openMapButton;
    /**
     * Centre used for the last shop query. Only a move of more than 1000 m away from it triggers a
     * new load.
     */
    LatLng lastQueryCenter;
    LatLng initialCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager helper = new SystemBarTintManager(this);
            helper.setStatusBarTintEnabled(true);
            helper.setStatusBarTintResource(R.color.transparent);
        }
        setContentView(R.layout.activity_geo_de_map_shops);
        // Looked up by hand because the annotation injection only happens two lines later, and
        // mapView.onCreate needs the instance now.
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // With the translucent status bar, the back button is sized x98 by y98. It is placed y20
        // plus the status bar height from the top and x40 from the left.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.getResources()
                    .getDimensionPixelOffset(R.dimen.x98),activity.getResources()
                    .getDimensionPixelOffset(R.dimen.y98));
            params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.y20) + getStatusBarHeight();
            params.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.x40);
            backIcon.setLayoutParams(params);
        }
        //初始化筛选器
        initFilter();
        //初始化地图
        initMapView();
    }

    /**
     * The loader is only created when the "shopFilterData" extra is present; otherwise
     * shopFilterLoader stays null. This activity is passed both as the context and as the
     * ShopListCallback.
     */
    private void initFilter() {
        ShopFilterData filterData = (ShopFilterData) getIntent().getSerializableExtra("shopFilterData");
        if(filterData != null){
            shopFilterLoader = new ShopFilterLoaderImpl(this, this, filterData);
        }
    }

    /**
     * setupMap runs first so aMap exists before the camera is moved. The camera is recentred on
     * the user only while no shops are loaded, so later fixes do not pull the view away from
     * loaded shops.
     */
    @Override
    protected void onLocated() {
        setupMap();
        currentCenter = new LatLng(myLatitude, myLongitude);
        if (shops == null || shops.size() == 0) {
            initialCenter = new LatLng(myLatitude, myLongitude);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(initialCenter, mapZoom, 0, 0)));
            lastQueryCenter = initialCenter;
        }
    }

    @Override
    protected void onLocationFailed(AMapLocation location) {
        if (isNetworkAvailable()) {
            showToast("定位失败");
        } else {
            showToastRes(R.string.err_network_broken);
        }

    }

    /**
     * Adds the user marker, then a marker for every shop from index 0. Nothing is added for shops
     * while the list is null or empty.
     */
    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            initMapView();
        }
        addMyLocationMarker();
        addShopMarkers(shops, 0);
    }

    /**
     * Runs its body only while aMap is null, so the listeners, UI settings and first camera
     * position are applied once.
     */
    private void initMapView() {
        if(aMap == null){
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);
            //设置ui
            uiSettings = aMap.getUiSettings();
            //设置是否允许比例尺
            uiSettings.setScaleControlsEnabled(true);
            //是否允许显示缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            //普通地图模式
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            //设置地图基本参数
            AMapOptions aMapOptions = new AMapOptions();
            aMapOptions.zoomGesturesEnabled(true);//允许缩放
            aMapOptions.scrollGesturesEnabled(true);//允许拖拽

            // Centres on the first shop when shops are already known, otherwise on the user's
            // coordinates. Either way lastQueryCenter is set there, so the first finished camera
            // move measures from this point.
            if(shops != null && shops.size() > 0){
                MerchantShopDTO shop = shops.get(0);
                initialCenter = new LatLng(shop.getLat(), shop.getLng());
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(initialCenter, mapZoom, 0, 0)));
                lastQueryCenter = initialCenter;
            }else{
                initialCenter = new LatLng(myLatitude, myLongitude);
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(initialCenter, mapZoom, 0, 0)));
                lastQueryCenter = initialCenter;
            }

            if (aMap != null){
                // Wipes anything already on the map so later markers start from a blank map.
                aMap.clear();
            }

            //给marker添加点击监听
            aMap.setOnMarkerClickListener(this);
        }
    }

    private void addMyLocationMarker(){
        //marker的相关参数
        markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps2d.model.LatLng(myLatitude, myLongitude));//经纬度
        markerOptions.draggable(false);//是否允许拖拽
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_flow2));//图片
        //添加
        aMap.addMarker(markerOptions);
    }

    /**
     * begin lets only newly appended shops be marked. For example, with 10 shops already shown and
     * 5 appended, this is called with begin 10 and adds markers for indices 10 to 14. One
     * MarkerOptions field is reused, with its position, title and icon reset for each shop.
     */
    private void addShopMarkers(List<MerchantShopDTO> list, int begin) {
        if(markerOptions == null){
            markerOptions = new MarkerOptions();
        }

        if(list != null && list.size() > 0){
            for(int i = begin; i < list.size(); i++){
                Double lat = list.get(i).getLat();
                Double lon = list.get(i).getLng();
                markerOptions.position(new com.amap.api.maps2d.model.LatLng(lat, lon));//经纬度

                // 标题保存商家在列表中的下标
                markerOptions.title(i + "");
                markerOptions.draggable(false);//是否允许拖拽

                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_icon_position_03));//图片
                //添加
                aMap.addMarker(markerOptions);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Example: after a 1200 m pan, distance is 1200 > 1000, so lastQueryCenter moves to the target
     * and shops are loaded there. An 800 m pan loads nothing. Because lastQueryCenter moves only
     * when a query is made, two 600 m pans in the same direction add up and the second one
     * triggers a load.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        double latitude = target.latitude;
        double longitude = target.longitude;
        myLocation = new LatLng(latitude, longitude);
        if(lastQueryCenter != null){
            distance = AMapUtils.calculateLineDistance(lastQueryCenter, myLocation);
        }
        if(distance > 1000){
            lastQueryCenter = myLocation;
            shopFilterLoader.loadShops(latitude, longitude);
        }
    }

    /**
     * First zooms in to at least level 15. The user marker has no title, so returning true there
     * consumes the tap and no popup appears.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            float zoom = aMap.getCameraPosition().zoom;
            if (zoom < 15) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
        if (marker.getTitle() == null) {
            return true;
        }
        // Parses the index that addShopMarkers wrote into the title. It must be stored before
        // showInfoWindow, because getInfoWindow reads selectedIndex.
        selectedIndex = Integer.valueOf(marker.getTitle());
        marker.showInfoWindow();
        // Returning false lets the map's default marker handling run as well.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new popup view is inflated for every request, and the popup view fields are repointed
        // to it before binding.
        createInfoWindow();
        bindShopInfo(selectedIndex);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void createInfoWindow() {
        infoWindow = View.inflate(context, R.layout.baidumap_pop, null);
        cartCountText = (TextView) infoWindow.findViewById(R.id.tv_shopcarmgr_count);
        shopNameText = (TextView) infoWindow.findViewById(R.id.title_tv);
        placeText = (TextView) infoWindow.findViewById(R.id.place);
        distanceText = (TextView) infoWindow.findViewById(R.id.distance);
        ratingBar = (StarBar) infoWindow.findViewById(R.id.shop_list_targzonratingbar);
        ratingText = (TextView) infoWindow.findViewById(R.id.shop_solririoRatingBarNumber);
        lowMoneyText = (TextView) infoWindow.findViewById(R.id.tv_lowmoney);
        lowMoneySplit = infoWindow.findViewById(R.id.split0);
        descText = (TextView) infoWindow.findViewById(R.id.dsc_tv);
        salesText = (TextView) infoWindow.findViewById(R.id.sales);
        salesSplit = infoWindow.findViewById(R.id.splitSales);
        logoView = (SimpleDraweeView) infoWindow.findViewById(R.id.order_shop_icon_imageview);
        gotoShopButton = (Button) infoWindow.findViewById(R.id.goto_shop);
        openMapButton = (Button) infoWindow.findViewById(R.id.open_baidumap);

        // The listener reads selectedIndex at click time, so it opens whichever shop was tapped
        // last. The shop id goes to ShopActivity under the "shopid" key.
        gotoShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Analytics.onEvent((Object) activity, "去商家");
                bundle.putInt("shopid", shops.get(selectedIndex).getId());
                openActivity(ShopActivity.class, false, bundle);
            }
        });

        openMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shop's and the user's coordinates to the navigation dialog. A null
                // shop name or address becomes an empty string.
                MerchantShopDTO shop = shops.get(selectedIndex);
                new MapNavigationDialog(activity, shop.getLat(), shop.getLng(), FilterTagHelper.nullToEmpty(shop.getShopName()),
                        FilterTagHelper.nullToEmpty(shop.getAddress()), myLatitude, myLongitude).show();
            }
        });
    }

    /**
     * Cart badge: a count of 0 or less hides it, 1 to 99 shows the number, and 100 or more shows
     * "...". For example, 42 shows "42" and 120 shows "...".
     */
    public void bindShopInfo(int index) {
        MerchantShopDTO shop = shops.get(index);
        int count = ShopCartMgr.getInstance().getCartNum(shop.getId());
        if (count <= 0) {
            cartCountText.setVisibility(View.GONE);
        } else if (count < 100) {
            cartCountText.setText(count + "");
            cartCountText.setVisibility(View.VISIBLE);
        } else if (count > 99) {
            cartCountText.setText("...");
            cartCountText.setVisibility(View.VISIBLE);
        }
        String place = "";

        // A trade-area name longer than 8 characters is cut to its first 8 followed by "...". A
        // non-empty result gets four spaces appended to separate it from the distance.
        if (shop.getCircle() != null && shop.getCircle().getCircleName() != null) {
            if (FilterTagHelper.nullToEmpty(shop.getCircle().getCircleName()).length() > 8) {
                place = shop.getCircle().getCircleName().substring(0, 8) + "...";
            } else {
                place = shop.getCircle().getCircleName();
            }
            if (place.length() > 0) {
                place = place + "    ";
            }

        }


        // The title shows the merchant name, with the shop name in parentheses when it is
        // non-empty. It is only set when the merchant name is non-null.
        if (shop.getMerchantName() != null) {
            if(FilterTagHelper.nullToEmpty(shop.getShopName()).length()>0) {
                shopNameText.setText(FilterTagHelper.nullToEmpty(shop.getMerchantName()) + " (" + FilterTagHelper.nullToEmpty(shop.getShopName()) + ")");
            }
            else{
                shopNameText.setText(FilterTagHelper.nullToEmpty(shop.getMerchantName()));
            }
        }

        // The shop's distance field only acts as a gate here. The shown value is recomputed as
        // straight-line metres from currentCenter, rounded to a whole number and then formatted.
        // The place text's visibility is also only updated inside this branch.
        if (shop.getDistance() != null) {
            if (TextUtils.isEmpty(place)) {
                placeText.setVisibility(View.GONE);
            } else {
                placeText.setVisibility(View.VISIBLE);
            }
            placeText.setText(place);
            //根据坐标计算距离
            com.amap.api.maps2d.model.LatLng shopLocation = new LatLng(shop.getLat().doubleValue(), shop.getLng().doubleValue());
            float shopDis = Math.round(AMapUtils.calculateLineDistance(shopLocation, currentCenter));
            int i = Float.valueOf(shopDis).intValue();
            distanceText.setText(DistanceFormatter.format(i));
        }

        ratingBar.setStarMark(shop.getGeneralScore());
        ratingText.setText(shop.getGeneralScore() + "");
        // Scores below 0.1 hide the number while the star bar still shows the score.
        if (shop.getGeneralScore() < 0.1) {
            ratingText.setVisibility(View.GONE);
        } else {
            ratingText.setVisibility(View.VISIBLE);
        }
        String typeName = "";
        if (shop.getShopType() != null && shop.getShopType().getTypeName() != null) {
            typeName = shop.getShopType().getTypeName();
        }

        if (shop.getLowMoney() != null) {
            // A minimum order of 0 hides both the text and its separator. Otherwise it shows "¥"
            // plus the amount plus "起售".
            if (shop.getLowMoney().equals(0)) {
                lowMoneyText.setVisibility(View.GONE);
                lowMoneySplit.setVisibility(View.GONE);
            } else {
                lowMoneyText.setVisibility(View.VISIBLE);
                lowMoneySplit.setVisibility(View.VISIBLE);
                String lm = "¥" + shop.getLowMoney() + "起售";
                lowMoneyText.setText(lm);
            }
        }

        descText.setText(typeName);
        // Monthly sales and their separator are shown only when the order count is above zero.
        if (shop.getOrderCounts() > 0) {
            salesText.setText("月售" + shop.getOrderCounts() + "单");
            salesText.setVisibility(View.VISIBLE);
            salesSplit.setVisibility(View.VISIBLE);
        } else {
            salesText.setVisibility(View.GONE);
            salesSplit.setVisibility(View.GONE);
        }

        // The logo URL is requested at the x202 by y202 dimension sizes.
        String str = ImageViewUtils.getImageURL(shop.getLogo(), R.dimen.x202, R.dimen.y202);
        logoView.setImageURI(str);

    }

    @OnClick({2131690173, 2131690174, R.id.iv_back, R.id.iv_selectlocation})
    public void myclick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                // The back button closes the screen with the push_top transition.
                finish();
                this.activity.overridePendingTransition(R.anim.push_top_goin,R.anim.push_top_goout);
                break;

            case R.id.iv_selectlocation:
                // Recentring is skipped while either coordinate is zero or below. It uses the base
                // mapZoom level, not the fixed 15 used for marker taps.
                if (myLatitude > 0 && myLongitude > 0) {
                    moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(myLatitude, myLongitude), mapZoom, 0, 0)), null);
                }
                break;

        }
    }

    private void moveCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback cancelableCallback) {
        if (!instantMove)
            aMap.animateCamera(cameraUpdate, 20, cancelableCallback);
        else
            aMap.moveCamera(cameraUpdate);
    }

    /**
     * Any map tap away from a marker hides the info windows of all markers currently on screen.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        List<Marker> markerList = aMap.getMapScreenMarkers();
        for(int i=0;i<markerList.size();i++){
            markerList.get(i).hideInfoWindow();
        }
    }

    /**
     * Only replaces the list and adds no markers itself. Markers for this list are added when
     * setupMap next runs.
     */
    @Override
    public void onShopsLoaded(List<MerchantShopDTO> list) {
        shops = list;
    }

    /**
     * Assumes shops was already loaded. Markers are added only for the appended shops, starting at
     * the old size.
     */
    @Override
    public void onMoreShopsLoaded(List<MerchantShopDTO> list) {
        int size = shops.size();
        shops.addAll(list);
        addShopMarkers(shops, size);
    }

    @Override
    public void onLoadFailed(String error) {

    }

    /**
     * Each of these lifecycle callbacks passes its event on to the MapView after the base activity
     * has handled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Removes all markers before the MapView is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

}
