/*
 * Adds only the two constructors to ImageView, so it shows whatever image it is given.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图形验证码图片
 */
public class IndentfyingCode extends ImageView {

	public IndentfyingCode(Context context) {
		super(context);
	}

	public IndentfyingCode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
