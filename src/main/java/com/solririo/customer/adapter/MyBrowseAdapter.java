/*
 * Displays a swipeable list of Shop entries with name, address, distance, minimum order price,
 * sales, discount, labels and promotions. generateView inflates the row layout and fillValues
 * binds one Shop to it, setting up a right-edge swipe that reveals a delete button. The delete
 * click is forwarded to the hosting Context, which the constructor casts to SiwpeLayoutDelete, so
 * the adapter must be built with a Context implementing that interface.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lidroid.xutils.BitmapUtils;
import com.solririo.customer.R;
import com.solririo.customer.datamanage.AddPromotions;
import com.solririo.customer.interfaces.SiwpeLayoutDelete;
import com.solririo.customer.pojo.Promotion;
import com.solririo.customer.pojo.Shop;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBrowseAdapter extends MySwipeBaseAdapter<Object> {
	SiwpeLayoutDelete mSwipeDelete;
	SwipeLayout mSwipelayout;

	BitmapUtils mBmputil;

	public MyBrowseAdapter(Context context, List<Object> data) {
		super(context, data);
		// Throws ClassCastException if the context does not implement SiwpeLayoutDelete.
		mSwipeDelete = (SiwpeLayoutDelete) context;
	}

	@SuppressWarnings("static-access")
	@Override
	public void fillValues(final int position, View v) {
		Shop map = (Shop) data.get(position);
		Holder h = new Holder();
		h.delete = (TextView) v.findViewById(R.id.item_browse_swipe_delete);
		h.swipeLayout = (SwipeLayout) v
				.findViewById(R.id.item_browse_list_swipelayout);
		h.title = (TextView) v.findViewById(R.id.title_tv);
		h.dsc = (TextView) v.findViewById(R.id.dsc_tv);
		h.distance = (TextView) v.findViewById(R.id.distance);
		h.sales = (TextView) v.findViewById(R.id.sales);
		h.lowmoney = (TextView) v.findViewById(R.id.lowmoney);// 起送价
		h.rebate = (TextView) v.findViewById(R.id.rebate);
		h.head = (ImageView) v.findViewById(R.id.order_shop_icon_imageview);// 头像

		h.tv1 = (TextView) v.findViewById(R.id.tv1);
		h.iv1 = (ImageView) v.findViewById(R.id.iv1);
		h.tv2 = (TextView) v.findViewById(R.id.tv2);
		h.iv2 = (ImageView) v.findViewById(R.id.iv2);

		h.ll_lable = (LinearLayout) v.findViewById(R.id.ll_lable);

		h.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		h.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
		// position is final and captured, so the delete click reports the row index this view was
		// bound to.
		h.delete.setOnClickListener(new View.OnClickListener() {
			// 点击删除条目
			@Override
			public void onClick(View arg0) {
				if (mSwipeDelete != null) {
					mSwipeDelete.OnSwipeClickDelete(position);
				}
			}
		});

		// Distances under 1000 are shown as given with a metre suffix; otherwise they are divided
		// by 1000, so 2500 becomes 2.5 before StringUtils.getPriceFormat formats it with "km".
		if (map.juli < 1000) {
			h.distance.setText(map.juli + "米");
		} else {
			float juli = map.juli / 1000.0F;
			h.distance.setText(StringUtils.getPriceFormat("" + juli) + "km");
		}

		h.lowmoney.setText("￥" + map.lowmoney);// 起送价
		h.title.setText(map.merchantname);
		h.dsc.setText(map.district + " " + map.merchantaddress);

		// 销量
		if (StringUtils.isNull(map.ordernum).length() > 0) {
			h.sales.setText("月售" + map.ordernum + "单");
		} else {
			h.sales.setText("");
		}

		// 折扣
		if (StringUtils.isNull(map.mindiscount).length() > 0) {
			h.rebate.setText(map.mindiscount + "折起");
		} else {
			h.rebate.setText("");
		}

		// The label array is copied into a list for AddPromotions.addpromtion1; with no labels,
		// addpromtion1 is not called.
		if (map.label != null && map.label.length > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < map.label.length; i++) {
				list.add(map.label[i]);
			}
			AddPromotions.addpromtion1(context, list, h.ll_lable, true);
		}

		LinearLayout ll_a = (LinearLayout) v.findViewById(R.id.ll_a);
		// The container is emptied first so promotions from the shop that was previously bound to
		// this view do not remain.
		ll_a.removeAllViews();
		if (map.promotionList != null) {
			AddPromotions.addpromtion(context, map, ll_a, true, false);
		}

		// Both badge slots start empty and hidden. A promotion of type "102" then fills slot 1 and
		// type "105" fills slot 2. If several share a type, the last one's title wins. Other types
		// leave the slots hidden.
		h.tv1.setText("");
		h.tv1.setVisibility(View.GONE);
		h.iv1.setVisibility(View.GONE);
		h.tv2.setText("");
		h.tv2.setVisibility(View.GONE);
		h.iv2.setVisibility(View.GONE);
		if (map.promotionList != null && map.promotionList.size() > 0) {
			for (int i = 0; i < map.promotionList.size(); i++) {
				Promotion p = map.promotionList.get(i);
				if (p.promotiontype.equals("102")) {
					h.tv1.setText(p.promotiontitle);
					h.tv1.setVisibility(View.VISIBLE);
					h.iv1.setVisibility(View.VISIBLE);
				}
				if (p.promotiontype.equals("105")) {
					h.tv2.setVisibility(View.VISIBLE);
					h.tv2.setText(p.promotiontitle);
					h.iv2.setVisibility(View.VISIBLE);
				}
			}
		}

		CommonUtils.setBitmap(context, h.head, map.merlogo);

	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.item_browse_list_swipelayout;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// A null root means the inflater applies none of the layout parameters from the XML root.
		View view = inflater.inflate(R.layout.item_shoplist, null);
		return view;

	}


	private class Holder {
		ImageView head;// 头像
		TextView sales;
		public TextView distance, lowmoney;
		TextView title, dsc, rebate;

		TextView tv1, tv2;
		ImageView iv1, iv2;

		SwipeLayout swipeLayout;
		TextView delete;
		LinearLayout ll_lable;
	}
}
