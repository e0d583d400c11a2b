/*
 * Pages a ViewPager through views stored under the key "iv" in each map of the caller's list,
 * which is held by reference. Each page's key object is the view itself, so isViewFromObject is a
 * plain reference comparison.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class NewHomeViewPagerAdapter extends PagerAdapter {
    private Context         mContext;
    private List<Map<String, Object>> mList;

    public NewHomeViewPagerAdapter(Context context, List<Map<String, Object>> list) {
        this.mContext= context;
        this.mList= list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page view is inserted at child index 0 of the container.
        container.addView((View) mList.get(position).get("iv"), 0);

        return mList.get(position).get("iv");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The removal is skipped when position lies beyond the list's current end, for example
        // after the list has shrunk, so no out-of-range get is attempted.
        if( mList.size()-1 >= position ){
            ((ViewPager) container).removeView((View) mList.get(position).get("iv"));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
