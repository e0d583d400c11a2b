/*
 * Ignores the user's swipes until setCanScroll(true); mCanScroll starts false. Both touch methods
 * return false without calling ViewPager while disabled, so the pager starts no drag and touches
 * stay with its children and parents.
 */
package com.solririo.customer.ui.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the user can swipe only while setCanScroll(true); pages still change by code.
 */
public class MyViewPager extends ViewPager {

	private boolean mCanScroll = false;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}
}
