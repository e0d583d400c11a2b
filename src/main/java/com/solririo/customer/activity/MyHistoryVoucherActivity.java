/*
 * Shows a paged, pull-to-refresh list of the user's coupons, requested with the filter value "2".
 * initList wires the list and starts the first load. onRefresh and onRetry reset to page 1, and
 * onLastItemVisible advances pageNo while more pages are expected. loadVouchers is the single
 * loader: it tags each request with a sequence number, and its callback replaces the list on page
 * 1 or appends on later pages. The callback also updates the load-more footer, and on the first
 * reply it adds the footer and the empty view.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyVoucherListAdapter;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.result.CouponListResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.pojo.MyVoucherListInfo;
import com.solririo.customer.ui.LoadMoreFooter;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryVoucherActivity extends BaseActivity3 implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
    @ViewInject(R.id.ac_voucher_list_listview)
    PullToRefreshListView listView;
    ListView contentListView;
    ArrayList<MyVoucherListInfo> vouchers;
    MyVoucherListAdapter adapter;
    /**
     * A 1-based page index; it is reset to 1 before a refresh so that the next reply replaces the
     * list.
     */
    private int pageNo = 1;
    private LoadMoreFooter footerView;
    private boolean loading;
    private boolean hasMore;
    private boolean firstLoad = true;
    /**
     * Each loadVouchers call increments this value, and only the reply whose number matches the
     * latest value is applied.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
    }

    @Override
    protected void setupViews() {
        ViewUtils.inject(this);
        setTitleText("我的代金券");
        initList();

    }

    private void initList() {
        contentListView = listView.getRefreshableView();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = new LoadMoreFooter(this);
        listView.setOnRefreshListener(this);
        adapter = new MyVoucherListAdapter(this, vouchers);
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(this);
        showLoading(true);
        loadVouchers();
    }

    private void loadVouchers() {
        loading = true;
        final int seq = ++requestSeq;
        // When offline, the refresh spinner is stopped and a toast shown, but the request below is
        // still made.
        if (!isNetworkAvailable()) {
            listView.onRefreshComplete();
            showToastRes(R.string.err_network_broken);
        }
        AccountRequest.getCouponList(this, "", pageNo, "2", this, new ResultCallback<CouponListResult>() {
            @Override
            public void onResult(CouponListResult result, int code) {
                // Drops stale replies. If a pull-to-refresh (seq 3) starts while page 2 (seq 2) is
                // loading, the page 2 reply is ignored and loading stays true until the seq 3
                // reply arrives.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                showLoading(false);

                // When offline, stopping the refresh indicator is delayed by one second; when
                // online it stops at once.
                if (!isNetworkAvailable()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000L);
                } else {
                    listView.onRefreshComplete();
                }

                // The footer is added only on the first reply, and the empty view is set up only
                // then, so neither is attached twice.
                if (firstLoad) {
                    listView.getRefreshableView().addFooterView(footerView);
                }
                // hasMore is reset to false on every reply and becomes true only when the page
                // holds ten or more items, so a page of nine ends paging.
                footerView.setHasMore(false);
                hasMore = false;

                if (result.isOK()) {
                    List<MyVoucherListInfo> vouchers = result.data;
                    if (!ArrayUtils.isEmpty(vouchers)) {
                        if (vouchers.size() > 9) {
                            footerView.setHasMore(true);
                            hasMore = true;
                        }
                        // Page 1 replaces the adapter's list and later pages append to it; an
                        // empty page changes nothing.
                        if (pageNo <= 1) {
                            adapter.setList(vouchers);
                        } else {
                            adapter.addAll(vouchers);
                        }
                    }

                } else {
                    showToast(result.getMsg());
                }
                if (firstLoad) {
                    firstLoad = false;
                    Utils.setEmptyView(MyHistoryVoucherActivity.this, listView.getRefreshableView());
                }
            }
        });
    }

    @Override
    protected boolean isContentEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onRetry() {
        pageNo = 1;
        loadVouchers();
    }

    @Override
    public void onLastItemVisible() {
        // Both flags must allow the load, so reaching the end during a load, or after a short
        // page, requests nothing.
        if (hasMore && !loading) {
            pageNo++;
            loadVouchers();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        loadVouchers();
    }
}
