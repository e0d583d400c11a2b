/*
 * Binds each MerchantShopDTO in the list to a swipeable row whose right-edge pull-out delete
 * button reports the row position to the hosting context. fillValues runs on every bind and looks
 * up all views again. It fills an optional section header in collect mode, the cart badge from
 * ShopCartMgr, distance, rating, discount and labels, then calls getActivities to rebuild the
 * row's activity lines. mIsCollect and the values from setPosition are read during binding, so
 * they must be set before the list is drawn or refreshed.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solririo.customer.R;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;

import java.util.List;

/**
 * 用于显示一个列表数据的Adapter
 */
public class MyShopListDeleteAdapter extends MySwipeBaseAdapter<MerchantShopDTO> {

	/**
	 * Receives delete clicks; it is the constructor's context cast to SiwpeLayoutDelete.
	 */
	SiwpeLayoutDelete mSwipeDelete;
	private boolean mIsCollect;//是否是我的收藏（列表样式和活动样式不通）
	/**
	 * Reset to 0 by getActivities and raised once for each activity row that addShopActivitys
	 * adds, so it ends as that row count.
	 */
	private int mtag;
	/**
	 * The -1 defaults mean no position matches the "other area" header check until setPosition is
	 * called.
	 */
	int mNearByPosition = -1;
	int mElsePostion = -1;
	int mNearbyCount =0;
	int mElseCount =0;
	private Resources resources;

	/**
	 * @param context      上下文对象
	 * @param data         一个列表数据文件
	 */
	public MyShopListDeleteAdapter(Context context, List<MerchantShopDTO> data) {
		super(context, data);
		// The context passed in must implement SiwpeLayoutDelete, otherwise this cast throws
		// ClassCastException.
		mSwipeDelete = (SiwpeLayoutDelete) context;
		resources = context.getResources();
	}

	public void setCollect(boolean isCollect){
		mIsCollect = isCollect;
	}


	/**
	 * Stores the index of the first other-area row and both section counts; they only affect rows
	 * bound while mIsCollect is true.
	 */
	public void setPosition(int nearbyPositon,int elsePositon,int nearbyCount,int elseCount){
		mNearByPosition = nearbyPositon;
		mElsePostion = elsePositon;
		mNearbyCount = nearbyCount;
		mElseCount = elseCount;
	}

	/**
	 * 绑定view、holder，把数据添加到控件中
	 * @param position  当前view的位置编号
	 * @param v  当前要操作的view
	 */
	@Override
	public void fillValues(final int position, View v) {
		final MerchantShopDTO shop = data.get(position);
		Holder holder = new Holder();
		final SwipeLayout swipelayout = (SwipeLayout) v.findViewById(R.id.item_shoplist_swipelayout);
		swipelayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		swipelayout.setDragEdge(SwipeLayout.DragEdge.Right);
		holder.headType = (RelativeLayout)v.findViewById(R.id.item_my_shop_list_adapter_collect_rl);
		holder.merchant_count = (TextView)v.findViewById(R.id.item_my_shop_list_adapter_collect_merchant_count_tv);
		holder.merchant_position = (TextView)v.findViewById(R.id.item_my_shop_list_adapter_collect_merchant_position_tv);
		// The first bind caches the layout's own header text in the tag, so position 0 can restore
		// it after the same view had "其他区域商家" written into it.
		if (holder.merchant_position.getTag() == null) {
			holder.merchant_position.setTag(holder.merchant_position.getText());
		}

		// The order of the three checks matters because later ones override earlier ones. Example:
		// mNearbyCount 0, mElsePostion 0 and position 0 first show the other-area text, then the
		// cached text with "0家", then the other-area text with mElseCount again.
		if (mIsCollect){
			if (mElsePostion == position ){
				holder.headType.setVisibility(View.VISIBLE);
				holder.merchant_position.setText("其他区域商家");
				holder.merchant_count.setText(mElseCount+"家");
			}else {
				holder.headType.setVisibility(View.GONE);
			}
			if (position==0){
				holder.headType.setVisibility(View.VISIBLE);
				holder.merchant_position.setText((CharSequence) holder.merchant_position.getTag());
				holder.merchant_count.setText(mNearbyCount+"家");
			}
			if (mNearbyCount==0){
				holder.merchant_position.setText("其他区域商家");
				holder.merchant_count.setText(mElseCount+"家");
			}
		}
		holder.delete = (TextView) v.findViewById(R.id.item_shoplist_item_delete_tv);
		holder.title = (TextView) v.findViewById(R.id.title_tv);
		holder.title_place = (TextView) v.findViewById(R.id.title_place);
		holder.dsc = (TextView) v.findViewById(R.id.dsc_tv);
		holder.distance = (TextView) v.findViewById(R.id.distance);
		holder.sales = (TextView) v.findViewById(R.id.sales);
		holder.lowmoney = (TextView) v.findViewById(R.id.lowmoney);
		holder.rebate = (TextView) v.findViewById(R.id.rebate);
		holder.mSolririoRatingBar = (SolririoRatingBar) v.findViewById(R.id.shop_list_targzonratingbar);
		holder.mSolririoRatingBar.setStepSize(0.1f);

		holder.label_xin = (TextView) v.findViewById(R.id.label_xin);
		holder.label_tuan = (TextView) v.findViewById(R.id.label_tuan);

		holder.label_hui = (TextView) v.findViewById(R.id.label_hui);
		holder.label_fu = (TextView) v.findViewById(R.id.label_fu);

		holder.tv_shopcarmgr_count = (TextView) v.findViewById(R.id.tv_shopcarmgr_count);
		holder.head = (ImageView) v.findViewById(R.id.order_shop_icon_imageview);
		holder.ll_a = (LinearLayout) v.findViewById(R.id.ll_a);
		holder.ll_lable = (LinearLayout) v.findViewById(R.id.ll_lable);
		holder.mTvSatus = (TextView) v.findViewById(R.id.mTvstatus);
		holder.mIvSatus = (ImageView) v.findViewById(R.id.mIvstatus);
		// The listener captures this bind's position and swipe layout, tells the host which row to
		// delete, then closes the swipe.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mSwipeDelete != null) {
					mSwipeDelete.OnSwipeClickDelete(position);
					swipelayout.close();
				}
			}
		});
		// setStatus picks the dot image and text colour from the numeric status and shows the
		// status info text.
		setStatus(holder.mIvSatus,holder.mTvSatus,shop.getStatus(), StringUtils.isNull(shop.getStatusInfo()));
		// Cart badge ranges: 0 or less hides it, 1 to 99 shows the number, and 100 or more shows
		// "..." (for example 150 becomes "...").
		int carNum = ShopCartMgr.getInstance().getCartNum(shop.getId());
		if (carNum<=0){
			holder.tv_shopcarmgr_count.setVisibility(View.GONE);
		}else if(carNum<100){
			holder.tv_shopcarmgr_count.setText(""+carNum);
			holder.tv_shopcarmgr_count.setVisibility(View.VISIBLE);
		}else if(carNum>99){
			holder.tv_shopcarmgr_count.setText("...");
			holder.tv_shopcarmgr_count.setVisibility(View.VISIBLE);
		}

		// The circle name is cut to its first 8 characters plus "..." when longer, so a
		// 10-character name shows 8 characters and the ellipsis; it prefixes the distance text.
		String addr = "";
		if (shop.getCircle() != null && shop.getCircle().getCircleName() != null) {
			if (StringUtils.isNull(shop.getCircle().getCircleName()).length() > 8) {
				addr = shop.getCircle().getCircleName().substring(0, 8) + "...";
			}else {
			addr = shop.getCircle().getCircleName();
			}
		}
		if (shop.getMerchantName() != null) {//商家
			holder.title.setText(StringUtils.replacephoneString(5, 3, shop.getMerchantName()));
			// A non-empty shop name is shown inside full-width brackets after the merchant title;
			// otherwise the text is cleared.
			if (StringUtils.isNull(shop.getShopName()).length() > 0 && shop.getShopName() != null) {
				holder.title_place.setText("（"+StringUtils.replacephoneString(3, 1, shop.getShopName())+"）");
			} else {
				holder.title_place.setText("");
			}
		}
		// Under 100 the text shows "<100米", under 1000 it shows whole metres (350.7 shows 350米),
		// and larger values are divided by 1000 and formatted in kilometres (1534 is passed as
		// 1.534).
		if (shop.getDistance() != null) {//距离
			if (shop.getDistance() < 100) {
				holder.distance.setText(addr + "    " + "<100米");
			} else if (shop.getDistance() < 1000) {
				holder.distance.setText(addr + "    " + shop.getDistance().intValue() + "米");
			} else {
				float f = (float) (shop.getDistance() / 1000);
				holder.distance.setText(addr + "    " + StringUtils.formatDecimalForOne(f) + "千米");
			}
		} else {
			holder.distance.setText("");
		}
		holder.mSolririoRatingBar.setRating(shop.getGeneralScore());
		if (shop.getShopType() != null && shop.getShopType().getTypeName() != null) {//分类
			holder.dsc.setText(shop.getShopType().getTypeName());
		}
		if (shop.getOrderCounts() != null) {//销量
			holder.sales.setText("月售" + shop.getOrderCounts() + "单");
		} else {
			holder.sales.setText("月售0单");
		}
		// The final dsc text is the type name followed by "  ￥" and the low money value, for
		// example "X  ￥20起点"; getActivities writes the same text again.
		String shopTypeAndLowMoney = "";
		if (shop.getShopType() != null && shop.getShopType().getTypeName() != null) {
			shopTypeAndLowMoney = shop.getShopType().getTypeName();
		}
		if (shop.getLowMoney() != null) {//起点
			shopTypeAndLowMoney += "  ￥" + shop.getLowMoney() + "起点";
		}
		holder.dsc.setText(shopTypeAndLowMoney);
		// A two-character discount uses its first digit, plus "." and the second digit unless that
		// digit is "0": 85 gives "8.5折起" and 80 gives "8折起". Longer values clear the text. A
		// single digit d above 0 gives "0.d折起", for example 5 gives "0.5折起".
		if (StringUtils.isNull(shop.getMinDiscount() + "").length() > 1) {//折扣
			String str = "";
			if (shop.getMinDiscount().toString().substring(1, 2).equals("0")) {
				str = shop.getMinDiscount().toString().substring(0, 1);
			} else {
				str = shop.getMinDiscount().toString().substring(0, 1) + "." + shop.getMinDiscount().toString().substring(1, 2);
			}
			holder.rebate.setText(str + "折起");
			if (StringUtils.isNull(shop.getMinDiscount() + "").length() > 2) {
				holder.rebate.setText("");
			}
		} else if (StringUtils.isNull(shop.getMinDiscount() + "").length() == 1) {
			int d = shop.getMinDiscount();
			if (d > 0) {
				holder.rebate.setText("0." + d + "折起");
			} else {
				holder.rebate.setText("");
			}
		} else {
			holder.rebate.setText("");
		}
		// The rebate view is hidden whenever the chosen text is empty.
		if (holder.rebate.getText().toString().length() < 1) {
			holder.rebate.setVisibility(View.GONE);
		} else {
			holder.rebate.setVisibility(View.VISIBLE);
		}
		setShopLabel(shop,holder);

		if(mIsCollect){
			holder.ll_a.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x24)  ,
					context.getResources().getDimensionPixelSize(R.dimen.x20)  ,
					context.getResources().getDimensionPixelSize(R.dimen.x24)  ,
					context.getResources().getDimensionPixelSize(R.dimen.x24));
		}else {
			holder.ll_a.setVisibility(View.VISIBLE);
		}
		// Rebuilds the activity lines and the refund badge, and sets the final padding of ll_a.
		getActivities(shop, holder);
		// Loads the logo at the x202/y202 dimension size, with shop_img_logo used for both of the
		// drawable arguments.
		CommonUtils.setBitmap(context, holder.head, ImageViewUtils.getImageURL(shop.getLogo(),R.dimen.x202,R.dimen.y202), R.drawable.shop_img_logo, R.drawable.shop_img_logo);
	}

	/**
	 * Statuses 2, 3 and 4 each get their own dot and colour pair; 1 and any other value keep the
	 * bebebe defaults.
	 */
	private void setStatus(ImageView iv,TextView tv, int status, String strStatus) {
		int imgId = R.drawable.dot_bebebe;
		int textColor = resources.getColor(R.color.font_bebebe);
		switch (status) {
			case 1:
				imgId = R.drawable.dot_bebebe;
				textColor = resources.getColor(R.color.font_bebebe);
				break;
			case 2:
				imgId = R.drawable.dot_00ae66;
				textColor = resources.getColor(R.color.font_00ae66);
				break;
			case 3:
				imgId = R.drawable.dot_41a9f1;
				textColor = resources.getColor(R.color.font_41a9f1);
				break;
			case 4:
				imgId = R.drawable.dot_e68b30;
				textColor = resources.getColor(R.color.font_e68b30);
				break;
			default:
				break;
		}
		tv.setTextColor(textColor);
		tv.setText(strStatus);
		iv.setImageResource(imgId);
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated without a parent; fillValues then fills this view.
		View view = inflater.inflate(R.layout.item_my_shop_list_delete2adapter, null);
		return view;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The id of the SwipeLayout inside the row layout, the same id that fillValues looks up.
		return R.id.item_shoplist_swipelayout;
	}



	/**
	 * 存放控件的holder类
	 */
	private class Holder {

		TextView delete;
		TextView title;
		TextView dsc;
		TextView distance;
		TextView sales;
		TextView lowmoney;
		TextView rebate;
		TextView title_place;
		LinearLayout ll_a;
		LinearLayout ll_lable;
		SolririoRatingBar mSolririoRatingBar;

		ImageView head;
		TextView label_xin, label_tuan, label_hui, label_fu;

		TextView merchant_count;
		TextView merchant_position;
		RelativeLayout headType;

		TextView tv_shopcarmgr_count;//购物车数量
		TextView mTvSatus;
		ImageView mIvSatus;
	}

	/**
	 * Coupon contents are joined with no separator. Activities of type "101", "100", "102" and
	 * "104" are counted and joined with "，", and other types are ignored. Refund 110 adds one
	 * fixed tui entry and a styled lowmoney badge, while 111 only shows the badge text. Padding is
	 * zero when every count is zero. Activity rows are added only outside collect mode.
	 */
	private void getActivities(MerchantShopDTO shop, Holder holder) {
		//商家优惠活动
		mtag = 0;
		int quan = 0;
		String squan = "";
		if (shop.getCoupons() != null && shop.getCoupons().size() > 0) {
			for (int i = 0; i < shop.getCoupons().size(); i++) {
				Coupons coupons = shop.getCoupons().get(i);
				if (quan == 0) {
					squan = coupons.getCouponsContent();
				} else {
					squan = squan + coupons.getCouponsContent();
				}
				quan++;
			}
		}
		int fan = 0;
		String sfan = "";
		int tui = 0;
		String stui = "";
		int jian = 0;
		int zeng = 0;
		int xin = 0;
		String sjian = "";
		String szeng = "";
		String sxin = "";
		// Hidden first on every bind, so a refund value other than 110 or 111 leaves no badge.
		holder.lowmoney.setVisibility(View.INVISIBLE);
		if (shop.getActivities() != null && shop.getActivities().size() > 0) {
			for (int i = 0; i < shop.getActivities().size(); i++) {
				Activity activity = shop.getActivities().get(i);
				if (activity.getActivityType().equals("101")) {
					sfan = setActivityContent(fan, sfan, activity);
					fan++;
				} else if (activity.getActivityType().equals("100")) {
					sjian = setActivityContent(jian, sjian, activity);
					jian++;
				} else if (activity.getActivityType().equals("102")) {
					szeng = setActivityContent(zeng, szeng, activity);
					zeng++;
				} else if (activity.getActivityType().equals("104")) {
					sxin = setActivityContent(xin, sxin, activity);
					xin++;
				}
			}
		}
		//分类，起点
		String shopTypeAndLowMoney = "";
		if (shop.getShopType() != null && shop.getShopType().getTypeName() != null) {
			shopTypeAndLowMoney = shop.getShopType().getTypeName();
		}
		if (shop.getLowMoney() != null) {//起点
			shopTypeAndLowMoney = shopTypeAndLowMoney + "  ￥" + shop.getLowMoney() + "起点";
		}
		holder.dsc.setText(shopTypeAndLowMoney);
		//退款规则
		if (shop.getRefund() == 110) {
			Activity activity = new Activity();
			activity.setActivityContent("商家支持未消费前无条件退款");
			stui = setActivityContent(tui, stui, activity);
			tui++;

			holder.lowmoney.setVisibility(View.VISIBLE);
			holder.lowmoney.setText("全场随时退");
			holder.lowmoney.setBackgroundResource(R.drawable.shape_solid_white_stoke_font_e9333b_r_8px);

		} else if (shop.getRefund() == 111) {

			holder.lowmoney.setVisibility(View.VISIBLE);
			holder.lowmoney.setText("可退款");

		}
		if (quan == 0 && fan == 0 && tui == 0 && jian == 0 && zeng == 0 && xin == 0) {
			holder.ll_a.setPadding(0, 0, 0, 0);
		} else {
			holder.ll_a.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x24), context.getResources().getDimensionPixelSize(R.dimen.x20), context.getResources().getDimensionPixelSize(R.dimen.x24), context.getResources().getDimensionPixelSize(R.dimen.x24));
		}
		LogUtils.renk("" + quan + "" + fan + "" + tui + "" + jian + "" + zeng);
		// Clears the rows from the previous bind before adding new ones, so they don't pile up.
		holder.ll_a.removeAllViews();
		if(!mIsCollect){
			addShopActivitys(holder.ll_a, fan, sfan, R.drawable.icon_fan);
			addShopActivitys(holder.ll_a, quan, squan, R.drawable.icon_quan);
			addShopActivitys(holder.ll_a, tui, stui, R.drawable.icon_tui2);
			// The 3-pixel divider appears only when fan or quan is non-zero and at least one of
			// jian, zeng or xin is non-zero; tui doesn't count. For example, fan 1 and jian 2 add
			// it, but fan 1 and tui 1 do not.
			if(!((fan == 0 && quan == 0) || (jian == 0 && zeng == 0 && xin == 0))){
				View v = new View(context);
				v.setBackgroundResource(R.drawable.dian_line_f0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
				v.setLayoutParams(params);
				holder.ll_a.addView(v);
			}
			addShopActivitys(holder.ll_a, jian, sjian, R.drawable.icon_man);
			addShopActivitys(holder.ll_a, zeng, szeng, R.drawable.icon_zeng);
			addShopActivitys(holder.ll_a, xin, sxin, R.drawable.icon_new);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void addShopActivitys(LinearLayout ll_a, int count, String text, int icon) {
		if (count > 0) {
			mtag++;
			View ll_item = View.inflate(context, R.layout.item_activity, null);
			ImageView tv1 = (ImageView) ll_item.findViewById(R.id.activity_icon);
			TextView tv11 = (TextView) ll_item.findViewById(R.id.activity_content);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.x24);
			tv11.setLayoutParams(params);
			tv11.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.y30));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.x44), context.getResources().getDimensionPixelOffset(R.dimen.y44));
			params1.setMargins(0,  context.getResources().getDimensionPixelOffset(R.dimen.y13), 0,  context.getResources().getDimensionPixelOffset(R.dimen.y13));
			tv11.setTextColor(resources.getColor(R.color.font_7c7c7c));
			tv1.setLayoutParams(params1);
			tv1.setBackgroundResource(icon);
			tv11.setText("" + text);
			tv11.setVisibility(View.VISIBLE);
			ll_a.addView(ll_item);
		}
	}

	/**
	 * tag is the number of entries already joined: 0 returns the content alone, later calls append
	 * with "，", so "A" then "B" gives "A，B".
	 */
	private String setActivityContent(int tag, String fan, Activity activity) {
		if (tag == 0) {
			return activity.getActivityContent();
		} else {
			return fan + "，" + activity.getActivityContent();
		}
	}

	/**
	 * @desc   显示标签
	 */
	private void setShopLabel(MerchantShopDTO shop,Holder holder) {
		// Each label is shown only when its Integer flag equals 1; null or any other value hides
		// it.
		if (shop.getIsNew() != null && shop.getIsNew() == 1) {
			holder.label_xin.setVisibility(View.VISIBLE);
		} else {
			holder.label_xin.setVisibility(View.GONE);
		}
		if (shop.getHasGroup() != null && shop.getHasGroup() == 1) {
			holder.label_tuan.setVisibility(View.VISIBLE);
		} else {
			holder.label_tuan.setVisibility(View.GONE);
		}
		if (shop.getHasBenefit() != null && shop.getHasBenefit() == 1) {
			holder.label_hui.setVisibility(View.VISIBLE);
		} else {
			holder.label_hui.setVisibility(View.GONE);
		}
		if (shop.getHasPay() != null && shop.getHasPay() == 1) {
			holder.label_fu.setVisibility(View.VISIBLE);
		} else {
			holder.label_fu.setVisibility(View.GONE);
		}
	}
}
