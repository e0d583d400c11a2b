/*
 * The same typed-list base as MyBaseAdapter, but built on the swipe library's BaseSwipeAdapter, so
 * subclasses supply getView and the abstract methods that base declares.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

/**
 * 可侧滑删除的列表适配器基类
 */
public abstract class MySwipeBaseAdapter<T> extends BaseSwipeAdapter {

	protected Context context;

	protected List<T> data;

	protected LayoutInflater inflater;

	public MySwipeBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem still needs a real list.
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
