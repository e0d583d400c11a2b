// Working replacement for the daimajia SwipeLayout: the last child is the surface, the one before it the bottom view; open() or a swipe reveals the bottom view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

	public enum ShowMode {
		LayDown, PullOut
	}

	/**
	 * Only Left and Right are here, where the library's DragEdge also has Top and Bottom.
	 */
	public enum DragEdge {
		Left, Right
	}

	/**
	 * There is no Middle status, which the library reports while the surface is partly dragged.
	 */
	public enum Status {
		Open, Close
	}

	private ShowMode mShowMode = ShowMode.PullOut;
	private DragEdge mDragEdge = DragEdge.Right;
	private boolean mOpen;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public SwipeLayout(Context context) {
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		requestLayout();
	}

	public void setDragEdge(DragEdge dragEdge) {
		mDragEdge = dragEdge;
		requestLayout();
	}

	/**
	 * Opens at once, with no animation, where the library's open() slides the surface into place.
	 */
	public void open() {
		setOpen(true);
	}

	public void close() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		mOpen = open;
		View bottomView = getBottomView();
		if (bottomView != null) {
			bottomView.setVisibility(open ? VISIBLE : INVISIBLE);
		}
		requestLayout();
	}

	public void toggle() {
		if (mOpen) {
			close();
		} else {
			open();
		}
	}

	public Status getOpenStatus() {
		return mOpen ? Status.Open : Status.Close;
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View surface = getSurfaceView();
		View bottomView = getBottomView();
		if (surface == null || bottomView == null) {
			return;
		}
		int width = right - left;
		int bw = bottomView.getMeasuredWidth();
		int sign = mDragEdge == DragEdge.Right ? -1 : 1;
		int shift = mOpen ? sign * bw : 0;
		surface.layout(shift, surface.getTop(), shift + surface.getMeasuredWidth(), surface.getBottom());
		int bl;
		if (mShowMode == ShowMode.PullOut) {
			bl = mDragEdge == DragEdge.Right ? shift + width : shift - bw;
		} else {
			bl = mDragEdge == DragEdge.Right ? width - bw : 0;
		}
		bottomView.layout(bl, bottomView.getTop(), bl + bw, bottomView.getBottom());
		bottomView.setVisibility(mOpen ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			float dy = event.getY() - mDownY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
				mDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			onInterceptTouchEvent(event);
			return true;
		}
		if (action == MotionEvent.ACTION_UP) {
			if (mDragging) {
				float dx = event.getX() - mDownX;
				// Any horizontal drag past the touch slop toward the edge opens the row. The
				// surface does not follow the finger during the drag, unlike the library, which
				// moves it with the finger and settles it by distance and speed.
				if (mDragEdge == DragEdge.Right ? dx < 0 : dx > 0) {
					open();
				} else {
					close();
				}
			} else if (mOpen) {
				close();
			} else if (!performAdapterViewItemClick()) {
				performClick();
			}
		}
		mDragging = false;
		return true;
	}

	/** A tap on a closed row is the row's click in the list that holds it. */
	private boolean performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (!(parent instanceof AdapterView)) {
			return false;
		}
		AdapterView<?> list = (AdapterView<?>) parent;
		int position = list.getPositionForView(row);
		if (position == AdapterView.INVALID_POSITION) {
			return false;
		}
		return list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
