/*
 * Draws five stars and fills them from the left up to the rating, a partly filled star being
 * clipped to its fraction. setRating rounds to the step size and clamps to 0..5, then redraws;
 * onMeasure makes the view 14dp tall by default and wide enough for five stars with gaps of one
 * fifth of a star; onDraw reuses a single Path, rebuilt by makeStar for each star.
 */
package com.solririo.customer.ui.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五角星评分条(只显示): 按评分填满星星, 评分按步长取整
 */
public class SolririoRatingBar extends View {

	private static final int STARS = 5;

	private float mRating;
	private float mStepSize = 1f;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mStar = new Path();

	public SolririoRatingBar(Context context) {
		super(context);
	}

	public SolririoRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStepSize(float stepSize) {
		if (stepSize > 0) {
			mStepSize = stepSize;
			// Re-rounds the current rating to the new step.
			setRating(mRating);
		}
	}

	public void setRating(float rating) {
		// Step 0.5 and rating 3.3: round(6.6) = 7, giving 3.5. Step 1 and 2.5: round(2.5) = 3.
		rating = Math.round(rating / mStepSize) * mStepSize;
		mRating = Math.max(0, Math.min(STARS, rating));
		invalidate();
	}

	public float getRating() {
		return mRating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int star = (int) (14 * getResources().getDisplayMetrics().density);
		int h = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int size = h - getPaddingTop() - getPaddingBottom();
		// Five stars plus four gaps, each a fifth of a star in integer pixels; size 28 gives 140 +
		// 22 = 162 plus padding.
		int w = resolveSize(STARS * size + (STARS - 1) * size / 5 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = getHeight() - getPaddingTop() - getPaddingBottom();
		// One star plus one gap, matching the width from onMeasure.
		float step = size * 6 / 5;
		for (int i = 0; i < STARS; i++) {
			float left = getPaddingLeft() + i * step;
			makeStar(left, getPaddingTop(), size);
			mPaint.setColor(Color.LTGRAY);
			canvas.drawPath(mStar, mPaint);
			// The fraction of star i to fill; rating 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
			// and 0 for star 4.
			float fill = Math.max(0, Math.min(1, mRating - i));
			if (fill > 0) {
				canvas.save();
				// Clipping to the left part of the star's box makes the orange copy cover only
				// that fraction of the grey one.
				canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
				mPaint.setColor(Color.rgb(0xFF, 0x99, 0x00));
				canvas.drawPath(mStar, mPaint);
				canvas.restore();
			}
		}
	}

	private void makeStar(float left, float top, float size) {
		float cx = left + size / 2, cy = top + size / 2, r = size / 2;
		mStar.reset();
		for (int i = 0; i < 10; i++) {
			// Ten points 36° apart starting straight up, alternating outer radius and 0.4 of it,
			// make a five-pointed star.
			double a = Math.PI / 5 * i - Math.PI / 2;
			float rr = i % 2 == 0 ? r : r * 0.4f;
			float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
			if (i == 0) {
				mStar.moveTo(x, y);
			} else {
				mStar.lineTo(x, y);
			}
		}
		mStar.close();
	}
}
