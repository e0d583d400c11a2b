/*
 * Draws one circle per page, sized to the view height and centred horizontally, with the selected
 * page white and the rest gray. Callers set the count and the selection, and each setter triggers
 * a redraw.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 轮播图的页码小点. 轮播列表首尾各多一页用来循环, 所以只画中间的页, 选中下标从1开始
 */
public class IndictorView extends View {

	private int mCount;
	private int mSelected;
	private int mMargin;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndictorView(Context context) {
		super(context);
	}

	public IndictorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndictorMargin(int margin) {
		// The margin arrives in dp and is stored in pixels.
		mMargin = (int) (margin * getResources().getDisplayMetrics().density);
		invalidate();
	}

	public void setIndictorCount(int count) {
		mCount = count;
		invalidate();
	}

	public void setIndictorSelectedIndex(int index) {
		mSelected = index;
		invalidate();
	}

	public void setData(List<?> data) {
		setIndictorCount(data == null ? 0 : data.size());
	}

	/** 小点个数: 去掉首尾两页循环用的副本 */
	private int dots() {
		return mCount > 2 ? mCount - 2 : mCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = dots();
		if (n == 0) {
			return;
		}
		float r = getHeight() / 2f;
		float step = 2 * r + mMargin;
		// Example: 3 dots, a height of 10 px and a margin of 6 px give radius 5 and step 16. In a
		// 100 px wide view the row is 42 px wide, and the first centre sits at x 34.
		float x = (getWidth() - (n * step - mMargin)) / 2f + r;
		// When the copies are counted, a selection of 0 or mCount - 1 maps outside the dots, so no
		// dot turns white.
		int selected = mCount > 2 ? mSelected - 1 : mSelected;
		for (int i = 0; i < n; i++) {
			mPaint.setColor(i == selected ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, r, r, mPaint);
		}
	}
}
