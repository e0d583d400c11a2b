/*
 * Lists the shops where a coupon can be used, taking a comma-separated shop-id string from the
 * "data" intent extra. initComp trims a stray separator from each end of that string, and only a
 * non-empty result leads to loadData. loadData fetches the shops once through ShopApi and either
 * fills the adapter or clears it and shows the server message. Pull-to-refresh is turned off, so
 * the only way to reload is a network retry, which repeats the same request.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.CouponShopListAdapter;
import com.solririo.customer.api.result.ShopListResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.Utils;

public class CouponShopListActivity extends SimpleActivity{
    @ViewInject(R.id.lv_refreshview)
    PullToRefreshListView refreshview;
    CouponShopListAdapter adapter;
    ListView listview;
    private String mShopIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_shop_list);
        setTitle("门店列表");
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        listview = refreshview.getRefreshableView();
        refreshview.setMode(PullToRefreshBase.Mode.DISABLED);
        // Starts with no list; loadData supplies the rows.
        adapter = new CouponShopListAdapter(this,null);
        refreshview.setAdapter(adapter);
        mShopIds = getIntent().getStringExtra("data");
        // Strip a leading and a trailing separator from the id list
        if(!TextUtils.isEmpty(mShopIds)){
            // Only one separator is removed at each end: ",12,34," becomes "12,34," here and then
            // "12,34" below, while ",,12" would become ",12".
            if(mShopIds.startsWith(",")){
                mShopIds = mShopIds.replaceFirst(",","");
            }
            if(mShopIds.endsWith(",")){
                mShopIds = mShopIds.substring(0,mShopIds.length()-1);
            }
        }
        Utils.setEmptyView(this,listview);
        // With no ids, no request is made and the empty view stays.
        if(!TextUtils.isEmpty(mShopIds))
            loadData();
    }
    public void loadData() {
        GetProgressBar.getProgressBar(mContext);
        ShopApi.couponShopList(CouponShopListActivity.this, mShopIds, this, new HttpCallBack<ShopListResult>() {
            @Override
            public void callback(ShopListResult response, int typeId) {
                // On failure the list is cleared, so rows from an earlier load are not left on
                // screen next to the error.
                if (response.isOK()) {
                    adapter.setList(response.data);
                } else {
                    adapter.clear();
                    toast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onNetworkBrokenRetry() {
        loadData();
    }
}
