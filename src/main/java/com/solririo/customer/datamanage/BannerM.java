/*
 * Drives the home-page advert carousel and notice ticker from one server response. The constructor
 * puts a slowed scroller and an adapter on the ViewPager and immediately requests INDEXINFO; the
 * callback builds wrap-around page lists and the notice list. mListImgs holds the adverts and
 * listImgs1 holds matching image-view maps in the same order, so each page position maps to an
 * advert. The host Handler gets message 5 once adverts are loaded. addImgs, called separately,
 * sizes the pager, sets up the indicator and installs the page listener that jumps across the wrap
 * copies. setView must be called before the response arrives, because parsedata and initData use
 * the views it stores.
 */
package com.solririo.customer.datamanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solririo.customer.R;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.adapter.NewHomeViewPagerAdapter;
import com.solririo.customer.api.result.BanerResult;
import com.solririo.customer.api.result.BannerResult;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.pojo.AdverNotice;
import com.solririo.customer.pojo.Advert;
import com.solririo.customer.pojo.Notice;
import com.solririo.customer.ui.IndictorView;
import com.solririo.customer.ui.JDAdverView;
import com.solririo.customer.ui.JDViewAdapter;
import com.solririo.customer.ui.scrollview.ViewPagerScroller;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BannerM {
    /**
     * Slows page animation to 2000 ms; onPageSelected sets it to 0 at wrap positions and back to
     * 2000 otherwise.
     */
    private ViewPagerScroller mScroller = null;
    private IndictorView mIndictor;
    private LinearLayout mll;
    private JDAdverView tbview;

    /**
     * Notice entries for the ticker, created lazily and refilled on each response.
     */
    private List<AdverNotice> mdatas;
    private ViewPager mBanner;
    private DoCallBack mdocallback;
    private Context mContext;
    private NewHomeViewPagerAdapter mAdapter;
    private List<Advert> mListImgs;
    /**
     * Adapter backing list: one map per page with the ImageView under "iv", kept index-aligned
     * with mListImgs.
     */
    private List<Map<String, Object>> listImgs1;
    /**
     * Real-page index reported to the indicator and DoCallBack; wrap positions are translated
     * before being stored here.
     */
    private int mCurrentImg;
    private boolean mIsRun = true;
    private boolean mIsChange = true;
    /**
     * Counts addImgs calls that had enough pages; message 3 is sent only on the first.
     */
    private int mChange = 0;
    private Handler mHandler;

    /**
     * imgs is cleared and refilled by the response, so the caller's list is shared with this
     * object. The request is sent last, so the adapter and lists already exist when the callback
     * fills them.
     */
    public BannerM(Context con, ViewPager banner, List<Advert> imgs, Handler handler, IndictorView indictor, DoCallBack dc) {
        mContext = con;
        mBanner = banner;
        mListImgs = imgs;
        listImgs1 = new ArrayList<>();
        this.mHandler = handler;
        this.mIndictor = indictor;
        this.mdocallback = dc;
        mScroller = new ViewPagerScroller(con);
        mScroller.setScrollDuration(2000);
        mScroller.initViewPagerScroll(banner);
        mAdapter = new NewHomeViewPagerAdapter(con, listImgs1);
        mBanner.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // The progress bar shown here is dismissed in the callback whether or not the result is
        // OK.
        GetProgressBar.getProgressBar(mContext);
        HttpTask<BanerResult> task = new HttpTask<BanerResult>(mContext, BanerResult.class);
        NameValuePair bPair = new BasicNameValuePair("url", HttpServerURI.INDEXINFO);
        task.execute(bPair);
        task.setCallback(new HttpCallBack<BanerResult>() {

            @Override
            public void callback(BanerResult t, int type) {
                if (t != null && t.isOK()) {
                    parsedata(t.getData());
                }

                GetProgressBar.dismissMyProgressBar();
            }
        });
    }

    //添加banner数据
    private void parsedata(BannerResult jsondata) {
        Advert advert;
        // A copy of the last advert is put in front and a copy of the first at the end. For adverts
        // A, B, C the list becomes C, A, B, C, A (size 5). A single advert gives A, A.
        if (jsondata.getAdverts().size() > 0) {
            // Both lists are cleared together so they stay index-aligned; an empty advert list
            // leaves the previous pages in place.
            mListImgs.clear();
            listImgs1.clear();
            for (int i = 0; i < jsondata.getAdverts().size(); i++) {
                advert = new Advert();
                advert = jsondata.getAdverts().get(i);
                if (i == 0) {
                    getImages(jsondata.getAdverts().get(jsondata.getAdverts().size() - 1), mListImgs);
                }
                getImages(advert, mListImgs);
                // The i != 0 check stops a single advert from getting a third entry, so one advert
                // yields only the leading copy and the advert itself.
                if (i != 0 && i == jsondata.getAdverts().size() - 1) {
                    getImages(jsondata.getAdverts().get(0), mListImgs);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Message 5 tells the host handler that the advert pages are ready.
            mHandler.sendEmptyMessage(5);
        }

        if (jsondata.getNotices().size() > 0) {
            mll.setVisibility(View.VISIBLE);
            if (mdatas == null) {
                mdatas = new ArrayList<>();
            }
            mdatas.clear();

            // A single notice is added twice, so the ticker always has at least two entries.
            if (jsondata.getNotices().size() == 1) {
                Notice notice = jsondata.getNotices().get(0);
                mdatas.add(new AdverNotice(notice.getTitle(), notice.getNoticeUrl(), notice.getShopId()));
                mdatas.add(new AdverNotice(notice.getTitle(), notice.getNoticeUrl(), notice.getShopId()));
            } else {
                for (int i = 0; i < jsondata.getNotices().size(); i++) {
                    Notice notice = jsondata.getNotices().get(i);
                    mdatas.add(new AdverNotice(notice.getTitle(), notice.getNoticeUrl(), notice.getShopId()));
                }
            }
            initData();
        } else {
            mll.setVisibility(View.GONE);
        }

    }

    public void setView(LinearLayout v) {
        mll = v;
        mll.setVisibility(View.GONE);
        tbview = (JDAdverView) v.findViewById(R.id.jdadver);
    }

    private void initData() {
        // Requires mContext to be a BasicActivity, since it is cast directly.
        JDViewAdapter adapter = new JDViewAdapter((BasicActivity) mContext, mdatas, 0);
        tbview.setAdapter(adapter);
        tbview.start();
    }

    public NewHomeViewPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void addImgs() {
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
        // Height keeps a 108:47 ratio to screen width; at 1080 px wide the banner is 1080 * 47 /
        // 108 = 470 px tall.
        p.height = AppConst.mScreenWidth * 47 / 108;
        mBanner.setLayoutParams(p);
        // More than three entries means at least two real adverts, since two adverts give four
        // entries with the wrap copies. A single advert gives two entries and an invisible
        // indicator.
        if (mListImgs.size() > 3) {
            mIndictor.setVisibility(View.VISIBLE);
            mIndictor.setIndictorMargin(4);
            mIndictor.setIndictorCount(mListImgs.size());
            mIndictor.setIndictorSelectedIndex(1);
            mIndictor.setData(mListImgs);
            // Starts on index 1, past the wrap copy of the last advert at index 0, without sliding
            // in from it.
            mBanner.setCurrentItem(1, false);
            if (mChange == 0) {
                mHandler.sendEmptyMessage(3);
            }
            mChange++;

            mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Idle sets mIsRun, dragging clears mIsChange and settling sets it again. The
                    // flags go to DoCallBack on every state change.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            mIsRun = true;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            mIsChange = false;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            mIsChange = true;
                            break;
                        default:
                            break;
                    }
                    setnotifyF();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    // The last entry is the copy of the first advert and maps to real index 1;
                    // index 0 is the copy of the last advert and maps to size - 2. For A, B, C the
                    // list is C, A, B, C, A, so index 4 maps to 1 and index 0 maps to 3. At these
                    // wrap positions the scroll duration drops to 0 and message 2 goes to the
                    // handler; any other index restores the 2000 ms duration.
                    if (index == mListImgs.size() - 1) {
                        mCurrentImg = 1;
                        setnotifyF();
                        if (mScroller != null) {
                            mScroller.setScrollDuration(0);
                        }
                        mHandler.sendEmptyMessage(2);
                    } else if (index == 0) {
                        if (mScroller != null) {
                            mScroller.setScrollDuration(0);
                        }
                        mCurrentImg = mListImgs.size() - 2;
                        setnotifyF();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        if (mScroller != null) {
                            mScroller.setScrollDuration(2000);
                        }
                        mCurrentImg = index;
                        setnotifyF();
                    }
                    // The indicator's count is the full padded list size, so it uses the same
                    // positions, 1 to size - 2, for real adverts.
                    mIndictor.setIndictorSelectedIndex(mCurrentImg);

                }

                private void setnotifyF() {
                    if (mdocallback != null) {
                        mdocallback.notifyF(mCurrentImg, mIsRun, mIsChange);
                    }
                }
            });
        } else {
            mIndictor.setVisibility(View.INVISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the real page index and the scroll flags each time the page or the scroll state
     * changes.
     */
    public interface DoCallBack {
        void notifyF(int currentImg, boolean isRun, boolean mIsChange);
    }

    /**
     * Each call appends one page: an ImageView loaded from the advert's image, and the advert
     * itself. The wrap entries reuse the same Advert object as the real one, so setmImageView ends
     * up holding the view made last for it.
     */
    private void getImages(final Advert advert, List<Advert> listImgs) {
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = AppConst.mScreenWidth;
        lp.height = AppConst.mScreenHeight;
        ImageView ivImageView = new ImageView(mContext);
        ivImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This later call replaces CENTER_CROP, so the image is stretched to fill the view.
        ivImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LogUtils.e("advert.getAdvertUrl" + advert.getAdvertImage());
        LogUtils.e("advert.getAdvertUrl" + ImageViewUtils.getImageURL(advert.getAdvertImage(), R.dimen.y470));
        CommonUtils.setBitmap(mContext, ivImageView, advert.getAdvertImage(), R.drawable.icon_jpg_01, R.drawable.icon_jpg_01);
        ivImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A non-null advert URL takes precedence and opens WebViewActivity with title and
                // url. Otherwise a positive shop id opens ShopActivity, and with neither the click
                // does nothing.
                if (advert.getAdvertUrl() != null) {
                    bundle.putString("title", advert.getAdvertTitle());
                    bundle.putString("url", advert.getAdvertUrl());
                    gotoActivity(WebViewActivity.class, bundle);
                } else if (advert.getShopId() != null && advert.getShopId() > 0) {
                    bundle.putInt("shopid", advert.getShopId());
                    gotoActivity(ShopActivity.class, bundle);
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("iv", ivImageView);
        advert.setmImageView(ivImageView);
        listImgs1.add(map);
        listImgs.add(advert);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Extras are attached only when a bundle is given, and the activity is started from mContext.
     */
    public void gotoActivity(Class<? extends Activity> c, Bundle bundle) {
        Intent it = new Intent(mContext, c);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        mContext.startActivity(it);
    }

}
