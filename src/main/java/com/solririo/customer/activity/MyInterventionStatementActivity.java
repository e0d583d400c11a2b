/*
 * Shows the dispute-handling steps for one order. setupViews reads the order number and id from
 * the intent and binds an adapter to the processes list. onResume reloads the steps each time the
 * screen becomes visible, and onResult replaces the list contents.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.InterventionAdapter;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.InterventionResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.pojo.OrderDisputeProcess;
import com.solririo.customer.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台介入进度
 */
public class MyInterventionStatementActivity extends BaseActivity3 implements ResultCallback<InterventionResult> {

    @ViewInject(R.id.ac_intervention_statement_listview)
    ListView listView;

    @ViewInject(R.id.ac_intervention_order_num_tv)
    TextView orderNumText;

    InterventionAdapter adapter;
    /**
     * The adapter holds this same list, so clearing it, refilling it and calling
     * notifyDataSetChanged updates the display.
     */
    private List<OrderDisputeProcess> processes;

    private Integer orderId;
    String orderNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intervention_statement);
    }

    @Override
    protected void setupViews() {
        ViewUtils.inject(this);
        setTitleText("平台介入进度");

        orderNum = getIntent().getExtras().getString("orderNum", "");
        // A missing orderId extra becomes 0, which is still sent as "0".
        orderId = getIntent().getExtras().getInt("orderId", 0);

        orderNumText.setText(orderNum);

        processes = new ArrayList<>();
        adapter = new InterventionAdapter(this, processes);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProcesses();
    }

    public void loadProcesses() {
        InterventionRequest.getInterventionProcess(this, orderId.toString(), this);
    }

    @Override
    public void onRetry() {
        loadProcesses();
    }

    @Override
    public void onResult(InterventionResult result, int code) {
        // A null reply or an empty step list keeps the steps already shown instead of clearing
        // them.
        if (result != null && !ArrayUtils.isEmpty(result.getData())) {
            processes.clear();
            processes.addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
