/*
 * Shows a full-screen overlay where the user picks a food's spec (norm) and changes how many of it
 * are in the cart. show() stores the food, the cart view and a status, clears the old selection
 * and builds one tappable TextView per norm, each tagged with its ShopGoodsNorms. setSelectNorm
 * keeps a single chip selected, records mNormId and greys out the buttons for sold-out norms.
 * foodNumber asks the ShopCartMgr singleton for the cart count and switches between the pay button
 * and the minus/count/add row. show() must run before any click, because onClick reads mFood and
 * mShopCartView.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.ShopGoodsNorms;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.util.NumFormat;

import java.util.ArrayList;
import java.util.List;

public class FoodNormView extends LinearLayout implements View.OnClickListener {

	public final static String TAG = "FoodNormView";

	private LayoutInflater mLayoutInflater;

	// layout
	private View mNormView;
	private LinearLayout mLayout;
	private LinearLayout mFoodLayout;
	private LinearLayout mColseLayout;

	// view
	private TextView mFoodNameTextView;
	private TextView mFoodSalesTextView;
	// 商品规格
	private LinearLayout mFoodNormLayout;
	private WarpLinearLayout mWlFoodNorms;
	/**
	 * Chips in the same order as mFood.getNorms(); initData selects index 0.
	 */
	private List<View> mFoodNormViews;

	// 商品规格选择框
	private ShopFoodsDTO mFood;
	/**
	 * The chip now selected, or null before a choice; used to clear the old selection.
	 */
	private View mCurrSelNormView;

	private TextView mFoodPriceTextView;
	private TextView mFoodOldpriceTextView;
	private TextView mFoodDiscountTextView;

	private ShopCartView mShopCartView;

	private ShopCartMgr mShopCartMgr;

	private LinearLayout mFoodPayLayout;
	private TextView mFoodSize;
	private ImageView mMinusImageView;
	private ImageView mAddImageView;

	private TextView mPayButton;

	/**
	 * Cached in init so that enableButtons can restore the icon and the pay background after the
	 * sold-out branch swaps in grey resources.
	 */
	private Drawable mAddDrawable;
	private Drawable mPayBackground;

	/**
	 * -1 means no norm is selected; foodNumber then shows the pay button and skips the cart
	 * lookup.
	 */
	private int mNormId = -1;
	/**
	 * When this equals 1, the sold-out check in setSelectNorm is skipped, so buttons stay enabled.
	 */
	private int mStatus;

	public FoodNormView(Context context) {
		super(context);
		init(context);
	}

	public FoodNormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FoodNormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout, sizes it to the screen, binds child views, caches the default
	 * drawables, wires the listeners and starts hidden.
	 */
	private void init(Context context) {
		mLayoutInflater = LayoutInflater.from(getContext());
		mNormView = mLayoutInflater.inflate(R.layout.view_food_norm, null);
		addView(mNormView);

		// addView gave the child LinearLayout.LayoutParams, so this cast holds; width and height
		// are then forced to the stored screen size.
		LayoutParams params = (LayoutParams) mNormView.getLayoutParams();
		params.width = AppConst.mScreenWidth;
		params.height = AppConst.mScreenHeight;
		mNormView.setLayoutParams(params);

		mLayout = (LinearLayout) mNormView.findViewById(R.id.layout);

		mFoodLayout = (LinearLayout) mNormView.findViewById(R.id.food_layout);

		mColseLayout = (LinearLayout) mNormView
				.findViewById(R.id.food_norm_colse_layout);
		mFoodNameTextView = (TextView) mNormView
				.findViewById(R.id.food_name_textview);
		mFoodSalesTextView = (TextView) mNormView
				.findViewById(R.id.food_sales_textview);

		mFoodNormLayout = (LinearLayout) mNormView
				.findViewById(R.id.food_norm_layout);
		mWlFoodNorms = (WarpLinearLayout) mNormView
				.findViewById(R.id.wl_container);

		mFoodPriceTextView = (TextView) mNormView
				.findViewById(R.id.food_price_textview);
		mFoodOldpriceTextView = (TextView) mNormView
				.findViewById(R.id.food_oldprice_textview);
		mFoodDiscountTextView = (TextView) mNormView
				.findViewById(R.id.food_discount_textview);

		mPayButton = (TextView) mNormView.findViewById(R.id.food_pay_button);

		mFoodPayLayout = (LinearLayout) mNormView
				.findViewById(R.id.food_list_carte_layout);
		mFoodSize = (TextView) mNormView.findViewById(R.id.food_list_item_size);
		mMinusImageView = (ImageView) mNormView
				.findViewById(R.id.food_list_item_minus_icon);
		mAddImageView = (ImageView) mNormView
				.findViewById(R.id.food_list_item_add_icon);

		// Captured before any grey resource can replace them.
		mAddDrawable = mAddImageView.getDrawable();
		mPayBackground = mPayButton.getBackground();

		initListener();

		// Keeps the overlay invisible until show() is called.
		hide();
	}

	private void initData() {

		mFoodNameTextView.setText(mFood.getFoodName());
		// A null or zero sold count leaves the sales text empty.
		if (mFood.getSelledCount() != null && mFood.getSelledCount() > 0) {
			mFoodSalesTextView.setText("月销" + mFood.getSelledCount() + "份");
		} else {
			mFoodSalesTextView.setText("");
		}

		// With no norms the row turns INVISIBLE and still takes up space; mNormId stays -1, so
		// foodNumber below shows only the pay button.
		if (mFood.getNorms() == null || mFood.getNorms().size() == 0) {
			mFoodNormLayout.setVisibility(View.INVISIBLE);
		} else {
			mFoodNormLayout.setVisibility(View.VISIBLE);
			mFoodNormViews = new ArrayList<View>();
			for (int i = 0; i < mFood.getNorms().size(); i++) {
				TextView tv = new TextView(getContext());
				final ShopGoodsNorms foodNorm = mFood.getNorms().get(i);
				tv.setTextAppearance(getContext(), R.style.food_norm_style);
				tv.setText(foodNorm.getNormsName());
				tv.setBackgroundResource(R.drawable.food_norm_selector);
				int paddingH = getResources().getDimensionPixelOffset(R.dimen.x50);
				int paddingV = getResources().getDimensionPixelOffset(R.dimen.y26);
				tv.setPadding(paddingH, paddingV, paddingH, paddingV);
				// The tag carries the norm; setSelectNorm and the chip click both read it back.
				tv.setTag(foodNorm);

				// The first norm's price is shown at once, which matches the chip auto-selected at
				// 266.
				if (i == 0) {
					setPrice(foodNorm);
				}

				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setSelectNorm(v);
						setPrice((ShopGoodsNorms) v.getTag());
					}
				});
				mWlFoodNorms.addView(tv);
				mFoodNormViews.add(tv);
			}
			// Selecting the first chip sets mNormId, so the foodNumber call that follows looks up
			// that norm's cart count.
			setSelectNorm(mFoodNormViews.get(0));
		}
		foodNumber(mNormId);
	}

	/**
	 * 设置价格
	 * 
	 * @param food
	 */
	private void setPrice(ShopGoodsNorms food) {
		// A positive discount shows the discount price, the struck-through sell price and a label
		// of discount / 10.0; for example, 85 gives "(8.5折)". Otherwise only the raw sell price is
		// shown, without moveEndZero.
		if (food.getDiscount() != null && food.getDiscount() > 0) {
			mFoodPriceTextView.setText("￥"
					+ NumFormat.moveEndZero(String.valueOf(food
							.getDiscountPrice())));
			mFoodOldpriceTextView.setText("￥"
					+ NumFormat.moveEndZero(String.valueOf(food.getSellPrice()))
					+ " ");
			mFoodOldpriceTextView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mFoodDiscountTextView.setText("(" + food.getDiscount() / 10.0
					+ "折)");
		} else {
			mFoodDiscountTextView.setText("");
			mFoodPriceTextView.setText("￥" + food.getSellPrice());
			mFoodOldpriceTextView.setText("");
		}
	}

	/**
	 * 更新规格框状态
	 * 
	 * @param v
	 */
	protected void setSelectNorm(View v) {
		// 控制单选
		if (v != mCurrSelNormView && v != null) {

			// Views without a ShopGoodsNorms tag are ignored, and so is tapping the already
			// selected chip, which the outer check filters out.
			if (v.getTag() == null || !(v.getTag() instanceof ShopGoodsNorms)) {
				return;
			}

			if (mCurrSelNormView != null) {
				mCurrSelNormView.setSelected(false);
			}
			if (v != null) {
				v.setSelected(true);
				mCurrSelNormView = v;
			}
			mNormId = ((ShopGoodsNorms) mCurrSelNormView.getTag()).getId();
			// 点单启用时，如果选择的餐品为售完时，则启动按钮为不可用
			if (mStatus != 1&&((ShopGoodsNorms) mCurrSelNormView.getTag()).getStoreNumber()<=0&&((ShopGoodsNorms) mCurrSelNormView.getTag()).getStoreNumber()!=-1) {
				mAddImageView
				.setImageResource(R.drawable.shop_icon_add_gray);
				mAddImageView.setEnabled(false);
				mMinusImageView
				.setImageResource(R.drawable.shop_icon_subsract_gray);
				mMinusImageView.setEnabled(false);
				mPayButton.setBackgroundResource(R.drawable.shape_solide_gray);
				mPayButton.setEnabled(false);
			} else {
				enableButtons();
			}
			// Refreshes the pay button or the quantity row for the newly selected norm.
			foodNumber(mNormId);
		}
	}

	/**
	 * Restores the add icon and the pay background from the cached drawables and re-enables all
	 * three controls.
	 */
	private void enableButtons() {
		mAddImageView.setImageDrawable(mAddDrawable);
		mAddImageView.setEnabled(true);
		mMinusImageView.setEnabled(true);
		mPayButton.setBackgroundDrawable(mPayBackground);
		mPayButton.setEnabled(true);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		mPayButton.setOnClickListener(this);
		mMinusImageView.setOnClickListener(this);
		mAddImageView.setOnClickListener(this);
		mColseLayout.setOnClickListener(this);
		mLayout.setOnClickListener(this);

		mFoodLayout.setOnClickListener(this);
	}

	// 获取规格数量
	private void foodNumber(int normId) {
		// For a real norm, the count comes from the cart manager: above 0 it shows the quantity
		// row with that number, and 0 shows the pay button. Any other value leaves visibility as
		// it was.
		if (normId == -1) {
			mFoodPayLayout.setVisibility(View.GONE);
			mPayButton.setVisibility(View.VISIBLE);
		} else {
			Integer foodcount = ShopCartMgr.getInstance().getCarFoodNum(
					mFood.getShopId(), mFood.getId(), normId);
			if (foodcount > 0) {
				mPayButton.setVisibility(View.GONE);
				mFoodPayLayout.setVisibility(View.VISIBLE);
				mFoodSize.setText(foodcount.toString());
			} else if (foodcount == 0) {
				mFoodPayLayout.setVisibility(View.GONE);
				mPayButton.setVisibility(View.VISIBLE);
				mFoodSize.setText("0");
			}
		}
	}

	public void show(ShopFoodsDTO food, ShopCartView shopCartView, int status) {
		setVisibility(View.VISIBLE);
		mFood = food;
		mShopCartView = shopCartView;
		mStatus = status;
		// The norm and the selection are reset before initData, so a chip from the previous food
		// is never treated as current.
		mNormId = -1;
		mCurrSelNormView = null;
		// Clears the grey state a sold-out norm of an earlier food may have left.
		enableButtons();
		initData();
	}

	public void hide() {

		// Removes the chips so the next show() builds them again without duplicates.
		if (mWlFoodNorms.getChildCount() > 0) {
			mWlFoodNorms.removeAllViews();
		}

		setVisibility(View.GONE);
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		// Tapping the outer layout or the close area hides the overlay; food_layout has a listener
		// but does nothing.
		switch (v.getId()) {
		// 关闭layout
		case R.id.layout:
			hide();
			break;

		// 关闭imageview
		case R.id.food_norm_colse_layout:
			hide();
			break;

		// 减少
		case R.id.food_list_item_minus_icon:
			// The cart view changes the count, then foodNumber reads the new count back from the
			// cart manager.
			mShopCartView.decreaseFood(mFood.getShopId(), mFood,mNormId);

			foodNumber(mNormId);
			break;
		// 增加
		case R.id.food_list_item_add_icon:
			// The add icon's window position, shifted down by the y80 dimension, is passed as the
			// starting point of the add animation.
			int[] addlocation = new int[2];
			mAddImageView.getLocationInWindow(addlocation);
			mShopCartView.addFoodWithAnim(mFood.getShopId(), mFood, mNormId,
					addlocation[0], addlocation[1]
							+ getResources().getDimensionPixelOffset(
									R.dimen.y80), "FoodNormView");

			foodNumber(mNormId);
			break;
		// 加入购物车
		case R.id.food_pay_button:
			// Switches to the quantity row right away; foodNumber at 439 then sets it from the
			// real cart count.
			mPayButton.setVisibility(View.GONE);
			mFoodPayLayout.setVisibility(View.VISIBLE);

			int[] paylocation = new int[2];
			mPayButton.getLocationInWindow(paylocation);
			mShopCartView.addFoodWithAnim(mFood.getShopId(), mFood, mNormId,
					paylocation[0], paylocation[1]
							+ getResources().getDimensionPixelOffset(
									R.dimen.y80), "FoodNormView");
			foodNumber(mNormId);
			break;
		case R.id.food_layout:
			break;
		}
	}

}
