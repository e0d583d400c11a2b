/*
 * Adds nothing to ListViewInScrollView, so it also measures tall enough for every item.
 */
package com.solririo.customer.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商家列表页里放在滚动视图中的ListView, 与ListViewInScrollView相同
 */
public class UserListView extends ListViewInScrollView {

	public UserListView(Context context) {
		super(context);
	}

	public UserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
