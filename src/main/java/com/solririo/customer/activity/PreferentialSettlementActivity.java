/*
 * Lets a customer enter the amount spent at a shop, plus an optional amount that is left out of
 * the discount, and shows the discounted price live before submitting an order. onCreate shows a
 * loading state, and initView injects the views, attaches text watchers and fetches the shop's
 * name and discount rate. Each edit first passes through filterInput and then through
 * refreshAmounts, which recomputes the shared fields totalMoney, discountAmount and payAmount. The
 * confirm click sends those last computed values to commitOrder and, on success, opens online
 * payment, posts an OrderEvent and closes the screen.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.ShopNameResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.event.OrderEvent;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.FilterTagHelper;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StatusBarUtils;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.RetryView;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

/**
 * 优惠结账
 */
public class PreferentialSettlementActivity extends BaseActivity3 implements CompoundButton.OnCheckedChangeListener,
        RetryView.OnRetryListener {

    @ViewInject(R.id.mdiscountimageview)
    private ImageView discountImage;

    @ViewInject(R.id.mdiscountmoney)
    private TextView discountMoney;

    @ViewInject(R.id.mdiscounttextview)
    private TextView discountText;

    @ViewInject(R.id.tv_confirmorder)
    private TextView confirmOrderText;

    @ViewInject(R.id.checkBox)
    private CheckBox payCheckBox;

    @ViewInject(R.id.v1)
    private View divider1;

    @ViewInject(R.id.v2)
    private View divider2;

    /**
     * Holds the row for the excluded amount; it is shown only while payCheckBox is checked.
     */
    @ViewInject(R.id.mothermoneyllinearlayout)
    private LinearLayout motherMoneyLayout;


    /**
     * Taken from the "shopid" intent extra, defaulting to 0 when the extra is absent; used for
     * both the shop lookup and the order commit.
     */
    private int shopId;

    private double totalMoney;

    /**
     * Despite its name, this holds the amount typed into marginalCostEditText, which is charged in
     * full and not discounted; it is 0 when that field is empty or the checkbox is off.
     */
    private double discountAmount;

    /**
     * Result of refreshAmounts, rounded up to whole cents; sent twice in the order commit.
     */
    private double payAmount;

    /**
     * Percentage the customer pays from the server: 85 means 85% of the discountable part is
     * charged. It stays 0 until loadShopInfo succeeds.
     */
    private int discountRate;

    @ViewInject(R.id.mtotalmoneyedittext)
    private EditText totalMoneyEditText;

    /**
     * Input for the amount excluded from the discount, backing discountAmount.
     */
    @ViewInject(R.id.morginalcostedittext)
    private EditText marginalCostEditText;

    @ViewInject(R.id.hint1)
    private TextView hintText1;

    @ViewInject(R.id.hint2)
    private TextView hintText2;

    @ViewInject(R.id.moneysign1)
    private TextView moneySign1;

    @ViewInject(R.id.moneysign2)
    private TextView moneySign2;


    @ViewInject(R.id.order_preferential_textview)
    private TextView preferentialText;

    @ViewInject(R.id.order_price_textview)
    private TextView priceText;

    @ViewInject(R.id.v3)
    private View divider3;
    @ViewInject(R.id.v4)
    private View divider4;

    /**
     * Discount row, hidden when the rate is below 0 or 100 and above.
     */
    @ViewInject(R.id.mdiscount_layout)
    private LinearLayout discountLayout;


    /**
     * Shown as the order title on the payment screen; it stays empty if the shop lookup never
     * succeeds.
     */
    private String shopTitle = "";

    /**
     * Cached by getTitleBarHeight; it stays 0 below API 19 or when the lookup throws.
     */
    private int statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferentialsettlement);
        setRightButton("优惠说明", -1);
        showLoading(true);
        setContentVisible(false);
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.inject(this);
        // filterInput runs in onTextChanged and may call setText, which fires this watcher again
        // before afterTextChanged recomputes the totals.
        totalMoneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterInput(totalMoneyEditText, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the amount field holds non-whitespace
                // text; the minimum of 1 is checked on click.
                if (totalMoneyEditText.getText().toString().trim().length() > 0) {
                    confirmOrderText.setEnabled(true);
                } else {
                    confirmOrderText.setEnabled(false);
                }
                refreshAmounts();
            }
        });

        marginalCostEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterInput(marginalCostEditText, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshAmounts();
            }
        });
        shopId = getIntent().getIntExtra("shopid", 0);
        moneySign1.setVisibility(View.INVISIBLE);
        moneySign2.setVisibility(View.INVISIBLE);
        payCheckBox.setChecked(false);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        motherMoneyLayout.setVisibility(View.GONE);
        // The listener is attached after setChecked(false), so that initial reset does not run
        // onCheckedChanged.
        payCheckBox.setOnCheckedChangeListener(this);
        loadShopInfo();
        // The Handler is bound to the calling thread's looper, so the keyboard request runs there
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {//弹出虚拟键盘
                showKeyboard(totalMoneyEditText);
            }

        }, 500);
    }

    private void loadShopInfo() {
        InterventionRequest.loadShopName(this, shopId, new ResultCallback<ShopNameResult>() {
            @Override
            public void onResult(ShopNameResult result, int objId) {
                // The loading state is cleared only on success; on failure it stays up until the
                // screen finishes or handleErrorStatus acts.
                if (result.isOK()) {
                    showLoading(false);
                    setContentVisible(true);
                    shopTitle = result.getData().getShopName() + "优惠结账";
                    setTitleText(result.getData().getShopName());
                    discountRate = result.getData().getDiscount();
                    // A rate below 0, or of 100 and above, means no discount to show, so the
                    // discount row and its dividers are hidden.
                    if (discountRate < 0 || discountRate >= 100) {
                        discountLayout.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);

                    } else {
                        discountLayout.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);
                    }
                    // Turns the rate into the "折" label by its digits: a two-character rate of 85
                    // gives "8.5折" and 80 gives "8折" because a second digit of 0 is dropped.
                    // Longer strings clear the label.
                    if (FilterTagHelper.trimNumber("" + result.getData().getDiscount()).length() > 1) {
                        String discount = ("" + result.getData().getDiscount()).substring(1, 2).equals("0") ? ("" + result.getData().getDiscount()).substring(0, 1) :
                                ("" + result.getData().getDiscount()).substring(0, 1) + "." + ("" + result.getData().getDiscount()).substring(1, 2);
                        discountText.setText(discount + "折");
                        if (FilterTagHelper.trimNumber("" + result.getData().getDiscount()).length() > 2) {
                            discountText.setText("");
                        }
                    } else if (FilterTagHelper.trimNumber("" + result.getData().getDiscount()).length() == 1) {
                        // A single-digit rate of 5 gives "0.5折", a rate of 0 gives "0折", and
                        // anything else clears the label.
                        int temp = result.getData().getDiscount();
                        if (temp > 0) {
                            discountText.setText("0." + temp + "折");
                        } else if (temp == 0) {
                            discountText.setText(temp + "折");
                        } else {
                            discountText.setText("");
                        }

                    } else {
                        discountText.setText("");
                    }
                    // An empty label is removed from the layout instead of leaving a blank gap.
                    if (discountText.getText().toString().length() < 1) {
                        discountText.setVisibility(View.GONE);
                    } else {
                        discountText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.isEmpty(result.getMsg())) {
                        showToast("服务器繁忙");
                    } else {
                        showToast(result.getMsg());
                    }

                    // Status 0 closes the screen; any other failure status is passed to the base
                    // class handler.
                    if (result.getStatus() == 0) {
                        finish();
                    } else {
                        handleErrorStatus(result.getStatus());
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.tv_confirmorder, R.id.moneysign1, R.id.checkBox_layout,R.id.moneysign2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirmorder:  //生成优惠结账订单
                // Guests are sent to login with this class's name as the "className" extra, and no
                // order is made.
                if (!UserMgr.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("className", this.getClass().toString());
                    startActivity(intent);
                } else {
                    Analytics.logEvent((Object) this, "生成优惠结账订单");
                    // The total is read again from the field, but discountAmount and payAmount are
                    // the values from the last refreshAmounts call.
                    totalMoney = FilterTagHelper.toDouble(totalMoneyEditText.getText().toString());
                    if (totalMoney < 1) {
                        showToast("消费金额不能小于1元哦");
                        return;
                    }
                    showLoading(true);
                    InterventionRequest.commitOrder(this, shopId, totalMoney, discountAmount, payAmount, payAmount, null, this, new ResultCallback<OrderCommitResult>() {
                        @Override
                        public void onResult(OrderCommitResult result, int objId) {
                            showLoading(false);
                            if (result.isOK()) {
                                // Opens payment with the server's order id, code and actual price,
                                // and not with the locally computed payAmount.
                                PayOnlineActivity.show(PreferentialSettlementActivity.this, result.data.getId().intValue(), result.data.getCode(), shopTitle, result.data.getActualPrice());
                                com.solririo.customer.pojo.Orders ordersDTO = result.data;
                                EventBus.getDefault().post(new OrderEvent(ordersDTO, true));
                                finish();
                            }
                            // Any result whose message is not "缺少token码" is toasted, including a
                            // successful one.
                            if (!"缺少token码".equals(result.getMsg())) {
                                showToast(result.getMsg());
                            }
                        }
                    });
                }
                break;
            case R.id.checkBox_layout:  // 切换是否输入不参与优惠的金额
                // Toggling the checkbox here also triggers onCheckedChanged, which shows or clears
                // the excluded-amount row.
                if (payCheckBox.isChecked()) {
                    payCheckBox.setChecked(false);
                } else {
                    payCheckBox.setChecked(true);
                }

                break;
            case R.id.moneysign1:  // 开始输入消费金额
                totalMoneyEditText.setFocusable(true);
                totalMoneyEditText.setFocusableInTouchMode(true);
                totalMoneyEditText.requestFocus();
                if (!isKeyboardShown(totalMoneyEditText)) {
                    showKeyboard(totalMoneyEditText);
                }
                break;
            case R.id.moneysign2:  // 开始输入不参与优惠的金额
                marginalCostEditText.setFocusable(true);
                marginalCostEditText.setFocusableInTouchMode(true);
                marginalCostEditText.requestFocus();
                if (!isKeyboardShown(marginalCostEditText)) {
                    showKeyboard(marginalCostEditText);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 closes the screen only with result 20, request 260 is ignored, and any other
        // request code closes the screen.
        switch (requestCode) {
            case 10:
                if (resultCode == 20) {
                    finish();
                }
                break;

            case 260:

                break;

            default:
                finish();
                break;
        }
    }

    @Override
    public void onRetry() {
        loadShopInfo();
    }


    /**
     * 将输入的无效字符过滤掉
     */
    private void filterInput(EditText editText, CharSequence s) {
        //控制小数点后的位数
        if (s.toString().contains(".")) {
            // When more than two digits follow the first '.', the text is cut to two decimals, for
            // example "12.345" becomes "12.34", and the cursor moves to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        //以"."开头时，自动在"."前面加一个0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        //如果第一位是0，第二位必须是"."
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    private void refreshAmounts() {
        // Widths are adjusted first so each field wraps its text before visibility changes.
        adjustEditTextWidth(totalMoneyEditText);
        adjustEditTextWidth(marginalCostEditText);
        if (totalMoneyEditText.getText().toString().trim().length() > 0) {
            moneySign1.setVisibility(View.VISIBLE);
            hintText1.setVisibility(View.GONE);
            // An empty field counts as 0 and shows its hint in place of the currency sign.
            totalMoney = FilterTagHelper.toDouble(totalMoneyEditText.getText().toString());
        } else {
            totalMoney = 0;
            hintText1.setVisibility(View.VISIBLE);
            moneySign1.setVisibility(View.INVISIBLE);
        }

        if (marginalCostEditText.getText().toString().trim().length() > 0) {
            moneySign2.setVisibility(View.VISIBLE);
            hintText2.setVisibility(View.GONE);
            discountAmount = FilterTagHelper.toDouble(marginalCostEditText.getText().toString().trim());
        } else {
            discountAmount = 0;
            hintText2.setVisibility(View.VISIBLE);
            moneySign2.setVisibility(View.INVISIBLE);
        }
        // An excluded amount larger than the total is rejected; clearing the field re-enters this
        // method through the watcher with the amount at 0.
        if (totalMoney < discountAmount) {
            showToast("不参与优惠金额不能大于消费金额");
            discountAmount = 0;
            marginalCostEditText.setText("");
        }

        // Only the part above the excluded amount is discounted: total 100, excluded 20 and rate
        // 85 give 80 × 85 / 100 + 20 = 88. A rate of 0 or below charges the full total.
        if (discountRate > 0) {
            payAmount = (totalMoney - discountAmount) * discountRate / 100 + discountAmount;
        } else {
            payAmount = totalMoney;
        }
        // Rounds up to whole cents after cutting float noise to three decimals: 10.01 at rate 85
        // gives 8.5085, then "850.850", ceil 851, so 8.51. Applying ceil straight to a value like
        // 850.0000001 would add a cent.
        DecimalFormat formater = new DecimalFormat("#.000");
        String num1 = formater.format(payAmount * 100);
        payAmount = FilterTagHelper.toDouble(num1);
        payAmount = Math.ceil(payAmount) / 100.0d;

        // The price texts turn white only when something is owed, and grey otherwise.
        if (payAmount > 0) {
            preferentialText.setTextColor(getResources().getColor(R.color.white));
            priceText.setTextColor(getResources().getColor(R.color.white));
        } else {
            preferentialText.setTextColor(getResources().getColor(R.color.font_bebebe));
            priceText.setTextColor(getResources().getColor(R.color.font_bebebe));
        }
        // The saving line shows only when the rounded price is below the total; otherwise it is
        // blank with the grey icon.
        if (totalMoney - payAmount > 0) {
            double mDouble = totalMoney - payAmount;
            discountMoney.setTextColor(getResources().getColor(R.color.font_e60018));
            discountMoney.setText("-¥ " + NumFormat.format2Decimal(FilterTagHelper.parseAmount(mDouble + "")));
            discountImage.setImageResource(R.drawable.shop_check_red_03);
        } else {
            discountMoney.setText("");
            discountImage.setImageResource(R.drawable.shop_check_gray_03);
        }

        preferentialText.setText("¥ " + NumFormat.format2Decimal(FilterTagHelper.parseAmount(payAmount + "")));
    }

    /**
     * Assumes the field's layout params are FrameLayout params; the cast throws with any other
     * parent type.
     */
    private void adjustEditTextWidth(EditText editText) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editText.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        TextPaint paint = editText.getPaint();
        // Empty or one-character text keeps MATCH_PARENT; longer text is sized to its measured
        // width plus 10 px so the currency sign stays next to the digits.
        if (editText.getText().toString().length() > 1) {
            params.width = (int) paint.measureText(editText.getText().toString()) + 10;
        }
        editText.setLayoutParams(params);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            payCheckBox.setBackgroundResource(R.drawable.shop_check_red_03);
            motherMoneyLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            payCheckBox.setBackgroundResource(R.drawable.shop_check_gray_03);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            motherMoneyLayout.setVisibility(View.GONE);
            // Unchecking drops the excluded amount, and clearing the field re-runs refreshAmounts
            // through its watcher so the price updates.
            discountAmount = 0;
            marginalCostEditText.setText("");
        }
    }

    @Override
    protected void showHelp() {
        super.showHelp();
        // Opens page 11 of WebViewActivity for the help text and logs the analytics event.
        WebViewActivity.show(this, 11);
        Analytics.logEvent((Object) this, "优惠结账优惠说明");

    }

    @Override
    protected int getTitleBarHeight() {
        // On API 19 and above the status bar height is added to the title bar dimension; if the
        // lookup throws, the last cached value is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            try {
                statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + statusBarHeight;
    }
}
