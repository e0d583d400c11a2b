/*
 * Renders a list of food items as list rows showing image, name, memo, monthly sales, price with
 * any discount, and either a spec-selection button or add/minus cart controls. Each row's cart
 * quantity is read from the shared ShopCartMgr singleton, keyed by shop id and food id. Cart
 * changes go through ShopCartView and spec picking goes through FoodNormView, so this adapter only
 * redraws the row afterwards. All ordering controls are grayed and disabled when the shop is
 * closed (or absent) or the item is out of stock. The list is owned by the caller and is swapped
 * or extended through refresh and loadData.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.FoodNormView;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;

import java.util.List;

public class ShopSearchAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	private List<ShopFoodsDTO> mFoods;
	private Activity mActivity;
	private MerchantShopDTO mShop;
	private ShopCartView mShopCartView;
	private FoodNormView mFoodNormView;
	private ShopCartMgr mShopCartMgr;
	
	/**
	 * Appends to the current list in place, so the list passed to the constructor or to refresh
	 * gains these items too; the view is not redrawn here.
	 */
	public void loadData(List<ShopFoodsDTO> foods){
		mFoods.addAll(foods);
	}
	
	/**
	 * Replaces the list reference rather than copying it, so later changes by the caller show
	 * through; the view is not redrawn here.
	 */
	public void refresh(List<ShopFoodsDTO> foods){
		mFoods = foods;
	}
	
	public ShopSearchAdapter(Activity activity,List<ShopFoodsDTO> foods,MerchantShopDTO shop,
							 ShopCartView shopCartView,FoodNormView foodNormView) {
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		mFoods = foods;
		mShop = shop;
		mShopCartView = shopCartView;
		mFoodNormView = foodNormView;
		// The cart manager is a process-wide singleton, so counts shown here match other screens
		// that use the same instance.
		mShopCartMgr  = ShopCartMgr.getInstance();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows instead of failing.
		return (mFoods == null) ? 0 : mFoods.size();
	}

	@Override
	public Object getItem(int position) {
		return mFoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopFoodsDTO food = mFoods.get(position);
		final ViewHolder itemHolder;
		// Row views are inflated once and recycled; the holder stored as the tag avoids repeated
		// findViewById calls on reuse.
		if (convertView == null) {
			itemHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_food_list, parent , false);
			itemHolder.mFoodIconImageView = (ImageView) convertView.findViewById(R.id.head);
			itemHolder.mFoodNameTextView = (TextView) convertView.findViewById(R.id.food_list_item_name);
			itemHolder.mFoodDscTextView = (TextView) convertView.findViewById(R.id.food_list_item_description);
			
			itemHolder.mFoodPriceTextView = (TextView) convertView.findViewById(R.id.price);
			itemHolder.mFoodDiscountTextView = (TextView) convertView.findViewById(R.id.fooddiscount);
			itemHolder.mFoodOldPriceTextView = (TextView) convertView.findViewById(R.id.oldprice);
			itemHolder.mFoodSaleCoutTextView = (TextView) convertView.findViewById(R.id.food_list_item_salecout);
			itemHolder.mAddIcon = (ImageView) convertView.findViewById(R.id.food_list_item_add_icon);
			itemHolder.mMinusIcon = (ImageView) convertView.findViewById(R.id.food_list_item_minus_icon);
			itemHolder.mFoodNumberTextView = (TextView) convertView.findViewById(R.id.food_list_item_size);
			itemHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.food_list_carte_layout);
			itemHolder.mNorm = (TextView) convertView.findViewById(R.id.food_list_norm);
			convertView.setTag(itemHolder);
		}else{
			itemHolder = (ViewHolder) convertView.getTag();
		}
		//月销多少份
		if(food.getSelledCount() != null && food.getSelledCount() > 0){
			// Only a positive count is shown; an empty string clears text left over from a
			// recycled row.
			itemHolder.mFoodSaleCoutTextView.setText("月销量"+food.getSelledCount()+"份");
		}else{
			itemHolder.mFoodSaleCoutTextView.setText("");
		}
		
		CommonUtils.setBitmap(mActivity, itemHolder.mFoodIconImageView, ImageViewUtils.getImageURL(food.getFoodImage(),R.dimen.x158,R.dimen.y158),
				R.drawable.food_list_icon, R.drawable.food_list_icon);
		
		itemHolder.mFoodNameTextView.setText(food.getFoodName());
		itemHolder.mFoodDscTextView.setText( food.getMemo());
		
		// Only a discount strictly between 0 and 100 counts as a sale, so 0, 100 and null fall to
		// the full-price branch.
		if(food.getDiscount() != null && food.getDiscount() > 0 && food.getDiscount() < 100){
			//有折扣时候。原价要划掉，打折要显示出来，显示折扣价
			itemHolder.mFoodPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(food.getDiscountPrice())));
			itemHolder.mFoodOldPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(food.getSellPrice()))+" ");
			// setFlags replaces all paint flags with the strike-through flag.
			itemHolder.mFoodOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
			// The discount is stored in percent and shown in tenths, e.g. 85 becomes 8.5 and 80
			// becomes 8.0 before NumFormat.moveEndZero formats it.
			itemHolder.mFoodDiscountTextView.setText("("+NumFormat.moveEndZero(String.valueOf((double)food.getDiscount() / 10))+"折)");
		}else{
			itemHolder.mFoodDiscountTextView.setText("");
			itemHolder.mFoodPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(food.getSellPrice())));
			itemHolder.mFoodOldPriceTextView.setText("");
		}	
		
		// Items with specs are ordered through the spec dialog, so the add/minus layout is hidden
		// and the spec button shown instead.
		if(food.getNorms() != null && food.getNorms().size() > 0) {
			itemHolder.mNorm.setTextColor(mActivity.getResources().getColor(R.color.app_theme));
			// The enabled state and color are reset first because a recycled row may still carry
			// the disabled look from another item.
			itemHolder.mNorm.setEnabled(true);
			if(isShop()) {
				itemHolder.mNorm.setTextColor(mActivity.getResources().getColor(R.color.font_bebebe));
				itemHolder.mNorm.setEnabled(false);
			} else {
				// A stock of zero or less disables ordering, except -1, which is exempt; e.g. 0
				// disables, -1 and 5 stay enabled.
				if(food.getStoreNumber() <=0 && food.getStoreNumber() != -1) {
					itemHolder.mNorm.setTextColor(mActivity.getResources().getColor(R.color.font_bebebe));
					itemHolder.mNorm.setEnabled(false);
				}
			}
			itemHolder.mLayout.setVisibility(View.GONE);
			itemHolder.mNorm.setVisibility(View.VISIBLE);

			// Listeners are reattached on every bind so the captured food matches this position
			// rather than the row's previous item.
			itemHolder.mNorm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFoodNormView.show(food, mShopCartView, mShop.getIsClose());
				}
			});
		} else {
			itemHolder.mLayout.setVisibility(View.VISIBLE);
			itemHolder.mNorm.setVisibility(View.GONE);
			// Both icons are re-enabled before the closed and stock checks so a recycled row does
			// not stay disabled.
			itemHolder.mAddIcon.setEnabled(true);
			itemHolder.mMinusIcon.setEnabled(true);
			// A positive cart count shows the minus icon and quantity and switches the add icon to
			// its red image; otherwise both are hidden.
			if(mShopCartMgr.getCarFoodNum(mShop.getId(), food.getId())>0){
				itemHolder.mMinusIcon.setVisibility(View.VISIBLE);
				itemHolder.mFoodNumberTextView.setVisibility(View.VISIBLE);
				itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add_red);
				itemHolder.mFoodNumberTextView.setText(""+mShopCartMgr.getCarFoodNum(mShop.getId(), food.getId()));
			}else{
				itemHolder.mMinusIcon.setVisibility(View.GONE);
				itemHolder.mFoodNumberTextView.setVisibility(View.GONE);
				itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add);
			}

			// This check runs after the count check, so a closed shop or out-of-stock item
			// overrides the red or normal add icon with the gray one.
			if(isShop()) {
				itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
				itemHolder.mAddIcon.setEnabled(false);
				itemHolder.mMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
				itemHolder.mMinusIcon.setEnabled(false);
			} else {
				if(food.getStoreNumber() <=0 && food.getStoreNumber() != -1) {
					itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
					itemHolder.mAddIcon.setEnabled(false);
					itemHolder.mMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
					itemHolder.mMinusIcon.setEnabled(false);
				}
			}
		
			itemHolder.mAddIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The icon's window position is the start point of the add animation; the y
					// value is shifted by the y80 dimension before it is passed on.
					int[] startLocation = new int[2];
					itemHolder.mAddIcon.getLocationInWindow(startLocation);
					
					mShopCartView.addFoodWithAnim(mShop.getId(), food, startLocation[0], startLocation[1]+mActivity.getResources().getDimensionPixelOffset(R.dimen.y80),"2");
					
					// The count is read again after the add, so the row reflects whatever the cart
					// manager accepted.
					if(mShopCartMgr.getCarFoodNum(mShop.getId(), food.getId())>0){
						itemHolder.mMinusIcon.setVisibility(View.VISIBLE);
						itemHolder.mFoodNumberTextView.setVisibility(View.VISIBLE);
						itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add_red);
					}else{
						itemHolder.mMinusIcon.setVisibility(View.INVISIBLE);
						itemHolder.mFoodNumberTextView.setVisibility(View.GONE);
					}
					itemHolder.mFoodNumberTextView.setText(""+mShopCartMgr.getCarFoodNum(mShop.getId(), food.getId()));
				}
			});
		
			itemHolder.mMinusIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mShopCartView.decreaseFood(mShop.getId(), food);
					// Visibility follows the food's own order count while the displayed number
					// comes from the cart manager, so the two must stay in step after
					// decreaseFood.
					if(food.getMyOrderCount()>0){
						itemHolder.mFoodNumberTextView.setVisibility(View.VISIBLE);
						itemHolder.mMinusIcon.setVisibility(View.VISIBLE);
					}else{
						itemHolder.mFoodNumberTextView.setVisibility(View.GONE);
						itemHolder.mMinusIcon.setVisibility(View.INVISIBLE);
						itemHolder.mAddIcon.setImageResource(R.drawable.shop_icon_add);
					}
					itemHolder.mFoodNumberTextView.setText(""+mShopCartMgr.getCarFoodNum(mShop.getId(), food.getId()));
				}
			});
		}
		
		return convertView;
	}

	/**
	 * 是否打烊
     */
	private boolean isShop(){
		// Returns true when there is no shop or its close flag equals 1; every control-disabling
		// check above goes through this.
		return (mShop==null || mShop.getIsClose() == 1);
	}

	/**
	 * Holds the row's child views found at inflation so recycled rows can be rebound without
	 * lookups.
	 */
	class ViewHolder{
		private ImageView mFoodIconImageView;
		private TextView mFoodNameTextView;
		private TextView mFoodDscTextView;
		private TextView mFoodPriceTextView;
		private TextView mFoodDiscountTextView;
		private TextView mFoodOldPriceTextView;
		private TextView mFoodSaleCoutTextView;
		private ImageView mAddIcon;
		private ImageView mMinusIcon;
		private TextView  mFoodNumberTextView;
		private LinearLayout mLayout;
		private TextView mNorm;
	}

	class HeaderViewHolder {
		TextView text;
	}
	
}
