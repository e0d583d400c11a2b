/*
 * Shows a transaction-details screen that inflates its layout in onCreate, sets a fixed title and
 * a right-hand button in initViews, and closes itself when the back action fires.
 */
package com.solririo.customer.activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.solririo.customer.R;
import com.solririo.customer.basic.BaseActivity3;

public class TransactionDetailsActivity extends BaseActivity3 {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ViewUtils.inject(this);
        setTitleText("交易详情");
        setLeftIcon(-1);
        setRightButton("完成", -1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
