/*
 * Home-page header view that inflates layout_home_header into itself, keeps a banner scroller and
 * a banner manager, and restarts banner auto-scrolling each time it is attached to a window.
 */
package com.solririo.customer.mgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solririo.customer.R;
import com.solririo.customer.datamanage.BannerM;
import com.solririo.customer.banner.BannerScroller;

public class HomeHeaderLayout extends FrameLayout {

    private LayoutInflater inflater;
    private View rootView;
    private Context context;

    private BannerScroller bannerScroller;
    private BannerM bannerManager;

    public HomeHeaderLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.layout_home_header, null);
        addView(rootView);

        if (isInEditMode())
            return;
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs every time the view is re-attached. When a scroller is present, auto-scrolling
        // starts again.
        super.onAttachedToWindow();

        if (bannerScroller != null) {
            bannerScroller.startAutoScroll();
        }
    }

    /**
     * Returns the field as stored, which may be null.
     */
    public BannerM getBannerManager() {
        return  bannerManager;
    }

}
