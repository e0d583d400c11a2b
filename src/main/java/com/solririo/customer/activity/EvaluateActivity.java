/*
 * Shows the signed-in user's own shop reviews one page at a time in a pull-to-refresh list.
 * mPageIndex is the shared cursor between the two pull directions and the request callback.
 * Pulling down, first load and network retry all reset it to 1. Pulling up requests the current
 * value, which advances only after a non-empty page arrives. Each returned review is given the
 * logged-in member before it reaches the adapter.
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
import com.solririo.customer.R;
import com.solririo.customer.adapter.ShopEvaluateAdapter;
import com.solririo.customer.api.result.UserShopEvaluateResult;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.Member;
import com.solririo.customer.pojo.ShopEvaluateInfo;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.Utils;

/**
 * 我的评论
 */
public class EvaluateActivity extends SimpleActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.ac_evaluate_listview)
	PullToRefreshListView mRefreshView;
	
	ShopEvaluateAdapter mAdapter;
	
	private Member mMember;
	
	/**
	 * One-based number of the next page to request; after pages 1 and 2 have loaded, it holds 3.
	 */
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_evaluate);
	}

	@Override
	protected void initComp() {
		ViewUtils.inject(this);
		setTitle("我的评价");
		initListener();
	}
	

	protected void initListener() {
		mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;		
				getHttpResp();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No change to the index here, because the callback already advanced it past the
				// last page that loaded.
				getHttpResp();
			}
		});
		mRefreshView.setOnItemClickListener(this);
		// The adapter must exist before the first getHttpResp call, which clears and fills it.
		mAdapter = new ShopEvaluateAdapter(this, null);
		mRefreshView.setAdapter(mAdapter);
		Utils.setEmptyView(this, mRefreshView, getResources().getString(R.string.null_comment));
		mPageIndex = 1;
		getHttpResp();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	

	public void getHttpResp(){
		// For a first-page request the list is emptied at once, before the response, so the new
		// page replaces the old rows.
		if(mPageIndex<=1){
			mAdapter.clear();
		}
		UserApi.userShopEvaluateList(this, mPageIndex, this, new HttpCallBack<UserShopEvaluateResult>() {
			@Override
			public void callback(UserShopEvaluateResult response, int typeId) {
				// Stops the refresh indicator for either result, including failures.
				mRefreshView.onRefreshComplete();
				if(response.isOK()){
					// An empty page leaves mPageIndex unchanged, so the next pull-up asks for the
					// same page again.
					if(ArrayUtils.isEmpty(response.getData().getResult())){
						toast(R.string.list_no_more);
					}else {
						// Evaluations are the current user's own, so attach the logged-in member
						for (ShopEvaluateInfo info : response.getData().getResult()){
							info.member = UserMgr.getInstance().getUser();
						}
						// Page 1 replaces the adapter contents and later pages are appended.
						if(mPageIndex<=1){
							mAdapter.setList(response.getData().getResult());
						}else{
							mAdapter.addAll(response.getData().getResult());
						}
						mPageIndex++;
					}
				}else{
					toast(response.getMsg());
				}
				
			}
		});
	}

	@Override
	protected boolean needShowNetworkBrokenView() {
		// The broken-network view is used only while nothing is shown, so rows that are already
		// visible stay on screen.
		return mAdapter==null||mAdapter.isEmpty();
	}
	@Override
	public void onNetworkBrokenRetry() {
		// A retry restarts from the first page rather than resuming the page that failed.
		mPageIndex = 1;
		getHttpResp();
	}
}
