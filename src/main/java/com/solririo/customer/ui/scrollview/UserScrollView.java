/*
 * Scroll view with a pull-to-refresh header that is hidden by setting its top margin to minus its
 * measured height. When the view is at the top, drags grow or shrink that margin. A release with
 * the margin above zero marks a refresh, calls the refresh listener and shows the header fully.
 * Collapse and settle animations run through a Scroller whose current y is applied as the negated
 * margin in computeScroll. Scroll positions and over-scroll arguments are forwarded to optional
 * callbacks, and a title callback is told when to hide or show.
 */
package com.solririo.customer.ui.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.interfaces.IsTouch;
import com.solririo.customer.ui.ScrollViewHeader;
import com.solririo.customer.util.LogUtils;

public class UserScrollView extends ScrollView {
    private Context mContext;
    /**
     * Stays 0 until the header's first layout pass; afterwards a margin of -mHeaderHeight means
     * the header is fully hidden.
     */
    private int mHeaderHeight = 0;
    private boolean mIsenableRefresh = true;
    /**
     * Set by a qualifying release or by startRefresh; cleared only by setRefreshing(false) or
     * stopRefresh.
     */
    private boolean mRefreshing = false;
    /**
     * Scroller y values are negated header margins, so y 0 leaves the header fully shown and y
     * mHeaderHeight hides it.
     */
    private Scroller mScroller = null;
    private OnRefreshScrollViewListener mListener = null;
    private ScrollViewHeader mHeaderView = null;
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger movement is divided by this before it moves the header, so an 18 px drag moves the
     * margin 10 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private IHideTitle mIhideTitle;
    private IScrollChangeListener mIsChangeListener;
    private LinearLayout mLlinearLayoutWindow;
    private IsTouch mIsTouch;

    public UserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mScroller = new Scroller(context);

    }

    public void setIsTouch(IsTouch isTouch) {
        this.mIsTouch = isTouch;
    }

    public void setHeadView(ScrollViewHeader header) {
        this.mHeaderView = header;
        // The height is only known after layout, and the listener removes itself so later layouts
        // do not hide the header again.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mHeaderHeight = mHeaderView.getHeight();
                mHeaderView.updateMargin(-mHeaderHeight);
                mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Forwards the new vertical offset t to the ScrollChange callback before the default handling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (mScrollChange != null) {
            LogUtils.e(" 设置 布局高度set loction overScrollBy y  " + t + "  oldy " + oldt + "time" + System.currentTimeMillis() / 1000);
            mScrollChange.setScrollChange(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private ScrollChange mScrollChange;

    public void setScrollChange(ScrollChange scrollChange) {
        this.mScrollChange = scrollChange;
    }

    public void setIHideTitle(IHideTitle Ihide) {
        this.mIhideTitle = Ihide;
    }

    public void setIScrollChangedListener(IScrollChangeListener isChange) {
        this.mIsChangeListener = isChange;
    }

    /**
     * Passes the vertical over-scroll arguments to the listener, then leaves the actual scrolling
     * to the framework.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        LogUtils.e("scrollY" + scrollY);
        if (mIsChangeListener != null) {
            mIsChangeListener.setLoction(deltaY, scrollY, scrollRangeY, maxOverScrollY, isTouchEvent);
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setEnableRefresh(boolean enabled) {
        mIsenableRefresh = enabled;
    }

    /**
     * Y of the latest DOWN seen in dispatchTouchEvent; onTouchEvent uses it as the start of the
     * first MOVE.
     */
    float mY;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = false;
        // DOWN falls into the MOVE code with y equal to 0, so every gesture start shows the title
        // and runs the margin clamps.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mY = ev.getY();
                mTag = true;
                if (mHeaderView.getTopMargin() < -mHeaderHeight) {
                    mHeaderView.updateMargin(1 - mHeaderHeight);
                }
                // fallthrough

            case MotionEvent.ACTION_MOVE:
                float y = ev.getY() - mY;
                // Below 10 covers DOWN, upward moves and small downward moves, so the title is
                // shown for all of them.
                if (y < 10 && mIhideTitle != null) {
                    mIhideTitle.hideTitle(false);
                }

                if (this.getScrollY() >= 0 && mHeaderView.getTopMargin() < -mHeaderHeight) {
                    mHeaderView.updateMargin(-mHeaderHeight);
                }
                // state 2: refreshing, state 0: normal
                if (y < 0 && mHeaderView.getScrollViewHeaderState() == ScrollViewHeader.STATE_REFRESHING) {
                    mHeaderView.setState(ScrollViewHeader.STATE_NORMAL);
                    if (mHeaderHeight > 0) {
                        mHeaderView.updateMargin(1 - mHeaderHeight);
                    }
                    // The move is consumed here, so neither children nor the scroll view see it
                    // while the refresh state is cancelled.
                    dispatchTouchEvent = true;
                } else {
                    dispatchTouchEvent = super.dispatchTouchEvent(ev);
                }
                break;
            // An over-hidden header is clamped and the event passed on without the IsTouch report;
            // otherwise a hidden header reports and clears the shared flag, then falls into the
            // default code.
            case MotionEvent.ACTION_UP:
                if (mHeaderView.getTopMargin() < -mHeaderHeight) {
                    mHeaderView.updateMargin(1 - mHeaderHeight);
                    dispatchTouchEvent = super.dispatchTouchEvent(ev);
                    break;
                }
                if (mIsTouch != null) {
                    if (mHeaderView.getTopMargin() <= -mHeaderHeight) {
                        mIsTouch.isTouch(AppConst.ISTOUCHCLASSIFY);
                        AppConst.ISTOUCHCLASSIFY = false;
                    }
                }
            default:
                if (mHeaderView.getTopMargin() < -mHeaderHeight) {
                    mHeaderView.updateMargin(1 - mHeaderHeight);
                }
                dispatchTouchEvent = super.dispatchTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }


    public void setClassifyLiearLayout(LinearLayout layout) {
        this.mLlinearLayoutWindow = layout;
    }

    /**
     * While the classify layout is visible, moves are never intercepted, so its children keep the
     * whole drag.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:

                if (mLlinearLayoutWindow != null && mLlinearLayoutWindow.getVisibility() == View.VISIBLE) {
                    break;
                }
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    /**
     * Previous move y within the current gesture, used to get per-event deltas.
     */
    int mLastY;
    boolean mTag = true;

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (mScrollChange != null) {
            mScrollChange.setScrollChange(getScrollY());
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) e.getY();
                if (mHeaderView.getTopMargin() < -mHeaderHeight) {
                    mHeaderView.updateMargin(1 - mHeaderHeight);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mTag is set back to true at every DOWN, so the first move of each gesture takes
                // its start point from mY. mY is recorded in dispatchTouchEvent even when a child
                // consumes DOWN.
                if (mTag) {
                    mTag = false;
                    mLastY = (int) mY;
                }
                int deltY = (int) (e.getY() - mLastY);
                mLastY = (int) e.getY();

                if (mHeaderView != null) {
                    // At the top, a downward drag or a partly shown header moves the margin and
                    // consumes the event. Example: height 100, margin -100, deltY 36 gives
                    // updateHeader(20) and a margin of -80.
                    if (getScrollY() == 0 && (deltY > 0 || mHeaderView.getTopMargin() > -mHeaderHeight)) {
                        updateHeader(deltY / OFFSET_RADIO);
                        return true;
                    } else if (getScrollY() == 0 && deltY <= 0 && mHeaderView.getTopMargin() < -mHeaderHeight) {
                        mHeaderView.updateMargin(1 - mHeaderHeight);
                        return super.onTouchEvent(e);
                    }
                } else {
                    // Without a header, every move past this point is consumed and the content
                    // does not scroll.
                    return true;
                }
                break;
            // Handles UP and all other actions, such as CANCEL.
            default:
                if (mIhideTitle != null) {
                    mIhideTitle.hideTitle(false);
                }
                if (mHeaderView == null) {
                    return super.onTouchEvent(e);
                }
                if (getScrollY() == 0) {
                    // A release with the header pulled past its height starts one refresh. The 5 s
                    // delayed reset collapses the header once the refresh has stopped.
                    if (mHeaderView.getTopMargin() > 0 && mIsenableRefresh && !mRefreshing) {
                        mRefreshing = true;
                        mHeaderView.setState(ScrollViewHeader.STATE_REFRESHING);
                        setHead();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetHeaderView();
                                if (mIhideTitle != null) {
                                    mIhideTitle.hideTitle(false);
                                }
                            }
                        }, 5000);
                        if (mIhideTitle != null) {
                            mIhideTitle.hideTitle(true);
                        }
                    }
                    // Runs after any refresh start, so a refreshing header settles at margin 0,
                    // while a header that is not refreshing and is not above zero slides back to
                    // hidden.
                    resetHeaderView();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setHead() {
        // mRefreshing stays set until the listener's answer clears it with setRefreshing(false).
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Adds deltY to the margin, truncating toward zero, and marks READY above zero and NORMAL
     * otherwise, unless refresh is disabled or already running.
     */
    public void updateHeader(float deltY) {
        if (mHeaderView != null) {
            int topMargin = (int) (mHeaderView.getTopMargin() + deltY);
            mHeaderView.updateMargin(topMargin);
            if (mIsenableRefresh && !mRefreshing) {
                if (topMargin > 0) {
                    mHeaderView.setState(ScrollViewHeader.STATE_READY);
                } else {
                    mHeaderView.setState(ScrollViewHeader.STATE_NORMAL);
                }
            }
        }
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    /**
     * A hidden header, or a negative margin during a refresh, is left alone. Otherwise the target
     * is hidden if the margin is not above zero and no refresh runs, else 0. Example: height 100,
     * margin -40, not refreshing gives startScroll(0, 40, 0, 60), ending at margin -100.
     */
    public void resetHeaderView() {
        if (mHeaderView != null) {
            int topMargin = mHeaderView.getTopMargin();
            // 下拉到开始刷新状态则不复位，否则下拉位置不对
            if (topMargin != -mHeaderHeight && (topMargin >= 0 || mRefreshing == false)) {
                int finalMargin = topMargin <= 0 && !mRefreshing ? mHeaderHeight : 0;
                mScroller.startScroll(0, -topMargin, 0, finalMargin + topMargin, SCROLL_DURATION);
            }
        }
    }

    /**
     * The settle to margin 0 and the listener call happen only when a listener is set; the
     * refreshing state is set regardless.
     */
    public void startRefresh() {
        if (mHeaderView != null) {
            mRefreshing = true;
            mHeaderView.setState(ScrollViewHeader.STATE_REFRESHING);
            if (mListener != null) {
                mScroller.startScroll(0, -mHeaderView.getTopMargin(), 0, mHeaderView.getTopMargin(), SCROLL_DURATION);
                mListener.onRefresh();
            }
        }
    }

    /**
     * The flag is cleared before the reset so resetHeaderView chooses the hidden target.
     */
    public void stopRefresh() {
        if (mRefreshing == true) {
            mRefreshing = false;
            resetHeaderView();
        }
    }

    /**
     * While the Scroller runs, each frame applies its y as the header margin and reports synthetic
     * scroll values to the listener.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mIhideTitle != null) {
                mIhideTitle.hideTitle(true);
            }
            if (mIsChangeListener != null) {
                mIsChangeListener.setLoction(11, getScrollY(), 0, 0, true);
                mIsChangeListener.setLoction(11, getScrollY() + 1, 0, 0, true);
                LogUtils.e("computescroll" + getScrollY());
            }

            if (mHeaderView == null) {
                return;
            }

            mHeaderView.updateMargin(-mScroller.getCurrY());
        }
        super.computeScroll();
    }

    public void setOnRefreshScrollViewListener(OnRefreshScrollViewListener l) {
        this.mListener = l;
    }

    /**
     * Called when a release or startRefresh begins a refresh.
     */
    public interface OnRefreshScrollViewListener {
        void onRefresh();
    }

    /**
     * Receives the vertical offset from onScrollChanged and at the start of every onTouchEvent.
     */
    public interface ScrollChange {
        void setScrollChange(int y);
    }

    /**
     * Gets true during refresh and animation frames, and false on touches and after the delayed
     * reset.
     */
    public interface IHideTitle {
        void hideTitle(boolean isHide);
    }

    /**
     * Receives overScrollBy arguments, and fixed values from computeScroll during header
     * animations.
     */
    public interface IScrollChangeListener {
        void setLoction(int deltaY,
                        int scrollY,
                        int scrollRangeY,
                        int maxOverScrollY,
                        boolean isTouchEvent);
    }
}
