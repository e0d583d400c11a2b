/*
 * Base for list adapters that hold a typed list, the context and a LayoutInflater made from that
 * context, so subclasses only write getView. The row id is the position.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a typed list; the subclass builds each row in getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> data;

	protected LayoutInflater inflater;

	public MyBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem still needs a real list and a valid position.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
