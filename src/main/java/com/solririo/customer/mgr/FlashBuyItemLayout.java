/*
 * Card for one flash-sale coupon, filled through setFlashCoupons. updateViews writes the price,
 * discount, limit, merchant and shop-scope text, then picks the buyable or sold-out style from
 * server time and the remaining count. Tapping the card opens the voucher detail page. Tapping the
 * buy button sends an order through InterventionRequest. A success lowers the local remaining
 * count, shows a CouponDialog and posts an OrderEvent on the default EventBus.
 */
package com.solririo.customer.mgr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.activity.ElectronicVoucherActivity;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.dialog.CouponDialog;
import com.solririo.customer.event.OrderEvent;
import com.solririo.customer.pojo.FlashCoupons;
import com.solririo.customer.util.DistanceFormatter;
import com.solririo.customer.util.GetProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

public class FlashBuyItemLayout extends FrameLayout {

    private LayoutInflater inflater;
    private View rootView;
    private View contentContainer;

    private TextView shareView;
    private TextView priceView;
    private TextView priceChatView;
    private TextView discountView;
    private TextView conditionView;
    private TextView limitView;
    private Button buyButton;

    /**
     * The coupon shown on the card. The click handlers read it, and the buy callback changes its
     * remaining count in place.
     */
    private FlashCoupons coupons;

    public FlashBuyItemLayout(Context context) {
        super(context);
        initView();
    }

    public FlashBuyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Passing null hides the card instead of clearing its fields.
     */
    public void setFlashCoupons (FlashCoupons coupons){
        this.coupons = coupons;
        updateViews();
    }

    private void initView(){
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.home_item_flash_data, null);
        addView(rootView);

        // The editor preview stops here, so no child views or listeners exist there.
        if (isInEditMode()) return;

        buyButton = (Button) rootView.findViewById(R.id.btn_buy);
        conditionView = (TextView)rootView.findViewById(R.id.tv_condition);
        priceView = (TextView)rootView.findViewById(R.id.tv_price);
        discountView = (TextView)rootView.findViewById(R.id.tv_discount);
        limitView  = (TextView)rootView.findViewById(R.id.tv_limit);
        shareView = (TextView)rootView.findViewById(R.id.tv_share);
        priceChatView = (TextView) rootView.findViewById(R.id.tv_price_chat);
        contentContainer = rootView.findViewById(R.id.ll_content_container);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no network, the card shows a toast and does not navigate.
                if(BasicApplication.getInstance().isNetworkConnected()){
                    ElectronicVoucherActivity.start(getContext(), coupons.getId());
                }else {
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerTimeManager manager = ServerTimeManager.getInstance();

                long now = manager.getServerTime();

                // The && short-circuits, so the login check (and any prompt it triggers) runs only
                // once server time has reached the buy start. Before that, a tap does nothing,
                // even though updateViews leaves the button enabled.
                if (now >= coupons.getStartBuyTimeEx() && UserMgr.getInstance().checkAndLogin((Activity) getContext())) {
                    InterventionRequest.commitFlashOrder(getContext(), coupons.getId(), new ResultCallback<OrderCommitResult>() {
                        @Override
                        public void onResult(OrderCommitResult result, int errorResID) {
                            // The progress bar is dismissed before the result is inspected, so
                            // both success and failure hide it.
                            GetProgressBar.dismissMyProgressBar();

                            if (result.isOK()) {
                                // Only the local copy is decremented. At zero or below, the card
                                // switches to the sold-out style without waiting for a refresh.
                                coupons.setRemainCounts(coupons.getRemainCounts() - 1);

                                if (coupons.getRemainCounts() <= 0){
                                    setSaleOffState(true);
                                }

                                new CouponDialog(getContext(), result.getData()).show();

                                // Other subscribers receive the order from the result through the
                                // default EventBus.
                                EventBus.getDefault().post(new OrderEvent(result.getData(), true));
                            } else {
                                Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private void updateViews(){
        // A null coupon only hides the root view. The child texts keep whatever they showed
        // before.
        if (coupons == null) {
            rootView.setVisibility(View.INVISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);

            priceView.setText(DistanceFormatter.formatMoney(coupons.getOriginalPrice()));

            BigDecimal rate = new BigDecimal(coupons.getDiscount());
            BigDecimal typeSize = new BigDecimal(10.0f);
            // The discount value is read in tenths, so for example 85 / 10 gives 8.5 and shows as
            // "8.5折". Dividing by 10 always ends in a finite decimal, so this divide without a
            // scale does not throw.
            BigDecimal discount = rate.divide(typeSize);

            discountView.setText(DistanceFormatter.formatDecimal(discount) + "折");

            limitView.setText("限量" + coupons.getCounts() + "张");

            shareView.setText(coupons.getMerchantName());

            // When useShopIds is empty or null, conditionView keeps its previous text. The value
            // "-1" marks a coupon valid at every shop.
            if(!TextUtils.isEmpty(coupons.getUseShopIds())){
                if(coupons.getUseShopIds().equals("-1")){
                    conditionView.setText("全场通用");
                }else{
                    // Counts the non-blank comma-separated IDs. For example, "12, 34," splits into
                    // ["12", " 34"] (the trailing empty entry is dropped), giving a count of 2. A
                    // count of exactly 1 means one shop; any other count, including 0, gets the
                    // many-shops label.
                    String[] ids = coupons.getUseShopIds().split(",");

                    int number = 0;
                    for(int i = 0; i < ids.length; i++){
                        if(!TextUtils.isEmpty(ids[i].trim())){
                            number++;
                        }
                    }

                    if(number == 1){
                        conditionView.setText("单店可用");
                    }else{
                        conditionView.setText("多店可用");
                    }
                }
            }

            long now = ServerTimeManager.getInstance().getServerTime();

            // Before the buy start, the card shows the buyable style. During the buy window, it
            // depends on the remaining count. After the end, it is always sold out.
            if (now < coupons.getStartBuyTimeEx()){
                setSaleOffState(false);
            } else if (now < coupons.getEndBuyTimeEx()){
                if (coupons.getRemainCounts() > 0){
                    setSaleOffState(false);
                } else {
                    setSaleOffState(true);
                }
            } else {
                setSaleOffState(true);
            }
        }
    }

    /**
     * Sets the button state and text, and switches the discount and content backgrounds and the
     * text colours between the grey sold-out palette and the active palette. The active state
     * reads coupons, so it must not be called while coupons is null.
     */
    protected void setSaleOffState(boolean saleOff){
        if (saleOff){
            buyButton.setEnabled(false);
            buyButton.setText("已售罄");
            discountView.setBackgroundResource(R.drawable.hone_coupon_discount_gray);
            contentContainer.setBackgroundResource(R.drawable.home_coupon_right_gray);
            priceView.setTextColor(getResources().getColor(R.color.font_bebebe));
            priceChatView.setTextColor(getResources().getColor(R.color.font_bebebe));
            limitView.setTextColor(getResources().getColor(R.color.font_bebebe));
            shareView.setTextColor(getResources().getColor(R.color.font_bebebe));
        }else{
            buyButton.setEnabled(true);
            buyButton.setText(DistanceFormatter.formatMoney(coupons.getBuyMoney()) + "元抢购");
            discountView.setBackgroundResource(R.drawable.hone_coupon_discount);
            contentContainer.setBackgroundResource(R.drawable.home_coupon_right);
            priceView.setTextColor(getResources().getColor(R.color.font_f56666));
            priceChatView.setTextColor(getResources().getColor(R.color.font_f56666));
            limitView.setTextColor(getResources().getColor(R.color.font_7c7c7c));
            shareView.setTextColor(getResources().getColor(R.color.font_4d4d4d));
        }
    }
}
