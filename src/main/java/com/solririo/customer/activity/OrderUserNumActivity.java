/*
 * Edits the number of diners for an order and hands it back to the caller as an activity result.
 * start sends the current count in the "data" extra, and initViews pre-fills the field only when
 * that count is positive. The OK button returns the entered number under the same "data" key with
 * RESULT_OK and finishes the screen.
 */
package com.solririo.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.util.Analytics;

/**
 * 选择用餐人数
 */
public class OrderUserNumActivity extends BaseActivity3 {

    //数额
    @ViewInject(R.id.et_nums)
    private EditText numEdit;

    /**
     * Opens this screen for a result, pre-filled with the given number.
     */
    public static void start(Activity activity, int seatNumber, int requestCode) {
        Intent intent = new Intent(activity, OrderUserNumActivity.class);
        intent.putExtra("data", seatNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_num);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ViewUtils.inject(this);
        setTitleText("用餐人数");

        // A missing extra or 0 leaves the field empty; for 4 the text becomes "4" and the cursor
        // moves to position 1, after the digit.
        int i = getIntent().getIntExtra("data", 0);
        if (i > 0) {
            String s = i + "";
            numEdit.setText(s);

            //移动光标到内容末尾
            numEdit.setSelection(s.length());
        }
    }

    @Override
    public void onRetry() {

    }

    @OnClick({R.id.btn_ok})
    public void myclick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Analytics.logEvent((Object) this, "保存用餐人数");
                String numStr = numEdit.getText().toString().trim();
                if (TextUtils.isEmpty(numStr)) {
                    showToast("请输入1-99的有效数字");
                    return;
                }

                // "12" gives 12 and is returned, while "0" is rejected by the check below, as an
                // empty field was above.
                int number = Integer.parseInt(numStr);
                if (number <= 0) {
                    showToast("请输入1-99的有效数字");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("data", number);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
