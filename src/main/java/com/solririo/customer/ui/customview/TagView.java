/*
 * A TextView that implements Checkable by adding android state_checked to its drawable state, so a
 * selector background or color list follows the checked flag.
 */
package com.solririo.customer.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 显示一个标签的文字, 有选中状态(背景可用state_checked的selector)
 */
public class TagView extends TextView implements Checkable {

	private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

	private boolean mChecked;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int h = (int) (10 * getResources().getDisplayMetrics().density);
		// 10 dp of horizontal padding and 5 dp of vertical padding.
		setPadding(h, h / 2, h, h / 2);
		setGravity(Gravity.CENTER);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			// The drawable state is refreshed only when the flag actually changes.
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for the checked state merged below.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
