/*
 * Draws a vertical wheel of adapter items with the current item centred between two lines, and
 * changes the current item by drag or tap. Item views come from the adapter once per index and are
 * cached until the data changes; every row is assumed as tall as item 0. During a drag mOffset
 * shifts the rows, and each half-item step moves the current item by one; on release the offset
 * snaps to 0. Change listeners hear every new current item, scroll listeners hear the start and
 * end of a drag or tap.
 */
package com.solririo.customer.ui.timepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solririo.customer.ui.timepicker.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器: 当前项居中, 上下拖动换项, 点击上下的项直接选中它
 */
public class WheelView extends View {

	private WheelViewAdapter mAdapter;
	/**
	 * Rows the measured height has room for; the default is 5.
	 */
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private boolean mCyclic;
	/** 拖动中当前项偏离中心的像素 */
	private float mOffset;
	private float mLastY, mDownY;
	private boolean mScrolling;
	private int mItemHeight;
	/**
	 * Views keyed by item index, built once and reused on each draw until reset clears them.
	 */
	private SparseArray<View> mItemViews = new SparseArray<View>();
	/** 条目视图的父布局, 只用于按布局参数建出条目 */
	private FrameLayout mItemParent;
	private Paint mLinePaint = new Paint();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemParent = new FrameLayout(context);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** 换了数据: 丢掉已建的条目视图, 当前项落回范围内 */
	private void reset() {
		mItemViews.clear();
		// Zero makes itemHeight measure item 0 again.
		mItemHeight = 0;
		mOffset = 0;
		// Keeps the current item in range; with no items, min gives -1 and max lifts it to 0.
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 超出范围的下标: 循环时取模, 否则不理会 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			// Wraps out-of-range indexes: with 10 items, -1 gives 9 and 12 gives 2.
			index = (index % count + count) % count;
		}
		// Listeners run only when the item actually changes, but the offset is cleared either way.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mChangingListeners) {
				l.onChanged(this, old, index);
			}
		}
		mOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private View itemView(int index) {
		View view = mItemViews.get(index);
		if (view == null) {
			// getItem may return null for an index it has no item for, and the empty item then
			// fills the slot.
			view = mAdapter.getItem(index, null, mItemParent);
			if (view == null) {
				view = mAdapter.getEmptyItem(null, mItemParent);
			}
			mItemViews.put(index, view);
		}
		return view;
	}

	/** 按宽度量出并摆好条目视图; 宽度还不知道(0)时按一行文字量 */
	private void measureItem(View view, int width) {
		// EXACTLY at the view's width once known; unspecified before that, so the item takes its
		// natural size.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	private int itemHeight(int width) {
		// The row height is measured from item 0 once and cached; with no items or a zero height,
		// 40dp is used.
		if (mItemHeight == 0 && getCount() > 0) {
			View view = itemView(0);
			measureItem(view, width);
			mItemHeight = view.getMeasuredHeight();
		}
		return mItemHeight > 0 ? mItemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: rows 48px tall and 5 visible give 240px plus padding.
		int height = itemHeight(width) * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		int width = getWidth();
		int h = itemHeight(width);
		float center = getHeight() / 2f;
		// One extra row on each side keeps partly scrolled rows drawn; 5 visible items draw 7
		// rows.
		int half = mVisibleItems / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			int index = i;
			if (mCyclic && count > 0) {
				index = (i % count + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			View view = itemView(index);
			if (view == null) {
				continue;
			}
			measureItem(view, width);
			// The current row is centred and the others stack by index; with a 240px view and 48px
			// rows the current row's top is 96, the next 144, all shifted by mOffset.
			float top = center - h / 2f + (i - mCurrentItem) * h + mOffset;
			canvas.save();
			canvas.translate(0, top);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center - h / 2f, width, center - h / 2f, mLinePaint);
		canvas.drawLine(0, center + h / 2f, width, center + h / 2f, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		int h = itemHeight(getWidth());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a scrolling parent from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				mLastY = mDownY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// A move under a quarter of a row counts as a tap; beyond it the drag starts.
				if (!mScrolling && Math.abs(event.getY() - mDownY) > h / 4f) {
					startScrolling();
				}
				if (mScrolling) {
					mOffset += event.getY() - mLastY;
					mLastY = event.getY();
					// Passing half a row down moves to the previous item and shifts the offset by
					// a row, so the picture stays in place: with 48px rows, offset 30 becomes -18.
					// At the first or last item of a non-cyclic wheel the offset keeps growing
					// instead.
					while (mOffset >= h / 2f && canMove(-1)) {
						mOffset -= h;
						setCurrentItemKeepOffset(mCurrentItem - 1);
					}
					while (mOffset <= -h / 2f && canMove(1)) {
						mOffset += h;
						setCurrentItemKeepOffset(mCurrentItem + 1);
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mScrolling && event.getAction() == MotionEvent.ACTION_UP) {
					// 点击: 选中被点的那一项
					int delta = Math.round((event.getY() - getHeight() / 2f) / h);
					if (delta != 0 && canMove(delta)) {
						// Marked as scrolling so the block below sends the finished call, pairing
						// it with the started call.
						startScrolling();
						setCurrentItem(mCurrentItem + delta);
					}
				}
				if (mScrolling) {
					mScrolling = false;
					// The wheel snaps straight to the current item, with no animation.
					mOffset = 0;
					invalidate();
					for (OnWheelScrollListener l : mScrollingListeners) {
						l.onScrollingFinished(this);
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void startScrolling() {
		mScrolling = true;
		for (OnWheelScrollListener l : mScrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	private boolean canMove(int delta) {
		int target = mCurrentItem + delta;
		return mCyclic || (target >= 0 && target < getCount());
	}

	private void setCurrentItemKeepOffset(int index) {
		// setCurrentItem clears the offset; keeping it lets a drag continue smoothly across item
		// changes.
		float offset = mOffset;
		setCurrentItem(index);
		mOffset = offset;
	}
}
