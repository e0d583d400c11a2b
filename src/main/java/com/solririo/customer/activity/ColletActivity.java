/*
 * Shows the user's collected merchant shops in a list that pages both ways, deletes rows by swipe
 * and opens ShopActivity on tap. Each load returns two groups, shops in the current region and
 * shops elsewhere, held in mNearbyDatalist and mElseDataList with their counts. mDatalist, the
 * adapter's list, is rebuilt after every change as nearby rows followed by the other rows.
 * mPageIndex drives paging: onResume, pull-down and network retry reset it to 1 and pull-up
 * advances it. A delete runs on the server first and is then mirrored locally.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyShopListDeleteAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.CollectListResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ColletActivity extends SimpleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,SwipeRefreshLayout.OnRefreshListener ,SiwpeLayoutDelete,AdapterView.OnItemClickListener{
    @ViewInject(R.id.ac_collect_list_refresh)
    private PullToRefreshListView mRefreshView;
    MyShopListDeleteAdapter mAdapter;
    /**
     * Only ever cleared and refilled, never reassigned, so the list given to the adapter in
     * initComp stays the one that is updated.
     */
    private List<MerchantShopDTO> mDatalist;
    private List<MerchantShopDTO> mNearbyDatalist;
    /**
     * Equals mNearbyDatalist's size after each load and also marks the index where the
     * other-region rows begin in mDatalist.
     */
    private int mNearCount=0;
    private List<MerchantShopDTO> mElseDataList;
    private int mElseCount=0;
    /**
     * 1-based page number sent to collectMerchantList.
     */
    private int mPageIndex=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("我的收藏");
        mDatalist = new ArrayList<>();
        mNearbyDatalist=new ArrayList<>();
        mElseDataList=new ArrayList<>();
        mAdapter = new MyShopListDeleteAdapter(this, mDatalist);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        //设置空界面图
        Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_collection));
    }

    @Override
    protected void onResume() {
        // Reloading from page 1 on every resume also picks up collections changed on other
        // screens.
        reloadData();
        super.onResume();
    }

    private void reloadData() {
        mPageIndex=1;
        getListData();
    }

    private void getListData() {
        UserApi.collectMerchantList(this, mPageIndex, this, new HttpCallBack<CollectListResult>() {
            @Override
            public void callback(CollectListResult response, int taskId) {
                // The indicator is stopped before any branch, so it ends on success, failure and
                // empty results alike.
                mRefreshView.onRefreshComplete();
                if (response.isOK()){
                    // Content exists if either group is non-null; when both are null the empty
                    // view and a "no more" toast are shown and the lists already loaded are left
                    // as they were.
                    if (response.getData()!=null && (response.getData().getCurrentRegionMerchantShop()!=null ||response.getData().getOtherMerchantShop()!=null)){
                        //本地区域内的商家列表
                        if (response.getData()!=null &&response.getData().getCurrentRegionMerchantShop()!=null ){
                            // Page 1 replaces the group and later pages append; for example page 1
                            // with 3 nearby shops and page 2 with 2 more leaves mNearCount at 5.
                            if (mPageIndex == 1){
                                mNearbyDatalist.clear();
                                mNearCount=0;
                            }
                            mNearbyDatalist.addAll(response.getData().getCurrentRegionMerchantShop());
                            mNearCount=mNearbyDatalist.size();
                        }
                        //本地区域之外的商家列表
                        if (response.getData()!=null && response.getData().getOtherMerchantShop()!=null){
                            if (mPageIndex==1){
                                mElseDataList.clear();
                                mElseCount=0;
                            }
                            mElseDataList.addAll(response.getData().getOtherMerchantShop());
                            mElseCount=mElseDataList.size();
                        }
                        // With 5 nearby and 4 other shops this yields 9 rows and setPosition(0, 5,
                        // 5, 4), where mNearCount serves both as the nearby count and the start
                        // index of the other rows.
                        mDatalist.clear();
                        mDatalist.addAll(mNearbyDatalist);
                        mDatalist.addAll(mElseDataList);
                        LogUtils.renk(mNearCount+"-"+mElseCount);
                        mAdapter.setPosition(0, mNearCount,mNearCount, mElseCount);
                        mAdapter.setCollect(true);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        Utils.setEmptyView(ColletActivity.this, mRefreshView, getResources().getString(R.string.null_collection));
                        toast(R.string.list_no_more);
                    }
                }else {
                    // The rollback never takes the page below 1, so a failed pull-down stays on
                    // page 1.
                    if (mPageIndex > 1){
                        mPageIndex-=1;
                    }
                    toast(response.getMsg());
                }
            }

        });
    }

    /**
     * Left empty: refreshing is driven only by the two PullToRefresh callbacks below.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex=1;
        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request and is rolled back if the request fails.
        mPageIndex+=1;
        getListData();
    }

    @Override
    public void OnSwipeClickDelete(final int position) {
        // The position indexes mDatalist, and the server id is read from that row before the
        // request is made.
        MerchantShopDTO info = mDatalist.get(position);
        LogUtils.renk(info);
        final int id = info.getId();
        httpDelete(position,id);
    }

    public void httpDelete(final int position, int id) {
        // The position captured at swipe time is reused in the callback, and local removal happens
        // only when the server reports success.
        UserApi.collectDel(this, id, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int taskId) {
                toast(response.getMsg());
                if (response.isOK()){
                    //服务器删除成功之后本地也要删除
                    OnDeleteCollet(position);
                }
            }
        });
    }

    public  void OnDeleteCollet(final int position){
        // The row is looked up again by position; if it is in the nearby group it leaves that
        // group, otherwise the other group, and each count is decremented but kept from going
        // below zero before mDatalist is rebuilt as after a load.
        MerchantShopDTO info = mDatalist.get(position);
        if(mNearbyDatalist.contains(info)) {
            mNearbyDatalist.remove(info);
            if(mNearCount>0) {
                mNearCount--;
            }
        }else {
            mElseDataList.remove(info);
            if(mElseCount>0) {
                mElseCount--;
            }
        }
        mDatalist.clear();
        mDatalist.addAll(mNearbyDatalist);
        mDatalist.addAll(mElseDataList);
        mAdapter.setPosition(0,mNearCount,mNearCount, mElseCount);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id rather than the position is used to index mDatalist; both are logged.
        MerchantShopDTO info = mDatalist.get((int) id);
        Integer id1 = info.getId();
        LogUtils.renk(id+"-"+position);
        LogUtils.renk(info);
        LogUtils.renk(id1);
        Bundle bundle = new Bundle();
        // The shop id is passed to ShopActivity under the key "shopid".
        bundle.putInt("shopid",id1);
        gotoActivity(ShopActivity.class, false,bundle );
    }

    @Override
    protected boolean needShowNetworkBrokenView() {
        // The broken-network view is wanted only while the list has nothing to show.
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void onNetworkBrokenRetry() {
        reloadData();
    }
}
