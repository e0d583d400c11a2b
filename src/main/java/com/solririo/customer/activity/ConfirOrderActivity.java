/*
 * Builds the order-confirmation screen for one shop: it reads the shop passed in the intent, takes
 * that shop's cart from ShopCartMgr, lists the ordered foods, loads discount activities and member
 * coupons through OrderApi, and recomputes the payable total whenever these change. The diner
 * picks a day tab and time slot, a party size, contact details, a remark and a coupon; contact,
 * remark, coupon and far-off times come back through onActivityResult. Submitting runs sendOrder,
 * which validates step by step and may pause for an asynchronous phone check or a verification
 * dialog whose EventBus event re-enters sendOrder. A successful commit opens payment, clears the
 * shop's cart and posts ConfirOrderEvent.
 */
package com.solririo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.adapter.OrderPersonNumListAdapter;
import com.solririo.customer.adapter.OrderTimeListAdapter;
import com.solririo.customer.api.result.BenefitModel;
import com.solririo.customer.api.result.BenefitResult;
import com.solririo.customer.api.result.CheckPhoneResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.event.ConfirOrderEvent;
import com.solririo.customer.event.PhoneVerifyEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopTimeMgr;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.MyVoucherListInfo;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.dailog.PhoneVerifyDialog;
import com.solririo.customer.ui.listview.HorizontalListView;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.NumFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 确认订单
 */
public class ConfirOrderActivity extends SimpleActivity {

	/**
	 * Coupon picked on the voucher screen; null means none, which sendOrder sends as couponsId
	 * "0". It is reset to null on every benefit reload, so a new load drops an earlier pick.
	 */
	private MyVoucherListInfo mMyVoucherListInfo;
	/**
	 * Request codes that onActivityResult switches on to route each returned Intent.
	 */
	private static final int REQUEST_C_CONTACTS = 257;
	private static final int REQUEST_C_REMARK = 258;
	private static final int REQUEST_C_CHECK_PHONE = 259;
	private static final int REQUEST_C_VOUCHER = 260;
	private static final int REQUEST_C_ORDER_TIME = 261;
	private MerchantShopDTO mMerchantShopDTO;
	private ShopCartMgr.ShopCartItem mShopCartItem;
	@ViewInject(R.id.tab_time)
	TabLayout mTabTime;
	@ViewInject(R.id.ll_times)
	HorizontalListView mOrderTimeListView;
	@ViewInject(R.id.tv_other_time)
	TextView mTvOterTime;

	@ViewInject(R.id.order_contacts_layout)
	private LinearLayout mLLOrderContacts;
	@ViewInject(R.id.order_foods_layout)
	private LinearLayout mLLOrderFoods;
	@ViewInject(R.id.order_vouchers_layout)
	private LinearLayout mLLRrderVouchers;
	@ViewInject(R.id.order_remark_layout)
	private LinearLayout mLLOrderRemark;
	@ViewInject(R.id.order_preferential_layout)
	private LinearLayout mLLOrderPreferential;

	@ViewInject(R.id.order_vouchers_textview)
	private TextView mTvOrderVouchers;
	@ViewInject(R.id.order_preferential_textview)
	private TextView mTvOrderPreferential;
	@ViewInject(R.id.order_remark_textview)
	private TextView mTvOrderRemark;
	@ViewInject(R.id.order_contacts_textview)
	private TextView mTvOrderContacts;
	@ViewInject(R.id.tv_shop_name)
	private TextView mTvShopName;
	@ViewInject(R.id.order_price_textview)
	private TextView mTvOrderPrice;

	/**
	 * Currently chosen slot, set through setSelOrderTime by a list tap, the first-slot preselect
	 * or the time-select screen; sendOrder reads its full time string.
	 */
	private ShopTimeMgr.OrderTime mOrderTime;
	private ShopTimeMgr mShopTimeMgr;
	private String mScheduleTime;
	private String mContactName;
	private String mContractMobile;
	/**
	 * Both prices are written only by calcPay and sent as-is by commitOrder, so calcPay must run
	 * after anything that changes the cart, activities or coupon.
	 */
	private double mOriginalPrice;
	private double mActualPrice;
	private BenefitModel mBenefitModel;
	/**
	 * Phone numbers already verified while this screen lives; checkPhone skips the network check
	 * for them.
	 */
	private List<String> mLvPhones;
	private OrderTimeListAdapter mOrderTimeListAdapter;
	@ViewInject(R.id.ll_users)
	HorizontalListView mPersonNumListView;
	private OrderPersonNumListAdapter mPersonNumAdapter;
	/**
	 * Party size copied from the adapter just before commit.
	 */
	private int mUserNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		// Registered here and unregistered in onDestroy so onPhoneVerifyEvent can receive dialog
		// results.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initComp() {
		super.initComp();
		// Fills the @ViewInject fields; it must run before initData, which uses them.
		ViewUtils.inject(this);
		setTitle("提交订单");
		initData();
	}

	/**
	 * Both guards toast and finish when the shop is missing or its cart has no ordered foods; the
	 * rest of the setup runs only when both exist.
	 */
	protected void initData() {
		mMerchantShopDTO = (MerchantShopDTO) getIntent().getSerializableExtra("data");
		if (mMerchantShopDTO == null) {
			toast("获取店铺信息失败");
			finish();
		} else {
			mShopTimeMgr = new ShopTimeMgr(mMerchantShopDTO.getShopTimes(), mMerchantShopDTO.getWithoutDay());
			Integer shopId = mMerchantShopDTO.getId();
			mShopCartItem = ShopCartMgr.getInstance().getCartItem(shopId);
			if (mShopCartItem == null || ArrayUtils.isEmpty(mShopCartItem.getOrderFoodList())) {
				toast("请先点菜");
				finish();
			} else {
				initViewData();
				// Created after initViewData has started the benefit request; onPhoneVerifyEvent
				// checks it for null.
				mLvPhones = new ArrayList<>();
				mPersonNumAdapter = new OrderPersonNumListAdapter(this);
				mPersonNumListView.setAdapter(mPersonNumAdapter);
				mPersonNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Marks the tapped party size; sendOrder reads it back with getSelNum.
						mPersonNumAdapter.setSelNum(mPersonNumAdapter.getItem(position));
					}
				});
				initOrderTime();
			}
		}
	}

	/**
	 * Takes mobile first, then name; if either is empty both fields are blanked, so sendOrder will
	 * ask for contact info. Example: ("", "Li") clears the name too.
	 */
	private void initContract(String mobile, String userName) {
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(userName)) {
			mTvOrderContacts.setText("");
			mContactName = "";
			mContractMobile = "";
		} else {
			mTvOrderContacts.setText(userName + " " + mobile);
			mContactName = userName;
			mContractMobile = mobile;
		}
	}

	/**
	 * Reads TabLayout's private mTabStrip field by reflection and gives every tab view equal
	 * weight, no padding and 20dp side margins; any failure is caught and printed, leaving the
	 * default tab look.
	 */
	private void tabStripLine() {
		try {
			Field filed = mTabTime.getClass().getDeclaredField("mTabStrip");
			filed.setAccessible(true);
			LinearLayout ll_tab = (LinearLayout) filed.get(mTabTime);
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = CommonUtils.dip2px(this, 20);
				params.rightMargin = CommonUtils.dip2px(this, 20);
				child.setLayoutParams(params);
				child.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds four tabs: today, tomorrow, the day after and "more" at index 3, which opens the
	 * time-select screen instead of showing a slot list.
	 */
	private void initOrderTime() {

		mTabTime.setTabMode(TabLayout.MODE_FIXED);
		TabLayout.Tab tab1 = mTabTime.newTab().setText("今天");
		mTabTime.addTab(tab1);
		TabLayout.Tab tab2 = mTabTime.newTab().setText("明天");
		mTabTime.addTab(tab2);
		TabLayout.Tab tab3 = mTabTime.newTab().setText("后天");
		mTabTime.addTab(tab3);
		TabLayout.Tab tab4 = mTabTime.newTab().setText("更多");
		mTabTime.addTab(tab4);

		mTabTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Runs before the branch so that for tab 3 the text view already shows the current
				// slot while the other screen opens.
				initOrderTimeData(tab.getPosition());
				if (3 == tab.getPosition()) {
					gotoOrderTimeSelectActivity();
				} else {
					// The 100 ms delay lets the list lay out its new data before scrolling back to
					// the start.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mOrderTimeListView.scrollTo(0);
						}
					}, 100);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				if (tab.getPosition() == 3) {
					gotoOrderTimeSelectActivity();
				}
			}
		});
		// The adapter must exist before initOrderTimeData, which calls setList on it.
		mOrderTimeListAdapter = new OrderTimeListAdapter(this);
		mOrderTimeListView.setAdapter(mOrderTimeListAdapter);

		// The listener was attached after the tabs were added, so the first tab's slots are loaded
		// explicitly.
		initOrderTimeData(0);

		mOrderTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelOrderTime(mOrderTimeListAdapter.getItem(position));
			}
		});

		tabStripLine();
		// Preselects the first slot of today; when today has no slots nothing is chosen and
		// sendOrder asks for a time.
		if (mOrderTimeListAdapter.getCount() > 0) {
			setSelOrderTime(mOrderTimeListAdapter.getItem(0));
		}
	}

	/**
	 * An excluded day or tab 3 hides the list and shows the text view: tab 3 shows the chosen slot
	 * or nothing, an excluded day shows the no-slots message. Other days load their slots, and an
	 * empty slot list also falls back to the message.
	 */
	private void initOrderTimeData(int tabIndex) {
		Date date = mShopTimeMgr.getNextDay(tabIndex);
		if (mShopTimeMgr.isExceptDay(date) || tabIndex == 3) {
			mTvOterTime.setVisibility(View.VISIBLE);
			mOrderTimeListView.setVisibility(View.INVISIBLE);
			if (tabIndex == 3) {
				if (mOrderTime != null) {
					mTvOterTime.setText(mOrderTime.getFullTimeStr());
				} else {
					mTvOterTime.setText("");
				}
			} else {
				mTvOterTime.setText("无可预约时段");
			}

		} else {
			mOrderTimeListAdapter.setList(mShopTimeMgr.getOrderTimeList(date));
			if (mOrderTimeListAdapter.isEmpty()) {
				mTvOterTime.setVisibility(View.VISIBLE);
				mOrderTimeListView.setVisibility(View.INVISIBLE);
				mTvOterTime.setText("无可预约时段");

			} else {
				mTvOterTime.setVisibility(View.INVISIBLE);
				mOrderTimeListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stores the slot and highlights it in the list; a time from the time-select screen is stored
	 * the same way.
	 */
	private void setSelOrderTime(ShopTimeMgr.OrderTime orderTime) {
		mOrderTime = orderTime;
		mOrderTimeListAdapter.setSelTime(mOrderTime);
	}

	private void gotoOrderTimeSelectActivity() {
		Intent intent = new Intent(this, OrderTimeSelectActivity.class);
		intent.putExtra("data", mMerchantShopDTO);
		startActivityForResult(intent, REQUEST_C_ORDER_TIME);
	}

	/**
	 * Sends the valid foods as parallel comma lists of ids, counts and norm ids. The response
	 * replaces mBenefitModel, set to null on failure, then rebuilds the activity rows, coupon text
	 * and total. Runs from initViewData and on network retry.
	 */
	private void initOrderActivity() {
		GetProgressBar.getProgressBar(mContext);
		OrderApi.loadShopActivitys(this, mMerchantShopDTO.getId(), getOrderFoodIds(), getOrderFoodCounts(), getOrderNormsIds(), this, new HttpCallBack<BenefitResult>() {
			@Override
			public void callback(BenefitResult response, int typeId) {
				try {
					// A coupon chosen against earlier benefit data is dropped before the new data
					// is shown.
					mMyVoucherListInfo = null;
					if (response.isOK()) {
						mBenefitModel = response.data;
						if (mBenefitModel != null && !ArrayUtils.isEmpty(mBenefitModel.memberCoupons)) {
							mTvOrderVouchers.setHint("请选择");
						}
					} else {
						mBenefitModel = null;
						toast(response.getMsg());
					}
					initActivityList();
					initCouponsState();
					calcPay();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sums sell price and discount price times quantity over the cart, subtracts activities of
	 * type 100 or 104 and then the coupon, clamping at zero. Example: one food sold at 20,
	 * discounted to 18, quantity 2 gives 40 and 36; a type-100 activity of 5 gives 31; a 10 coupon
	 * gives 21; savings shown are 40 - 21 = 19.
	 */
	private void calcPay() {
		double allPrice = 0;
		double payPrice = 0;
		int i;
		for (i = 0; i < mShopCartItem.getList().size(); i++) {
			ShopCartMgr.ShopCartFood dto = mShopCartItem.getList().get(i);
			allPrice += dto.getSellPrice() * dto.getOrderNum();
			payPrice += dto.getDiscountPrice() * dto.getOrderNum();
		}
		if (mBenefitModel != null && !ArrayUtils.isEmpty(mBenefitModel.activities)) {
			for (i = 0; i < mBenefitModel.activities.size(); i++) {
				Activity activity = mBenefitModel.activities.get(i);
				try {
					// An activity whose type does not parse is caught and skipped, so it reduces
					// nothing.
					int type = Integer.parseInt(activity.getActivityType());
					// Types 100 and 104 are the same pair that initActivityList shows with a minus
					// amount.
					if (type == 100 || type == 104) {
						payPrice -= activity.getActivityPrice().doubleValue();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (mMyVoucherListInfo != null) {
			payPrice -= mMyVoucherListInfo.getDiscountAmount();
		}
		if (payPrice < 0) {
			payPrice = 0;
		}
		mOriginalPrice = allPrice;
		mActualPrice = payPrice;
		mTvOrderPrice.setText("总计¥" + NumFormat.format2Decimal(mActualPrice));
		mTvOrderPreferential.setText("已优惠¥" + NumFormat.format2Decimal(allPrice - payPrice));
	}

	/**
	 * Empty text when no coupon is chosen; otherwise the coupon's content text.
	 */
	private void initCouponsState() {
		if (mMyVoucherListInfo == null) {
			mTvOrderVouchers.setText("");
		} else {
			mTvOrderVouchers.setText(mMyVoucherListInfo.getCouponsContent());
		}
	}

	/**
	 * Clears rows first so each benefit reload replaces rather than appends.
	 */
	private void initActivityList() {
		mLLOrderPreferential.removeAllViews();
		if (mBenefitModel != null && !ArrayUtils.isEmpty(mBenefitModel.activities)) {
			for (int i = 0; i < mBenefitModel.activities.size(); i++) {
				View mFoodView = LayoutInflater.from(this).inflate(R.layout.item_order_preferential, null);
				TextView name = (TextView) mFoodView.findViewById(R.id.preferential_title);
				TextView explanation = (TextView) mFoodView.findViewById(R.id.preferential_explanation);
				TextView number = (TextView) mFoodView.findViewById(R.id.preferential_price);

				Activity activity = mBenefitModel.activities.get(i);
				name.setText(activity.getActivityTitle());
				if (TextUtils.isEmpty(activity.getActivityContent())) {
					explanation.setVisibility(View.GONE);
				} else {
					explanation.setVisibility(View.VISIBLE);
					explanation.setText(activity.getActivityContent());
				}

				// Only types 100 and 104 with a non-null price get an amount; other rows show
				// title and content only.
				if ((activity.getActivityType().equals("100") || activity.getActivityType().equals("104")) && activity.getActivityPrice() != null) {
					number.setText("-¥" + NumFormat.format2Decimal(activity.getActivityPrice().doubleValue()));
				}

				mLLOrderPreferential.addView(mFoodView);
			}
		}
	}

	/**
	 * Fills the contact from UserMgr, the shop name and one row per ordered food. calcPay runs at
	 * once with no benefit data, so the total first shows cart prices until the async activity
	 * response recalculates it.
	 */
	private void initViewData() {
		initContract(UserMgr.getInstance().getMobile(), UserMgr.getInstance().getRealName());
		mTvShopName.setText(mMerchantShopDTO.getShopFullName());
		for (int i = 0; i < mShopCartItem.getOrderFoodList().size(); i++) {
			ShopCartMgr.ShopCartFood shopFoods = mShopCartItem.getOrderFoodList().get(i);
			addFoodItem(shopFoods);
		}
		initOrderActivity();
		calcPay();
	}

	protected void addFoodItem(ShopCartMgr.ShopCartFood shopFoods) {

		View mFoodView = LayoutInflater.from(this).inflate(R.layout.item_order_food, null);
		// The tag is what updateFoodViews later matches by id and norm id.
		mFoodView.setTag(shopFoods.clone());
		TextView name = (TextView) mFoodView.findViewById(R.id.food_name);
		TextView number = (TextView) mFoodView.findViewById(R.id.food_number);
		TextView price = (TextView) mFoodView.findViewById(R.id.food_price);
		TextView norum = (TextView) mFoodView.findViewById(R.id.food_norm);
		name.setText(shopFoods.getName());
		price.setVisibility(View.VISIBLE);
		// Row price is discount price times quantity, e.g. 18 x 2 shows ¥36.00.
		price.setText("¥" + NumFormat.format2Decimal((shopFoods.getDiscountPrice() * shopFoods.getOrderNum())));
		if (!TextUtils.isEmpty(shopFoods.getNormName())) {
			norum.setVisibility(View.VISIBLE);
			norum.setText(shopFoods.getNormName());
		} else {
			norum.setVisibility(View.GONE);
		}
		number.setText("x" + shopFoods.getOrderNum());
		mLLOrderFoods.addView(mFoodView);
	}

	/**
	 * 标记库存不足的菜品，并显示可下单的数量
	 */
	protected void updateFoodViews(List<OrderCommitResult.FoodStore> list) {
		// Cart quantities are updated in ShopCartMgr first; then each row whose tag matches a
		// store entry on both id and norm id is recolored and shows its remaining orderable
		// amount.
		if (!ArrayUtils.isEmpty(list)) {
			ShopCartMgr.getInstance().updateOrderNum(mShopCartItem.getShopId(), list);
			for (int i = 0; i < mLLOrderFoods.getChildCount(); i++) {
				View foodView = mLLOrderFoods.getChildAt(i);
				if (foodView.getTag() != null && foodView.getTag() instanceof ShopCartMgr.ShopCartFood) {
					ShopCartMgr.ShopCartFood tag = (ShopCartMgr.ShopCartFood) foodView.getTag();
					for (int j = 0; j < list.size(); j++) {
						OrderCommitResult.FoodStore store = list.get(j);
						if (store.id == tag.getId() && store.normsId == tag.getNormsId()) {
							TextView name = (TextView) foodView.findViewById(R.id.food_name);
							TextView number = (TextView) foodView.findViewById(R.id.food_number);
							TextView price = (TextView) foodView.findViewById(R.id.food_price);
							TextView norum = (TextView) foodView.findViewById(R.id.food_norm);
							name.setTextColor(getResources().getColor(R.color.font_e58b33));
							number.setTextColor(getResources().getColor(R.color.font_e58b33));
							price.setTextColor(getResources().getColor(R.color.font_e58b33));
							norum.setTextColor(getResources().getColor(R.color.font_e58b33));
							// Example: tag quantity 3 with 1 short gives x2 at 2 x discount price;
							// 5 short floors to x0 and ¥0.00.
							int canOrder = tag.getOrderNum() - store.noHaveNumber;
							if (canOrder <= 0) {
								canOrder = 0;
							}
							number.setText("x" + canOrder);
							price.setText("¥" + NumFormat.format2Decimal(canOrder * tag.getDiscountPrice()));
						}
					}
				}
			}
		}
	}

	@OnClick({ 2131558564, 2131558596, 2131558599, 2131558606, 2131558604, 2131558615, 2131558611 })
	public void myclick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.title_turn_imageview:
			finish();
			break;
		case R.id.order_contacts_layout:
			bundle = new Bundle();
			// Passes the current contact so the editor opens prefilled; its result returns under
			// REQUEST_C_CONTACTS.
			bundle.putString("name", mContactName);
			bundle.putString("mobile", mContractMobile);
			gotoActivity(OrderContactActivity.class, false, bundle, REQUEST_C_CONTACTS);
			break;
		case R.id.order_vouchers_layout:
			// 优惠券选择
			bundle = new Bundle();
			if (mMyVoucherListInfo != null) {
				// selId marks the current coupon; ids lists the member coupon ids from benefit
				// data, or an empty string when there are none.
				bundle.putInt("selId", mMyVoucherListInfo.getCouponsId());
			}
			bundle.putString("ids", getCouponIds());
			gotoActivity(UsefulVoucherActivity.class, false, bundle, REQUEST_C_VOUCHER);
			break;
		case R.id.order_remark_layout:
			bundle = new Bundle();
			// The current remark is passed so the editor opens with it.
			bundle.putString("remark", mTvOrderRemark.getText().toString());
			gotoActivity(OrderRemarkActivity.class, false, bundle, REQUEST_C_REMARK);
			break;
		case R.id.ll_coupon_help:
			WebViewActivity.show(this, WebViewActivity.WEB_T_BENEFIT);
			break;
		case R.id.tv_confirmorder:
			sendOrder();
			break;
		}
	}

	/**
	 * Returns true at once only for a number already in mLvPhones. Otherwise it starts a server
	 * check and returns false so sendOrder stops; the callback either records the number and calls
	 * sendOrder again, which then passes this loop, or shows PhoneVerifyDialog, whose success
	 * arrives as PhoneVerifyEvent.
	 */
	private boolean checkPhone() {
		for (int i = 0; i < mLvPhones.size(); i++) {
			if (mContractMobile.equals(mLvPhones.get(i))) {
				return true;
			}
		}
		GetProgressBar.getProgressBar(mContext);
		OrderApi.checkOrderPhone(mContext, mContractMobile, "", new HttpCallBack<CheckPhoneResult>() {
			@Override
			public void callback(CheckPhoneResult response, int typeId) {
				try {
					if (response.isOK()) {
						if (response.mobile == 1) {
							mLvPhones.add(mContractMobile);
							sendOrder();
						} else {
							// 验证手机号码
							PhoneVerifyDialog.show(ConfirOrderActivity.this, mContractMobile);
							toast(response.getMsg());
						}
					} else {
						toast(response.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return false;
	}

	/**
	 * Compares the cart price with the shop minimum truncated by intValue, so a 50.5 minimum is
	 * checked as 50 and a cart of 50.2 passes.
	 */
	private boolean checkLowMoney() {
		boolean pass = false;
		if (mShopCartItem == null || mMerchantShopDTO == null || ArrayUtils.isEmpty(mShopCartItem.getList())) {
			toast("请先点菜");
		} else if (mShopCartItem.getPrice() < mMerchantShopDTO.getLowMoney().intValue()) {
			toast("不满足最低消费，请返回重新点菜");
		} else {
			pass = true;
		}
		return pass;
	}

	/**
	 * An empty string means no slot; sendOrder treats it as not chosen.
	 */
	private String getOrderTime() {
		if (mOrderTime != null) {
			return mOrderTime.getFullTimeStr();
		}
		return "";
	}

	/**
	 * 发送订单
	 */
	private void sendOrder() {
		// Checks run in this order: minimum spend, contact, time, then phone, which is last
		// because it may go to the network and re-enter this method.
		if (!checkLowMoney()) {
			return;
		}
		if (TextUtils.isEmpty(mContactName) || TextUtils.isEmpty(mContractMobile)) {
			toast("请输入联系人信息");
			return;
		}
		mScheduleTime = getOrderTime();
		if (TextUtils.isEmpty(mScheduleTime)) {
			toast("请选择用餐时间");
			return;
		}

		if (!checkPhone()) {
			return;
		}
		// "0" is sent when no coupon is chosen.
		String couponsId = "0";
		if (mMyVoucherListInfo != null) {
			couponsId = String.valueOf(mMyVoucherListInfo.getCouponsId());
		}

		mUserNum = mPersonNumAdapter.getSelNum();
		GetProgressBar.getProgressBar(mContext);
		OrderApi.commitOrder(this, mMerchantShopDTO.getId().toString(), mContactName, mContractMobile, mScheduleTime, mTvOrderRemark.getText().toString(), couponsId, mOriginalPrice, mActualPrice, getOrderFoodIds(), getOrderNormsIds(), getOrderFoodCounts(), getOrderActivityIds(), mUserNum, new HttpCallBack<OrderCommitResult>() {

			@Override
			public void callback(OrderCommitResult response, int typeId) {
				try {
					if (response.isOK()) {
						// Payment gets the order id, code, shop name and the server's actual price
						// rather than the local mActualPrice.
						PayOnlineActivity.show(getActivity(), response.data.getId(), response.data.getCode(),
								mMerchantShopDTO.getShopFullName(), response.data.getActualPrice());
						// The cart is cleared and ConfirOrderEvent posted only on success; on
						// failure the cart stays for a retry.
						ShopCartMgr.getInstance().clearCartFoods(mMerchantShopDTO.getId());
						EventBus.getDefault().post(new ConfirOrderEvent(true));
						finish();
					} else {
						toast(response.getMsg());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_C_CONTACTS:
				mContactName = data.getStringExtra("name");
				mContractMobile = data.getStringExtra("mobile");
				// initContract takes mobile first; an empty value in either blanks both.
				initContract(mContractMobile, mContactName);
				break;
			case REQUEST_C_REMARK:
				String remarkString = data.getStringExtra("remark");
				mTvOrderRemark.setText(remarkString);
				break;
			case REQUEST_C_CHECK_PHONE:
				sendOrder();
				break;
			case REQUEST_C_VOUCHER:
				// A new coupon recomputes the text and total without reloading benefit data.
				mMyVoucherListInfo = (MyVoucherListInfo) data.getSerializableExtra("data");
				initCouponsState();
				calcPay();
				break;
			case REQUEST_C_ORDER_TIME:
				// The chosen time arrives as a long under "data", 0 if absent, and is shown in the
				// text view that tab 3 displays.
				long time = data.getLongExtra("data", 0);
				ShopTimeMgr.OrderTime orderTime = new ShopTimeMgr.OrderTime(time);
				mTvOterTime.setText(orderTime.getFullTimeStr());
				setSelOrderTime(orderTime);
				break;
			}
		}
	}

	/**
	 * Filter shared by the three cart list builders, so their entries stay aligned by position.
	 */
	private boolean isValidFood(ShopCartMgr.ShopCartFood food) {
		return food != null && food.getOrderNum() > 0;
	}

	/**
	 * Joins ids of valid foods in cart order, trimming the trailing comma. Example: ids 12 and 15
	 * give "12,15"; no valid food gives "".
	 */
	private String getOrderFoodIds() {
		String ids = "";
		for (int i = 0; i < mShopCartItem.getList().size(); i++) {
			ShopCartMgr.ShopCartFood dto = mShopCartItem.getList().get(i);
			if (isValidFood(dto)) {
				ids = ids + dto.getId();
				ids = ids + ",";
			}
		}
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * Same order and filter as getOrderFoodIds, so the nth norm id belongs to the nth food id.
	 */
	private String getOrderNormsIds() {
		String ids = "";
		for (int i = 0; i < mShopCartItem.getList().size(); i++) {
			ShopCartMgr.ShopCartFood dto = mShopCartItem.getList().get(i);
			if (isValidFood(dto)) {
				ids = ids + dto.getNormsId();
				ids = ids + ",";
			}
		}
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * Quantities in the same aligned order, e.g. "2,1" for the ids above.
	 */
	private String getOrderFoodCounts() {
		String ids = "";
		for (int i = 0; i < mShopCartItem.getList().size(); i++) {
			ShopCartMgr.ShopCartFood dto = mShopCartItem.getList().get(i);
			if (isValidFood(dto)) {
				ids = ids + dto.getOrderNum();
				ids = ids + ",";
			}
		}
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	/**
	 * Joins the ids of all activities, whatever their type; empty when there is no benefit data.
	 */
	private String getOrderActivityIds() {
		String ids = "";
		if (mBenefitModel != null && !ArrayUtils.isEmpty(mBenefitModel.activities)) {
			for (int i = 0; i < mBenefitModel.activities.size(); i++) {
				Activity act = mBenefitModel.activities.get(i);
				ids = ids + act.getId().toString();
				ids = ids + ",";
			}
			if (!TextUtils.isEmpty(ids)) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * Member coupon ids passed to the voucher screen as "ids".
	 */
	private String getCouponIds() {
		String ids = "";
		if (mBenefitModel != null && !ArrayUtils.isEmpty(mBenefitModel.memberCoupons)) {
			for (int i = 0; i < mBenefitModel.memberCoupons.size(); i++) {
				MyVoucherListInfo item = mBenefitModel.memberCoupons.get(i);
				ids = ids + item.getId();
				ids = ids + ",";
			}
			if (!TextUtils.isEmpty(ids)) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * Entry point: puts the shop under "data", which initData reads, and slides the screen in from
	 * the left.
	 */
	public static void start(android.app.Activity activity, MerchantShopDTO shopInfo) {
		Intent intent = new Intent(activity, ConfirOrderActivity.class);
		intent.putExtra("data", shopInfo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Runs on the main thread; records the verified phone so checkPhone passes, then retries
	 * sendOrder.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onPhoneVerifyEvent(PhoneVerifyEvent event) {
		if (mLvPhones != null && !TextUtils.isEmpty(event.phone)) {
			mLvPhones.add(event.phone);
			sendOrder();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reloads the benefit data after a network failure.
	 */
	@Override
	public void onNetworkBrokenRetry() {
		GetProgressBar.getProgressBar(this);
		initOrderActivity();
	}
}
