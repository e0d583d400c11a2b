// Working replacement for the handmark PullToRefresh library: a layout holding the refreshable view; a pull (touch, performPull or setRefreshing) calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * There is no MANUAL_REFRESH_ONLY mode here, which the library's Mode has.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permits(Mode from) {
			return this == BOTH || this == from;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	T mRefreshableView;
	FrameLayout mRefreshableViewWrapper;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private Mode mDragFrom;
	private float mDownPos;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh from the start edge, as the app asks for it, and calls the listener. */
	public final void setRefreshing() {
		if (!mRefreshing) {
			startRefresh(Mode.PULL_FROM_START);
		}
	}

	/** A completed pull from the given edge (PULL_FROM_START or PULL_FROM_END); ignored when the mode does not permit it. */
	public final void performPull(Mode from) {
		if (!mRefreshing && mMode.permits(from)) {
			startRefresh(from);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mRefreshableViewWrapper.setTranslationX(0);
		mRefreshableViewWrapper.setTranslationY(0);
	}

	private void startRefresh(Mode from) {
		mRefreshing = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (from == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private float position(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
	}

	/**
	 * A release counts as a pull at four touch slops, where the library measures the pull against
	 * the size of its loading header.
	 */
	private int pullDistance() {
		return ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownPos = position(event);
			mDragFrom = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = position(event) - mDownPos;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (diff > slop && mMode.permits(Mode.PULL_FROM_START) && isReadyForPullStart()) {
				mDragFrom = Mode.PULL_FROM_START;
			} else if (diff < -slop && mMode.permits(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
				mDragFrom = Mode.PULL_FROM_END;
			}
			break;
		default:
			break;
		}
		return mDragFrom != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDragFrom == null) {
			return super.onTouchEvent(event);
		}
		float diff = position(event) - mDownPos;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
				mRefreshableViewWrapper.setTranslationX(diff / 2);
			} else {
				mRefreshableViewWrapper.setTranslationY(diff / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Mode from = mDragFrom;
			mDragFrom = null;
			// The view snaps back on release, with no loading header kept in view during the
			// refresh. The library animates back and keeps the header showing until
			// onRefreshComplete.
			mRefreshableViewWrapper.setTranslationX(0);
			mRefreshableViewWrapper.setTranslationY(0);
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(diff) >= pullDistance()) {
				performPull(from);
			}
			return true;
		default:
			return true;
		}
	}
}
