/*
 * Shows one dish of a shop. The shop and dish id come from the launching intent, the dish is
 * fetched through ShopApi, and the response fills the picture, name, monthly sales, price, spec
 * buttons, group-buy text and memo. Choosing a spec updates the price, enables or grays the cart
 * buttons by stock, and sets mNormId, which foodNumber uses to read the cart quantity from
 * ShopCartMgr. Add, subtract and pay clicks go through ShopCartView, and each ShopCartEvent posted
 * on the EventBus re-reads the quantity so the counter follows cart changes made elsewhere. The
 * activity registers on the EventBus in initComp and unregisters in onDestroy.
 */
package com.solririo.customer.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.FoodDetailResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.event.ShopCartEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.ShopGoodsNorms;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.WarpLinearLayout;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 */
public class FoodDetailActivity extends BasicActivity  {
	@ViewInject(R.id.food_detail_pic_imageview)
	private ImageView mFoodDetailPicImageView;
	@ViewInject(R.id.food_detail_foodname_textview)
	private TextView mFoodDetailFoodNameTextView;
	//月销量
	@ViewInject(R.id.food_detail_sales_textview)
	private TextView mFoodDetailSalesTextView;
	//规格容器
	@ViewInject(R.id.food_detail_norm_wl)
	private WarpLinearLayout mFoodNorms;
	//价格
	@ViewInject(R.id.food_detail_price_textview)
	private TextView mFoodDetailPriceTextView;
	//原价
	 @ViewInject(R.id.food_detail_oldprice_textview)
	private	TextView mFoodDetailOldPriceTextView;
	//折扣
	 @ViewInject(R.id.food_detail_discount_textview)
	private TextView mFoodDetailDiscountTextView;
	//团购信息
	@ViewInject(R.id.food_detail_groupbuy_layout)
	private LinearLayout mFoodDetailGroupBuyLayout;
	@ViewInject(R.id.food_detail_groupbuy_textview)
	private TextView mFoodDetailGroupBuyTextView;
	//备注
	@ViewInject(R.id.food_detail_memo_textview)
	private TextView mFoodDetailMemoTextView;
	//选择规格layout
	@ViewInject(R.id.food_detail_norm_layout)
	private LinearLayout mFoodDetailNormLayout;
	//去结算按钮
	@ViewInject(R.id.food_detail_pay_button)
	private TextView mFoodDetailPayButton;
	//加入购物车
	@ViewInject(R.id.food_list_carte_layout)
	private LinearLayout mFoodPayLayout;
	//减号图标
	@ViewInject(R.id.food_list_item_minus_icon)
	private ImageView mFoodMinusIcon;
	@ViewInject(R.id.food_list_item_size)
	private TextView mFoodSize;
	//加号图标
	@ViewInject(R.id.food_list_item_add_icon)
	private ImageView mFoodAddIcon;
	// 购车图标按钮
	@ViewInject(R.id.shop_cart)
	private ShopCartView mShopCartView;
	//当前选择的规格
	private int mNormId=-1;
	/**
	 * Shop id taken from the "shop" intent extra; together with mFoodId it keys the detail request
	 * and every cart lookup.
	 */
	private int mShopId;
	private int mFoodId;
	private ShopCartMgr mShopCartMgr;
	//规格
	private List<View> mFoodNormViews;
	//商家信息
	private MerchantShopDTO mMerchantShopDTO;
    //当前选择的规格被选中view
	private View mCurrSelNormView;
    /**
     * Null until a successful detail response arrives; the pay-button click ignores taps while it
     * is null.
     */
    private ShopFoodsDTO mFood;
    //加号及结算按钮的原始图片
    private Drawable mAddIconDrawable;
    private Drawable mPayButtonBackground;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_detail);

	}

	@Override
	protected void initComp() {
		super.initComp();
		ViewUtils.inject(this);
		// The original add icon and pay background are captured before anything grays them, so
		// setSelectNorm can put them back when a newly chosen spec is in stock.
		mAddIconDrawable = mFoodAddIcon.getDrawable();
		mPayButtonBackground = mFoodDetailPayButton.getBackground();
		// The "shop" extra is cast to MerchantShopDTO; its id and isClose flag are used
		// throughout. "foodId" falls back to 0 when absent.
		mMerchantShopDTO = (MerchantShopDTO) getIntent().getSerializableExtra("shop");
		mShopId = mMerchantShopDTO.getId();
		mFoodId = getIntent().getIntExtra("foodId", 0);
		mShopCartMgr = ShopCartMgr.getInstance();
		mShopCartView.setShopInfo(mMerchantShopDTO);
		mShopCartView.setActivity(this);
		mShopCartView.setMyFitsSystemWindows(true);
		// Paired with the unregister in onDestroy; while registered, onShopCartEvent receives cart
		// changes.
		EventBus.getDefault().register(this);
		getFoodDetail();
	}

	private void getFoodDetail() {
		ShopApi.foodDetail(this, mShopId, mFoodId,new HttpCallBack<FoodDetailResult>() {

			@Override
			public void callback(FoodDetailResult response,int typeId) {
				// On failure only the server message is toasted and the views stay unfilled.
				if(response.isOK()){
					mFood = response.getData();
					//商品图片
					CommonUtils.setBitmap(getApplicationContext(), mFoodDetailPicImageView, ImageViewUtils.getImageURL(mFood.getFoodImage()), R.drawable.food_detail_icon, R.drawable.food_detail_icon);
					mFoodDetailFoodNameTextView.setText(mFood.getFoodName());
					//月销量
					if(mFood.getSelledCount()!=null&&mFood.getSelledCount()>0){
					mFoodDetailSalesTextView.setText("月销"+mFood.getSelledCount()+"份");
					}else {
						mFoodDetailSalesTextView.setText("");
					}
					//商品规格
					initFoodNorms();
					// Runs after initFoodNorms because selecting the first spec there sets
					// mNormId; for a dish without specs it stays -1 and the quantity is read for
					// the dish as a whole.
					foodNumber(mNormId);
					// The group-buy row is hidden when its text is null or empty.
					if(mFood.getGroupFoodsList()==null||"".equals(mFood.getGroupFoodsList())){
						mFoodDetailGroupBuyLayout.setVisibility(View.GONE);
					}else{
						mFoodDetailGroupBuyLayout.setVisibility(View.VISIBLE);
						mFoodDetailGroupBuyTextView.setText(mFood.getGroupFoodsList());
					}
					//备注
					mFoodDetailMemoTextView.setText(mFood.getMemo());
					//商店关闭或者商品数量为0
					if(mMerchantShopDTO.getIsClose()==1||mFood.getStoreNumber()<=0&&mFood.getStoreNumber()!=-1){
						// Reached when the shop is closed, or when stock is at or below 0 but not
						// -1: stock 0 grays the buttons, while -1 and 5 do not. For a dish with
						// specs this runs after the first spec was selected, so it can gray
						// buttons that spec had enabled.
						mFoodAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
						mFoodAddIcon.setEnabled(false);
						mFoodMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
						mFoodMinusIcon.setEnabled(false);
						mFoodDetailPayButton.setBackgroundResource(R.drawable.shape_solide_gray);
						mFoodDetailPayButton.setEnabled(false);
						
					}
					}else{
						FoodDetailActivity.this.toast(response.msg);
					}
			}
		},this);
	}

	/**
	 * 是否有规格，有规格就可以规格选择，没有就走商品原价
	 * 
	 * @return
	 */
	protected boolean isHaveNorm() {
		// True only once the dish is loaded and its spec list is not empty.
		return mFood != null
				&& !ArrayUtils.isEmpty(mFood.getNorms());
	}
	/**
	 * 规格初始化
	 */
	protected void initFoodNorms() {
		// Without specs the dish's own prices are shown. A discount counts only when strictly
		// between 0 and 100 and is shown in tenths: discount 80 gives String.valueOf(8.0), passed
		// through NumFormat.moveEndZero before 折 is appended.
		if (!isHaveNorm()) {
			mFoodDetailNormLayout.setVisibility(View.GONE);
			if(mFood.getDiscount()!=null&&mFood.getDiscount()>0&&mFood.getDiscount()<100){
			mFoodDetailPriceTextView.setText("￥"+ NumFormat.moveEndZero(String.valueOf(mFood.getDiscountPrice())));
			mFoodDetailOldPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(mFood.getSellPrice()))+" ");
			// setFlags replaces the paint's flags with the strike-through flag alone.
			mFoodDetailOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mFoodDetailDiscountTextView.setText("("+NumFormat.moveEndZero(String.valueOf(mFood.getDiscount() / 10.0))+"折)");
			}else {
				mFoodDetailDiscountTextView.setText("");
				mFoodDetailPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(mFood.getSellPrice())));
				mFoodDetailOldPriceTextView.setText("");
			}
		} else {
			mFoodDetailNormLayout.setVisibility(View.VISIBLE);
			// One TextView per spec; its tag holds the ShopGoodsNorms, which the click listener
			// and setSelectNorm read back.
			mFoodNormViews = new ArrayList<View>();
			for (int i = 0; i < mFood.getNorms().size(); i++) {
				TextView norm = new TextView(this);
				ShopGoodsNorms foodNorm = mFood.getNorms().get(i);
				norm.setTextAppearance(this, R.style.food_norm_style);
				norm.setText(foodNorm.getNormsName());
				norm.setBackgroundResource(R.drawable.food_norm_selector);
				int paddingH = getResources().getDimensionPixelOffset(R.dimen.x50);
				int paddingW = getResources().getDimensionPixelOffset(R.dimen.y26);
				// The x50 dimension pads left and right, y26 top and bottom.
				norm.setPadding(paddingH,paddingW,paddingH,paddingW);
				// Only the first spec's price is shown at first, matching the view selected after
				// the loop.
				if(i==0){
					setPrice(foodNorm);
				}
				norm.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						setSelectNorm(v);
						setPrice((ShopGoodsNorms)v.getTag());
					}
					
				});
				norm.setTag(foodNorm);
				mFoodNorms.addView(norm);
				mFoodNormViews.add(norm);
			}
			setSelectNorm(mFoodNormViews.get(0));
		}
	}
	/**
	 * Same price rule as a dish without specs, but read from the chosen spec: a null discount, 0,
	 * or 100 and above shows the sell price alone and clears the old-price and discount texts.
	 */
	private void setPrice(ShopGoodsNorms food){
		if(food.getDiscount()!=null&&food.getDiscount()>0&&food.getDiscount()<100){
			mFoodDetailPriceTextView.setText("￥"+ NumFormat.moveEndZero(String.valueOf(food.getDiscountPrice())));
			mFoodDetailOldPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(food.getSellPrice()))+" ");
			mFoodDetailOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mFoodDetailDiscountTextView.setText("("+NumFormat.moveEndZero(String.valueOf(food.getDiscount() / 10.0))+"折)");
			}else {
				mFoodDetailDiscountTextView.setText("");
				mFoodDetailPriceTextView.setText("￥"+NumFormat.moveEndZero(String.valueOf(food.getSellPrice())));
				mFoodDetailOldPriceTextView.setText("");
			}
		
	}
	protected void setSelectNorm(View v) {
		// Ignores null, the view already selected and views without a ShopGoodsNorms tag, so
		// tapping the current spec again does nothing.
		if ((v != mCurrSelNormView) && (v != null)) {
			Object o = v.getTag();
			if ((o != null) && (o instanceof ShopGoodsNorms)) {
				if (mCurrSelNormView != null) {
					mCurrSelNormView.setSelected(false);
				}
				if (v != null) {
					v.setSelected(true);
					mCurrSelNormView = v;
				}
				// mNormId follows the selected view; the check below uses the dish rule, so a spec
				// with stock at or below 0 but not -1 is sold out.
				mNormId =((ShopGoodsNorms) (mCurrSelNormView.getTag())).getId();
				//商店未关闭但该规格数量为0
				if(mMerchantShopDTO.getIsClose()!=1&&((ShopGoodsNorms) (mCurrSelNormView.getTag())).getStoreNumber()<=0&&((ShopGoodsNorms) (mCurrSelNormView.getTag())).getStoreNumber()!=-1){
					mFoodAddIcon.setImageResource(R.drawable.shop_icon_add_gray);
					mFoodAddIcon.setEnabled(false);
					mFoodMinusIcon.setImageResource(R.drawable.shop_icon_subsract_gray);
					mFoodMinusIcon.setEnabled(false);
					mFoodDetailPayButton.setBackgroundResource(R.drawable.shape_solide_gray);
					mFoodDetailPayButton.setEnabled(false);
				}else if(mMerchantShopDTO.getIsClose()!=1){
					mFoodAddIcon.setImageDrawable(mAddIconDrawable);
					mFoodAddIcon.setEnabled(true);
					mFoodMinusIcon.setEnabled(true);
					mFoodDetailPayButton.setBackgroundDrawable(mPayButtonBackground);
					mFoodDetailPayButton.setEnabled(true);
				}
				
				foodNumber(mNormId);
			}
		}
	}
	@OnClick({ R.id.food_detail_pay_button,R.id.food_list_item_minus_icon,R.id.food_list_item_add_icon,R.id.food_detail_trun})
	public void myclick(View v) {
		switch (v.getId()) {
		case R.id.food_detail_pay_button:
			if (mFood == null) {
				break;
			}
			// The first tap swaps the pay button for the plus/minus counter, then adds one with an
			// animation that starts at the plus icon's window position.
			mFoodDetailPayButton.setVisibility(View.GONE);
			mFoodPayLayout.setVisibility(View.VISIBLE);
			int[] paylocation = new int[2];
			mFoodAddIcon.getLocationInWindow(paylocation);
			mShopCartView.addFoodWithAnim(mShopId, mFood,mNormId, paylocation[0], paylocation[1],"");
			foodNumber(mNormId);
			break;
		case R.id.food_list_item_minus_icon:
			// Cart changes go through ShopCartView; foodNumber then re-reads the stored quantity.
			mShopCartView.decreaseFood(mShopId, mFood,mNormId);
			foodNumber(mNormId);
			break;
		case R.id.food_list_item_add_icon:
			int[] addlocation = new int[2];
			v.getLocationInWindow(addlocation);
			mShopCartView.addFoodWithAnim(mShopId, mFood,mNormId, addlocation[0], addlocation[1],"");
			foodNumber(mNormId);
			break;
		case R.id.food_detail_trun:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择规格结算和加入购物车
	 * @param normId
	 */
	private void foodNumber(int normId){
		Integer foodcount;
		// -1 means no spec is selected, so the count is for the dish alone; otherwise it is for
		// this dish and spec.
		if (normId == -1) {
			foodcount = mShopCartMgr.getCarFoodNum(mShopId,mFood.getId());
		} else {
			foodcount = mShopCartMgr.getCarFoodNum(mShopId,mFood.getId(), normId);
		}
		// A positive count shows the counter with the number, zero brings back the pay button, and
		// a negative count leaves both as they are.
		if (foodcount > 0) {
			mFoodDetailPayButton.setVisibility(View.GONE);
			mFoodPayLayout.setVisibility(View.VISIBLE);
			mFoodSize.setText(""+foodcount);
		} else if(foodcount==0){
			mFoodDetailPayButton.setVisibility(View.VISIBLE);
			mFoodPayLayout.setVisibility(View.GONE);
			mFoodSize.setText("0");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	 /**
	  * Delivered on the main thread, so it can update views directly; every posted ShopCartEvent
	  * refreshes the counter.
	  */
	 @Subscribe(threadMode = ThreadMode.MainThread)
	    public void onShopCartEvent(ShopCartEvent event) {
		    foodNumber(mNormId);
	    }

	@Override
	public void onNetworkBrokenRetry() {
		
	}

}
