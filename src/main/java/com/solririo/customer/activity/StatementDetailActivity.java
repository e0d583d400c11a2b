/*
 * Shows the refund statement for one order: the order id comes from the launching intent, the
 * refund detail is fetched from the server, and a successful reply fills the header text views and
 * the list of detail rows. initComp injects the annotated views and wires the adapter to mInfolist
 * before any request starts. setDataForDetail later refills that same list object, so the adapter
 * sees new rows.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.MyStatementDetailAdapter;
import com.solririo.customer.api.result.RefundDetailResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.StatementDetailBean;
import com.solririo.customer.pojo.StatementDetailInfo;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.StringUtils;

import java.util.ArrayList;

public class StatementDetailActivity extends BasicActivity {

    @ViewInject(R.id.ac_statement_detail_listview)
    private ListView mDetailListView;
    @ViewInject(R.id.ac_statement_detail_look_more)
    private ImageView mDownOrup;//是否查看更多明细

    @ViewInject(R.id.ac_state_detail_price_tv)
    private TextView mPrice;//金额
    @ViewInject(R.id.ac_state_detail_account_type_tv)
    private TextView mAccountType;//账户类型
    @ViewInject(R.id.ac_state_detail_state_tv)
    private TextView mStateType;
    @ViewInject(R.id.ac_state_detail_state_tv2)
    private TextView mStateType2;
    @ViewInject(R.id.ac_state_detail_refund_time)
    private TextView mRefundTime;
    @ViewInject(R.id.ac_state_detail_all_price)
    private TextView mAllPrice;

    /**
     * The adapter holds this list object, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<StatementDetailBean> mInfolist;
    MyStatementDetailAdapter mAdapter;
    private StatementDetailInfo mDetailInfo;
    private int mOrderId;
    @ViewInject(R.id.ac_statement_detail_goback_ll)
    private LinearLayout mGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_detail);
    }

    @Override
    protected void initComp() {
        ViewUtils.inject(this);

        mInfolist = new ArrayList<>();
        mAdapter = new MyStatementDetailAdapter(this, mInfolist);
        mDetailListView.setAdapter(mAdapter);
        // With no "orderId" extra the id is 0, and the request is still sent with that id.
        mOrderId = getIntent().getIntExtra("orderId",0);
        getSatementDetail();
    }

    @OnClick({R.id.ac_statement_detail_look_more})
    public void myClick(View view) {
        switch (view.getId()) {

        }
    }

    @OnClick({R.id.ac_statement_detail_goback_ll})
    public void goBack(View view) {
        finish();
    }

    private void getSatementDetail(){
        // The progress bar is shown before the request is sent.
        GetProgressBar.getProgressBar(mContext);
        OrderApi.refundDetail(this, mOrderId, this, new HttpCallBack<RefundDetailResult>() {
            @Override
            public void callback(RefundDetailResult response, int typeId) {
                // Only an OK reply reaches the views; otherwise the server message is toasted and
                // the screen keeps its layout defaults.
                if (response.isOK()) {
                    setDataForDetail(response.getData());
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }



    public void setDataForDetail(StatementDetailInfo info){
        mDetailInfo = info;

        // The refund amount is shown with a currency sign in both the price field and the total
        // field.
        mPrice.setText("¥"+info.getRefundMoney());
        mAllPrice.setText("¥"+info.getRefundMoney());
        // The same state name fills both state labels.
        mStateType.setText(info.getStateName());
        mStateType2.setText(info.getStateName());
        // The latest arrival date is the creation time plus two days in milliseconds (2 × 86400000
        // = 172800000), formatted as a date and wrapped in the "expected by" text.
        mRefundTime.setText("预计最晚"+ StringUtils.timeStampDate(info.getCreateTime() + (2 * 86400000L), "yyyy-MM-dd ")+"到账");
        // Pay type 101 shows the first wallet label; any other value shows the second.
        if (info.getPayType() == 101) {
            mAccountType.setText("微信账户");
        } else {
            mAccountType.setText("支付宝账户");
        }
        // Old rows are cleared first so a repeated load does not add duplicate rows;
        // notifyDataSetChanged then redraws the list.
        mInfolist.clear();
        mInfolist.addAll(info.getData());
        mAdapter.notifyDataSetChanged();
    }



    @Override
    public void onNetworkBrokenRetry() {
        // A retry resends the same request using the stored order id.
        getSatementDetail();
    }
}
