/*
 * Turns a list of Address objects into rows for an address list, using one of two layouts chosen
 * once at construction. getView casts each entry of the inherited mList to Address and builds or
 * reuses a row whose child views are cached in a Holder tag. It writes collectaddress into
 * tv_content. In the isMore layout the row also shows collectphone in a second text and a position
 * icon, and row 0 is marked as the current location in the theme colour.
 */
package com.solririo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicAdapter;
import com.solririo.customer.pojo.Address;

import java.util.List;

/**
 * Description:地址列表的适配器
 */
@SuppressLint("ResourceAsColor")
public class SelectAddressAdapter extends BasicAdapter{

	/**
	 * Set only by a constructor, so it stays fixed for the adapter's life and every row inflates
	 * the same layout.
	 */
	private boolean mIsMore = false;

	public SelectAddressAdapter(Context context, List<Object> list) {
		super(context, list);
	}
	/**
	 * @param isMore
	 *            是否显示更多数据
	 */
	public SelectAddressAdapter(Context context, List<Object> list, boolean isMore) {
		super(context, list);
		mIsMore = isMore;
	}


	/**
	 * Description:
	 * 没有可复用的view（v == null）时，用View.inflate创建item的view，并通过findViewById
	 * 得到各子控件保存到holder中，再用v.setTag(holder)把holder挂到view上。
	 *
	 * 有可复用的view（v != null）时，直接通过getTag()取回holder，不再inflate也不再findViewById。
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View v, ViewGroup parent) {
		// mList holds Object, so every entry must be an Address, or this cast throws
		// ClassCastException.
		Address address = (Address) mList.get(position);
		Holder holder = null;

		if (v == null) {
			holder = new Holder();
			if (mIsMore) {
				v = View.inflate(mContext, R.layout.locationpois_item, null);
				holder.locationpois_address = (TextView) v.findViewById(R.id.locationpois_address);
				// Only the isMore layout fills these two holder fields. In the plain layout they
				// stay null, and they are only read inside the mIsMore branch below.
				holder.iv_gps = (ImageView) v.findViewById(R.id.iv_gps);
			} else {
				v = View.inflate(mContext, R.layout.selectaddress_item, null);
			}
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		// The "" + prefix turns a null collectaddress into the text "null" instead of failing.
		holder.tv_content.setText("" + address.collectaddress);
		if (mIsMore) {
			// Row 0 is styled as the current position. Every other row sets its own icon, colours
			// and text, which a reused view needs because it may have been row 0 before.
			if (position == 0) {
				holder.iv_gps.setImageResource(R.drawable.order_icon_position2);
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.app_theme));
				holder.locationpois_address.setTextColor(mContext.getResources().getColor(R.color.font_4d4d4d));
				holder.tv_content.setText("[当前位置]" + address.collectaddress);
				holder.locationpois_address.setText("" + address.collectphone);
			} else {
				holder.iv_gps.setImageResource(R.drawable.order_icon_position3);
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.font_4d4d4d));
				holder.locationpois_address.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
				holder.tv_content.setText("" + address.collectaddress);
				holder.locationpois_address.setText("" + address.collectphone);
			}
		}
		return v;
	}

	private class Holder {
		TextView tv_content;
		TextView locationpois_address;
		ImageView iv_gps;
	}

}
