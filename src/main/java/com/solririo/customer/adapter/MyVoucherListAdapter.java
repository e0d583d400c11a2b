/*
 * Fills each voucher row with the discount amount, the minimum spend, the name, the expiry date
 * and a scope label that says whether the voucher works at every shop, at one shop or at several.
 * The voucher's state code adds a stamp overlay for used or expired vouchers and greys out the tag
 * image. When the adapter is built with showCheckState, each row also shows a selected or default
 * check icon, found by comparing the voucher's id with mSelId. The caller sets mSelId through
 * setSelId and reads it through getSelId, and the adapter itself never changes it. Tapping the
 * shop area opens the shop list screen only for vouchers with more than one shop.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solririo.customer.R;
import com.solririo.customer.activity.CouponShopListActivity;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.pojo.MyVoucherListInfo;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.ViewHolder;

import java.util.List;

/**
 * descripition : 代金券列表的适配器
 */
public class MyVoucherListAdapter extends ExBasicAdapter<MyVoucherListInfo> {
    private boolean mShowCheckState; //是否显示代金券选择状态
    private int     mSelId;          //当前代金券选择id

    /**
     * The two-argument form leaves the selection icons hidden.
     */
    public MyVoucherListAdapter(Context context, List<MyVoucherListInfo> data){
       this(context, data, false);
    }

    public MyVoucherListAdapter(Context context, List<MyVoucherListInfo> data, boolean showCheckState){
        super(context, data, R.layout.item_voucher_list);
        mShowCheckState = showCheckState;
        // -1 starts with no voucher selected, unless some voucher's id is itself -1.
        mSelId = -1;
    }

    /**
     * Only stores the id; rows show the new selection only after they are bound again.
     */
    public void setSelId(int selId){
        this.mSelId = selId;
    }

    public int getSelId(){
        return mSelId;
    }

    @Override
    public void convert(ViewHolder holder,final MyVoucherListInfo info, int position) {

        // 代金券使用价格
        holder.setText(R.id.item_voucher_favorable_pice_tv, NumFormat.format2Decimal(info.getDiscountAmount()));
        holder.setText(R.id.item_voucher_fill_price_tv, "满" + info.getConditionPrice() + "可用");
        holder.setText(R.id.item_voucher_merchant_name_tv, info.getCouponsName());
        // The end time is converted with Long.valueOf before StringUtils.getTimeFormat2 formats
        // it.
        holder.setText(R.id.item_voucher_time_tv,
                "有效期至" + StringUtils.getTimeFormat2(Long.valueOf(info.getValidEndTime())));
        // The value "-1" in useShopIds marks a voucher valid at every shop. This test runs before
        // the shops list is checked, so that label wins even when a shops list is present. If
        // useShopIds is not "-1" and shops is empty, neither branch runs and the scope views are
        // left as they were.
        if (!TextUtils.isEmpty(info.getUseShopIds()) && info.getUseShopIds().equals("-1")) {
            // 全场通用
            holder.setText(R.id.item_voucher_merchant_use_tv, "全场通用");
            holder.setViewVisible(R.id.item_voucher_list_all_use_view, View.VISIBLE);
            holder.setViewVisible(R.id.item_voucher_tag_imageview, View.VISIBLE);
            holder.setImageResource(R.id.item_voucher_tag_imageview, R.drawable.vip_img_state);
        } else if (!ArrayUtils.isEmpty(info.getShops())) {
            if (info.getShops().size() == 1) { // 代金券不是全场通用的单个商家使用
                holder.setText(R.id.item_voucher_merchant_use_tv,
                        "仅限" + info.getShops().get(0).shopName + "使用");
                holder.setViewVisible(R.id.item_voucher_list_all_use_view, View.INVISIBLE);
                holder.setViewVisible(R.id.item_voucher_tag_imageview, View.INVISIBLE);
            }else { //代金券不是全场通用的多个商家使用
                holder.setText(R.id.item_voucher_merchant_use_tv,
                        info.getShops().size() + "店通用");
                holder.setViewVisible(R.id.item_voucher_list_all_use_view, View.VISIBLE);
                holder.setViewVisible(R.id.item_voucher_tag_imageview, View.VISIBLE);
                holder.setImageResource(R.id.item_voucher_tag_imageview, R.drawable.vip_img_state);
            }

        }
        // A state other than 100, 101 or 103 leaves the stamp overlay untouched. For 100, only the
        // stamp is hidden, and the tag image stays as the scope branch set it.
        switch (info.getState()) {
            case 100: // 可用
                holder.setViewVisible(R.id.item_voucher_overdue_iv, View.INVISIBLE);
                break;
            case 101: // 已使用
                holder.setViewVisible(R.id.item_voucher_overdue_iv, View.VISIBLE);
                holder.setImageResource(R.id.item_voucher_overdue_iv, R.drawable.is_used);
                holder.setImageResource(R.id.item_voucher_tag_imageview, R.drawable.tongxiang_gray);
                break;
            case 103: // 过期
                holder.setViewVisible(R.id.item_voucher_overdue_iv, View.VISIBLE);
                holder.setImageResource(R.id.item_voucher_overdue_iv, R.drawable.vip_img_seal);
                holder.setImageResource(R.id.item_voucher_tag_imageview, R.drawable.tongxiang_gray);
                break;
        }

        // 是否需要显示代金券的选中状态
        if (mShowCheckState){
            ImageView iv = (ImageView) holder.getView(R.id.item_voucher_checked_image_v);
            holder.setViewVisible(R.id.item_voucher_checked_image_v, View.VISIBLE);
            if (info.getCouponsId() == mSelId){
                iv.setImageResource(R.drawable.order_icon_selected);
            }else {
                iv.setImageResource(R.drawable.order_icon_default);
            }
        }
            // A new listener is set on every bind and captures this row's info, so a reused row
            // opens its current voucher's shops.
            holder.getView(R.id.ll_shop_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Universal and single-shop vouchers ignore the tap, because only a shops list
                    // with more than one entry opens the screen.
                    if (!ArrayUtils.isEmpty(info.getShops())&&info.getShops().size()>1) { // 有多个商家情况下
                        Intent intents = new Intent(mContext, CouponShopListActivity.class);
                        LogUtils.renk(info);
                        // The shop ids are passed as a String extra under "data". String
                        // concatenation turns a null value into the text "null".
                        intents.putExtra("data", "" + info.getUseShopIds());
                        mContext.startActivity(intents);
                    }
                }
            });
        }

}
