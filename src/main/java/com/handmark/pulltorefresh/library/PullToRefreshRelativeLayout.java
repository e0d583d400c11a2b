/*
 * Makes a plain RelativeLayout the pullable content of the pull-to-refresh base and fixes the pull
 * direction to vertical. Whether a pull may begin at either edge is decided by a caller-supplied
 * ScrollChecker set through setIPullToRefresh. While none is set, both checks return false, so no
 * pull starts.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PullToRefreshRelativeLayout extends PullToRefreshBase {
	private ScrollChecker listener;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createRefreshableLayout(context, attrs);
	}

	public PullToRefreshRelativeLayout(Context context) {
		super(context);
	}

	public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	/**
	 * 设置判断是否可以下拉/上拉的回调
     */
	public void setIPullToRefresh(ScrollChecker listener){
		this.listener=listener;
	}

	protected RelativeLayout createRefreshableLayout(Context context, AttributeSet attrs) {
		RelativeLayout mScrollView = new RelativeLayout(context, attrs);
		// Gives the created layout the fixed id R.id.relativelayout.
		mScrollView.setId(R.id.relativelayout);
		return mScrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return listener==null?false:listener.isReadyForPullEnd();
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A start pull needs both the layout's own vertical scroll offset to be 0 and the
		// listener's approval. A layout scrolled away from its top never starts one, even if the
		// listener agrees.
		return listener==null?false:((RelativeLayout)mRefreshableView).getScrollY() == 0
				&& listener.isReadyForPullStart();
	}

	public interface ScrollChecker {
		boolean isReadyForPullStart();
		boolean isReadyForPullEnd();
	}
}
