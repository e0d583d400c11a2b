/*
 * Places children left to right and starts a new row when the next child would pass the right
 * padding edge. onMeasure and onLayout run the same wrapping pass, so the measured height matches
 * where children are placed. Gaps are 10 dp between items and 8 dp between rows, and GONE children
 * are skipped.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局: 子视图从左到右排, 放不下时换到下一行
 */
public class WarpLinearLayout extends ViewGroup {

	private int mSpaceH;
	private int mSpaceV;

	public WarpLinearLayout(Context context) {
		this(context, null);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mSpaceH = (int) (10 * density);
		mSpaceV = (int) (8 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		// With an UNSPECIFIED width there is no right edge, so every child stays on one row.
		int maxRight = bounded ? widthSize - getPaddingRight() : Integer.MAX_VALUE;
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, width = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			// A child that starts a row is never moved down, so a child wider than the row gets a
			// row of its own. Example at 2x density, 300 px wide with three 120 px children: x
			// goes 0, 140, 280, and 280 + 120 > 300 sends the third child to row two.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpaceV;
				lineHeight = 0;
			}
			x += cw + mSpaceH;
			// Subtracting the trailing gap gives the right edge of the last placed child.
			width = Math.max(width, x - mSpaceH);
			lineHeight = Math.max(lineHeight, ch);
		}
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the final width, which may differ from the bound used while measuring.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpaceV;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + mSpaceH;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
