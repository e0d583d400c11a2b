/*
 * Follows the finger by setting its translation from the raw screen offset since the press. On
 * release it compares the drag distance with three times its larger side. Beyond that distance it
 * hides itself and calls onFlagDismiss; otherwise it animates back to its laid-out place.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 购物车数量红点: 可以拖动, 拖远后松手即消失并通知监听者, 否则弹回原位
 */
public class DraggableFlagView extends TextView {

	private OnDraggableFlagViewListener mListener;
	private float mDownX, mDownY;

	public DraggableFlagView(Context context) {
		this(context, null);
	}

	public DraggableFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// 布局没给背景时画成白字红圆点
		if (getBackground() == null) {
			GradientDrawable bg = new GradientDrawable();
			bg.setShape(GradientDrawable.OVAL);
			bg.setColor(Color.RED);
			setBackgroundDrawable(bg);
			setTextColor(Color.WHITE);
		}
	}

	public interface OnDraggableFlagViewListener {
		void onFlagDismiss(DraggableFlagView view);
	}

	public void setOnDraggableFlagViewListener(OnDraggableFlagViewListener listener) {
		mListener = listener;
	}

	/** 窗口是否留出状态栏: 拖动只按手指的位移算, 与窗口偏移无关, 所以无需换算 */
	public void setMyFitsSystemWindows(boolean fitsSystemWindows) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				// Stops the parent, such as a scrolling list, from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				setTranslationX(event.getRawX() - mDownX);
				setTranslationY(event.getRawY() - mDownY);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
				// A cancel never dismisses. Example: for a 20 px flag the limit is 60 px, and a
				// drag of (50, 40) covers about 64 px, so the flag is dismissed.
				boolean far = event.getAction() == MotionEvent.ACTION_UP
						&& Math.sqrt(dx * dx + dy * dy) > 3 * Math.max(getWidth(), getHeight());
				if (far) {
					// Translation is cleared before hiding, so the flag is back in place if it is
					// made visible again. INVISIBLE keeps its layout space.
					setTranslationX(0);
					setTranslationY(0);
					setVisibility(INVISIBLE);
					if (mListener != null) {
						mListener.onFlagDismiss(this);
					}
				} else {
					animate().translationX(0).translationY(0).setDuration(200).start();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
