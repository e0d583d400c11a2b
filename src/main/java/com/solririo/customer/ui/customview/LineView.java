/*
 * Draws one stroke through the middle of the view: vertical when the view is at least as tall as
 * it is wide, horizontal otherwise. The stroke is 2 dp wide and light gray until setBackColor
 * resolves a color resource.
 */
package com.solririo.customer.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流程进度里的连接线: 沿视图较长的方向画一条线
 */
public class LineView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** 线的颜色, 传颜色资源id */
	public void setBackColor(int colorRes) {
		mPaint.setColor(getResources().getColor(colorRes));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// A square view gets a vertical line.
		if (h >= w) {
			canvas.drawLine(w / 2, 0, w / 2, h, mPaint);
		} else {
			canvas.drawLine(0, h / 2, w, h / 2, mPaint);
		}
	}
}
