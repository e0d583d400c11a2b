/*
 * A SolririoRatingBar whose setStarMark passes the mark unchanged to setRating.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.solririo.customer.ui.ratingbar.SolririoRatingBar;

/**
 * 地图商家弹窗里的星级条: 就是评分条, 以setStarMark设分
 */
public class StarBar extends SolririoRatingBar {

	public StarBar(Context context) {
		super(context);
	}

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarMark(float mark) {
		setRating(mark);
	}
}
