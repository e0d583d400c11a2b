/*
 * Adapter for a list where every row uses one layout. getView inflates a row only when the list
 * has none to recycle; otherwise it reads the ViewHolder back from the row's tag. Either way it
 * passes the holder, the item and its position to the subclass's convert. The data list is never
 * null: a null list given to the constructor or to setList becomes an empty one.
 */
package com.solririo.customer.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.solririo.customer.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: a subclass only fills a row in convert.
 */
public abstract class ExBasicAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mDatas;

	protected Bundle mBundle = new Bundle();

	private final int mLayoutId;

	public ExBasicAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		// Unlike setList, the constructor keeps the caller's list itself, so addAll and clear also
		// change that list.
		mDatas = datas == null ? new ArrayList<T>() : datas;
		mLayoutId = layoutId;
	}

	public ExBasicAdapter(Context context, int layoutId) {
		this(context, null, layoutId);
	}

	/** the rows are copied: later changes to the caller's list are not the adapter's */
	public void setList(List<T> datas) {
		mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
		notifyDataSetChanged();
	}

	/**
	 * A null list adds nothing, but the view is still told to refresh.
	 */
	public void addAll(List<T> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			// A recycled row gets its holder from its tag instead of searching its views again.
			holder = (ViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position), position);
		return convertView;
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	public void toast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void gotoActivity(Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
		// Finishing needs an Activity; with any other context the new screen starts and nothing is
		// finished.
		if (finish && mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
