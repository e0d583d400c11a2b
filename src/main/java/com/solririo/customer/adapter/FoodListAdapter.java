/*
 * Shows a shop's menu in a RecyclerView, one row per food, and keeps each row in step with the
 * cart counts held by ShopCartMgr. Foods with norms get a button that opens the FoodNormView
 * dialog. Foods without norms get plus and minus icons that change the cart through ShopCartView
 * and then re-read the count from ShopCartMgr to redraw the badge. The shop's closed flag and each
 * food's store number decide whether those controls are grayed and disabled. Tapping a row opens
 * FoodDetailActivity with the shop and the food id, and getTypeFirstPos lets a category list
 * scroll the menu to a category's first food.
 */
package com.solririo.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.activity.FoodDetailActivity;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.FoodNormView;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情 - 菜单 （适配器）
 */
public class FoodListAdapter extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopFoodsDTO> mDatas; //数据源
    private LayoutInflater mInflater;
    // 店铺信息
    private MerchantShopDTO mShop;

    /**
     * Both views are supplied by the caller; the plus, minus and norm handlers hand cart changes
     * and the norm dialog to them.
     */
    private ShopCartView mShopCartView;//购物车
    private FoodNormView mFoodNormView;//商品规格弹出框

    //构造器
    public FoodListAdapter(Context pContext, List<ShopFoodsDTO> datas, MerchantShopDTO shop, ShopCartView shopCartView, FoodNormView foodNormView) {
        this.mContext = pContext;
        mDatas = datas;
        // A null or empty list is replaced with a fresh one, so the adapter shares the caller's
        // list only when that list starts non-empty.
        if (ArrayUtils.isEmpty(mDatas)) {
            mDatas = new ArrayList<ShopFoodsDTO>();
        }
        mShop = shop;
        mShopCartView = shopCartView;
        mFoodNormView = foodNormView;
        mInflater = LayoutInflater.from(mContext);
    }

    //根据类型id获取该类型下商品的第一项的position
    public int getTypeFirstPos(int typeId) {
        // Scans in order and returns the first index whose typeId matches; for types [3, 3, 5, 5]
        // and typeId 5 it returns 2. With no match or no items it returns 0, the same as a match
        // on the first row.
        int pos = 0;
        if (getItemCount() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                ShopFoodsDTO data = mDatas.get(i);
                if (data.getTypeId() == typeId) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    public void setList(List<ShopFoodsDTO> pList) {
        // Clears the backing list in place, refills it and rebinds every row; a null or empty list
        // leaves the menu empty.
        mDatas.clear();
        if (!ArrayUtils.isEmpty(pList)) {
            mDatas.addAll(pList);
        }
        notifyDataSetChanged();
    }

    @Override
    public FoodListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_food_list, parent, false);
        FoodListAdapter.ViewHolder holder = new FoodListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FoodListAdapter.ViewHolder holder, final int position) {
        final ShopFoodsDTO food = mDatas.get(position);
        // The row's food is stored as the container's tag so the click listener, attached once in
        // the ViewHolder, opens the food this row currently shows.
        holder.mContainer.setTag(food);
        //销量
        String foodSaleCount = "";
        holder.mShopCarteFoodSalecout.setText(foodSaleCount);

        // Only a positive sold count shows the monthly sales text; null or zero clears it so a
        // recycled row does not keep an old value.
        if (food.getSelledCount() != null && food.getSelledCount() > 0) {
        	foodSaleCount = "月销" + food.getSelledCount() + "份";
        	holder.mShopCarteFoodSalecout.setText(foodSaleCount);
        } else {
        	holder.mShopCarteFoodSalecout.setText("");
        }
        
        //图标
        CommonUtils.setBitmap(mContext, holder.mShopCarteFoodIcon, ImageViewUtils.getImageURL(food.getFoodImage(),
                        R.dimen.x158, R.dimen.y158),
                R.drawable.food_list_icon, R.drawable.food_list_icon);
        
        //商品名称
        String foodName = food.getFoodName();
        // Names longer than six characters are cut to their first six plus "..."; an
        // eight-character name shows six characters and the ellipsis.
        if (foodName.length() > 6) {
        	foodName = foodName.substring(0, 6) + "...";
        }
        holder.mShopCarteFoodName.setText(foodName);
        
        //商品简介
        holder.mShopCarteFoodDsc.setText(food.getMemo());
        
        //商品金额
        if (food.getDiscount() != null
                && food.getDiscount() > 0 && food.getDiscount() < 100) {
            // Reached only when the discount is strictly between 0 and 100: the discounted price
            // is shown, the sell price is struck through, and the discount is divided by 10 for
            // the label, so 85 becomes "(8.5折)".
            holder.mShopCarteFoodPrice.setText("￥" + NumFormat.moveEndZero(String.valueOf(food.getDiscountPrice())));
            //金额+折扣
            holder.mShopCarteFoodOldPrice.setText("￥" + NumFormat.moveEndZero(String.valueOf(food.getSellPrice())) + " ");
            holder.mShopCarteFoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mShopCarteFoodDiscount.setText("(" + NumFormat.moveEndZero(String.valueOf(food.getDiscount() / 10.0)) + "折)");
        } else {
            // A discount that is null, 0, or 100 and above shows only the sell price and clears
            // the old-price and discount texts.
            holder.mShopCarteFoodDiscount.setText("");
            holder.mShopCarteFoodPrice.setText("￥" + NumFormat.moveEndZero(String.valueOf(food.getSellPrice())));
            holder.mShopCarteFoodOldPrice.setText("");
        }
        
        //是否有规格
        if (food.getNorms() != null && food.getNorms().size() > 0) {
            // Enabled with the theme color first because a recycled holder may still carry another
            // food's grayed, disabled state.
            holder.mShopCarteFoodNorm.setTextColor(mContext.getResources().getColor(R.color.app_theme));
            holder.mShopCarteFoodNorm.setEnabled(true);

            //如果打烊处于打烊状态,则为灰色
            if (isShop()) {
                // A closed shop is checked before stock; either case grays out and disables the
                // norm button.
                holder.mShopCarteFoodNorm.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
                holder.mShopCarteFoodNorm.setEnabled(false);
            }
            //如果库存为0，表示没货
            else if(food.getStoreNumber() <= 0 && food.getStoreNumber() != -1){
                // A store number at or below zero counts as out of stock, except -1, which leaves
                // the button enabled.
                holder.mShopCarteFoodNorm.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
                holder.mShopCarteFoodNorm.setEnabled(false);
            }

            // Foods with norms hide the plus/minus selector, since the quantity is chosen in the
            // norm dialog.
            holder.mLayout.setVisibility(View.GONE);
            holder.mShopCarteFoodNorm.setVisibility(View.VISIBLE);
            holder.mShopCarteFoodNorm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop's closed flag is passed along so the dialog receives the same state
                    // this row used.
                    mFoodNormView.show(food, mShopCartView,mShop.getIsClose());
                }
            });
            //如果无规格
        } else {
            holder.mShopCarteFoodNorm.setVisibility(View.GONE);
            holder.mLayout.setVisibility(View.VISIBLE);
            // Both icons are re-enabled before the closed and stock checks, for the same recycling
            // reason as the norm button.
            holder.mShopCarteFoodAddIcon.setEnabled(true);
            holder.mShopCarteFoodMinusIcon.setEnabled(true);

            //购物车红点数量
            int foodCount = 0;
            // The cart count is looked up by shop id and food id; a positive count shows the minus
            // icon, the count badge and the red plus icon, otherwise the minus icon keeps its
            // space (INVISIBLE) while the badge is removed from layout (GONE).
            if (ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId()) > 0) {
            	foodCount =  ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId());
                holder.mShopCarteFoodMinusIcon.setVisibility(View.VISIBLE);
                holder.mShopCarteFoodCount.setVisibility(View.VISIBLE);
                holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add_red);
                holder.mShopCarteFoodCount.setText(foodCount + "");
            } else {
                holder.mShopCarteFoodMinusIcon.setVisibility(View.INVISIBLE);
                holder.mShopCarteFoodCount.setVisibility(View.GONE);
                holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add);
            }
            
            
            //如果打烊处于打烊状态,则为灰色
            if(isShop()){
                // A closed shop grays and disables both icons; the stock test below applies the
                // same rule as in the norm branch.
                holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
                holder.mShopCarteFoodAddIcon.setEnabled(false);

                holder.mShopCarteFoodMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
                holder.mShopCarteFoodMinusIcon.setEnabled(false);
            }
            //如果库存为0，表示没货
            else if(food.getStoreNumber() <= 0 && food.getStoreNumber() != -1){
                holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
                holder.mShopCarteFoodAddIcon.setEnabled(false);

                holder.mShopCarteFoodMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
                holder.mShopCarteFoodMinusIcon.setEnabled(false);
            }

            holder.mShopCarteFoodAddIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //传anim数据
                    final int[] start_location = new int[2];
                    // The plus icon's window position, shifted down by the y80 dimension, is
                    // passed as the start point of the add-to-cart animation, with "1" as the last
                    // argument.
                    holder.mShopCarteFoodAddIcon.getLocationInWindow(start_location);// 获取Add加号的坐标
                    mShopCartView.addFoodWithAnim(mShop.getId(), food, start_location[0], start_location[1] + mContext.getResources().getDimensionPixelOffset(R.dimen.y80), "1");

                    
                    //购物车红点数量
                    if (ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId()) > 0) {
                        holder.mShopCarteFoodMinusIcon.setVisibility(View.VISIBLE);
                        holder.mShopCarteFoodCount.setVisibility(View.VISIBLE);
                        holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add_red);
                    } else {
                        holder.mShopCarteFoodMinusIcon.setVisibility(View.INVISIBLE);
                        holder.mShopCarteFoodCount.setVisibility(View.GONE);
                    }
                    
                    holder.mShopCarteFoodCount.setText(
                    		ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId()) + "");
                }
            });

            holder.mShopCarteFoodMinusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the decrease, a count of zero hides the badge and minus icon and
                    // resets the plus icon to its plain image.
                    mShopCartView.decreaseFood(mShop.getId(), food);
                    if (ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId()) > 0) {
                        holder.mShopCarteFoodCount.setVisibility(View.VISIBLE);
                        holder.mShopCarteFoodMinusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mShopCarteFoodCount.setVisibility(View.GONE);
                        holder.mShopCarteFoodMinusIcon.setVisibility(View.INVISIBLE);
                        holder.mShopCarteFoodAddIcon.setImageResource(R.drawable.shop_icon_add);
                    }
                	holder.mShopCarteFoodCount.setText(
                		ShopCartMgr.getInstance().getCarFoodNum(mShop.getId(), food.getId()) + "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public ShopFoodsDTO getFood(int pPos) {
        // Positions at or past the end return null instead of throwing.
        if (pPos >= getItemCount()) {
            return null;
        }
        return mDatas.get(pPos);
    }

    //是否打烊（如果是打烊状态无法购买下单)
    private boolean isShop(){
        // A missing shop is treated as closed; otherwise an isClose of 1 means closed and any
        // other value means open.
        return mShop == null ? true : (mShop.getIsClose() == 1);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        // 父布局
        private LinearLayout mContainer;
        // 商品图标
        private ImageView mShopCarteFoodIcon;
        // 商品名称
        private TextView mShopCarteFoodName;
        // 商品简介
        private TextView mShopCarteFoodDsc;
        // 商品金额
        private TextView mShopCarteFoodPrice;
        // 商品折扣
        private TextView mShopCarteFoodDiscount;
        // 商品原价
        private TextView mShopCarteFoodOldPrice;
        // 商品月销量
        private TextView mShopCarteFoodSalecout;
        // 商品加入购物车
        private ImageView mShopCarteFoodAddIcon;
        // 商品从购物车删除
        private ImageView mShopCarteFoodMinusIcon;

        // 已点该商品
        private TextView mShopCarteFoodCount;
        // 选规格
        private TextView mShopCarteFoodNorm;
        
        // 数字选择器
        private LinearLayout mLayout;

        public ViewHolder(View v) {
            super(v);
            mContainer = (LinearLayout) v.findViewById(R.id.ll_container);
            mShopCarteFoodIcon = (ImageView) v.findViewById(R.id.head);
            mShopCarteFoodName = (TextView) v.findViewById(R.id.food_list_item_name);
            mShopCarteFoodDsc = (TextView) v.findViewById(R.id.food_list_item_description);
            mShopCarteFoodPrice = (TextView) v.findViewById(R.id.price);
            mShopCarteFoodDiscount = (TextView) v.findViewById(R.id.fooddiscount);
            mShopCarteFoodOldPrice = (TextView) v.findViewById(R.id.oldprice);
            mShopCarteFoodSalecout = (TextView) v.findViewById(R.id.food_list_item_salecout);
            mShopCarteFoodAddIcon = (ImageView) v.findViewById(R.id.food_list_item_add_icon);
            mShopCarteFoodMinusIcon = (ImageView) v.findViewById(R.id.food_list_item_minus_icon);
            mShopCarteFoodCount = (TextView) v.findViewById(R.id.food_list_item_size);

            mLayout = (LinearLayout) v.findViewById(R.id.food_list_carte_layout);
            mShopCarteFoodNorm = (TextView) v.findViewById(R.id.food_list_norm);

            // Set once per holder; it reads the food from the tag that onBindViewHolder refreshes
            // on each bind.
            mContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shop", mShop);
                    bundle.putInt("foodId", ((ShopFoodsDTO) v.getTag()).getId());

                    Intent intent = new Intent(mContext, FoodDetailActivity.class);
                    intent.putExtras(bundle);
                    // The adapter must be built with an Activity context, because the context is
                    // cast to Activity right after starting the detail screen.
                    mContext.startActivity(intent);
                    //由右向左滑动的效果
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }
}
