/*
 * Binds each cart food of one shop into a row showing its name, optional norm, count and line
 * total, and sends plus and minus taps to the ShopCartMgr singleton. Call setShopId before rows
 * are tapped: mShopId starts at 0 and is passed with every add or decrease, together with the food
 * id and norm id.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solririo.customer.R;
import com.solririo.customer.basic.ExBasicAdapter;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.ViewHolder;

public class ShopCartFoodListAdapter extends ExBasicAdapter<ShopCartMgr.ShopCartFood> {

    private int mShopId;

    public ShopCartFoodListAdapter(Context context) {
        super(context, R.layout.item_shop_cart_food_list);
    }

    public void setShopId(int shopId){
        this.mShopId = shopId;
    }


    @Override
    public void convert(ViewHolder holder, final ShopCartMgr.ShopCartFood cartFood, int position) {

        // For every cart row the add icon uses the red image, and the minus button and count are
        // made visible.
        holder.setImageResource(R.id.food_list_item_add_icon, R.drawable.shop_icon_add_red);
        holder.setViewVisible(R.id.food_list_item_minus_icon, View.VISIBLE);
        holder.setViewVisible(R.id.food_list_item_size, View.VISIBLE);

        int count=cartFood.getOrderNum();

        // When the food has no norm name, the norm label is set to GONE so it takes no space in
        // the row.
        if(!TextUtils.isEmpty(cartFood.getNormName())){
            holder.setText(R.id.list_food_norm,cartFood.getNormName());
            holder.setViewVisible(R.id.list_food_norm,View.VISIBLE);
        }else{
            holder.setViewVisible(R.id.list_food_norm,View.GONE);
        }

        holder.setText(R.id.food_list_item_size, ""+count);
        holder.setText(R.id.list_food_name, cartFood.getName());

        // The line total is count times discount price, for example 3 × 12.5 = 37.5, shown after
        // the fullwidth yuan sign as formatted by NumFormat.format2Decimal.
        holder.setText(R.id.list_food_price, "\uffe5"+ NumFormat.format2Decimal(cartFood.getOrderNum() * cartFood.getDiscountPrice()));

        // This is copied to a final local so the click listeners can capture it. The listeners
        // read mShopId when tapped, not at bind time.
        final int finalNormId=cartFood.getNormsId();

        //添加菜品
        holder.getView(R.id.food_list_item_add_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopCartMgr.getInstance().addFood(mShopId,cartFood.getId(),finalNormId);

            }
        });

        //减菜
        holder.getView(R.id.food_list_item_minus_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShopCartMgr.getInstance().decreaseFood(mShopId,cartFood.getId(),finalNormId);
            }
        });

    }

}
