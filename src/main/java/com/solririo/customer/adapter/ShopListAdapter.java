/*
 * Binds each MerchantShopDTO in the adapter's list to an item_shoplist row of a shop list. getView
 * reuses a recycled row through the Holder kept in the view tag. It then fills status, cart badge,
 * title, distance, rating, type and minimum price, monthly sales, discount, feature labels,
 * activity rows and logo. Cart counts are read from the shared ShopCartMgr instance at bind time.
 * getActivities clears and rebuilds the activity container on every bind, grouping coupons and
 * activities into counts and joined texts that addShopActivitys turns into icon-plus-text rows.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicAdapter;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.StringUtils;

import java.util.List;

/**
 * 商家列表
 *
 */
public class ShopListAdapter extends BasicAdapter {

	/**
	 * 活动的数量
	 */
	private int mtag;

	/**
	 * Caches a row's child views so a recycled row skips findViewById; one is created per inflated
	 * row and stored as that view's tag.
	 */
	private class Holder {
		public TextView title, title_place, dsc, lowmoney, distance, sales,
				rebate;
		/**
		 * Badge showing how many of this shop's items are in the cart, filled from ShopCartMgr.
		 */
		TextView tv_shopcarmgr_count;
		TextView label_xin, label_tuan, label_hui, label_fu;
		/**
		 * Status text and dot, coloured together by setStatus.
		 */
		public TextView mTvSatus;
		public ImageView mIvSatus;
		SolririoRatingBar mSolririoRatingBar;
		ImageView head;
		/**
		 * ll_a receives the activity rows built in getActivities; its children are removed and
		 * re-added on each bind.
		 */
		LinearLayout ll_a, ll_lable;
	}

	/**
	 * Items must be MerchantShopDTO objects, since getView casts each one; getView reads the list
	 * and context back as mList and mContext.
	 */
	public ShopListAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		MerchantShopDTO map = (MerchantShopDTO) mList.get(position);
		Holder holder = null;
		// A null v means there is no row to recycle, so one is inflated and its views are looked
		// up once; otherwise the Holder from the tag is reused and only the values below are
		// rebound.
		if (v == null) {
			holder = new Holder();
			v = View.inflate(mContext, R.layout.item_shoplist, null);
			holder.title = (TextView) v.findViewById(R.id.title_tv);
			holder.title_place = (TextView) v.findViewById(R.id.title_place);
			holder.dsc = (TextView) v.findViewById(R.id.dsc_tv);
			holder.distance = (TextView) v.findViewById(R.id.distance);// 距离
			holder.sales = (TextView) v.findViewById(R.id.sales);
			holder.lowmoney = (TextView) v.findViewById(R.id.lowmoney);
			holder.rebate = (TextView) v.findViewById(R.id.rebate);
			holder.mSolririoRatingBar = (SolririoRatingBar) v
					.findViewById(R.id.shop_list_targzonratingbar);
			// Set only at inflation; a recycled bar keeps this step size, so later binds don't
			// repeat it.
			holder.mSolririoRatingBar.setStepSize(0.1f);
			holder.label_xin = (TextView) v.findViewById(R.id.label_xin);
			holder.label_tuan = (TextView) v.findViewById(R.id.label_tuan);
			holder.label_hui = (TextView) v.findViewById(R.id.label_hui);
			holder.label_fu = (TextView) v.findViewById(R.id.label_fu);
			holder.tv_shopcarmgr_count = (TextView) v.findViewById(R.id.tv_shopcarmgr_count);
			holder.head = (ImageView) v
					.findViewById(R.id.order_shop_icon_imageview);
			holder.mTvSatus = (TextView) v.findViewById(R.id.mTvstatus);
			holder.mIvSatus = (ImageView) v.findViewById(R.id.mIvstatus);
			holder.ll_a = (LinearLayout) v.findViewById(R.id.ll_a);
			holder.ll_lable = (LinearLayout) v.findViewById(R.id.ll_lable);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		// StringUtils.isNull yields a String here, as its length is taken elsewhere in this file;
		// that text is shown beside the status dot.
		setStatus(holder.mIvSatus,holder.mTvSatus, map.getStatus(), StringUtils.isNull(map.getStatusInfo()));
		
		//获取购物车数量
		final int carNum = ShopCartMgr.getInstance().getCartNum(map.getId());
		// The badge is hidden for zero or negative counts, shows "..." from 100 up, and otherwise
		// the number itself: 7 shows "7", 150 shows "...".
		if(carNum <= 0){
			holder.tv_shopcarmgr_count.setVisibility(View.GONE);
		}else if(carNum >= 100){
			holder.tv_shopcarmgr_count.setText("...");
			holder.tv_shopcarmgr_count.setVisibility(View.VISIBLE);
		}else{
			holder.tv_shopcarmgr_count.setText(carNum+"");
			holder.tv_shopcarmgr_count.setVisibility(View.VISIBLE);
		}
		
		// 加载商圈名称
		String circleName = "";
		// Circle names longer than 8 characters keep their first 8 plus "...": a 10-character name
		// shows 8 characters and "...". The result is used only as the prefix of the distance
		// text.
		if (map.getCircle() != null && map.getCircle().getCircleName() != null) {
			if (StringUtils.isNull(map.getCircle().getCircleName()).length() > 8) {
				circleName = map.getCircle().getCircleName()
						.substring(0, 8) + "...";
			} else {
				circleName = map.getCircle().getCircleName();
			}
		}


		if (map.getMerchantName() != null) {   //商家名称
			// With a non-empty branch name, both names are shown in full, branch in ASCII
			// parentheses, only while their combined length is under 15; longer pairs switch to
			// full-width parentheses and pass through replacephoneString.
			if (StringUtils.isNull(map.getShopName()).length() > 0) {  //判断分店名称是否为空
				if (StringUtils.isNull(map.getMerchantName()).length()
						+ StringUtils.isNull(map.getShopName()).length() < 15) {
					
					holder.title.setText(StringUtils.isNull(map.getMerchantName()));
					holder.title_place.setText("("+ StringUtils.isNull(map.getShopName())+ ")");
				} else {
					
					// The second argument shrinks as the merchant name grows: a 6-character
					// merchant name gives 14 - 6 - 3 = 5.
					if (StringUtils.isNull(map.getMerchantName()).length() < 10) { //商家名字小于10个字，分店名称超出隐藏
						 
						holder.title.setText(StringUtils.isNull(map.getMerchantName()));
						
						holder.title_place.setText("（"+ StringUtils.replacephoneString(3, 14 - StringUtils.isNull(map.getMerchantName()).length() - 3, map.getShopName())+ "）");
						
					} else { //商家名字大于10个字，分店名称隐藏
						// Merchant names of 10 or more characters go through replacephoneString as
						// well, with fixed arguments for both names.
						holder.title.setText(StringUtils.replacephoneString(5, 3, map.getMerchantName()));
						
						holder.title_place.setText("（"+ StringUtils.replacephoneString(3, 1, map.getShopName())+ "）");
					}
				}
			} else {   //若果店铺名字为空，适配排版
				// The branch text is cleared here so a recycled row loses the previous shop's
				// branch name.
				holder.title_place.setText("");
				if (StringUtils.isNull(map.getMerchantName()).length() < 15) {
					holder.title.setText(StringUtils.isNull(map.getMerchantName()));
				} else {
					holder.title.setText(StringUtils.replacephoneString(5, 8, map.getMerchantName()));
				}
			}
		}
		

		//加载距离
		if (map.getDistance() != null) {
			// Under 100 shows "<100米", under 1000 shows whole metres, and larger values are
			// divided by 1000 and formatted by formatDecimalForOne as 千米. With no distance the
			// text is emptied, so the circle name is not shown either.
			if (map.getDistance() < 100) {
				holder.distance.setText(circleName +"    "+ "<100米");
			} else if (map.getDistance() < 1000) {
				holder.distance.setText(circleName +"    "+ map.getDistance().intValue()+"米");
			} else {
				float dis_temp = (float) (map.getDistance() / 1000);
				holder.distance.setText(circleName +"    "+ StringUtils.formatDecimalForOne(dis_temp)+"千米");
			}
		} else {
			holder.distance.setText("");
		}
		
		//加载评分
		holder.mSolririoRatingBar.setRating(map.getGeneralScore());
		
		// Type name, or empty when the type or its name is null; the minimum order amount is
		// appended next.
		String shopType = "";
		if (map.getShopType() != null) {    //商家类型
			if (map.getShopType().getTypeName() != null) {
				shopType = map.getShopType().getTypeName();
			}
		}

		//判断是否起点配送
		if (map.getLowMoney() != null) {
			// A type name X with low money 20 becomes "X  ￥20起点".
			shopType = shopType + "  ￥" + map.getLowMoney() + "起点";
		}
		holder.dsc.setText(shopType);

		//加载月销数量
		if (map.getOrderCounts() != null) {    
			// A null order count shows as 0 rather than being left blank.
			holder.sales.setText("月售" + map.getOrderCounts() + "单");
		} else {
			holder.sales.setText("月售0单");
		}

		//规范折扣
		if (StringUtils.isNull(map.getMinDiscount() + "").length() > 1) {  //超出一位数

			// Two-digit values are read as tenths: 85 becomes "8.5" and 80 becomes "8", the second
			// digit deciding whether a decimal point is needed.
			if (map.getMinDiscount().toString().substring(1, 2).equals("0")) {
				holder.rebate.setText(map.getMinDiscount().toString()
						.substring(0, 1));
			} else {
			
				holder.rebate
						.setText(map.getMinDiscount().toString().substring(0, 1)
								+ "."
								+ map.getMinDiscount().toString().substring(1, 2));
			}

			// 折起 is appended to both forms; values of three or more characters are then blanked,
			// so 100 first becomes "1折起" and ends empty.
			holder.rebate.setText(holder.rebate.getText().toString() + "折起");
			if (StringUtils.isNull(map.getMinDiscount() + "").length() > 2) {
				holder.rebate.setText("");
			}
		} else if (StringUtils.isNull(map.getMinDiscount() + "").length() == 1) {
			// A single digit is shown below one: 5 gives "0.5折起", while 0 gives empty text.
			int discount = map.getMinDiscount();
			if (discount > 0) {
				holder.rebate.setText("0." + discount + "折起");
			} else {
				holder.rebate.setText("");
			}
		} else {
			holder.rebate.setText("");
		}

		// Empty text means no discount, so the view is removed from the layout instead of leaving
		// a blank badge.
		if (holder.rebate.getText().toString().length() < 1) {
			holder.rebate.setVisibility(View.GONE);
		} else {
			holder.rebate.setVisibility(View.VISIBLE);
		}

		// Labels only toggle visibility; getActivities also reuses lowmoney and rebuilds ll_a.
		setShopLabel(map, holder);
		getActivities(map, holder);
		
		//商家logo
		CommonUtils.setBitmap(mContext,holder.head,ImageViewUtils.getImageURL(map.getLogo(),R.dimen.x202,R.dimen.y202),R.drawable.shop_img_logo,R.drawable.shop_img_logo);
		// The logo request above passes R.drawable.shop_img_logo for both of its drawable
		// arguments.
		return v;
	}

	/**
	 * 得到商家的各种活动信息
	 */
	private void getActivities(MerchantShopDTO map, Holder holder) {
		/** 活动的数量 */
		mtag = 0;
		// Each counter tracks how many entries went into one group; a group produces a row only if
		// its counter ends above zero.
		int quan = 0, fan = 0, tui = 0, jian = 0, zeng = 0, xin = 0;
		/** 优惠券内容 */
		String squan = "";
		/** 方案 */
		String sfan = "";
		/** 退货类型字符串 */
		String stui = "";
		/** 满减内容 */
		String sjian = "";
		/** 满赠内容 */
		String szeng = "";
		/** 新店内容 */
		String sxin = "";

		/** 判断是否有优惠政策 */
		holder.lowmoney.setVisibility(View.INVISIBLE);
		// lowmoney starts invisible on each bind and is shown only by the refund branches below.
		// Coupon texts are concatenated in list order with no separator between them.
		if (null != map.getCoupons() && map.getCoupons().size() > 0) {
			for (int i = 0; i < map.getCoupons().size(); i++) {
				Coupons coupons = map.getCoupons().get(i);
				if (quan == 0) {
					// 购物券
					squan = coupons.getCouponsContent();
				} else {
					squan = squan + coupons.getCouponsContent();
				}
				quan++;
			}
		}
		if (null != map.getActivities() && map.getActivities().size() > 0) {
			for (int i = 0; i < map.getActivities().size(); i++) {
				Activity activity = map.getActivities().get(i);
				// Only types 101, 100, 102 and 104 fill a group; 110, 111 and any other type
				// change nothing. setActivityContent joins entries with a full-width comma, so two
				// texts A and B become "A，B".
				if (activity.getActivityType().equals("101")) {
					// 101 方案：
					sfan = setActivityContent(fan, sfan, activity);
					fan++;
				} else if (activity.getActivityType().equals("100")) {
					// 100 满减券
					sjian = setActivityContent(jian, sjian, activity);
					jian++;
				} else if (activity.getActivityType().equals("102")) {
					// 102： 满赠
					szeng = setActivityContent(zeng, szeng, activity);
					zeng++;
				} else if (activity.getActivityType().equals("104")) {
					// 104： 新店
					sxin = setActivityContent(xin, sxin, activity);
					xin++;
				} else if (activity.getActivityType().equals("110")) {

				} else if (activity.getActivityType().equals("111")) {

				}
			}
		}

		// Refund 1 adds a built-in entry to the refund group and a red-outlined tag; 0 shows only
		// a tag text; any other value leaves lowmoney invisible.
		if (map.getRefund() == 1) {
			Activity activity = new Activity();
			activity.setActivityContent("商家支持未消费前无条件退款");
			stui = setActivityContent(tui, stui, activity);
			tui++;
			holder.lowmoney.setVisibility(View.VISIBLE);
			holder.lowmoney.setText("全场随时退");
			holder.lowmoney
					.setBackgroundResource(R.drawable.shape_solid_white_stoke_font_e9333b_r_8px);
		} else if (map.getRefund() == 0) {
			holder.lowmoney.setVisibility(View.VISIBLE);
			holder.lowmoney.setText("可退款");

		}

		/**
		 *  如果没有活动信息不显示
		 */
		if (quan == 0 && fan == 0 && tui == 0 && jian == 0 && zeng == 0
				&& xin == 0) {
			// Without any group the container gets no padding, so an empty row takes no space.
			holder.ll_a.setPadding(0, 0, 0, 0);
		} else {
			holder.ll_a
					.setPadding(
							mContext.getResources().getDimensionPixelSize(
									R.dimen.x24),
							mContext.getResources().getDimensionPixelSize(
									R.dimen.x20),
							mContext.getResources().getDimensionPixelSize(
									R.dimen.x24),
							mContext.getResources().getDimensionPixelSize(
									R.dimen.x24));
		}
		// Recycled rows still hold the previous shop's activity views; clearing first keeps rows
		// from piling up across binds.
		holder.ll_a.removeAllViews();

		// Rows are added in a fixed order: 方案, coupons, refund, then 满减, 满赠 and 新店.
		addShopActivitys(holder.ll_a, fan, sfan, R.drawable.icon_fan);
		addShopActivitys(holder.ll_a, quan, squan, R.drawable.icon_quan);
		addShopActivitys(holder.ll_a, tui, stui, R.drawable.icon_tui2);
		// The 3-pixel divider appears only when the first block has a 方案 or coupon row and the
		// second block has at least one row; a refund row alone does not trigger it.
		if ((fan != 0 || quan != 0) && (jian != 0 || zeng != 0 || xin != 0)) {
			// 添加分割线
			View v = new View(mContext);
			v.setBackgroundResource(R.drawable.dian_line_f0);
			LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 3);
			v.setLayoutParams(v_params);
			holder.ll_a.addView(v);
		}
		addShopActivitys(holder.ll_a, jian, sjian, R.drawable.icon_man);
		addShopActivitys(holder.ll_a, zeng, szeng, R.drawable.icon_zeng);
		addShopActivitys(holder.ll_a, xin, sxin, R.drawable.icon_new);

	}

	/**
	 * 在商家列表 添加商家的活动标签
	 * 
	 * @param ll_a
	 * @param quan
	 *            数量
	 * @param squan
	 *            文字
	 * @param imageView
	 *            活动图标
	 */

	@SuppressLint("ResourceAsColor")
	private void addShopActivitys(LinearLayout ll_a, int quan, String squan,
			int imageView) {
		// Zero counts add nothing; each added row increments mtag, so after getActivities it holds
		// the number of rows added for the most recent bind.
		if (quan > 0) {
			mtag++;
			View ll_item = View.inflate(mContext, R.layout.item_activity, null);
			ll_a.addView(ll_item);
			ll_item.setVisibility(View.VISIBLE);
			ImageView tv1 = (ImageView) ll_item.findViewById(R.id.activity_icon);
			TextView tv11 = (TextView) ll_item.findViewById(R.id.activity_content);

			LinearLayout.LayoutParams tv11_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv11_params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x24);
			tv11_params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x97);
			tv11.setLayoutParams(tv11_params);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels
			// without further scaling.
			tv11.setTextSize(0, mContext.getResources().getDimension(R.dimen.y30));

			LinearLayout.LayoutParams tv1_params = new LinearLayout.LayoutParams(
					mContext.getResources().getDimensionPixelOffset(
							R.dimen.x44), mContext.getResources().getDimensionPixelOffset(R.dimen.y44));
			tv1_params.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.y13), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.y13));
			tv11.setTextColor(resources.getColor(R.color.font_7c7c7c));
			tv1.setLayoutParams(tv1_params);

			tv1.setBackgroundResource(imageView);
			tv11.setText("" + squan);
			tv11.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * 设置商家活动
	 */
	private String setActivityContent(int n, String fan, Activity activity) {
		// The first entry of a group returns its content alone; later ones append to the running
		// text after a full-width comma.
		if (n == 0) {
			return activity.getActivityContent();
		} else {
			return fan + "，" + activity.getActivityContent();
		}
	}

	private void setShopLabel(MerchantShopDTO map, Holder holder) {

		// Each label is shown only for a non-null value above zero; null, zero or negative hides
		// it.
		if (map.getIsNew() != null && map.getIsNew() > 0) {
			holder.label_xin.setVisibility(View.VISIBLE);
		} else {
			holder.label_xin.setVisibility(View.GONE);
		}

		if (map.getHasGroup() != null && map.getHasGroup() > 0) {
			holder.label_tuan.setVisibility(View.VISIBLE);
		} else {
			holder.label_tuan.setVisibility(View.GONE);
		}

		if (map.getHasBenefit() != null && map.getHasBenefit() > 0) {
			holder.label_hui.setVisibility(View.VISIBLE);
		} else {
			holder.label_hui.setVisibility(View.GONE);
		}

		if (map.getHasPay() != null && map.getHasPay() > 0) {
			holder.label_fu.setVisibility(View.VISIBLE);
		} else {
			holder.label_fu.setVisibility(View.GONE);
		}

	}

	private void setStatus(ImageView iv, TextView tv, int status,
			String strStatus) {
		int imgId = R.drawable.dot_bebebe;
		int textColor = resources.getColor(R.color.font_bebebe);
		// Statuses 1 to 4 pick matching dot and text colours; any other value falls to the grey
		// defaults, the same as status 1.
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
}
