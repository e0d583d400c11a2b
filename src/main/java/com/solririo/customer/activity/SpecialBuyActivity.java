/*
 * Loads the flash-sale index from the server and then builds a three-tab pager of advert fragments
 * from it. Each tab's page is created with its index and the loaded advert list, and page
 * selections are logged under the tab title. The tab strip is widened through reflection. The
 * title-bar share button only works once the index has loaded.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.api.request.FlashBuyApi;
import com.solririo.customer.api.result.FlashBuyIndexResult;
import com.solririo.customer.basic.BaseActivity3;
import com.solririo.customer.fragment.AdvertFragment;
import com.solririo.customer.callback.ResultCallback;
import com.solririo.customer.util.Analytics;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.pojo.FlashBuyIndex;
import com.solririo.customer.ui.popupwindow.ShareWindows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpecialBuyActivity extends BaseActivity3 {

    @ViewInject(value = R.id.tabLayout)
    private TabLayout tabLayout;

    @ViewInject(value = R.id.vp_pager)
    private ViewPager viewPager;

    /**
     * The tab titles are also the analytics event names, and their count has to match the
     * adapter's fixed page count of 3.
     */
    private String[] pageTitles = new String[]{"正在特卖", "最后疯抢", "特卖预告"};

    private List<Fragment> fragments;

    private FlashBuyIndex flashBuyIndex;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_buy);
        setTitleText("限时特卖");
        setRightButton("", R.drawable.shop_icon_floward);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ViewUtils.inject(this);
        loadData();
    }

    protected void setupPager() {
        // Fragments are built only once; a later successful load attaches a new adapter but keeps
        // the fragments created from the first index.
        if (ArrayUtils.isEmpty(fragments)) {
            fragments = new ArrayList<>();

            for (int i = 0; i < pageTitles.length; i++) {
                fragments.add(createFragment(i));
            }
        }
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 keeps all pages alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        adjustTabStrip();
        // Removes the previous listener first, so that repeated loads do not log each page
        // selection more than once.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Analytics.onEvent((Object) SpecialBuyActivity.this,pageTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    //指示器距两侧背景的间距
    private void adjustTabStrip() {
        try {
            // Reads TabLayout's private "mTabStrip" field to reach the row of tab views. If the
            // field is absent, the exception is caught and printed and the tabs keep their default
            // layout.
            Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) mTabStrip.get(tabLayout);
            for(int i=0; i<llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0,0,0,0);
                // Each tab gets equal weight, a full-height layout, no padding and R.dimen.x80
                // margins on both sides.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.x80);
                params.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.x80);
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdvertFragment createFragment(int index){
        // Needs flashBuyIndex to be set, which holds because setupPager is only called after a
        // successful load.
        return AdvertFragment.newInstance(index,flashBuyIndex.getAdverts());
    }

    @Override
    public void onReload() {
        loadData();
    }

    protected void loadData() {
        showLoading(true);
        FlashBuyApi.getFlashBuyIndex(this, this, new ResultCallback<FlashBuyIndexResult>() {
            @Override
            public void onResult(FlashBuyIndexResult flashBuyIndexResult, int id) {
                // Only a successful result stores the index and builds the pager; any other result
                // just shows the server message.
                if(flashBuyIndexResult.isOK()) {
                    flashBuyIndex = flashBuyIndexResult.getData();
                    setupPager();
                } else {
                    showToast(flashBuyIndexResult.getMsg());
                }
            }
        });
    }



    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at 3 rather than read from the fragment list; getItem relies on the list holding
         * at least 3 entries.
         */
        final int pageCount = 3;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    @Override
    protected int getTitleBarHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Sharing needs the share URL from the loaded index, so taps made before loading succeeds
        // do nothing.
        if(flashBuyIndex != null) {
            new ShareWindows(SpecialBuyActivity.this,
                    flashBuyIndex.getShareUrl(),
                    "限时特卖",
                    "我刚买到了超低价的火锅鲜菜，活动马上就要结束了，快去抢购吧！",
                    R.mipmap.logo,"").showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            Analytics.onEvent((Object) this, "限时特卖分享");
        }
    }

}
