/*
 * Binds a list of Classify entries to grid cells, each showing a single-line type name and an
 * icon. getView inflates or reuses a cell and sizes it to a quarter of the parent's width. It then
 * sets the name and hands the icon to testData, which picks a placeholder drawable by position for
 * CommonUtils.setBitmap. Positions beyond 7 get no icon call from this adapter.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.util.CommonUtils;

import java.util.List;

public class HomeClassifyAdapter extends MyBaseAdapter<Classify> {

	public HomeClassifyAdapter(Context context, List<Classify> data) {
		super(context, data);
	}
	/**
	 * Returns null when the list is empty or the position is past its end, so callers should ask
	 * only for positions below data's size.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (data == null || data.size() == 0 || data.size() <= position) {
			return null;
		}

		Holder h = null;

		Classify map = data.get(position);

		if (convertView == null) {
			h = new Holder();
			convertView = View.inflate(context, R.layout.item_home_classify,
					null);
			// Width is set on every call, not only on first inflation, so a reused cell follows
			// the parent's current width; a 400px parent gives 100px cells.
			convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 4,
					AbsListView.LayoutParams.WRAP_CONTENT));
			h.mImageView = (ImageView) convertView
					.findViewById(R.id.home_img_id);
			h.mTextView = (TextView) convertView
					.findViewById(R.id.Home_img_description);
			h.mTextView.setSingleLine(true);
			convertView.setTag(h);
		} else {
			// The Holder tagged on first inflation lets reused cells skip the findViewById
			// lookups.
			h = (Holder) convertView.getTag();
			convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 4,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}

		h.mTextView.setText(map.getTypeName());
		testData(position, h,map);
		return convertView;
	}

	/**
	 * The position, not the item, selects the placeholder: position 0 uses nav_1 and position 7
	 * uses nav_8, with the same drawable passed for both fallback arguments. A position of 8 or
	 * more matches no case, and the ImageView is left untouched.
	 */
	private void testData(int position, Holder h0,Classify map) {
		switch (position) {
		case 0:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),R.drawable.nav_1,R.drawable.nav_1);
			break;
		case 1:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),
					R.drawable.nav_2,R.drawable.nav_2);
			break;
		case 2:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),
					R.drawable.nav_3,R.drawable.nav_3);
			break;
		case 3:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),
					R.drawable.nav_4,R.drawable.nav_4);
			break;
		case 4:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),R.drawable.nav_5,R.drawable.nav_5);
			break;
		case 5:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),R.drawable.nav_6,R.drawable.nav_6);
			break;
		case 6:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),R.drawable.nav_7,R.drawable.nav_7);
			break;
		case 7:
			CommonUtils.setBitmap(context, h0.mImageView, map.getIconPath(),
					R.drawable.nav_8,R.drawable.nav_8);
			break;
		}
	}

	private class Holder {
		TextView mTextView;
		ImageView mImageView;
	}

}
