/*
 * Searches in memory through a shop's foods, passed in as JSON in the "foods" extra, with the shop
 * itself in the "shop" extra. initComp deduplicates the foods by id into mFoods. Each edit of the
 * search box filters mFoods by food-name substring and hands the matches to ShopSearchAdapter.
 * isNull switches between the list and the empty-result layout mLayout. The activity is registered
 * with EventBus in initComp and unregistered in onDestroy, and cart events refresh the rows.
 * Tapping a result opens FoodDetailActivity.
 */
package com.solririo.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ShopSearchAdapter;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.event.ShopCartEvent;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.FoodNormView;
import com.solririo.customer.ui.edittext.SearchEditText;
import com.solririo.customer.util.InputUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BasicActivity{
	@ViewInject(R.id.shop_search_all_layout)
	private View mShopSearchAllLayout;
	@ViewInject(R.id.ll)
	private LinearLayout mLayout;
	@ViewInject(R.id.shop_search_edittext)
	private SearchEditText mShopSearchEditText;
	@ViewInject(R.id.shop_search_turn_imageview)
	private ImageView mShopSearchTurnImageView;
	@ViewInject(R.id.shop_search_listview)
	private ListView mFoodsListView;
	@ViewInject(R.id.shop_search_food_norm_view)
	private FoodNormView mFoodNormView;
	@ViewInject(R.id.shop_cart)
	private ShopCartView mShopCartView;
	
	
	/**
	 * Receives its rows only through refresh, called from the text watcher.
	 */
	private ShopSearchAdapter mFoodsAdapter;
	private MerchantShopDTO mMerchantShopDTO;
	/**
	 * Deduplicated foods to search; stays null when the extra is missing or parses to an empty
	 * list.
	 */
	private List<ShopFoodsDTO> mFoods;
	
	/*搜索的关键词*/
	private String searchStr  = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_search);
	}

	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		
		mLayout.setVisibility(View.GONE);
		mMerchantShopDTO = (MerchantShopDTO) getIntent().getSerializableExtra("shop");
		mShopCartView.setShopInfo(mMerchantShopDTO);
		mShopCartView.setActivity(this);
		mShopCartView.setMyFitsSystemWindows(true);
		EventBus.getDefault().register(this);
		// mFoods is still null at this point, so the adapter starts without search data; results
		// arrive later through refresh.
		mFoodsAdapter=new ShopSearchAdapter(this,mFoods,mMerchantShopDTO,mShopCartView,mFoodNormView);
		mFoodsListView.setAdapter(mFoodsAdapter);
		
		// 图标宽高的设置
		Drawable drawable = getResources().getDrawable(R.drawable.icon_black_search);
		// Halving the bounds draws the search icon at half its intrinsic size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
		// 设置图标位置
		// 第一个参数：左边显示图标，第二个上面，第三个：右边，第四个：底部
		mShopSearchEditText.setCompoundDrawables(drawable, null, null, null);
		// 弹出输入法
		InputUtils.KeyBoard(mShopSearchEditText, "open");
		// 获取数据
		String foodsStr = getIntent().getStringExtra("foods");
		List<ShopFoodsDTO> foods = JSONObject.parseArray(foodsStr, ShopFoodsDTO.class);
		// A null or empty parse leaves mFoods null, and typing then updates nothing.
		if(foods!=null && foods.size()>0){
			mFoods = removeRepeat(foods);
		}
		initListener();
	}
	
	/*除掉重复商品*/
	private List<ShopFoodsDTO> removeRepeat(List<ShopFoodsDTO> foods){
		// Keeps the first food seen for each id and preserves input order, so ids 3, 5, 3, 7 give
		// 3, 5, 7.
		List<ShopFoodsDTO> list = new ArrayList<ShopFoodsDTO>();
		for(int i=0;i<foods.size();i++){
			ShopFoodsDTO dto = foods.get(i);
			// tag counts kept entries that differ from dto; it reaches list.size() only when no id
			// matched, which is the condition for adding dto.
			int tag = 0 ;
			if(list.size() == 0){
				list.add(dto);
			}else{
				for(int j = 0;j<list.size();j++){
					if(dto.getId().intValue() == list.get(j).getId().intValue()){
						break;
					}
					tag++;
				}
				if(tag == list.size()){
					list.add(dto);
				}
			}
		}
		return list;
	}
	
	/*判断是否为空*/
	private void isNull(List<ShopFoodsDTO> list){
		// An empty match list shows the no-result layout and hides the list; any match does the
		// reverse.
		if(list == null || list.size() == 0){
			mLayout.setVisibility(View.VISIBLE);
			mFoodsListView.setVisibility(View.GONE);
		}else{
			mLayout.setVisibility(View.GONE);
			mFoodsListView.setVisibility(View.VISIBLE);
		}
	}
	
	/*进行商品的查找*/
	private List<ShopFoodsDTO> searchFood(String keyword){
		List<ShopFoodsDTO> searchFoods = new ArrayList<ShopFoodsDTO>();
		for(int i = 0;i<mFoods.size();i++){
			// Case-sensitive substring match on the food name, so "rice" matches "Fried rice" but
			// not "Rice bowl".
			if(mFoods.get(i).getFoodName().contains(keyword)){
				searchFoods.add(mFoods.get(i));
			}
		}
		// Side effect: the visibility of the list and the empty layout is updated before the
		// matches are returned.
		isNull(searchFoods);
		return searchFoods;
	}
	
	protected void initListener() {
		// 监听搜索框有变化时
		mShopSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchStr = mShopSearchEditText.getText().toString();
				// Non-empty text filters; when there are no foods, nothing on screen changes.
				if ((searchStr != null && !"".equals(searchStr))) {

					if (mFoods != null && mFoods.size() != 0) {
						mFoodsAdapter.refresh(searchFood(searchStr));
						mFoodsAdapter.notifyDataSetChanged();
					}

				} else {
					// Clearing the box hides the no-result layout and empties the adapter, so no
					// stale matches remain.
					searchStr = "";
					if (mLayout.getVisibility() == View.VISIBLE) {
						mLayout.setVisibility(View.GONE);
					}
					mFoodsAdapter.refresh(null);
					mFoodsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mShopSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View nview, boolean hasFocus) {
				if (!hasFocus) {
					// Losing focus clears it explicitly and hides the soft keyboard for that
					// view's window.
					nview.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nview.getWindowToken(), 0);
				}
			}
		});
		mFoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", mMerchantShopDTO);
				// The food id is read from the adapter's current filtered rows, so position
				// matches what the user tapped.
				bundle.putInt("foodId", ((ShopFoodsDTO)mFoodsAdapter.getItem(position)).getId());
				Intent intent=new Intent(mContext, FoodDetailActivity.class);
				intent.putExtras(bundle);
				// The new screen receives the shop and the food id through the bundle passed to
				// gotoActivity.
				gotoActivity(FoodDetailActivity.class, false, bundle);
			}
		});
		mShopSearchAllLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputUtils.KeyBoard(mShopSearchEditText, "close");
				// Returning false closes the keyboard but lets the touch continue to the views
				// beneath.
				return false;
			}
		});
	}
	
	@Override
	@OnClick({R.id.shop_search_turn_imageview})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.shop_search_turn_imageview: // 返回上一层页面
			// Hide the keyboard before finishing so it does not stay open over the previous
			// screen.
			InputUtils.HideKeyboard(mShopSearchEditText);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initComp so the bus no longer calls back into this
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onShopCartEvent(ShopCartEvent event){
		/**
		 * 更新购物车界面，tag为"2"或"FoodNormView"时不刷新
		 */
		if(TextUtils.isEmpty(event.tag) || !event.tag.equals("2") && !event.tag.equals("FoodNormView"))
			mFoodsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNetworkBrokenRetry() {
		
	}
	
}
