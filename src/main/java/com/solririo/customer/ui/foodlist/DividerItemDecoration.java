/*
 * Reserves a gap after every item, below it in a vertical list and to its right otherwise, and
 * draws the divider drawable into that gap across the list's padded extent. The drawable comes
 * from the theme's listDivider or from a given resource, with a light gray ColorDrawable as the
 * fallback.
 */
package com.solririo.customer.ui.foodlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目间的分隔线; orientation取LinearLayoutManager的方向(1为竖直列表)
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;
	private int mOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		mDivider = a.getDrawable(0);
		a.recycle();
		init(orientation);
	}

	public DividerItemDecoration(Context context, int orientation, int drawableId) {
		mDivider = context.getResources().getDrawable(drawableId);
		init(orientation);
	}

	private void init(int orientation) {
		mOrientation = orientation;
		// Covers a theme without listDivider and a resource that resolves to null.
		if (mDivider == null) {
			mDivider = new ColorDrawable(Color.LTGRAY);
		}
	}

	private int size() {
		int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
		// A ColorDrawable reports no intrinsic size (-1), so the fallback divider is 1 px thick.
		return size > 0 ? size : 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Any orientation other than VERTICAL is treated as horizontal.
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, size());
		} else {
			outRect.set(0, 0, size(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// Adding the translation keeps the divider attached to items that are moving in
				// animations.
				int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
				mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
			} else {
				int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
				mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
			}
			mDivider.draw(c);
		}
	}
}
