/*
 * Shows each HotSearch item's title in a single text cell, reusing inflated views through a Holder
 * kept in the view's tag; mList must contain only HotSearch objects.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicAdapter;
import com.solririo.customer.pojo.HotSearch;

import java.util.List;

public class HotGVAdapter extends BasicAdapter {

	public HotGVAdapter(Context context, List<Object> list) {
		super(context, list);
	}

	/**
	 * The text is set on every call because a reused cell still shows the title of the row it
	 * displayed before.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder h = null;
		HotSearch map = (HotSearch) mList.get(position);
		if (v == null) {
			h = new Holder();
			v = View.inflate(mContext, R.layout.item_text, null);
			h.tv = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}
		h.tv.setText(map.title);
		return v;
	}

	private class Holder {
		TextView tv;
	};
}
