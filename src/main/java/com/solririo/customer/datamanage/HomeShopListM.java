/*
 * Controls the home page shop list inside a custom scroll view, fading the floating title bar in
 * as the user scrolls and keeping a second tab bar pinned at the top. Scroll callbacks from
 * UserScrollView feed setLoction and setScrollChange: the first maps scroll position to a 0–100
 * opacity in mTransparent and snaps the view when the finger lifts, the second repositions
 * mLinearLayoutRadioGroup2. changeColor turns mTransparent into the title bar's background alpha
 * and swaps its icons at the 50 mark. Refresh, hide-title and move-to-head callbacks reset paging
 * or force the bar opaque.
 */
package com.solririo.customer.datamanage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.interfaces.IsTouch;
import com.solririo.customer.ui.ScrollViewHeader;
import com.solririo.customer.ui.scrollview.UserScrollView;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;

import java.util.List;

public class HomeShopListM extends ShopListBasicM implements UserScrollView.IScrollChangeListener,UserScrollView.ScrollChange,
        UserScrollView.OnRefreshScrollViewListener, IsTouch,UserScrollView.IHideTitle {
    private UserScrollView mPullToRefresh;
    /**
     * Title bar opacity as a percentage, 0 fully transparent to 100 opaque; changeColor reads it.
     */
    private Integer mTransparent = 0;
    protected LinearLayout mLinearLayoutRadioGroup2;
    private LinearLayout mLocationLinearLayout;
    private LinearLayout mHomeLinearLayout;
    private ImageView mTitleRightImageview;
    private ImageView mSearchqr;
    ScrollViewHeader mHeaderView;
    private ViewTreeObserver.OnGlobalLayoutListener mONGlobalLayoutListener;
    public HomeShopListM(BasicActivity context, Handler hanlder, List<Object> list, UserScrollView pullToRefresh, ListView lv, LinearLayout linearLayoutRadioGroup1, LinearLayout ll_home_h, Bundle bundle) {
        super(context, hanlder, list, lv, linearLayoutRadioGroup1,pullToRefresh, ll_home_h, bundle);
        this.mPullToRefresh = pullToRefresh;
        GetProgressBar.getProgressBar(mContext);
        mPullToRefresh.setIsTouch(this);
        mHomeLinearLayoutH = ll_home_h;
        mLocationLinearLayout = (LinearLayout)ll_home_h.findViewById(R.id.ll_location);
        mHomeLinearLayout = (LinearLayout)pullToRefresh.findViewById(R.id.ll_home);

        mHeaderView = new ScrollViewHeader(context);


        // The header goes in as the first child of ll_home so it sits above the list content.
        mHomeLinearLayout.addView(mHeaderView,0);

        pullToRefresh.updateHeader(200);


        //无导航栏时给头部加上顶部间距
        if(Build.VERSION.SDK_INT>=19&&!context.checkDeviceHasNavigationBar(context)){
            int hei = context.getResources()
                    .getDimensionPixelOffset(R.dimen.y200);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = hei;
            mHeaderView.setLayoutParams(params);
        }

        pullToRefresh.setHeadView(mHeaderView);
        pullToRefresh.setIHideTitle(HomeShopListM.this);

        mTitleRightImageview = (ImageView) ll_home_h.findViewById(R.id.title_right_imageview);// 搜索跳转
        mSearchqr = (ImageView) ll_home_h.findViewById(R.id.iv_search_qr);// 二维码
        ll_home_h.setOnClickListener(this);
        pullToRefresh.setOnRefreshScrollViewListener(this);
        init(bundle);
    }

    private void init(Bundle bundle) {
        mLinearLayoutRadioGroup2 = (LinearLayout) mPullToRefresh.findViewById(R.id.id2);
        mPullToRefresh.setIScrollChangedListener(this);
        mPullToRefresh.setScrollChange(this);
        // Re-pins the floating tab bar after every layout pass of tv_a, using the current scroll
        // offset, so a relayout does not leave it at its laid-out position.
        mONGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout()
            {
                setchange(mPullToRefresh.getScrollY());
            }
        };
        mHomeLinearLayoutH.findViewById(R.id.tv_a).getViewTreeObserver().addOnGlobalLayoutListener(mONGlobalLayoutListener);




    }

    @Override
    public void setLoction(int deltaY, int scrollY, int scrollRangeY, int maxOverScrollY, boolean isTouch) {
        // Scroll offset maps to opacity at 2.68 px per percent: scrollY 134 gives 50, 268 gives
        // 100, and 300 rounds to 112, which the first branch clamps to 100.
        Integer curColorHex = Math.round(new Float(scrollY / 2.68));

        if(mTransparent < 100 && curColorHex > 100){
            mTransparent = 100;
            changeColor();
        } else if(mTransparent <=100 && curColorHex <= 100){
            mTransparent = curColorHex;
            changeColor();
            // Once the finger is up and deltaY is not negative, a partly faded bar snaps: under 50
            // it scrolls back to y 1, otherwise opacity is set to 99 and it scrolls to the y470
            // offset.
            if(!isTouch && deltaY>=0){
                if(mTransparent < 50){
                    mPullToRefresh.smoothScrollTo(0, 1);
                }else {
                    mTransparent=99;
                    changeColor();
                    mPullToRefresh.smoothScrollTo(0, mContext.getResources().getDimensionPixelOffset(R.dimen.y470));
                }
            }
        }
        // The raw scroll values go to the inherited addMoreData on every call, whichever branch
        // ran.
        addMoreData(deltaY,scrollY,scrollRangeY,maxOverScrollY) ;
    }
    public void changeColorByScroll() {
        // With no scroll view, -1 / 2.68 rounds to 0, so the bar becomes fully transparent.
        int mY=-1;
        if(mPullToRefresh != null){
            mY=mPullToRefresh.getScrollY();
        }
        Integer curColorHex = Math.round(new Float(mY / 2.68));
        if(curColorHex > 100){
            mTransparent = 100;
            changeColor();
        } else if(mTransparent <=100 && curColorHex <= 100){
            mTransparent = curColorHex;
            changeColor();
        }

    }

    private void changeColor() {
        // Above 50 percent the opaque-bar resources are used, at 50 or below the transparent ones.
        if(mTransparent > 50){

            mLocationLinearLayout.setBackgroundResource(R.drawable.transparent_01);
            mTitleRightImageview.setImageResource(R.drawable.icon_bigjing);
            mSearchqr.setImageResource(R.drawable.icon_qr_code);
        }else {

            mLocationLinearLayout.setBackgroundResource(R.drawable.transparent_o);
            mTitleRightImageview.setImageResource(R.drawable.search_05);
            mSearchqr.setImageResource(R.drawable.search_03);

        }
        String hex;
        // Percent becomes an alpha byte: 40 gives 102, hex 66; 5 gives 12.75, rounded 13, hex d,
        // which the next check pads to 0d so the colour string keeps two alpha digits ahead of the
        // fixed RGB part.
        String tmpHex=Integer.toHexString(Math.round(new Float(mTransparent)/100*255));
        if((new Float(mTransparent)/100*255)<=16){
            hex = "0"+tmpHex;
        }else{
            hex = tmpHex;
        }
        try {
            mHomeLinearLayoutH.setBackgroundColor(Color.parseColor("#"+hex+"e60018"));
        } catch (Exception e) {
            e.printStackTrace();
        }



    }




    @Override
    public void setScrollChange(int y) {
        setchange(y);
    }

    private void setchange(int y) {


        if(mHomeLinearLayoutH != null){
            //一直浮在上边
            int id1top=Math.max(y+mMovey,mLinearLayoutRadioGroup1.getTop());

            try {
                mLinearLayoutRadioGroup2.layout(0, id1top,
                        mLinearLayoutRadioGroup2.getWidth(), id1top
                                + mLinearLayoutRadioGroup2.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging at page 1 of 2 with index 0 and hides the title bar
        // before reloading.
        mLimit =1;
        mTotalpage = 2;
        index = 0;
        mHomeLinearLayoutH.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void hideTitle(boolean isHideTitle) {
        if(isHideTitle){
            mHomeLinearLayoutH.setVisibility(View.GONE);
        }else{
            // At the very top the bar is shown fully transparent; otherwise its colour and icons
            // are recomputed from mTransparent.
            if(mPullToRefresh.getScrollY() == 0){
                mHomeLinearLayoutH.setBackgroundColor(Color.parseColor("#00e60018"));
            }else {
                changeColor();
            }
            mHomeLinearLayoutH.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void moveClassifyToHead() {
        LogUtils.e("moveClassifyToHead");
        // Shows the window and forces the bar fully opaque, with alpha ff and mTransparent 100,
        // before the inherited moveWindowToHead runs; changeColor afterwards sets the matching
        // icons.
        mLlinearLayoutWindow.setVisibility(View.VISIBLE);
        mTransparent = 100;
        mHomeLinearLayoutH.setBackgroundColor(Color.parseColor("#ffe60018"));
        moveWindowToHead();
        changeColor();
    }



    @Override
    public void isTouch(boolean isTouch) {
        // When the finger lifts, a partly faded bar snaps to one end: below 50 it goes transparent
        // and the view scrolls to y 2 then 1, otherwise it turns opaque and scrolls to the y470
        // offset; a bar already at 100 is left alone.
        if(!isTouch &&  mPullToRefresh != null){
            if(mTransparent < 100){
                if(mTransparent < 50){
                    mPullToRefresh.smoothScrollTo(0,2);
                    mTransparent =0;
                    changeColor();
                    mPullToRefresh.smoothScrollTo(0,1);
                }else{
                    mTransparent =100;
                    changeColor();
                    mPullToRefresh.smoothScrollTo(0, mContext.getResources().getDimensionPixelOffset(R.dimen.y470));

                }
            }
        }

    }



}
