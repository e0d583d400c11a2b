/*
 * Decides after each layout and draw whether the text needs more than maxLines or has its last
 * shown line ellipsized. It also estimates how many full-width characters those lines hold.
 * check() recomputes both values and reports to the listener only when the over-size state differs
 * from the last report. Setting a listener or changing the text clears that record, so the next
 * check always reports. Reports are posted to the view's message queue instead of being called
 * during layout or drawing.
 */
package com.solririo.customer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 检查文字是否超出最大行数的TextView, 状态变化时通知监听者
 */
public class CheckOverSizeTextView extends TextView {

	private OnOverSizeChangedListener mListener;
	private boolean mOverSize;
	private int mTextNumber = -1;
	/** 上次通知给监听者的状态, null表示还没通知过 */
	private Boolean mReported;

	public CheckOverSizeTextView(Context context) {
		super(context);
	}

	public CheckOverSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnOverSizeChangedListener {
		void onChanged(boolean isOverSize);
	}

	public void setOnOverLineChangedListener(OnOverSizeChangedListener listener) {
		mListener = listener;
		mReported = null;
		check();
	}

	public boolean isOverSize() {
		return mOverSize;
	}

	/** 最大行数内能放下的字数(按全角字宽估算), 还没测量或不限行数时为-1 */
	public int isTextNumber() {
		return mTextNumber;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		mReported = null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		check();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		check();
	}

	private void check() {
		Layout layout = getLayout();
		int max = getMaxLines();
		if (layout == null) {
			return;
		}
		int lines = layout.getLineCount();
		// maxLines of zero or less, or Integer.MAX_VALUE, means there is no line limit, so nothing
		// can overflow.
		if (max <= 0 || max == Integer.MAX_VALUE || lines == 0) {
			mOverSize = false;
			mTextNumber = -1;
		} else {
			// Example: maxLines 3 with 5 laid-out lines is over size. With exactly 3 lines it is
			// over size only if line index 2 carries an ellipsis.
			mOverSize = lines > max || layout.getEllipsisCount(Math.min(lines, max) - 1) > 0;
			int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
			float charWidth = getPaint().measureText("中");
			// Example: 300 px of text width and 30 px per glyph give 10 glyphs per line; times
			// maxLines 3 that gives 30.
			mTextNumber = width > 0 && charWidth > 0 ? max * (int) (width / charWidth) : -1;
		}
		if (mListener != null && (mReported == null || mReported != mOverSize)) {
			mReported = mOverSize;
			final boolean overSize = mOverSize;
			final OnOverSizeChangedListener listener = mListener;
			post(new Runnable() {
				@Override
				public void run() {
					// Drops the report if a different listener was set before the posted runnable
					// ran.
					if (mListener == listener) {
						listener.onChanged(overSize);
					}
				}
			});
		}
	}
}
