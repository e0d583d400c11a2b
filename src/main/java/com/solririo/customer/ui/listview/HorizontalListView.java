/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside a scroll view,
 * with the horizontal scrollbar hidden. setAdapter and every data change call fill, which drops
 * all item views and asks the adapter for new ones; views are not recycled. Clicks on an item are
 * passed to the listener with the item view, its position and the adapter's id for it.
 */
package com.solririo.customer.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表: 把适配器的全部条目排成一行, 数据变化时重建; 点击回调的parent为null
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mContainer;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * Both a change and an invalidation rebuild the whole row.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the screen so it can be scrolled.
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter must lose the observer, or its changes would still refill this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 横向滚动到x处 */
	public void scrollTo(int x) {
		// Keeps the vertical scroll at 0.
		scrollTo(x, 0);
	}

	private void fill() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// convertView is null each time, so every fill creates fresh item views.
			final View item = mAdapter.getView(i, null, mContainer);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The id is looked up when clicked, from the position the view was built
						// for.
						mOnItemClickListener.onItemClick(null, item, position, mAdapter.getItemId(position));
					}
				}
			});
			mContainer.addView(item);
		}
	}
}
