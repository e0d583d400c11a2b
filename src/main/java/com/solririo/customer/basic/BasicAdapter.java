package com.solririo.customer.basic;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of any rows; the subclass builds each row in getView.
 */
public abstract class BasicAdapter extends BaseAdapter {

	protected Context mContext;

	protected List<Object> mList;

	protected Resources resources;

	public BasicAdapter(Context context, List<Object> list) {
		mContext = context;
		mList = list;
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
