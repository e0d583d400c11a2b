/*
 * Drives a category shop list shown in a pull-to-refresh list view; null goes to the base class in
 * place of a scroll view. The constructor binds the inherited adapter to that list and enables
 * both pull directions. Pulling down restarts paging and reloads, while pulling up loads more and
 * sets the bottom view's visibility by whether the last page is reached.
 */
package com.solririo.customer.datamanage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.R;

import java.util.List;

public class ClassifyShopListDataM extends ShopListBasicM{

    private LinearLayout mBootviewLinearLayout;
    public ClassifyShopListDataM(Context context, Handler hanlder, List<Object> list, ListView lv, LinearLayout linearLayoutRadioGroup1, final PullToRefreshListView classify_pulltorefreshlistview, LinearLayout ll_root, Bundle bundle) {
        super(context, hanlder, list, lv, linearLayoutRadioGroup1,null, ll_root, bundle);
        this.mClassifyPulltorefreshlistview =classify_pulltorefreshlistview;
        // The bottom view is looked up under ll_root, so ll_root must contain ll_bootview.
        mBootviewLinearLayout = (LinearLayout)ll_root.findViewById(R.id.ll_bootview);
        classify_pulltorefreshlistview.setAdapter(mAdapter);
        classify_pulltorefreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        classify_pulltorefreshlistview.setOnRefreshListener(new Listener());
    }

    @Override
    public void moveClassifyToHead() {
    }

    class Listener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Pulling down resets to page 1 of 2 before fetching, so paging restarts from the top.
            mLimit =1;
                mTotalpage = 2;
            getData();
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            mBootviewLinearLayout.setVisibility(View.GONE);
            getData();
            // The check reads mLimit and mTotalpage as they stand after getData returns; at or
            // past the last page the footer is closed after one second and the bottom view shown
            // again.
            if(mLimit  >= mTotalpage){
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.onRefreshComplete();//去掉刷新的头部或脚部
                        mBootviewLinearLayout.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }else{
                mBootviewLinearLayout.setVisibility(View.GONE);
            }
        }
    }

}
