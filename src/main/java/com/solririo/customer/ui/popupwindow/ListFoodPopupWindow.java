/*
 * Shows a shop's cart contents as a food list in a popup near full screen height. The constructor
 * keeps the activity, the shop id, the start price and the cart summary views passed in.
 * showPopwindow builds the popup and fills its adapter from the cart that ShopCartMgr holds for
 * that shop id. When the popup closes, the event goes to the OnFoodListDismissListener set by the
 * caller.
 */
package com.solririo.customer.ui.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.adapter.ShopCartFoodListAdapter;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;

import java.util.List;

public class ListFoodPopupWindow extends PopupWindow {
	private ShopCartFoodListAdapter mAdapter;
	private List<ShopFoodsDTO> mFoods;
	private PopupWindow mPopupWindow;
	private Activity mActivity;
	private LayoutInflater inflater;
	private LinearLayout mFoodListClearLayout;
	private ListView mFoodListView;
	private TextView mShopCartNumberTextView,mShopCartPriceTextView,mShopCartPreferentialpriceTextView;
	private Button mShopCartBillingButton;
	private RelativeLayout mShopCartIcon;
	private int mShopId;
	private Integer mStartPrice;

	private OnFoodListDismissListener onFoodListDismissListener;
	public interface OnFoodListDismissListener{
		void OnFoodListDismiss();
	}
	public void setOnFoodListDismissListener(OnFoodListDismissListener onFoodListDismissListener) {
		this.onFoodListDismissListener = onFoodListDismissListener;
	}
	public ListFoodPopupWindow(Activity activity, TextView price, List<ShopFoodsDTO> list,int shopid,TextView number,Integer startprice,TextView preferential,Button billing) {
		inflater = LayoutInflater.from(activity);
		mActivity = activity;
		mFoods = list;
		mShopId = shopid;
		mStartPrice = startprice;
		mShopCartNumberTextView = number;
		mShopCartPriceTextView = price;
		mShopCartPreferentialpriceTextView = preferential;
		mShopCartBillingButton = billing;
	}

	@SuppressLint("InflateParams")
	public void showPopwindow(View view) {
		// A new popup, view and adapter are built on each call unless one is already showing, so a
		// repeat tap while it is open does nothing.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			View mFoodsView = inflater.inflate(R.layout.popupwindow_foodlist,null);
			mFoodListClearLayout = (LinearLayout) mFoodsView.findViewById(R.id.food_list_clear_layout);
			mFoodListView=(ListView) mFoodsView.findViewById(R.id.food_list_listview);
			// Full width; the height is the screen height stored in AppConst minus the y250
			// dimension, leaving that band of the screen uncovered.
			mPopupWindow = new PopupWindow(mFoodsView, ViewGroup.LayoutParams.MATCH_PARENT,AppConst.mScreenHeight - mActivity.getResources().getDimensionPixelOffset(R.dimen.y250));
			// The list shows the foods ordered in this shop's cart, as the cart view's list does.
			mAdapter = new ShopCartFoodListAdapter(mActivity);
			mAdapter.setShopId(mShopId);
			ShopCartMgr.ShopCartItem cart = ShopCartMgr.getInstance().getCartItem(mShopId);
			// With no cart for this shop, the adapter is attached without a list.
			if (cart != null) {
				mAdapter.setList(cart.getOrderFoodList());
			}
			mFoodListView.setAdapter(mAdapter);
			mFoodListClearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.anim.popup_commn_in);
			// With a background drawable, focusable and outside-touchable set, a tap outside
			// closes the popup, which triggers the dismiss listener below.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// The listener is optional; without one, closing has no further effect.
					if(onFoodListDismissListener != null){
						onFoodListDismissListener.OnFoodListDismiss();
					}
				}
			});
		}
	}
}
