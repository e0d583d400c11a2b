/*
 * Edits a free-text order remark passed in under the "remark" extra and returns it trimmed, under
 * the same key, with RESULT_OK. A TextWatcher shows the running length against 50, and a tap on
 * the outer container or on the button closes the keyboard.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.util.InputUtils;

/**
 * 订单备注
 */
public class OrderRemarkActivity extends SimpleActivity {

    @ViewInject(R.id.et_remark)
    private EditText et_remark;

    @ViewInject(R.id.tv_num)
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_remark);
        setTitle("订单备注");
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        initData();
    }

    protected void initData() {
        String remark = getIntent().getStringExtra("remark");
        // The watcher is attached before setText, so a prefilled remark updates the counter at
        // once.
        et_remark.addTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(remark)) {
            et_remark.setText(remark);
        }
        InputUtils.KeyBoard(et_remark, "open");
        et_remark.requestFocus();
        //收缩软件盘
        findViewById(R.id.ll_out_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.KeyBoard(et_remark, "close");
            }
        });
    }

    @OnClick(R.id.btn_ok)
    public void myclick(View v) {
        InputUtils.closeKeybord(this);
        switch (v.getId()) {
            case R.id.btn_ok:
                // An empty remark is returned as well, and no length limit is checked here.
                String remark = et_remark.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("remark", remark);
                this.setResult(RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkBrokenRetry() {

    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the raw text including spaces, unlike the trimmed value that is returned; 12
            // characters shows "12/50个字".
            int num = s.length();
            tv_num.setText(num + "/50个字");
        }
    };
}
