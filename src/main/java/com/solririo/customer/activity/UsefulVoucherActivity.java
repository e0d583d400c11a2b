/*
 * Voucher picker: it reads a preselected id and an id string from the intent, loads the matching
 * vouchers into the adapter and returns the voucher the user taps. A tapped voucher goes back to
 * the caller under the "data" extra with RESULT_OK, but only if it can be used. Pull-to-refresh is
 * disabled, so data loads on start and on network retry.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;

public class UsefulVoucherActivity extends SimpleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.ac_voucher_list_listview)
    PullToRefreshListView mRefreshView;

    ListView mLvListView;
    MyVoucherListAdapter mAdapter;
    ArrayList<MyVoucherListInfo> mListInfo;
    private int mSelId;
    private String mIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("选择代金券");
        mLvListView = mRefreshView.getRefreshableView();
        // With the mode disabled, no pull gesture triggers onPullDownToRefresh or
        // onPullUpToRefresh.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setOnRefreshListener(this);
        mListInfo = new ArrayList<>();
        mAdapter = new MyVoucherListAdapter(this, mListInfo, true);
        mRefreshView.setAdapter(mAdapter);
        // When nothing was selected before, the selection id is -1.
        mSelId = getIntent().getIntExtra("selId",-1);
        mIds = getIntent().getStringExtra("ids");
        mAdapter.setSelId(mSelId);
        Utils.setEmptyView(this, mLvListView);
        // Data loads only when the id string is non-empty; otherwise the list stays empty.
        if (!TextUtils.isEmpty(mIds)) {
            GetProgressBar.getProgressBar(this);
            loadData();
        }
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is looked up by its row id cast to int, not by its position; a null
                // item is ignored.
                MyVoucherListInfo itemInfo = mAdapter.getItem((int) id);
                if (itemInfo == null) {
                    return;
                }
                // A usable voucher closes the picker and is returned as a Parcelable or
                // Serializable extra; an unusable one shows a toast and the picker stays open.
                if (itemInfo.isCanUse()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", itemInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    toast("此优惠卷不能使用");
                }
            }
        });
        mRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onNetworkBrokenRetry() {
        // Retry shows the progress bar again before reloading, as the first load does.
        GetProgressBar.getProgressBar(this);
        loadData();
    }

    public void loadData() {
        // The adapter is emptied before the request, so a failed request leaves an empty list and
        // toasts the server message.
        mAdapter.clear();
       UserApi. userVoucherList(this, mIds, 0, this, new HttpCallBack<CouponListResult>() {
                    @Override
                    public void callback(CouponListResult response, int typeId) {
                        if (response.isOK()){
                            mAdapter.setList(response.data);
                        }else{
                            toast(response.getMsg());
                        }
                    }
                });
    }

}
