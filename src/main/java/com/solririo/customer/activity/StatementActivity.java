/*
 * Shows the user's transaction records as a paged pull-to-refresh list. Pulling down reloads page
 * 1 and pulling up requests the next page. pageType is the page number shared by the request, the
 * result handler and the retry path. Page 1 replaces the list and later pages append to it.
 * Tapping a record opens the order or payment detail screen, depending on its transaction type.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyStatementAdapter;
import com.solririo.customer.api.result.TransRecordResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.StatementInfo;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费明细界面
 */
public class StatementActivity extends SimpleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@ViewInject(R.id.ac_statement_refresh)
	private PullToRefreshListView mRefreshView;

	ArrayList<StatementInfo> mInfoList;
	MyStatementAdapter mAdapter;
	View mEmptyView;
	/**
	 * Page number of the next or current request; it starts at 1.
	 */
	private int pageType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement_list);
	}

	@Override
	protected void initComp() {
		ViewUtils.inject(this);

		setTitle("消费明细");
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
		mInfoList = new ArrayList<>();
		// BOTH enables pull-down (reload) as well as pull-up (next page).
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshView.setOnRefreshListener(this);
		mAdapter = new MyStatementAdapter(this, mInfoList);
		mRefreshView.setAdapter(mAdapter);
		mRefreshView.setOnItemClickListener(this);

		Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_consumption_details));

		getOrderData();
	}

	private void getOrderData() {
		UserApi.userTransRecords(this, pageType, this, new HttpCallBack<TransRecordResult>() {
            @Override
            public void callback(TransRecordResult response, int tag) {
				// Stops the refresh indicator first, so it ends whether the request succeeded or
				// failed.
				mRefreshView.onRefreshComplete();
                if(response.isOK()){
                    setStatementList(response.getData());
                }else{
                    // Undoes the pull-up increment on failure: if page 3 fails, the value drops
                    // back to 2 and the next pull-up asks for 3 again; it never goes below 1.
                    if(pageType > 1)
                        pageType--;
                    toast(response.getMsg());
                }
            }
        });
	}

	/**
	 * 初始化消费明细列表数据
	 * 
	 * @param list
	 */
	public void setStatementList(List<StatementInfo> list) {
		// An empty or null page only shows a "no more" toast and leaves the shown list unchanged.
		if (list == null || list.isEmpty()) {
			toast(R.string.list_no_more);
			return;
		}
		// Page 1 replaces the existing rows; any later page is appended.
		if (pageType == 1)
			mInfoList.clear();
		mInfoList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@OnClick({R.id.back_btn, R.id.btn_right})
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageType = 1;
		getOrderData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request so it asks for the following page.
		pageType++;
		getOrderData();
		LogUtils.renk(pageType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading through parent resolves the position against the adapter the list actually
		// holds, including any header rows.
		StatementInfo info = (StatementInfo) parent.getItemAtPosition(position);
		LogUtils.renk(info);
		Bundle bundle = new Bundle();
		// Type 100 opens the order detail screen and 101 opens the payment detail screen; other
		// types do nothing.
		switch (info.getTransType()) {
		case 100:
			// 订单
			bundle.putInt("orderId", info.getOrderId());
			gotoActivity(OrderDetailActivity.class, false, bundle);
			break;
		case 101:
			// 支付
			bundle.putInt("orderId", info.getOrderId());
			gotoActivity(StatementDetailActivity.class, false, bundle);
			break;
		}
	}
	
	@Override
	protected boolean needShowNetworkBrokenView() {
		// The broken-network view appears only when no records are on screen.
		return mAdapter == null || mAdapter.isEmpty();
	}
	
	@Override
	public void onNetworkBrokenRetry() {
		// A retry always starts again from the first page.
		pageType = 1;
		getOrderData();
	}

}
