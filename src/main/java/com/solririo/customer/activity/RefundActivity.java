/*
 * Lets the user request a refund for the order passed in the intent under "order". It shows the
 * shop name and paid price, offers five fixed reasons as checkable rows, and takes an optional
 * note counted against 140 characters. Pressing the refund button reads the checked reasons from
 * SelectAdapter, stops if none was chosen, and sends the order id, the reasons and the trimmed
 * note through OrderApi.userRefund. Whatever the answer, the callback posts an OrderListEvent and
 * closes the screen. A large drop of the scroll view's bottom edge is taken as the keyboard
 * opening and triggers a delayed scroll through mHandler, while touches and focus loss close the
 * keyboard.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.SelectAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.Select;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.listview.ListViewInScrollView;
import com.solririo.customer.util.InputUtils;
import com.solririo.customer.util.NumFormat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：申请退款
 */
public class RefundActivity extends SimpleActivity {

    /**
     * Each row's checked state is also recorded in the adapter's getIsSelected map, keyed by row
     * position.
     */
    @ViewInject(R.id.refund_listview)
    private ListViewInScrollView mRefundListView;
    @ViewInject(R.id.refund_scrollview)
    private ScrollView mRefunScrollView;
    @ViewInject(R.id.refund_shop_name_textview)
    private TextView mShopNameTextView;
    @ViewInject(R.id.refund_price_textview)
    private TextView mPriceTextView;
    @ViewInject(R.id.refund_edittext)
    private EditText mRefundEditText;
    @ViewInject(R.id.refund_prompt_textview)
    private TextView mRefundPromptTextView;
    @ViewInject(R.id.refund_button)
    private Button mRefundButton;

    private SelectAdapter mAdapter;

    /**
     * Reason text the adapter builds from the checked rows; null or empty means nothing was
     * chosen.
     */
    private String mRefundRemarks;

    private OrdersDTO mOrdersDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("申请退款");
        mOrdersDTO = (OrdersDTO) getIntent().getSerializableExtra("order");
        mShopNameTextView.setText("退款内容：" + mOrdersDTO.getMerchantShop().getShopFullName());
        // The price is converted to a string and passed through moveEndZero before the yuan unit
        // is appended.
        mPriceTextView.setText(NumFormat.moveEndZero(String.valueOf(mOrdersDTO.getActualPrice())) + "元");

        // Threshold for detecting the keyboard: one third of the screen height. It must be set
        // before initListener attaches the layout listener that reads it.
        keyHeight = AppConst.mScreenHeight / 3;
        mAdapter = new SelectAdapter(this, test(), 1);
        mRefundListView.setAdapter(mAdapter);
        initListener();
    }

    /**
     * Builds the five fixed reason rows in display order; indices 0 to 4 each get one text.
     */
    private List<Select> test() {
        List<Select> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Select select = new Select();
            if (i == 0) {
                select.setContent("下错单了");
            } else if (i == 1) {
                select.setContent("商家不接单");
            } else if (i == 2) {
                select.setContent("不满意，我要退款");
            } else if (i == 3) {
                select.setContent("计划有变，不想要了");
            } else if (i == 4) {
                select.setContent("买多了");
            }
            list.add(select);
        }
        return list;
    }

    protected void initListener() {
        mRefunScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Zero bottoms are skipped so a layout pass with no earlier size does not count.
                // Example: a screen height of 1800 gives keyHeight 600. A bottom moving from 1700
                // to 900 shrinks by 800, which is more than 600, so message 1 is posted 50 ms
                // later.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessageDelayed(msg, 50);
                }

            }
        });

        mRefundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row's ViewHolder directly, recolours its text, and then stores the
                // new checked state in the adapter's map for this position.
                SelectAdapter.ViewHolder holder = (SelectAdapter.ViewHolder) view.getTag();
                if (holder.button.isChecked()) {
                    holder.button.setChecked(false);
                    holder.textview.setTextColor(getResources().getColor(R.color.font_bebebe));
                } else {
                    holder.button.setChecked(true);
                    holder.textview.setTextColor(getResources().getColor(R.color.font_222222));
                }
                mAdapter.getIsSelected().put(position, holder.button.isChecked());
            }
        });
        mRefundEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the trimmed text, so leading and trailing spaces are not
                // counted. Beyond 140 characters the label is not updated and keeps its last
                // value.
                String content = mRefundEditText.getText().toString().trim();
                if (content.length() >= 0 && content.length() <= 140) {
                    mRefundPromptTextView.setText("还能输入" + (140 - content.length()) + "个字");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefundEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (false == hasFocus) {
                    InputUtils.KeyBoard(mRefundEditText, "close");
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard closes.
        mRefunScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputUtils.KeyBoard(mRefundEditText, "close");
                return false;
            }
        });
    }

    @OnClick({R.id.action_img, R.id.refund_button})
    @Override
    public void onClick(View v) {
        // Only the refund button has a case; the back image is bound too but falls to the default
        // branch here.
        switch (v.getId()) {
            case R.id.refund_button:
                mRefundRemarks = mAdapter.getContent();
                Log.e("KRG", mRefundRemarks);
                userRefund();
                break;
            default:
                break;
        }
    }

    private void userRefund() {
        // Stops before any request when no reason was picked; a note alone is not enough.
        if (mRefundRemarks == null || "".equals(mRefundRemarks)) {
            toast("请先选择退款原因");
            return;
        }
        OrderApi.userRefund(this, mOrdersDTO.getId(), mRefundRemarks, mRefundEditText.getText().toString().trim(), new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                // On success, both the server's message and a fixed success text are toasted.
                if (response.isOK()) {
                    toast(response.msg);
                    InputUtils.KeyBoard(mRefundEditText, "close");
                    toast("申请退款成功");
                } else {
                    toast(response.msg);
                }
                // Posted for both outcomes, so subscribers receive OrderListEvent(true) and this
                // screen closes even when the server refused the refund.
                EventBus.getDefault().post(new OrderListEvent(true));
                finish();
            }
        });
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    protected void onTitleLeftClicked() {
        // Both branches finish. The keyboard is closed first only when it is showing, and the base
        // handling runs afterwards.
        if (isShowSoftInput(mRefundEditText)) {
            InputUtils.KeyBoard(mRefundEditText, "close");
            finish();
        } else {
            finish();
        }
        super.onTitleLeftClicked();
    }

    private int keyHeight = 0;

    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A y of the full screen height is past the end, and ScrollView clamps it to
                    // its maximum scroll. This brings the bottom of the form into view above the
                    // keyboard.
                    mRefunScrollView.smoothScrollTo(0, AppConst.mScreenHeight);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };
}
