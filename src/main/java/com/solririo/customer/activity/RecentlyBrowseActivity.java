/*
 * Lists the user's recently browsed shops in a pull-to-refresh list that pages through server
 * data, with swipe-to-delete for single entries and a clear-all action. mPageIndex is the shared
 * paging cursor: pull-down and network retry reset it to 1, and pull-up advances it. getListData
 * then either replaces or appends to mDataList before refreshing the adapter. Deletions go through
 * deleteInfo, whose position argument chooses between removing one row and clearing the whole list
 * once the server confirms. Tapping a row opens ShopActivity for that shop.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyShopListDeleteAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.pojo.RecentlyBrowseResult;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecentlyBrowseActivity extends SimpleActivity implements AdapterView.OnItemClickListener, SiwpeLayoutDelete, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Backing list shared with mAdapter; every change to it is followed by notifyDataSetChanged.
     */
    List<MerchantShopDTO> mDataList;
    /**
     * One-based number of the page most recently requested.
     */
    private int mPageIndex = 1;

    @ViewInject(R.id.ac_recently_browse_listview)
    private PullToRefreshListView mListView;

    MyShopListDeleteAdapter mAdapter;

    @ViewInject(R.id.ac_rencently_browse_clear_ll)
    private View mClearView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_browse);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("浏览记录");
        mDataList = new ArrayList<>();
        mAdapter = new MyShopListDeleteAdapter(this, mDataList);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        Utils.setEmptyView(this, mListView, getResources().getString(R.string.null_browse));
        GetProgressBar.getProgressBar(mContext);
        getListData();
    }

    private void getListData() {
        // Page 1 replaces the list and later pages append to it. The adapter is notified of the
        // clear straight away.
        if (mPageIndex == 1) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }

        UserApi.userBrowseList(this, mPageIndex, this, new HttpCallBack<RecentlyBrowseResult>() {
            @Override
            public void callback(RecentlyBrowseResult response, int typeId) {
                // The refresh indicator is stopped first, so it ends on both success and failure.
                mListView.onRefreshComplete();

                if (response.isOK()) {
                    mDataList.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();

                    // An empty page still counts as success. Nothing is appended, and the user is
                    // told there is no more data.
                    if (ArrayUtils.isEmpty(response.getData())) {
                        toast(R.string.list_no_more);
                    }
                } else {
                    // On failure a later page is rolled back, so the next pull-up asks for the
                    // same page again. For example, failing on page 3 leaves mPageIndex at 2, and
                    // the next pull-up requests 3. Page 1 is never decremented.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    toast(response.getMsg());
                }

                // The clear-all bar is shown only while the list has rows; this is rechecked after
                // each load.
                if (mAdapter.isEmpty()){
                    mClearView.setVisibility(View.GONE);
                }else {
                    mClearView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @OnClick({R.id.action_img, R.id.action_tvleft})
    public void goBack(View v) {
        finish();
    }

    //完成全部删除
    public void ClearAll(View view) {
        // Sends -1 as the record id, and the position of -1 makes the callback take the clear-all
        // branch.
        deleteInfo(-1, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.renk(id);

        LogUtils.renk(id);
        // The row id, not the position, is used to index mDataList, so the adapter's ids must
        // equal list indices.
        MerchantShopDTO info = mDataList.get((int) id);
        Integer shopId = info.getId();
        LogUtils.renk(info);
        LogUtils.renk(shopId);


        Bundle bundle = new Bundle();
        bundle.putInt("shopid", shopId);
        gotoActivity(ShopActivity.class, false, bundle);
    }

    /**
     * id is the server record id; position is the row to drop locally, or -1 to clear everything.
     * The local list changes only after the server reports success. On failure the server's
     * message is toasted and the list stays as it was.
     */
    public void deleteInfo(final int id, final int position) {
        GetProgressBar.getProgressBar(this);
        UserApi.userBrowseRemove(this, id, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    if (position != -1) {
                        onDeleteSuccess(position);
                    } else {
                        onDeleteAllSuccess();
                    }
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }

    @Override
    protected boolean needShowNetworkBrokenView() {
        // The network-broken view appears only when no rows are on screen, so a failed refresh
        // keeps existing data visible.
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    public void OnSwipeClickDelete(int position) {
        // The swipe position indexes mDataList directly, and the record's own id is what goes to
        // the server.
        MerchantShopDTO info = mDataList.get(position);
        deleteInfo(info.getId(), position);
    }

    public void onDeleteAllSuccess() {
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        Utils.setEmptyView(this, mListView, getResources().getString(R.string.null_browse));
    }

    public void onDeleteSuccess(int position) {
        mDataList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes getListData clear the list before it fetches.
        mPageIndex = 1;
        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageIndex++;
        getListData();
    }

    @Override
    public void onNetworkBrokenRetry() {
        GetProgressBar.getProgressBar(this);
        mPageIndex = 1;
        getListData();
    }
}
