/*
 * Lets a customer file a complaint against the order passed in under the "order" extra. initComp
 * shows the order code, builds six fixed complaint types in a single-choice list with the first
 * one preselected, and wires the listeners. mReportType tracks the chosen type and is read on
 * submit. The button checks the type and a detail text of at most 140 characters, then report()
 * posts it through ShopApi and closes the screen on success. A layout listener, mHandler and
 * InputUtils keep the detail box reachable while the keyboard is open and close the keyboard on
 * touch or loss of focus.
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
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.Select;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.listview.ListViewInScrollView;
import com.solririo.customer.util.InputUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderComplaintActivity extends SimpleActivity {

    @ViewInject(R.id.order_complaint_number_textview)
    private TextView mOrderComplaintNumberTextView;//订单编号显示
    @ViewInject(R.id.order_complaint_listview)
    private ListViewInScrollView mOrderComplaintListView;//投诉列表
    @ViewInject(R.id.order_complaint_edittext)
    private EditText mOrderComplaintEditText;//投诉详情
    @ViewInject(R.id.order_complaint_button)
    private Button mOrderComplaintButton;//投诉按钮
    @ViewInject(R.id.prompt_textview)
    private TextView mPromptTextView;//提示文字
    @ViewInject(R.id.order_complaint_scrollview)
    private ScrollView mOrderComplaintScrollView;
    private int keyHeight = 0;//软件盘高度

    private SelectAdapter mAdapter;//listview适配器

    /**
     * 进店订单实体 实体传值
     */
    private OrdersDTO mOrdersDTO;

    private Integer mShopId;

    // 投诉类型
    private String mReportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complaint);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("订单投诉");

        // The screen needs an OrdersDTO that has a merchant shop in the "order" extra, because its
        // shop id and code are read at once.
        mOrdersDTO = (OrdersDTO) getIntent().getSerializableExtra("order");
        mShopId = mOrdersDTO.getMerchantShop().getId();
        mOrderComplaintNumberTextView.setText("订单编号：" + mOrdersDTO.getCode());

        // A third of the screen height is the amount the layout must shrink before the change
        // counts as the keyboard opening; for example, a 1920 px screen gives 640.
        keyHeight = AppConst.mScreenHeight / 3;

        mAdapter = new SelectAdapter(this, test(), 0);
        mOrderComplaintListView.setAdapter(mAdapter);
        // 设置默认选中第一个Item
        mAdapter.setisSelect(0);
        // Seeds mReportType with the preselected first row so a submit without any tap still
        // carries a type; the row click listener keeps it in step afterwards.
        mReportType = ((Select) mAdapter.getItem(0)).getContent();
        initListener();
    }

    /**
     * Each Select carries only its content text, and that text is what report() sends as the
     * complaint type.
     */
    private List<Select> test() {//投诉类型列表
        List<Select> list = new ArrayList<Select>();
        // The loop runs for i = 0 to 5, so the list holds six entries.
        for (int i = 0; i < 6; i++) {
            Select select = new Select();
            if (i == 0) {
                select.setContent("菜品数量问题");
            } else if (i == 1) {
                select.setContent("菜品质量问题");
            } else if (i == 2) {
                select.setContent("服务态度问题");
            } else if (i == 3) {
                select.setContent("优惠问题");
            } else if (i == 4) {
                select.setContent("不接收订单");
            } else if (i == 5) {
                select.setContent("其他问题");
            }
            list.add(select);
        }
        return list;
    }

    protected void initListener() {
        // 软件盘弹出时滚动到底部
        mOrderComplaintScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Zero bottoms are skipped, as on a first layout pass. A bottom edge that moves up
                // by more than keyHeight counts as the keyboard opening, for example from 1800 to
                // 1000 with keyHeight 640.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    Message msg = new Message();
                    // The 50 ms delay lets the resized layout settle before the scroll; the empty
                    // Message carries nothing because handleMessage ignores it.
                    mHandler.sendMessageDelayed(msg, 50);
                }
            }
        });

        // 投诉问题列表选项
        mOrderComplaintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marks the tapped row in the adapter and records its text; notifyDataSetChanged
                // redraws the rows so the mark moves.
                mAdapter.setisSelect(position);
                mReportType = ((Select) mAdapter.getItem(position)).getContent();
                mAdapter.notifyDataSetChanged();
            }
        });

        // 投诉问题详情编辑框
        mOrderComplaintEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mOrderComplaintEditText.getText().toString().trim();

                // The counter uses the trimmed text, so spaces at either end are not counted; 30
                // characters shows 110 left. Past 140 the label keeps its last value, and onClick
                // rejects the text.
                if (content.length() >= 0 && content.length() <= 140) {
                    mPromptTextView.setText("还能输入" + (140 - content.length()) + "个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mOrderComplaintEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputUtils.KeyBoard(mOrderComplaintEditText, "close");		//当投诉问题详情编辑框失去焦点时软件盘为关闭状态
                }
            }
        });
        // scrollview触摸时关闭软件盘
        mOrderComplaintScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputUtils.KeyBoard(mOrderComplaintEditText, "close");
                // Returning false leaves the event to the ScrollView, so scrolling still works
                // while the keyboard closes.
                return false;
            }
        });

    }




    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A target of the full screen height lies past the content, so ScrollView clamps it to
            // the end of its range and scrolls to the bottom.
            mOrderComplaintScrollView.smoothScrollTo(0, AppConst.mScreenHeight);
        }
    };

    @Override
    @OnClick({R.id.order_complaint_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_complaint_button://提交投诉
            {
                Log.e("KRG", mReportType);
                // Checks run in order: a chosen type, a non-blank trimmed detail, then at most 140
                // characters. Only the first failure is shown, and nothing is sent.
                if (mReportType == null || "".equals(mReportType)) {
                    toast("请您先选择投诉的问题。");
                } else if (mOrderComplaintEditText.getText() == null || "".equals(mOrderComplaintEditText.getText().toString().trim())) {
                    toast("请您先填写投诉的详细情况。");
                } else if (mOrderComplaintEditText.getText().toString().trim().length() > 140) {
                    toast("您的投诉详细情况已超过140个字");
                } else {
                    report();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交投诉信息
     */
    private void report() {
        // Sends the shop id, order id, chosen type and trimmed detail. On an OK result the
        // keyboard is closed before finish(); otherwise the server message is shown and the screen
        // stays open for another try.
        ShopApi.report(this, mOrdersDTO.getMerchantShop().getId(), mOrdersDTO.getId(), mReportType, mOrderComplaintEditText.getText().toString().trim(), new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    toast("投诉成功。");
                    InputUtils.KeyBoard(mOrderComplaintEditText, "close");
                    finish();
                } else {
                    toast(response.msg);
                }
            }
        });
    }

    @Override
    public void onNetworkBrokenRetry() {
    }



    @Override
    protected void onTitleLeftClicked() {
        // The keyboard is hidden before the base class handles the back click, so it does not stay
        // open after leaving.
        InputUtils.HideKeyboard(mOrderComplaintEditText);
        super.onTitleLeftClicked();
    }


}
