package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.Address;

import java.util.List;

/**
 * The address rows of SelectAddressAdapter. In the more list, the first row is marked as the
 * current location only while the list holds the places around the user (setNearby(true)), not
 * the hits of a search.
 */
public class AddressAdapter extends SelectAddressAdapter {

	private boolean mIsMore;

	private boolean mNearby = true;

	public AddressAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	public AddressAdapter(Context context, List<Object> list, boolean isMore) {
		super(context, list, isMore);
		mIsMore = isMore;
	}

	public void setNearby(boolean nearby) {
		mNearby = nearby;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		v = super.getView(position, v, parent);
		if (mIsMore && position == 0 && !mNearby) {
			// shown as the other rows
			Address address = (Address) mList.get(position);
			TextView content = (TextView) v.findViewById(R.id.tv_content);
			TextView detail = (TextView) v.findViewById(R.id.locationpois_address);
			((ImageView) v.findViewById(R.id.iv_gps)).setImageResource(R.drawable.order_icon_position3);
			content.setTextColor(mContext.getResources().getColor(R.color.font_4d4d4d));
			detail.setTextColor(mContext.getResources().getColor(R.color.font_bebebe));
			content.setText("" + address.collectaddress);
		}
		return v;
	}
}
