/*
 * Shows a list of image paths as full-screen swipeable pages, with a row of dots and a sliding
 * marker view that tracks the current page. A caller starts it through show, which passes the list
 * and a start index as intent extras. initDataEx reads them, attaches SamplePagerAdapter and
 * builds one dot per image. The page-change listener then moves the marker on every scroll, and
 * tapping a page closes the screen. The adapter, the dots and the marker all read the same
 * mImgList, so page positions and dot positions match one to one.
 */
package com.solririo.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.ui.HackyViewPager;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description:图片预览
 */
public class PreviewPhotosActivity extends BasicActivity {
    @ViewInject(R.id.bi_viewpager)
    private HackyViewPager mHackyViewPager;
    private SamplePagerAdapter pagerAdapter;
    @ViewInject(R.id.rl_container)
    private RelativeLayout mRlContainer;
    /**
     * Marker that slides over the dots; its x position is set in pixels, with no animation of its
     * own.
     */
    @ViewInject(R.id.v_move)
    private View mMoveView;
    private List<String> mImgList;
    protected ImageView mIvShow;
    private int mIndex;
    /**
     * Dot width and height in pixels, read from dimens in initComp. Together with mPointMargin on
     * each side, each dot takes size plus twice the margin.
     */
    private int mPointSize;
    private int mPointMargin;
    @ViewInject(R.id.ll_images)
    private LinearLayout mLLImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_photos);
        // initDataEx uses the views that ViewUtils.inject binds in initComp, so they must already
        // be bound at this point.
        initDataEx();
        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The marker sits at the first dot's left margin plus one dot stride times the
                // fractional page. Example with size 20 and margin 5: the stride is 30, and
                // halfway from page 1 to page 2 gives 5 + 30*1 + 30*0.5 = 50.
                mMoveView.setX(mPointMargin + (mPointMargin * 2 + mPointSize) * position + (mPointMargin * 2 + mPointSize) * (positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                // Acts only when mIvShow has been set. It reloads that view with the selected
                // page's image URL and uses the big default drawable while loading and on failure.
                if (mIvShow != null) {
                    String info = mImgList.get(position);
                    CommonUtils.setBitmap(getBaseContext(), mIvShow, ImageViewUtils.getImageURL(info), R.drawable.bg_big_default, R.drawable.bg_big_default);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        mPointSize = getResources().getDimensionPixelSize(R.dimen.x32);
        mPointMargin = getResources().getDimensionPixelSize(R.dimen.x15);
    }

    protected void initDataEx() {
        mIndex = getIntent().getIntExtra("index", 0);
        mImgList = (List<String>) getIntent().getSerializableExtra("data");
        pagerAdapter = new SamplePagerAdapter();
        mHackyViewPager.setAdapter(pagerAdapter);
        // With exactly one image the dot and marker container is hidden and no dots are built. Any
        // other count adds one dot per image.
        if (mImgList.size() == 1) {
            mRlContainer.setVisibility(View.GONE);
        } else {
            addInstructionsView();
        }
        mHackyViewPager.setCurrentItem(mIndex);

        // Places the marker at the start index once, 100 ms later on this thread's looper. It uses
        // the same formula as onPageScrolled with an offset of zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMoveView.setX(mPointMargin + (mPointMargin * 2 + mPointSize) * mIndex);
            }
        }, 100);
    }

    /**
     * 添加轮播图的圆形小点
     */
    private void addInstructionsView() {
        // Dots are half transparent, so the opaque marker shows which page is current. The margins
        // are set on the params object already attached to the view, before addView applies it.
        for (int i = 0; i < mImgList.size(); i++) {
            View addview = new View(this);
            addview.setBackgroundResource(R.drawable.shape_circle_point);
            addview.setAlpha(0.5f);
            // 设置宽高
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(mPointSize, mPointSize);
            addview.setLayoutParams(p);
            p.setMargins(mPointMargin, 0, mPointMargin, 0);
            // 设置间距
            mLLImages.addView(addview);
        }
    }


    @Override
    public void onNetworkBrokenRetry() {

    }

    /**
     * When ArrayUtils.isEmpty reports the list empty, nothing starts. The list is cast to
     * Serializable, so a list type that does not implement it throws ClassCastException here.
     */
    public static void show(Context activity, List<String> imgs, int index) {
        if (!ArrayUtils.isEmpty(imgs)) {
            Intent intent = new Intent(activity, PreviewPhotosActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) imgs);
            bundle.putInt("index", index);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Creates a plain ImageView per page, loads the path as given, and returns the view itself as
     * the page key. That is why isViewFromObject compares by identity and destroyItem removes the
     * object directly.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView photoView = new ImageView(container.getContext());
            String path = mImgList.get(position);
            CommonUtils.setBitmap(mContext, photoView, path, R.drawable.bg_big_default, R.drawable.bg_big_default);

            // Add the image view to the ViewPager and return it
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // A tap anywhere on a page finishes the activity.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
