/*
 * Caches the child views of one row by id. The constructor tags the row view with the holder, so
 * an adapter can take the holder back from a recycled row. getView looks each id up with
 * findViewById once and returns the cached view after that. The setters return the holder, so
 * calls can be chained.
 */
package com.solririo.customer.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row, found once by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	private final View mConvertView;

	public ViewHolder(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
		// assigns the result.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setViewVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}
}
