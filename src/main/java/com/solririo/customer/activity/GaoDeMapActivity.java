/*
 * Shows one shop's position on a 2D AMap map. The shop's name, address and coordinates come from
 * the launching intent's extras. initMap centres the camera on the shop at zoom 15 and drops a
 * shop marker. When the base activity reports a location fix through onLocated, a second marker is
 * added at the user's position. The clicks close the screen, open a navigation dialog to the shop,
 * or recentre on the user. Each lifecycle callback is forwarded to the MapView, which needs them
 * to manage its own rendering state.
 */
package com.solririo.customer.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BaseActivity2;
import com.solririo.customer.util.SystemBarTintManager;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.ui.dailog.MapNavigationDialog;

public class GaoDeMapActivity extends BaseActivity2 {

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;

    @ViewInject(R.id.title_textview)
    private TextView titleText;

    @ViewInject(R.id.title_right_imageview)
    private ImageView rightIcon;

    //地图资源
    @ViewInject(R.id.bmapView)
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private MarkerOptions markerOptions;


    @ViewInject(R.id.tv_shopname)
    private TextView shopNameText;
    @ViewInject(R.id.tv_shopaddress)
    private TextView shopAddressText;
    private Bundle extras;
    @ViewInject(R.id.ll_turn)
    private LinearLayout turnLayout;
    /**
     * Starts as true and is never changed here, so moveCamera always jumps instead of animating.
     */
    private boolean instantMove = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int temp;
        // On API 19 and later the status bar is translucent, so the top padding is y20 plus the
        // real status bar height to keep the layout below it. Older versions use a fixed y70.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager helper = new SystemBarTintManager(this);
            helper.setStatusBarTintEnabled(true);
            helper.setStatusBarTintResource(R.color.transparent);
            temp = getResources().getDimensionPixelOffset(R.dimen.y20) + getStatusBarHeight();
        } else {
            temp = getResources().getDimensionPixelOffset(R.dimen.y70);
        }
        setContentView(R.layout.activity_geo_de_map);
        // The MapView has to receive onCreate with the saved state before any map calls are made
        // on it.
        mapView.onCreate(savedInstanceState);
        // The width is the full screen width. -2 is LayoutParams.WRAP_CONTENT, so the height still
        // fits the content.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(BasicApplication.getScreenWidth(), -2);
        turnLayout.setLayoutParams(linearParams);
        turnLayout.setPadding(0, temp, 0, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.inject(this);
        titleText.setText("商家位置");
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.drawable.shop_icon_back_bg);
        rightIcon.setVisibility(View.INVISIBLE);


        // Requires the intent to carry extras. A missing "lat" or "lon" reads as 0.0 through
        // Bundle.getDouble, which would place the camera and marker at 0,0.
        extras = getIntent().getExtras();
        shopNameText.setText(extras.getString("shopName"));
        shopAddressText.setText(extras.getString("shopAddress"));

        initMap();


    }

    /**
     * Reuses an existing AMap instance, so calling this again from onLocated only reapplies the
     * settings, camera and shop marker.
     */
    private void initMap(){
        //初始化地图设置参数
        if (aMap == null) {
            aMap = mapView.getMap();
        }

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

        //定位店铺地址
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.amap.api.maps2d.model.LatLng(extras.getDouble("lat"), extras.getDouble("lon")), 15, 0, 0)));
        //标记店铺位置
        addMarker(extras.getDouble("lat"), extras.getDouble("lon"), R.drawable.order_icon_address2);
    }

    /**
     * Builds a fresh non-draggable MarkerOptions for each call and stores it in the field. Each
     * call adds one new marker with the given drawable as its icon.
     */
    private void addMarker(double lat, double lng, int res) {
        //marker的相关参数
        markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps2d.model.LatLng(lat, lng));//经纬度
        markerOptions.draggable(false);//是否允许拖拽
        markerOptions.icon(BitmapDescriptorFactory.fromResource(res));//图片
        //添加
        aMap.addMarker(markerOptions);
    }

    /**
     * myLatitude and myLongitude are filled in by the base activity before this runs. initMap is
     * called first if needed, so the user marker always has a map to go on.
     */
    @Override
    protected void onLocated() {
        if (aMap == null) {
            initMap();
        }
        addMarker(myLatitude, myLongitude, R.drawable.order_icon_flow2);
    }

    @Override
    protected void onLocationFailed(AMapLocation bdLocation) {
        // The toast tells a failed fix with working network apart from having no network at all.
        if (isNetworkAvailable()) {
            showToast("定位失败");
        } else {
            showToastRes(R.string.err_network_broken);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_selectlocation, R.id.iv_selectmap})
    public void myclick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_selectmap:
                Analytics.onEvent((Object) this, "点击选择地图");
                // The dialog gets the shop's coordinates and the user's coordinates. A missing
                // name or address is passed as an empty string rather than null.
                new MapNavigationDialog(activity, extras.getDouble("lat"), extras.getDouble("lon"),
                        FilterTagHelper.nullToEmpty(extras.getString("shopName")), FilterTagHelper.nullToEmpty(extras.getString("shopAddress")),
                        myLatitude, myLongitude).show();
                break;
            case R.id.iv_selectlocation:
                Analytics.onEvent((Object) this, "回到我的位置");
                // A coordinate of zero or below counts as "no fix yet", so nothing moves. This
                // also means positions with a negative latitude or longitude never recentre.
                if (myLatitude > 0 && myLongitude > 0) {
                    moveCamera(CameraUpdateFactory.newCameraPosition(
                            new com.amap.api.maps2d.model.CameraPosition(new com.amap.api.maps2d.model.LatLng(myLatitude, myLongitude), 15, 0, 0))
                            , null);
                }
                break;

        }
    }

    /**
     * 把camera移动到指定位置，如果instantMove的值是true则直接移动，否则以动画移动
     */
    private void moveCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback cancelableCallback) {
        // When instantMove is false the camera would animate over 20 milliseconds and report to
        // the callback. Otherwise it jumps at once and the callback is not used.
        if (!instantMove)
            aMap.animateCamera(cameraUpdate, 20, cancelableCallback);
        else
            aMap.moveCamera(cameraUpdate);
    }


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
        // Clears the markers before the MapView is destroyed. aMap must be non-null here, and
        // initView's call to initMap sets it.
        aMap.clear();
        mapView.onDestroy();
    }


}
