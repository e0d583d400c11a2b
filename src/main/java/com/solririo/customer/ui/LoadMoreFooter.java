/*
 * A full-width, centred line of text for use as a list footer. It starts with the no-more text,
 * and setHasMore switches between the two messages.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solririo.customer.R;

/**
 * Footer of a paged list: tells whether scrolling on loads more.
 */
public class LoadMoreFooter extends TextView {

	public LoadMoreFooter(Context context) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelOffset(R.dimen.y100)));
		setGravity(Gravity.CENTER);
		setTextColor(context.getResources().getColor(R.color.font_a8a8a8));
		setHasMore(false);
	}

	public void setHasMore(boolean hasMore) {
		setText(hasMore ? "上拉加载更多" : getContext().getString(R.string.list_no_more));
	}
}
