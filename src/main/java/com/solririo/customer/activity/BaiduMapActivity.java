/*
 * Shows a shop's location on a Baidu map next to the user's own position, with a header holding
 * the shop name and address. onCreate adjusts the header padding for translucent status bars, and
 * initComp reads lat, lon, shopName and shopAddress from the intent extras, adds two markers and
 * centres the map on the shop. Buttons recentre on the user, open a dialog for choosing an
 * external map app, or close the screen. The MapView lifecycle calls are forwarded from the
 * activity's onResume, onPause and onDestroy.
 */
package com.solririo.customer.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.ui.dailog.SelectMapDialog;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.SystemBarTintManager;

/**
 * 大地图导航
 */
public class BaiduMapActivity extends BasicActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    @ViewInject(R.id.bmapView)
    private MapView mMapView;

    @ViewInject(R.id.ll_turn)
    private LinearLayout mTitleLayout;
    @ViewInject(R.id.tv_shopname)
    private TextView mShopname;
    @ViewInject(R.id.tv_shopaddress)
    private TextView mShopaddress;
    @ViewInject(R.id.iv_selectmap)
    private ImageView mSelectmap;
    @ViewInject(R.id.iv_back)
    private ImageView mTurn;
    @ViewInject(R.id.title_textview)
    private TextView mTitle;
    @ViewInject(R.id.title_right_imageview)
    private ImageView more;

    /**
     * 餐饮店坐标
     */
    private LatLng mPoint;
    /**
     * Obtained from the MapView in initComp; every marker and camera call below needs it, so
     * initComp must run before any click handler.
     */
    private BaiduMap mBaiduMap;
    /**
     * Intent extras kept so the map-selection dialog can reuse the same coordinates and names
     * later.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        int marginTop;
        int paddingTop;
        // On API 19 and later without an on-screen navigation bar the status bar is made
        // transparent so the map draws under it; otherwise a different top margin is chosen.
        if (Build.VERSION.SDK_INT >= 19&&!checkDeviceHasNavigationBar(this)) {
            //开启tintManager设置
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //使用颜色资源
            tintManager.setStatusBarTintResource(R.color.transparent);
            mContext.mSystemBarTintManager.setStatusBarTintResource(R.color.transparent);

            marginTop = getResources().getDimensionPixelOffset(R.dimen.y202);
            // Both branches use the same y70 padding, so the header sits the same distance from
            // the top either way.
            paddingTop = getResources().getDimensionPixelOffset(R.dimen.y70);
        } else {
            marginTop = getResources().getDimensionPixelOffset(R.dimen.y132);
            paddingTop = getResources().getDimensionPixelOffset(R.dimen.y70);
        }
        // The header is forced to full screen width and wraps its height inside the FrameLayout.
        FrameLayout.LayoutParams resourcesAddParams = new FrameLayout.LayoutParams(BasicApplication.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleLayout.setLayoutParams(resourcesAddParams);
        mTitleLayout.setPadding(0,paddingTop,0,0);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        mTitle.setText("商家位置");
        mTurn.setVisibility(View.VISIBLE);
        mTurn.setImageResource(R.drawable.shop_icon_back_bg);
        more.setVisibility(View.INVISIBLE);
        mBundle = this.getIntent().getExtras();
        // Bundle.getDouble returns 0.0 for a missing key, so absent extras place the shop at 0,0
        // instead of failing.
        mPoint = new LatLng(mBundle.getDouble("lat"), mBundle.getDouble("lon"));
        mShopname.setText(mBundle.getString("shopName"));
        mShopaddress.setText(mBundle.getString("shopAddress"));
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        addoverlay();
        // The user's marker uses the coordinates kept in BasicApplication, so it shows whatever
        // position was last stored there.
        addoverlay(new LatLng(BasicApplication.myLatitude, BasicApplication.myLongitude), "我的位置", R.drawable.order_icon_flow2);
        //标注点击事件
        mBaiduMap.setOnMarkerClickListener(this);
        //设置中心点
        MapStatusUpdate mapstatus = MapStatusUpdateFactory.newLatLng(mPoint);
        // For animateMapStatus the second argument is the animation duration; the zoom level
        // itself is set by the zoomTo(16) call that follows.
        mBaiduMap.animateMapStatus(mapstatus, 16);
        //设置缩放等级
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        //启动缩放监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //去掉缩放控件，保留比例尺
        mMapView.showZoomControls(false);
    }

    /**
     * 添加覆盖物
     */
    private void addoverlay() {
        // Shop marker at mPoint; it has to be added after mBaiduMap is assigned.
        OverlayOptions mOverlayOptions = new MarkerOptions().position(mPoint).title("商家位置").icon(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_address2));
        //在地图上添加marker，并显示

        //oneMarker是地图覆盖物的引用
        Marker oneMarker = (Marker) mBaiduMap.addOverlay(mOverlayOptions);
        oneMarker.setTitle("商家位置");
        // Each marker carries a small Bundle with "key" that onMarkerClick reads back; without it
        // getExtraInfo there would return null and the log call would throw.
        Bundle mBundle = new Bundle();
        mBundle.putString("key", "value");
        oneMarker.setExtraInfo(mBundle);
    }

    /**
     * General form of the marker helper; the parameters hide the fields of the same names, so only
     * the passed point and title are used.
     */
    private void addoverlay(LatLng mPoint, String mTitle, int resource) {
        OverlayOptions mOverlayOptions = new MarkerOptions().position(mPoint).title(mTitle).icon(BitmapDescriptorFactory.fromResource(resource));
        //在地图上添加marker，并显示

        //oneMarker是地图覆盖物的引用
        Marker oneMarker = (Marker) mBaiduMap.addOverlay(mOverlayOptions);
        oneMarker.setTitle(mTitle);
        Bundle mBundle = new Bundle();
        mBundle.putString("key", "value");
        oneMarker.setExtraInfo(mBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the host activity's lifecycle events passed on to it to resume,
        // pause and release its rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @OnClick({R.id.iv_selectlocation, R.id.iv_selectmap, R.id.iv_back})
    public void myclick(View view) {
        switch (view.getId()) {
            case R.id.iv_selectlocation:
                // Recentres on the stored user position with the same 16 passed as the animation
                // duration, leaving the zoom level unchanged.
                MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(BasicApplication.myLatitude, BasicApplication.myLongitude));
                mBaiduMap.animateMapStatus(u1, 16);
                break;
            case R.id.iv_selectmap:
                // 选择地图
                new SelectMapDialog(mContext, mBundle.getDouble("lat"),
                        mBundle.getDouble("lon"), StringUtils.isNull(mBundle.getString("shopName")), StringUtils.isNull(mBundle.getString("shopAddress"))).show();
                break;
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // Only logs the final map state once a pan or zoom ends; the start and in-progress
        // callbacks do nothing.
        LogUtils.d("onMapStatusChange" + arg0.toString());
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Reads back the extra info attached by addoverlay; markers added in any other way would
        // have no bundle here.
        Bundle mBundle = arg0.getExtraInfo();
        LogUtils.d("bundle.getString:" + mBundle.getString("key"));
        LogUtils.d("onMarkerClick" + arg0.toString());
        // Returns false after logging, so the click is not reported as handled.
        return false;
    }

    @Override
    public void onNetworkBrokenRetry() {

    }
}
