/*
 * Shows the result page after a successful payment, with actions to open the order detail or
 * return to the main screen. Every exit except opening the detail goes through shutDown, which
 * posts OrderListEvent(true) on the default EventBus before finishing, so subscribers are notified
 * whichever way the user leaves.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.pojo.dto.OrdersDTO;

import de.greenrobot.event.EventBus;

public class PaySuccessActivity extends SimpleActivity {


    private String mOrderName;
    private String mOrderCode;
    private int mOrderId;
    private OrdersDTO mOrdersDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online_success);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);
        setTitle("支付结果");

        mOrderName = getIntent().getStringExtra("orderName");
        mOrderCode = getIntent().getStringExtra("orderCode");
        // A missing orderId defaults to -1 and closes the screen; unlike in PayOnlineActivity, an
        // id of 0 is accepted here.
        mOrderId = getIntent().getIntExtra("orderId", -1);
        if (mOrderId < 0) {
            toast("订单无效");
            finish();
        }
    }

    @OnClick({R.id.tv_order_detail, R.id.tv_gohome})
    public void goClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_detail:
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", mOrderId);
                // This screen stays open beneath the detail screen, because shutDown is not called
                // on this path.
                gotoActivity(OrderDetailActivity.class, false, bundle);
                break;
            case R.id.tv_gohome:
                // page 0 is passed to MainActivity as an extra, and the shutDown that follows then
                // closes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                shutDown();
                break;
        }
    }

    @Override
    protected void onTitleLeftClicked() {
        shutDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only shutDown runs, and the event is posted
        // before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shutDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shutDown() {
        EventBus.getDefault().post(new OrderListEvent(true));
        finish();
    }

    @Override
    public void onNetworkBrokenRetry() {

    }


    /**
     * Called by PayOnlineActivity.paySuccess; these extra keys match the ones read in initComp.
     */
    public static void show(Activity act, String orderName, String orderCode, int orderId) {
        Intent intent = new Intent(act, PaySuccessActivity.class);
        intent.putExtra("orderName", orderName);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("orderId", orderId);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
