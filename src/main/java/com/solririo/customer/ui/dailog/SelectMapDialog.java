/*
 * Chooser of installed map apps for navigating to a shop. init checks three package names and adds
 * a row only for each one found, reusing the phone-list layout. Tapping a row builds that app's
 * own URI from lat, lon and shopName (plus myAddress for Baidu), starts it, and cancels the
 * dialog. If none of the three is installed, the sheet shows only the cancel button.
 */
package com.solririo.customer.ui.dailog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.util.LogUtils;

import java.net.URISyntaxException;

public class SelectMapDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private double lat, lon;
    private String shopName, myAddress;

    public SelectMapDialog(Context context) {
        // This constructor skips init, so no layout, context field or rows are set up.
        super(context);
    }

    public SelectMapDialog(Context context, double lat, double lon, String shopName, String myAddress) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
        this.lat = lat;
        this.lon = lon;
        this.shopName = shopName;
        this.myAddress = myAddress;
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        setContentView(R.layout.dialog_phone);
        if (isInstallByread("com.baidu.BaiduMap")) {
            // The type numbers given here are the keys the row's click switch uses to pick the
            // launcher.
            addItem(0, "百度地图");
        }
        if (isInstallByread("com.autonavi.minimap")) {
            addItem(1, "高德地图");
        }
        if (isInstallByread("com.tencent.map")) {
            addItem(2, "腾讯地图");
        }
        findViewById(R.id.cancle).setOnClickListener(this);
    }

    protected void addItem(final int type, String text) {
        TextView phone = new TextView(mContext);
        phone.setTextAppearance(mContext, R.style.phones_textview_style);
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.y50);
        phone.setPadding(0, padding, 0, padding);
        phone.setText(text);
        phone.setGravity(Gravity.CENTER);
        phone.setTextColor(mContext.getResources().getColor(R.color.font_222222));
        phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.y48));
        phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        openBaiduApp(mContext, lat, lon, shopName, myAddress);
                        break;
                    case 1:
                        openGaoDeMap(mContext, lat, lon, shopName, myAddress);
                        break;
                    case 2:
                        openQQMap(mContext, lat, lon, shopName, myAddress);
                        break;
                    default:
                        break;
                }
                // Runs after every row tap, whether or not the launcher started an activity.
                cancel();
            }
        });
        ((LinearLayout) findViewById(R.id.phones_layout)).addView(phone);
        // Params exist only after addView, so the width change has to come after it.
        ViewGroup.LayoutParams params = phone.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        phone.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_view:
            case R.id.cancle:
            default:
                cancel();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager windowManager = getWindow().getWindowManager();
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Animation and full screen width are applied after super.show, when the window is in
        // place.
        getWindow().setWindowAnimations(R.style.from_the_bottom_up);
        lp.width = AppConst.mScreenWidth;
        getWindow().setAttributes(lp);
    }


    /**
     * 判断是否安装了指定包名的app
     */
    public static boolean isInstallByread(String packageName) {
        // Asks the package manager: other apps' data directories can't be seen from here.
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            BasicApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /*
     * 打开腾讯地图
     */
    private static void openQQMap(Context context, Double lat, Double lon, String shopName, String myAddress) {
        // The geo URI names no package, so the system resolves it to whichever app handles geo
        // links. For lat 31.2 and lon 121.4 the query reads q=31.2,121.4 followed by the encoded
        // shop name in parentheses.
        Uri uri = Uri.parse("geo:0,0?q=" + lat + "," + lon + "(" + Uri.encode(shopName) + ")");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);

    }

    /*
     * 打开高德地图
     */
    private static void openGaoDeMap(Context context, Double lat, Double lon, String shopName, String myAddress) {

        try {
            // The install check repeats here, so nothing is started if the app was removed after
            // the dialog was built.
            if (isInstallByread("com.autonavi.minimap")) {
                Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=示例餐厅" + "&poiname=" + Uri.encode(shopName) + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                context.startActivity(intent);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /*
     * 打开百度地图
     */
    private static void openBaiduApp(Context context, Double lat, Double lon, String shopName, String myAddress) {
        try {
            Intent intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(myAddress) + "&src=示例餐厅|示例餐厅#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            if (isInstallByread("com.baidu.BaiduMap")) {
                context.startActivity(intent); // 启动调用
            } else {
                // When the app is missing the tap only logs, and the dialog still cancels.
                LogUtils.e("GasStation" + "没有安装百度地图客户端");
            }
        } catch (URISyntaxException e) {

            e.printStackTrace();
        }
    }

}
