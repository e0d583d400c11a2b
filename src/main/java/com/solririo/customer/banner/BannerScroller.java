package com.solririo.customer.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;

/**
 * Turns a banner pager to its next page every 4 seconds, as the home banner does, while the pager
 * is on screen.
 */
public class BannerScroller {

	private static final long INTERVAL = 4000;

	private final ViewPager mPager;

	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			// stops once the banner has left the window; startAutoScroll starts it again
			if (!ViewCompat.isAttachedToWindow(mPager)) {
				return;
			}
			PagerAdapter adapter = mPager.getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % adapter.getCount());
			}
			mPager.postDelayed(this, INTERVAL);
		}
	};

	public BannerScroller(ViewPager pager) {
		mPager = pager;
	}

	public void startAutoScroll() {
		mPager.removeCallbacks(mNextPage);
		mPager.postDelayed(mNextPage, INTERVAL);
	}
}
