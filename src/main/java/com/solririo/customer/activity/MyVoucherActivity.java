/*
 * Shows the user's vouchers as a paged pull-to-refresh list. mPageIndex is the cursor for the next
 * page: pull-down and retry reset it to 1. getHttpResp's callback replaces the adapter's rows for
 * page 1, appends them otherwise, and advances the cursor only after a non-empty page. Pull-up
 * simply requests the current cursor again.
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
import com.solririo.customer.api.result.CouponListResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.MyVoucherListInfo;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;

/***
 *
 * @Title: MyVoucherActivity.java
 * @Package com.solririo.customer.activity
 * @Description:my vouchers list
 */
public class MyVoucherActivity extends SimpleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.ac_voucher_list_listview)
    PullToRefreshListView mRefreshView;
    ListView mListView;
    MyVoucherListAdapter mAdapter;
    ArrayList<MyVoucherListInfo> mListInfo;
    /**
     * Page to request next. It is set to 1 for a fresh load and advanced only after a non-empty
     * page arrives.
     */
    private int mPageIndex = 1;// 默认显示第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("我的代金券");
        mListView = mRefreshView.getRefreshableView();
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(this);
        Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_vouchers));
        mRefreshView.setOnRefreshListener(this);
        // mListInfo has not been assigned at this point, so the adapter starts without a list and
        // gets rows only through setList and addAll in the callback.
        mAdapter = new MyVoucherListAdapter(this, mListInfo);
        mRefreshView.setAdapter(mAdapter);
        mPageIndex = 1;
        getHttpResp();
    }

    public void getHttpResp(){
        UserApi.userVoucherList(this, "", mPageIndex, this, new HttpCallBack<CouponListResult>(){
            @Override
            public void callback(CouponListResult response,
                                 int typeId){
                mRefreshView.onRefreshComplete();
                // A failed request leaves mPageIndex as is, so pulling up retries the same page.
                if(!response.isOK()){
                    toast(response.getMsg());
                }else{
                    // An empty page 1 clears the rows. An empty response leaves mPageIndex
                    // unchanged, so the next pull-up asks for the same page again.
                    if(ArrayUtils.isEmpty(response.data)){
                        if(mPageIndex <= 1){
                            mAdapter.setList(response.data);
                        }
                        toast(R.string.list_no_more);
                    }else{
                        // Page 1 replaces the rows and later pages append, then the cursor moves
                        // on. For example, after page 2 loads it holds 3 for the next pull-up.
                        if(mPageIndex <= 1){
                            mAdapter.setList(response.data);
                        }else{
                            mAdapter.addAll(response.data);
                        }
                        mPageIndex++;
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
        mPageIndex = 1;
        getHttpResp();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
        // No increment here, because the callback already advanced mPageIndex after the last
        // non-empty page.
        getHttpResp();
    }

    @Override
    public void onNetworkBrokenRetry(){
        mPageIndex = 1;
        getHttpResp();
    }

    @Override
    protected boolean needShowNetworkBrokenView(){
        return mAdapter == null || mAdapter.isEmpty();
    }
}
