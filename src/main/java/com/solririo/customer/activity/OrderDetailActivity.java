/*
 * Shows one order's details, loaded from the server by the "orderId" intent extra: price rows,
 * contact and time rows, dish and discount lists, a consume code with its QR image, the shop
 * header, and two bottom buttons whose labels and actions depend on the order state. initComp
 * injects the views, reads the id and calls initOrderData. Each successful response replaces
 * mOrdersDTO and mMerchantShopDTO. Every click handler reads these two fields, and both stay null
 * until the first success. A reload runs when an OrderListEvent with its refresh flag arrives on
 * the EventBus, or when the notification bus delivers a MemberMessageDTO whose jump type is 101.
 */
package com.solririo.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.OrderDetailResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.interfaces.MyNoticeBusCallBack;
import com.solririo.customer.interfaces.MyNotifycationBus;
import com.solririo.customer.mgr.OrderState;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.MerchantShop;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.OrderGoodsDTO;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.OrderStatusView;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.dailog.PhoneDalog;
import com.solririo.customer.ui.dailog.ShareFriendsDalog;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * @ClassName OrderDetailActivity
 * @Description 订单详情
 */
public class OrderDetailActivity extends SimpleActivity implements MyNoticeBusCallBack {

    @ViewInject(R.id.tv_order_code)
    private TextView mTvOrderCode;//订单编号
    @ViewInject(R.id.tv_pay_price)
    private TextView mTvPayPrice;//菜品总价格
    @ViewInject(R.id.tv_benefit_price)
    private TextView mTvBenefitPrice;//优惠金额
    @ViewInject(R.id.tv_mpay_price)
    private TextView mPayPrice;//支付金额
    @ViewInject(R.id.tv_order_contacts)
    private TextView mTvOrderContacts;//联系人
    @ViewInject(R.id.tv_order_mobile)
    private TextView mTvOrderMobile;//联系电话
    @ViewInject(R.id.tv_order_payway)
    private TextView mTvOrderPayway;//支付方式
    @ViewInject(R.id.tv_order_eatpersons)
    private TextView mTvOrderEatpersons;//用餐人数
    @ViewInject(R.id.tv_order_time)
    private TextView mTvOrderTime;//下单时间
    @ViewInject(R.id.tv_use_time)
    private TextView mTvOrderUseTime;//用餐时间
    @ViewInject(R.id.tv_order_memo)
    private TextView mTvOrderMemo;//订单备注
    @ViewInject(R.id.tv_order_state)
    private TextView mTvOrderState;//订单状态
    /**
     * Holds the text returned by mOrderStateView.setStatus for the loaded order, not a fixed
     * label.
     */
    @ViewInject(R.id.tv_order_desc)
    private TextView mTvOrderDesc;
    @ViewInject(R.id.ll_food_list)
    private LinearLayout mLLOrderFoodList;//订单菜品列表
    @ViewInject(R.id.ll_order_activity)
    private LinearLayout mLLOrderActivityLayout;//订单优惠活动列表
    @ViewInject(R.id.os_order_state)
    private OrderStatusView mOrderStateView;
    @ViewInject(R.id.ll_shop)
    private LinearLayout mLLShopLayout;
    @ViewInject(R.id.iv_shop_icon)
    private ImageView mIvShopIcon;
    @ViewInject(R.id.tv_shop_name)
    private TextView mTvShopName;
    @ViewInject(R.id.order_detail_food_hint)
    private TextView mOrderDetailFoodHint;
    @ViewInject(R.id.tv_consume_code)//消费码
    private TextView mTvOrderConsumeCode;
    @ViewInject(R.id.iv_qrcode)//二维码
    private ImageView mOrderQRCode;
    @ViewInject(R.id.ll_consume_code)
    private LinearLayout mConsumecodeLinearLayout;
    /**
     * The left button's label is the "mid" text from changeTextContent, and its click is handled
     * by gotoRefundActivity; an empty label hides the button.
     */
    @ViewInject(R.id.btn_left)//左侧按钮
    private Button mBtnLeft;
    /**
     * The right button's label is the "right" text from changeTextContent, and its click is
     * handled by clickRight, whose cases match those labels state by state.
     */
    @ViewInject(R.id.btn_right)//右侧按钮
    private Button mBtnRight;
    @ViewInject(R.id.btn_one_again)//再来一单
    private Button mBtnOneAgain;
    @ViewInject(R.id.btn_friends)//邀请好友
    private Button mBtnInviteFriends;
    @ViewInject(R.id.ll_complaints)
    private View mLLComplaints;
    /**
     * The latest order from a successful detail request. It is null before the first response, so
     * the click handlers check it and show a toast instead of acting.
     */
    private OrdersDTO mOrdersDTO;
    /**
     * Copied from mOrdersDTO.getMerchantShop() on each successful load. It can stay null when the
     * order carries no shop; again() and the shop-row click both require it.
     */
    private MerchantShopDTO mMerchantShopDTO;
    /**
     * One bundle is shared by the complaint, comment, refund and shop screens. onClick stores the
     * current order under "order" before every dispatch, and again() adds "shopid", so keys
     * written by earlier clicks remain in it.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Read once in initComp. It keys every detail request and the consume-code image URL used for
     * the QR view and the share link.
     */
    private int mOrderId;
    /**
     * Built by addPhones with zero, one or two labelled numbers, mobile first. It stays null until
     * a shop has been loaded.
     */
    private String[] mPhones;
    private PhoneDalog mPhoneDalog;
    /**
     * Created lazily on the first invite click and then reused, so its code text and share URL
     * come from the consume code shown at that first click.
     */
    private ShareFriendsDalog mDalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // Registers reFreshOrderState to receive OrderListEvent on the main thread; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration with the notification bus is what lets UpDateUi receive member messages;
        // onDestroy undoes it.
        MyNotifycationBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // Both buses are left before super.onDestroy, so no reload callback reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        MyNotifycationBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void reFreshOrderState(OrderListEvent event) {
        // Only events built with the refresh flag set trigger a reload; cancel() posts such an
        // event after a successful cancel.
        if (event.isRefresh) {
            initOrderData();
        }
    }

    @Override
    protected void initComp() {
        // Injection must come before initOrderData, because its callback writes straight into the
        // injected views.
        ViewUtils.inject(this);
        // An absent "orderId" extra gives getInt's default of 0, which is then requested as the
        // order id.
        mOrderId = getIntent().getExtras().getInt("orderId");
        // Puts a phone icon in the title bar; tapping it reaches onTitleRightClicked and the
        // merchant phone list.
        setTitleRight("", R.drawable.order_icon_phone);
        initOrderData();
    }

    /**
     * 初始化菜品数据
     *
     * @param foods
     */
    private void initFood(List<OrderGoodsDTO> foods) {
        // Old rows are cleared first so that a reload replaces the dish list instead of appending
        // a second copy.
        mLLOrderFoodList.removeAllViews();
        // Because initOrderData skips this method for a null list, the hint is shown here only for
        // an empty list.
        if (foods != null && foods.size() > 0) {
            mOrderDetailFoodHint.setVisibility(View.GONE);
            for (int i = 0; i < foods.size(); i++) {
                View mFoodView = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.item_order_food, null);
                TextView name = (TextView) mFoodView.findViewById(R.id.food_name);
                TextView number = (TextView) mFoodView.findViewById(R.id.food_number);
                TextView norums = (TextView) mFoodView.findViewById(R.id.food_norm);
                TextView price = (TextView) mFoodView.findViewById(R.id.food_price);

                name.setText(foods.get(i).getGoodsName());
                // The price is turned into a string, and only a string that contains a decimal
                // point is passed through NumFormat.moveEndZero; other strings are shown unchanged
                // after the currency sign.
                String actualPrice = foods.get(i).getActualPrice() + "";
                if (actualPrice.contains(".")) {
                    actualPrice = NumFormat.moveEndZero(String.valueOf(foods.get(i)
                            .getActualPrice()));
                }
                price.setText("￥" + actualPrice);
                // The count is prefixed with "x", so a count of 3 shows as "x3".
                number.setText("x" + foods.get(i).getGoodsCount());

                // Only a null norms name hides the row; an empty name still leaves a visible,
                // blank line.
                if (foods.get(i).getNormsName() != null) {
                    norums.setVisibility(View.VISIBLE);
                    norums.setText(foods.get(i).getNormsName());
                } else {
                    norums.setVisibility(View.GONE);
                }
                mLLOrderFoodList.addView(mFoodView);
            }
        } else {
            mOrderDetailFoodHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化优惠活动数据
     *
     * @param mOrderDeductionDTO
     */
    private void initPreferential(List<Activity> mOrderDeductionDTO) {
        // Old discount rows are removed so that repeated loads do not stack duplicates.
        mLLOrderActivityLayout.removeAllViews();
        // With no activities, the whole discount container is hidden instead of showing empty
        // rows.
        if (mOrderDeductionDTO != null && mOrderDeductionDTO.size() > 0) {
            for (int i = 0; i < mOrderDeductionDTO.size(); i++) {
                Activity dto = mOrderDeductionDTO.get(i);
                View mFoodView = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.item_order_preferential, null);
                TextView name = (TextView) mFoodView.findViewById(R.id.preferential_title);
                TextView price = (TextView) mFoodView.findViewById(R.id.preferential_price);
                name.setText(dto.getActivityContent());
                // Only activity types "100" and "104" get a "-¥" amount; every other type shows
                // just its content text, and its price view keeps the inflated layout's text.
                if (dto.getActivityType() != null
                        && (dto.getActivityType().equals("100") || dto
                        .getActivityType().equals("104"))) {
                    price.setText("-¥"
                            + NumFormat.moveEndZero(String.valueOf(dto.getActivityPrice())));
                }
                mLLOrderActivityLayout.addView(mFoodView);
            }
        } else {
            mLLOrderActivityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.title_turn_imageview, R.id.btn_left, R.id.btn_right, R.id.btn_one_again,
            R.id.ll_complaints, R.id.btn_friends, R.id.ll_shop})
    public void onClick(View v) {
        // Stored before the switch so that every branch launching with mBundle carries the order
        // as it is now, which is still null before the first load.
        mBundle.putSerializable("order", mOrdersDTO);
        switch (v.getId()) {
            case R.id.title_turn_imageview:
                finish();
                break;
            case R.id.btn_friends:
                if (mOrdersDTO == null) {
                    toast("订单信息有误，请重新加载。");
                    return;
                }
                // The dialog is built only once, and building it needs a non-blank consume code in
                // the text view. An order without a code therefore keeps producing the error
                // toast.
                if (mDalog == null) {
                    if (mTvOrderConsumeCode.getText() == null
                            || "".equals(mTvOrderConsumeCode.getText().toString().trim())) {
                        toast("订单信息有误，请重新加载。");
                        return;
                    }
                    // The share link is made from the server base URL, the share page path, the
                    // consume-code image URL for mOrderId, and the trimmed code text shown on
                    // screen.
                    String url = HttpServerURI.BASEURL + "/webapp/index.html#!/share" + "??"
                            + "shopId=shopId" + "&&" + "code="
                            + ImageViewUtils.getConsumeCodeUrl(getBaseContext(), mOrderId) + "&&"
                            + "codecontent" + "=" + mTvOrderConsumeCode.getText().toString().trim();
                    mDalog = new ShareFriendsDalog(this, mTvOrderConsumeCode.getText().toString()
                            .trim());
                    mDalog.setShareUrl(url);
                }
                mDalog.show();
                break;
            case R.id.ll_shop:
                if (mOrdersDTO == null || mMerchantShopDTO == null) {
                    toast("订单信息有误，请重新加载。");
                    return;
                }
                Bundle bundle = new Bundle();
                // Uses the order's own shop id and falls back to 0 when that id is null; the
                // target screen reads it under "shopid".
                int shopid = mOrdersDTO.getMerchantShop().getId() == null ? 0 : mOrdersDTO
                        .getMerchantShop().getId();
                bundle.putInt("shopid", shopid);
                gotoActivity(ShopActivity.class, false, bundle);
                break;
            case R.id.btn_one_again:
                again();
                break;
            case R.id.ll_complaints:
                if (mOrdersDTO == null) {
                    toast("订单信息有误，请重新加载。");
                    return;
                }

                // A state value of 100 blocks the complaint screen with a toast. A null state, or
                // any other value, opens it with mBundle.
                if (mOrdersDTO.getState() != null
                        && mOrdersDTO.getState().intValue() == 100) {
                    toast("订单未支付，不能投诉");
                } else {
                    gotoActivity(OrderComplaintActivity.class, false, mBundle);
                }
                break;
            case R.id.btn_left:
                // Only the left button checks connectivity first; without a network it shows the
                // connection-error string and does nothing else.
                if (mAppContext.isNetworkConnected()) {
                    if (mOrdersDTO == null) {
                        toast("订单信息有误，请重新加载。");
                        return;
                    }
                    gotoRefundActivity(mOrdersDTO.getState());
                } else {
                    toast(R.string.connection_error);
                }
                break;
            case R.id.btn_right:
                if (mOrdersDTO == null) {
                    toast("订单信息有误，请重新加载。");
                    return;
                }
                clickRight(mOrdersDTO.getState());
                break;
        }
    }

    /**
     * Shows a toast when no phone list exists, either because no shop has loaded or because the
     * shop has neither number longer than one character. Otherwise it passes the labelled numbers
     * to PhoneDalog.show.
     */
    private void openOphoneDialog() {
        if (mPhones == null || mPhones.length == 0) {
            toast("店铺信息有误，请重新加载。");
        } else {
            PhoneDalog.show(mContext, mPhones);
        }
    }

    /**
     * 根据订单状态设置底部按钮文字
     *
     * @param orderState
     */
    private void changeTextContent(int orderState, TextView textMid, TextView textRight) {
        // Each state starts from a right label of "再来一单" and an empty mid label; any state without
        // its own assignments keeps these defaults. For example, a canceled order gets the
        // repeat-order label on the right and no left button.
        String contentRight = "再来一单";
        String contentMid = "";

        switch (orderState) {
            case OrderState.ORDER_S_UNPAY://等待支付
                contentRight = "取消订单";
                contentMid = "支付";
                break;
            case OrderState.ORDER_S_PAYD:
                contentRight = "再来一单";
                contentMid = "申请退款";
                break;
            case OrderState.ORDER_S_UNTAKE:
                contentRight = "再来一单";
                contentMid = "申请退款";
                break;
            case OrderState.ORDER_S_TAKED:
                contentRight = "联系卖家";
                contentMid = "申请退款";
                break;
            case OrderState.ORDER_S_UNUSE:
                contentRight = "联系卖家";
                contentMid = "申请退款";
                break;
            case OrderState.ORDER_S_UNCOMMENT:
                contentRight = "再来一单";
                contentMid = "评价";
                break;
            case OrderState.ORDER_S_CANCELED:
                contentRight = "再来一单";
                break;
            case OrderState.ORDER_S_REFUND:

                break;
            case OrderState.ORDER_S_COMPLETE:

                break;
            case OrderState.ORDER_S_APPLYFORREFUND:

                break;
            case OrderState.ORDER_S_MERCHANTCONFIRMATION:

                break;
            case OrderState.ORDER_S_REFUNDING:

                break;
            case OrderState.ORDER_S_COMMENTED:
                contentRight = "再来一单";
                break;
            case OrderState.ORDER_S_REFUNDFAILED:

                break;
            case OrderState.ORDER_S_MERCHANTREFUSE:

                break;
            case OrderState.ORDER_S_ERROR:

                break;
            case OrderState.ORDER_S_PRICEERROR:

                break;
            case OrderState.ORDER_S_MERCHANTERROR:

                break;
            case OrderState.ORDER_S_SIGNERROR:

                break;
            case OrderState.ORDER_S_MERCHANTREFUSEREFUND:

                break;
            case OrderState.ORDER_S_AUTOMATICCANCELED:

                break;

        }

        // An empty mid label hides the left button. Nothing in this method shows it again, so a
        // reload into a state that has a mid label does not bring back a button hidden earlier.
        if (contentMid.length() < 1) {
            textMid.setVisibility(View.GONE);
        }

        if (contentRight.length() < 1) {
            textMid.setVisibility(View.GONE);
        }

        // Both texts are set even when a button is hidden, so the view always holds the label for
        // the current state.
        textMid.setText(contentMid);
        textRight.setText(contentRight);
    }

    /**
     * 取消订单
     */
    private void cancel() {

        // When the cancel succeeds the order list is told to reload and the screen closes;
        // otherwise the server message is shown and the screen stays open.
        OrderApi.concelOrder(this, mOrdersDTO.getId(), new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult response, int typeId) {
                if (response.isOK()) {
                    EventBus.getDefault().post(new OrderListEvent(true));
                    finish();
                } else {
                    toast(response.msg);
                }
            }
        });
    }

    /**
     * Handles the right button. An unpaid order asks for confirmation and then cancels, the two
     * states labelled as contacting the seller open the phone list, and every other state repeats
     * the order. This mirrors the labels chosen in changeTextContent.
     */
    private void clickRight(int orderState) {

        switch (orderState) {
            case OrderState.ORDER_S_UNPAY://待支付--取消订单
                String title = "取消订单";
                String content = "取消订单后将无法恢复显示，是否确认取消订单？";
                HintDialog.showCancelConfirmDlg(mContext, title, content, new HintDialog.HintClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // cancel() only starts the request, so the dialog closes at once. Its
                        // result arrives later in the HttpCallBack.
                        cancel();
                        dialog.dismiss();
                    }
                }, null);

                break;

            case OrderState.ORDER_S_TAKED://联系卖家
                openOphoneDialog();
                break;
            case OrderState.ORDER_S_UNUSE://联系卖家
                openOphoneDialog();
                break;
            default:
                again();
                break;
        }

    }

    /**
     * Handles the left button. An unpaid order opens the online payment screen with its id, code,
     * shop full name and actual price; the awaiting-comment state opens CommentActivity; the paid,
     * awaiting-take, taken, unused and refund-failed states open RefundActivity. All other states
     * do nothing.
     */
    private void gotoRefundActivity(int orderState) {
        switch (orderState) {
            case OrderState.ORDER_S_UNPAY://待支付
                PayOnlineActivity.show(this, mOrdersDTO.getId(), mOrdersDTO.getCode(),
                        mOrdersDTO.getMerchantShop().getShopFullName(), mOrdersDTO.getActualPrice());
                break;
            case OrderState.ORDER_S_UNCOMMENT://评价
                gotoActivity(CommentActivity.class, false, mBundle);
                break;
            case OrderState.ORDER_S_PAYD:
            case OrderState.ORDER_S_UNTAKE:
            case OrderState.ORDER_S_TAKED:
            case OrderState.ORDER_S_UNUSE:
            case OrderState.ORDER_S_REFUNDFAILED:
                gotoActivity(RefundActivity.class, false, mBundle);
                break;
        }
    }

    /**
     * Requests the order by mOrderId and, on success, fills every part of the screen from the
     * response; a failed response only shows its message, and the previously shown data stays.
     */
    private void initOrderData() {
        OrderApi.getOrderDetail(this, mOrderId, new HttpCallBack<OrderDetailResult>() {
            @Override
            public void callback(OrderDetailResult response, int responseId) {
                if (response.isOK()) {
                    // The new order replaces the old one, so the click handlers use this response
                    // from now on.
                    mOrdersDTO = response.getData();
                    // With a null goods list initFood is skipped, and the rows or hint from an
                    // earlier load stay as they were.
                    if (mOrdersDTO.getOrderGoodsDTO() != null) {
                        initFood(mOrdersDTO.getOrderGoodsDTO());
                    }
                    mTvOrderCode.setText("订单号 : " + mOrdersDTO.getCode());//订单号
                    mTvPayPrice.setText("¥"
                            + NumFormat.moveEndZero(String.valueOf(mOrdersDTO
                            .getOriginalPrice())));//菜品总价格
                    // The benefit is the original price minus the actual price, passed through
                    // NumFormat.format2Decimal and then moveEndZero. For example, 50 and 42.5 give
                    // a difference of 7.5 before formatting.
                    mTvBenefitPrice.setText("¥"
                            + NumFormat.moveEndZero(NumFormat.format2Decimal(mOrdersDTO
                            .getOriginalPrice()
                            - mOrdersDTO.getActualPrice())));
                    mPayPrice.setText("¥"
                            + NumFormat.moveEndZero(String.valueOf(mOrdersDTO.getActualPrice())));//支付金额

                    // Each labelled row passes its full text, its label prefix and a grey color
                    // resource to StringUtils.fillColor, and the result is set on the row.
                    mTvOrderContacts
                            .setText(StringUtils.fillColor(
                                    mAppContext,
                                    "联系人:"
                                            + StringUtils
                                            .isNull(mOrdersDTO.getLinkMan()),
                                    "联系人:", R.color.font_7c7c7c));//联系人名字

                    mTvOrderMobile
                            .setText(StringUtils.fillColor(mAppContext,
                                    "联系电话:"
                                            + StringUtils.isNull(mOrdersDTO.getLinkMobile()),
                                    "联系电话:", R.color.font_7c7c7c));//联系人手机

                    String str = "支付方式:";
                    // A pay type of 100 or 104 picks the first fixed label and 101 or 105 picks
                    // the second. A null or any other value falls back to the generic
                    // online-payment label.
                    if (mOrdersDTO.getPayType() != null
                            && (mOrdersDTO.getPayType().intValue() == 100 || mOrdersDTO
                            .getPayType().intValue() == 104)) {
                        str = str + "支付宝支付";
                    } else if (mOrdersDTO.getPayType() != null
                            && (mOrdersDTO.getPayType().intValue() == 101 || mOrdersDTO
                            .getPayType().intValue() == 105)) {
                        str = str + "微信支付";
                    } else {
                        str = str + "在线支付";
                    }
                    mTvOrderPayway.setText(StringUtils.fillColor(mAppContext, str,
                            "支付方式:", R.color.font_7c7c7c));

                    // A null head count shows the unknown placeholder; otherwise the number gets a
                    // person suffix, so 4 shows as "4人".
                    String persons = "未知";
                    if (mOrdersDTO.getPersons() != null) {
                        persons = mOrdersDTO.getPersons() + "人";
                    }
                    mTvOrderEatpersons
                            .setText(StringUtils.fillColor(mAppContext,
                                    "用餐人数:" + persons,
                                    "用餐人数:", R.color.font_7c7c7c));//用餐人数

                    // Both times are passed to StringUtils.getTimeFormat4 as epoch milliseconds
                    // taken from the Date values.
                    mTvOrderUseTime.setText(StringUtils.fillColor(mAppContext,
                            "用餐时间:"
                                    + StringUtils.getTimeFormat4(mOrdersDTO.getScheduleTime()
                                    .getTime()),
                            "用餐时间:", R.color.font_7c7c7c));
                    mTvOrderTime.setText(StringUtils.fillColor(mAppContext,
                            "下单时间:"
                                    + StringUtils.getTimeFormat4(mOrdersDTO.getCreateTime()
                                    .getTime()),
                            "下单时间:", R.color.font_7c7c7c));//下单时间
                    // An empty or null memo hides the row instead of showing a bare label.
                    if (TextUtils.isEmpty(mOrdersDTO.getMemo())) {
                        mTvOrderMemo.setVisibility(View.GONE);
                    } else {
                        mTvOrderMemo.setText(StringUtils.fillColor(mAppContext,
                                "备注:" + mOrdersDTO.getMemo(),
                                "备注:", R.color.font_7c7c7c));//订单备注，可能为空
                    }

                    mOrdersDTO.getConsumeCode();
                    // A non-empty consume code shows the code block: the text goes through
                    // NumFormat.replaceNum, and the QR image comes from the consume-code URL for
                    // mOrderId. Otherwise the block is hidden and its text view keeps whatever it
                    // held before.
                    if (mOrdersDTO.getConsumeCode() != null
                            && !"".equals(mOrdersDTO.getConsumeCode())) {
                        mConsumecodeLinearLayout.setVisibility(View.VISIBLE);
                        mTvOrderConsumeCode.setText(NumFormat.replaceNum((StringUtils
                                .isNull(mOrdersDTO.getConsumeCode()))));//消费码
                        CommonUtils.setBitmap(
                                mContext,
                                mOrderQRCode,
                                ImageViewUtils
                                        .getConsumeCodeUrl(getBaseContext(), mOrderId));
                    } else {
                        mConsumecodeLinearLayout.setVisibility(View.GONE);
                    }

                    // Cached for again() and the shop-row click, which check it before acting.
                    mMerchantShopDTO = mOrdersDTO.getMerchantShop();


                    if (mMerchantShopDTO != null) {
                        // The phone list is rebuilt from this shop. When no shop comes back, the
                        // list from an earlier load is kept.
                        addPhones(mMerchantShopDTO);
                    }

                    mTvOrderDesc.setText(mOrderStateView.setStatus(mOrdersDTO));
                    setOrderState(mTvOrderState, mOrdersDTO.getState());
                    // The title joins the merchant name with the shop name in full-width
                    // parentheses; a merchant "A" with a shop "B" gives "A（B）". A missing shop
                    // name leaves just the merchant name.
                    String mTitle = "";
                    if (mMerchantShopDTO != null && mMerchantShopDTO.getShopName() != null) {
                        mTitle = "（" + mMerchantShopDTO.getShopName() + "）";
                    }
                    if (mMerchantShopDTO != null) {
                        setTitle(StringUtils.isNull(mMerchantShopDTO.getMerchantName()) + mTitle);
                        mTvShopName.setText(StringUtils.isNull(mMerchantShopDTO.getMerchantName()) + mTitle);
                    }
                    initPreferential(mOrdersDTO.getActivityList());//订单优惠活动

                    if (mMerchantShopDTO != null) {
                        CommonUtils.setBitmap(
                                mAppContext,
                                mIvShopIcon,
                                ImageViewUtils.getImageURL(mMerchantShopDTO.getLogo(),
                                        R.dimen.x70, R.dimen.y70));
                    }

                    // The buttons are relabeled last, from the state in this same response, so
                    // their labels match what clickRight and gotoRefundActivity will do.
                    changeTextContent(mOrdersDTO.getState(), mBtnLeft, mBtnRight);
                } else {
                    toast(response.msg);
                }
            }
        }, this);
    }

    /**
     * 再来一单
     */
    private void again() {
        // Repeating an order needs the loaded order and a shop with a non-null id. The order is
        // handed to ShopCartMgr.againOrder before the shop screen opens with "shopid" in the
        // shared bundle.
        if (mOrdersDTO == null || mMerchantShopDTO == null || mMerchantShopDTO.getId() == null) {
            toast("订单信息有误，请重新加载。");
            return;
        }
        ShopCartMgr.getInstance().againOrder(mOrdersDTO);
        mBundle.putInt("shopid", mOrdersDTO.getMerchantShop().getId());
        gotoActivity(ShopActivity.class, true, mBundle);
    }

    /**
     * Only numbers longer than one character are counted, and the array is sized to that count
     * with the mobile label first. A shop with only a landline gives a one-element array holding
     * that label; a shop with neither gives an empty array, so openOphoneDialog shows its toast.
     */
    private void addPhones(MerchantShop mMerchantShop) {
        String poneName = null;//手机
        String telephone = null;//座机

        int phoneCount = 0;
        if (mMerchantShop != null) {
            if (mMerchantShop.getMobile() != null && mMerchantShop.getMobile().length() > 1) {
                phoneCount++;
                poneName = "商家电话：" + mMerchantShop.getMobile();
            }
            if (mMerchantShop.getTelephone() != null
                    && mMerchantShop.getTelephone().length() > 1) {
                phoneCount++;
                telephone = "商家座机：" + mMerchantShop.getTelephone();
            }
            mPhones = new String[phoneCount];

            switch (phoneCount) {
                case 1:
                    if (poneName != null) {
                        mPhones[0] = poneName;
                    } else {
                        mPhones[0] = telephone;
                    }
                    break;
                case 2:
                    mPhones[0] = poneName;
                    mPhones[1] = telephone;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps each known state to a status label, with several states sharing one label. For example,
     * every refund-processing and error state shows "退款中", and any unlisted value leaves the view
     * empty.
     */
    private void setOrderState(TextView tv, int orderState) {
        String str = "";
        switch (orderState) {

            case OrderState.ORDER_S_UNPAY:
                str = "等待支付";
                break;
            case OrderState.ORDER_S_PAYD:
            case OrderState.ORDER_S_UNTAKE:
                str = "等待接单";
                break;
            case OrderState.ORDER_S_TAKED:
            case OrderState.ORDER_S_UNUSE:
                str = "等待消费";
                break;
            case OrderState.ORDER_S_UNCOMMENT:
            case OrderState.ORDER_S_COMPLETE:
            case OrderState.ORDER_S_COMMENTED:
                str = "已消费";
                break;
            case OrderState.ORDER_S_CANCELED:
            case OrderState.ORDER_S_AUTOMATICCANCELED:
                str = "订单已取消";
                break;
            case OrderState.ORDER_S_REFUND:
                str = "已退款";
                break;
            case OrderState.ORDER_S_APPLYFORREFUND:
                str = "等待确认退款";
                break;
            case OrderState.ORDER_S_MERCHANTCONFIRMATION:
            case OrderState.ORDER_S_REFUNDING:
            case OrderState.ORDER_S_REFUNDFAILED:
            case OrderState.ORDER_S_MERCHANTREFUSE:
            case OrderState.ORDER_S_ERROR:
            case OrderState.ORDER_S_PRICEERROR:
            case OrderState.ORDER_S_MERCHANTERROR:
            case OrderState.ORDER_S_SIGNERROR:
                str = "退款中";
                break;
            case OrderState.ORDER_S_MERCHANTREFUSEREFUND:
                str = "商家拒绝退款";
                break;

        }
        tv.setText(str);
    }

    @Override
    protected void onTitleLeftClicked() {
        super.onTitleLeftClicked();
    }

    @Override
    protected void onTitleRightClicked() {
        // The title bar's phone icon opens the same merchant phone list as the right button in the
        // taken and unused states.
        openOphoneDialog();
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    public void UpDateUi(Object obj) {
        if (obj instanceof MemberMessageDTO) {
            MemberMessageDTO dto = (MemberMessageDTO) obj;
            if (dto.getJumpType() != null && dto.getJumpType() == 101) {
                initOrderData();
            }
        }
    }

}
