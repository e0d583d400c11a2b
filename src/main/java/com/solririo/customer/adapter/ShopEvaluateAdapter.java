/*
 * Binds shop reviews into rows of item_shop_evaluate through ExBasicAdapter's convert callback,
 * using the same child views as ShopCommentAdapter's review rows. When built with showShop true,
 * the default of the two-argument constructor, each row names the reviewed shop, and tapping that
 * block opens ShopActivity for it. Otherwise the shop block is hidden. Each row then shows the
 * reviewer's name, level badge, time, savings, avatar, text, rating, ordered foods and any shop
 * reply.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.pojo.ShopEvaluateInfo;
import com.solririo.customer.pojo.ShopFoods;
import com.solririo.customer.ui.WarpLinearLayout;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.ViewHolder;

import java.util.List;

/**
 * 商户评论列表Adapter
 *
 */
public class ShopEvaluateAdapter extends ExBasicAdapter<ShopEvaluateInfo> {

    /**
     * Fixed at construction; it decides whether rows get a clickable shop header or a hidden one.
     */
    private boolean mShowShop;

    public ShopEvaluateAdapter(Context context, List<ShopEvaluateInfo> data) {
        this(context, data, true);
    }

    public ShopEvaluateAdapter(Context context, List<ShopEvaluateInfo> data, boolean showShop){
        super(context, data, R.layout.item_shop_evaluate);
        this.mShowShop = showShop;
    }

    private TextView createFoodText(String food) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(0, mContext.getResources().getDimension(R.dimen.y32));
        tv.setTextColor(mContext.getResources().getColor(R.color.font_7c7c7c));
        tv.setText(food);
        return tv;
    }

    @Override
    public void convert(ViewHolder holder, final ShopEvaluateInfo evaluate, int position) {
        if (mShowShop) {
            // When mShowShop is true, each review needs merchantShop with a non-null id. The id is
            // unboxed with intValue and sent as the "shopid" int extra.
            holder.setText(R.id.tv_shop_name, evaluate.merchantShop.getShopFullName());
            holder.getView(R.id.ll_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    intent.putExtra("shopid", evaluate.merchantShop.getId().intValue());
                    mContext.startActivity(intent);
                }
            });
        }else{
            // Only hides the block. In this mode no click listener is ever set on it.
            holder.setViewVisible(R.id.ll_shop, View.GONE);
        }

        holder.setText(R.id.tv_user_name, StringUtils.setName(evaluate.member.getUserName()));

        ImageView grade = (ImageView) holder.getView(R.id.iv_user_evaluate_grade);
        grade.setVisibility(View.VISIBLE);
        // Level null or 0 shows copper, 1 silver and 2 gold. Other values leave the image as it
        // was, though the badge is made visible.
        if (evaluate.member.getLevelName() == null || evaluate.member.getLevelName() == 0) {
            grade.setImageResource(R.drawable.vip_point_icon_copper);
        } else if (evaluate.member.getLevelName() == 1) {
            grade.setImageResource(R.drawable.vip_point_icon_silver);
        } else if (evaluate.member.getLevelName() == 2) {
            grade.setImageResource(R.drawable.vip_point_icon_gold);
        }

        holder.setText(R.id.tv_comment_time, StringUtils.getTimeFormat(Long.valueOf(evaluate.createTime)));

        // Cleared before the optional refill so a reused row shows no stale saving. The saving is
        // benefit + discount + deduction, for example 1.5 + 2 + 0 = 3.5, and is shown only when
        // non-zero.
        holder.setText(R.id.tv_user_benefit, "");
        if (evaluate.ordersDTO != null) {
            float price = evaluate.ordersDTO.getBenefitAmount() + evaluate.ordersDTO.getDiscountAmount() + evaluate.ordersDTO.getDeductionAmount();
            if (price != 0) {
                holder.setText(R.id.tv_user_benefit,"已优惠¥" + NumFormat.format2Decimal(price));
            }
        }

        ImageView head = (ImageView) holder.getView(R.id.iv_user_head);
        CommonUtils.setHeadBitmap(mContext, head, ImageViewUtils.getImageURL(evaluate.member.getHeadPic(), R.dimen.x100, R.dimen.y100));
        holder.setText(R.id.tv_content,evaluate.memberContent);
        SolririoRatingBar rb = (SolririoRatingBar) holder.getView(R.id.rb_user_evaluate);
        rb.setRating(evaluate.total);

        WarpLinearLayout  ll = (WarpLinearLayout) holder.getView(R.id.ll_foods);
        // Food labels are rebuilt from scratch on every bind so they don't pile up when rows are
        // reused.
        ll.removeAllViews();
        if (evaluate.ordersDTO != null && !ArrayUtils.isEmpty(evaluate.ordersDTO.getShopFoods())) {
            List<ShopFoods> list = evaluate.ordersDTO.getShopFoods();
            for (int i = 0; i < list.size(); i++) {
                ll.addView(createFoodText(list.get(i).getFoodName()));
            }
        }

        // The reply section appears only when shopContent has text. Its time comes from replyTime
        // through StringUtils.getTimeFormat.
        if (TextUtils.isEmpty(evaluate.shopContent)) {
            holder.setViewVisible(R.id.rl_reply, View.GONE);
        } else {
            holder.setViewVisible(R.id.rl_reply, View.VISIBLE);
            holder.setText(R.id.tv_reply_time,StringUtils.getTimeFormat(Long.valueOf(evaluate.replyTime)));
            holder.setText(R.id.tv_reply_content,evaluate.shopContent);
        }
    }

 }
