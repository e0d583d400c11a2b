/*
 * A ViewFlipper whose children are built from a JDViewAdapter. Each flip slides the current child
 * up out of view while the next one rises from one own height below.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 垂直滚动的公告栏: 每隔几秒把下一条从下方推上来
 */
public class JDAdverView extends ViewFlipper {

	private static final int INTERVAL = 3000;
	private static final int DURATION = 500;

	public JDAdverView(Context context) {
		super(context);
		init();
	}

	public JDAdverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(INTERVAL);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		return anim;
	}

	/**
	 * Stops flipping and rebuilds every child, one view per index filled with that index's item,
	 * so start() must be called again afterwards.
	 */
	public void setAdapter(JDViewAdapter adapter) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(this);
			adapter.setItem(item, adapter.getItem(i));
			addView(item);
		}
	}

	public void start() {
		// A single child has nothing to flip to.
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}
