/*
 * Sizes list and grid views to the full height of their adapter rows, so every row is shown
 * without the view scrolling on its own. Each method builds every needed row through the adapter,
 * measures it at its natural size and writes the result into the view's layout params. The
 * ListView methods add divider space; the GridView method does not. The counter field is shared by
 * all calls on one instance and is reset at the start of the ListView pass.
 */
package com.solririo.customer.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SetListHeigt {
	private int totalheight;

	/**
	 * Sums the measured height of every row and adds one divider between each neighbouring pair;
	 * returns quietly if the view or its adapter is null.
	 */
	public void setlistHeight(final ListView listview) {
		if (listview == null)
			return;
		ListAdapter listadpater = listview.getAdapter();
		if (listadpater == null)
			return;
		totalheight = 0;
		for (int i = 0; i < listadpater.getCount(); i++) {// 得到总高度
			View listitem = listadpater.getView(i, null, listview);// 将listview
																	// 每一项的高度累加得到listview的高度
			listitem.measure(0, 0);// 固定值
			totalheight += listitem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();// 给listview
																	// 重绘视图
		params.height = totalheight
				+ (listview.getDividerHeight() * Math.max(0, listadpater.getCount() - 1));// 得到listview
																				// 总高度
																				// =
																				// 每一项的高度和
		listview.setLayoutParams(params);

		// The listener removes itself on the first layout pass and does nothing else.
		listview.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

	}

	/**
	 * Adds up the height of every item with no divider or column grouping; the adapter must be a
	 * BaseAdapter, and null item views are skipped.
	 */
	public void setlistHeight(GridView gridView) {
		BaseAdapter listadapter = (BaseAdapter) gridView.getAdapter();
		if (listadapter == null)
			return;
		int totalheight = 0;
		for (int i = 0; i < listadapter.getCount(); i++) {
			View listitem = listadapter.getView(i, null, gridView);
			if (listitem != null) {
				listitem.measure(0, 0);
				totalheight += listitem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams layoutparam = gridView.getLayoutParams();
		layoutparam.height = totalheight;
		gridView.setLayoutParams(layoutparam);
	}

	public void setThreeitemHeight(ListView lv) {
		BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
		if (adapter == null) {
			return;
		}
		// Only the first item is measured; the three rows are taken to be as tall as it.
		View listitem = adapter.getView(0, null, lv);
		listitem.measure(0, 0);
		listitem.getHeight();
		ViewGroup.LayoutParams params = lv.getLayoutParams();// 给listview 重绘视图
		// Example: a 40 px first row and a 1 px divider give 40*3 + 1*2 = 122.
		params.height = (listitem.getMeasuredHeight() * 3)
				+ (lv.getDividerHeight() * 2);// 得到listview 总高度 = 每一项的高度和
		lv.setLayoutParams(params);
	}
}
