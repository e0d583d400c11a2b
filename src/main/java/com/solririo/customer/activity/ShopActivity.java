/*
 * Shows one merchant shop. It reads a shop id from a "shop" deep-link URI or an int extra, fetches
 * the shop through ShopApi, fills the header and builds a three-page ViewPager of ordering,
 * comments and detail fragments. The fetched MerchantShopDTO is the shared state: getShopInfo
 * stores it and wraps it in a Bundle before initViewPager and initViewData run, and each click
 * that needs shop data first checks it for null. An AppBarLayout offset listener tracks the
 * expanded, collapsed and in-between states to show or hide the compact title row. Collect and
 * uncollect requests flip the local collection flag on success and redraw the icon, and the cart
 * is cached by shop id when the activity is destroyed.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.ShopInfoResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.fragment.ShopCarteFragment;
import com.solririo.customer.fragment.ShopCommentsFragment;
import com.solririo.customer.fragment.ShopDetailFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.AdverNotice;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.dto.AttachmentDTO;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.FoodNormView;
import com.solririo.customer.ui.JDAdverView;
import com.solririo.customer.ui.JDViewAdapter;
import com.solririo.customer.ui.dailog.ShopBackDialog;
import com.solririo.customer.ui.popupwindow.ShareWindows;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Page for a single shop. onCreate only sets the layout, while view injection, id parsing and the
 * first load happen in initComp.
 */
public class ShopActivity extends BasicActivity {

    @ViewInject(R.id.shop_backgroud_imageview)
    private ImageView mShopBackgroudImageView;// 店铺背景头像
    @ViewInject(R.id.shop_discount_textview)
    private TextView mShopDiscountTextView;// 打折信息
    @ViewInject(R.id.shop_prictstart_textview)
    private TextView mShopPrictstartTextView;// 起送金额
    @ViewInject(R.id.shop_orderform_number_textview)
    private TextView mShopOrderformNumberTextView;// 订单量
    @ViewInject(R.id.shop_icon_imageview)
    private ImageView mShopIconImageView;// 店铺头像
    @ViewInject(R.id.shop_name_textview)
    private TextView mShopNameTextView;// 店铺名
    @ViewInject(R.id.vp_pager)
    private ViewPager mShopViewPager;// 显示ViewPage空间
    @ViewInject(R.id.shop_cart)
    private ShopCartView mShopCartView;// 购物车
    @ViewInject(R.id.shop_food_norm_view)
    private FoodNormView mFoodNorm;
    @ViewInject(R.id.tv_collect)
    private TextView mTvCollect;// 收藏文字
    @ViewInject(R.id.iv_collect)
    private ImageView mIvCollect;// 收藏ICON
    @ViewInject(R.id.app_bar)
    private AppBarLayout mAppBarLayout;// 与CollapsingToolbarLayout结合使用，让AppBarLayout内部的子布局可以在滑动中有不同的表现，比如隐藏或者不隐藏
    @ViewInject(R.id.shop_info_layout)
    private LinearLayout mShopInfoLayout;// 店铺信息布局
    @ViewInject(R.id.tabLayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.ll_title_container)
    private LinearLayout mLlTitleContainer;
    @ViewInject(R.id.tv_shop_name)
    private TextView mTvTitleShopName;
    @ViewInject(R.id.shop_announcement_layout)
    private LinearLayout mShopAnnouncementLayout;
    @ViewInject(R.id.shop_activitys_layout)
    private LinearLayout mShopActivitysLayout;
    @ViewInject(R.id.shop_activitys_jdadverview)
    private JDAdverView mShopActivitysAdverView;
    @ViewInject(R.id.shop_announcement_textview)
    private TextView mShopAnnouncementTextView;
    @ViewInject(R.id.shop_merchant_name_textview)
    private TextView mMerchantNameTextView;
    @ViewInject(R.id.ctb)
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Null until the first offset callback, so that first callback always enters one of the
     * branches and sets it.
     */
    private CollapsingToolbarLayoutState state;

    /**
     * Set only after a successful shop request. It stays null before that and when the response
     * carries no data.
     */
    private MerchantShopDTO mMerchantShopDTO;
    /**
     * Positive once initComp passes its check; zero or less closes the activity.
     */
    private Integer mShopId;// 店铺id
    private MyPagerAdapter mFragmentAdapter;// viewPager适配器
    /**
     * Order must match MyPagerAdapter's tab titles: ordering, comments, detail.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();// Fragment数据源
    private ShopCommentsFragment mShopCommentsFragment;
    private ShopDetailFragment mShopDetailFragment;
    private ShopCarteFragment mShopCarteFragment;// 点菜Fragment;

    /**
     * Holds the shop under the key "shop" and is set as the arguments of all three fragments.
     */
    private Bundle mBundle;

    private Toast mToast;
    /**
     * Entries for the scrolling activity row, filled by setActivities; when empty, the row is
     * hidden.
     */
    private List<AdverNotice> mActivityDatas = new ArrayList<AdverNotice>();

    /**
     * Authority a deep-link URI must carry for its shopid parameter to be read.
     */
    private static final String SCHEME_DOMAIN = "shop";

    @Override
    protected void onResume() {
        super.onResume();
        // The transparent status bar tint is applied only from API 19 up, and only when the device
        // reports no navigation bar.
        if(Build.VERSION.SDK_INT >= 19) {
            if (!mContext.checkDeviceHasNavigationBar(this)) {
                mSystemBarTintManager.setStatusBarTintResource(R.color.transparent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop);
    }

    @Override
    protected  void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls read the new data instead of the
        // launch intent.
        setIntent(intent);
    }

    /**
     * A URI with authority "shop" and query shopid=25 returns 25. Any other authority returns 0,
     * and a missing or non-numeric shopid makes parseInt throw, which is caught and also gives 0.
     */
    private int dispatchUri(Uri uri) {  //解析出路由内数据;
        try {
            String domain = uri.getAuthority();
            if(TextUtils.equals(SCHEME_DOMAIN,domain)) {
                return Integer.parseInt(uri.getQueryParameter("shopid"));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void initComp() {
        super.initComp();
        // Must run first, because every @ViewInject field stays null until it does.
        ViewUtils.inject(this);

        // A data URI takes priority over the "shopid" extra, and an absent extra reads as 0.
        Uri uri = getIntent().getData();
        if(uri != null) {
            mShopId = dispatchUri(uri);
        } else {
            mShopId = getIntent().getExtras().getInt("shopid", 0);
        }

        // Zero or less covers both a failed URI parse and a missing extra. Returning here skips
        // the title bar setup and the network request.
        if (mShopId <= 0) {
            toast("无效的店铺");
            finish();
            return;
        }

        initTitleBar();// 初始化标题栏内容
        getShopInfo();
    }

    private void tabStripLine() {
        try {
            // Reads TabLayout's private mTabStrip by reflection to restyle each tab view. If the
            // field cannot be read, the exception is printed and the tabs keep their default
            // layout.
            Field field = mTabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) field.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly among the tabs, with 20dp
                // converted to pixels as the margin on each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = CommonUtils.dip2px(this, 20.0f);
                params.rightMargin = CommonUtils.dip2px(this, 20.0f);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：初始化标题栏
     */
    private void initTitleBar() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded, and an offset whose absolute value reaches
                // getTotalScrollRange means fully collapsed; anything between is intermediate. The
                // state comparisons make each branch act only when the state changes, not on every
                // scroll pixel.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        mCollapsingToolbarLayout.setTitle("");
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        mCollapsingToolbarLayout.setTitle("");
                        // The compact title row becomes visible only in the collapsed state.
                        mLlTitleContainer.setVisibility(View.VISIBLE);
                        state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // The row is hidden again only when leaving the collapsed state, for
                        // example dragging back from collapsed to halfway. Moving from expanded to
                        // halfway leaves its visibility as it was.
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            mLlTitleContainer.setVisibility(View.INVISIBLE);
                        }
                        mCollapsingToolbarLayout.setTitle("");
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });
    }

    private void initViewPager() {
        // Runs only once shop data exists, because each fragment receives mBundle, which is
        // created together with the DTO.
        if (mMerchantShopDTO != null) {
            mShopCarteFragment = new ShopCarteFragment();
            mShopCommentsFragment = new ShopCommentsFragment();
            mShopDetailFragment = new ShopDetailFragment();

            mShopCarteFragment.setArguments(mBundle);
            mShopCommentsFragment.setArguments(mBundle);
            mShopDetailFragment.setArguments(mBundle);
            // The ordering fragment is handed the cart and spec views that live in this activity's
            // layout.
            mShopCarteFragment.setView(mShopCartView, mFoodNorm);

            mFragmentList.add(mShopCarteFragment);
            mFragmentList.add(mShopCommentsFragment);

            mFragmentList.add(mShopDetailFragment);
            mFragmentAdapter = new MyPagerAdapter(mFragmentManager, this);
            // A limit of 2 keeps both neighbours of the current page alive, so with three pages
            // none is destroyed when switching tabs.
            mShopViewPager.setOffscreenPageLimit(2);
            mShopViewPager.setAdapter(mFragmentAdapter);

            // 设置默认显示
            mShopViewPager.setCurrentItem(0);
            mShopCartView.setActivity(this);
            mTabLayout.setupWithViewPager(mShopViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabStripLine();

            mShopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The cart bar shows only on page 0, the ordering page, and is removed from
                    // layout on comments and detail.
                    mShopCartView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void setBackgroundImg(MerchantShopDTO mMap) {
        // Finds the first album whose name equals "-2" and takes its first attachment's remote
        // path. The loop stops at that album even when it has no attachments, leaving imgurl null.
        List<AttachmentDTO> list = mMap.getAlbums();
        String imgurl = null;
        for (int i = 0; i < list.size(); i++) {
            AttachmentDTO attachent = list.get(i);
            if (attachent.getAlbumName().equals("-2")) {
                if (attachent.getAttachments().size() > 0) {
                    imgurl = attachent.getAttachments().get(0)
                            .getFileRemotePath();
                }
                break;
            }
        }
        // A null path, or one of ten characters or fewer, leaves the background image as it is.
        if (imgurl != null && imgurl.length() > 10) {
            CommonUtils.setBitmapNODefaultLoadingImage(mContext,
                    mShopBackgroudImageView, ImageViewUtils.getImageURL(
                            imgurl, R.dimen.y414));
        }
    }

    @Override
    @OnClick({R.id.shop_backgroud_imageview, R.id.ll_collect,
            R.id.shop_announcement_layout, R.id.include_title_turn_rl,
            R.id.rl_title_search, R.id.rl_title_share})
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_backgroud_imageview:// 打开背景图
                // Shop data and the fragments are both created only after a successful load. These
                // null checks therefore also keep the fragment calls below from running before the
                // fragments exist.
                if(mMerchantShopDTO == null) {
                    toast("店铺信息有误，请重新加载。");
                    return;
                }
                ShopBackDialog mShopBackDialog = new ShopBackDialog(this);
                mShopBackDialog.show();
                // The dialog is shown first and then given the shop to display its activities.
                mShopBackDialog.getActivities(mMerchantShopDTO);
                break;
            case R.id.ll_collect:// 收藏
                if(mMerchantShopDTO == null) {
                    toast("商家信息异常");
                    return;
                }

                // A guest is sent to the login page and nothing else happens, so the tap must be
                // repeated after logging in.
                if (!UserMgr.getInstance().isLogin()) {
                    gotoActivity(LoginActivity.class, false);

                    return;
                }

                // Only a flag of exactly 1 counts as collected here, so null or any other value
                // leads to an add request.
                if (Integer.valueOf(1).equals(mMerchantShopDTO.getIsCollection())) {
                    deleteCollection();
                } else {
                    addCollection();
                }

                break;
            case R.id.shop_announcement_layout:
                if(mMerchantShopDTO == null) {
                    toast("商家信息异常");
                    return;
                }
                // Index 2 is the detail page, where the full notice is shown.
                mShopViewPager.setCurrentItem(2);
                mShopDetailFragment.shrinkNotice();
                break;
            case R.id.include_title_turn_rl:
                finish();
                break;
            case R.id.rl_title_search:
                if(mMerchantShopDTO == null) {
                    toast("商家信息异常");
                    return;
                }
                mShopCarteFragment.gotoSearch();
                break;
            case R.id.rl_title_share:
                if(mMerchantShopDTO == null) {
                    toast("商家信息异常");
                    return;
                }
                // The merchant name is passed for two arguments, and the local logo resource comes
                // before the remote logo.
                ShareWindows share = new ShareWindows(mContext, mMerchantShopDTO.getShareUrl(), mMerchantShopDTO.getMerchantName(), mMerchantShopDTO.getMerchantName(), R.drawable.logo, mMerchantShopDTO.getLogo());
                // Anchored to the cart view and shifted up by the full screen height.
                share.showAsDropDown(mShopCartView, 0, -BasicApplication.getScreenHeight());
                break;
            default:
                break;
        }

    }

    /**
     *
     * 功能描述：设置收藏
     *
     */
    private void initCollectState() {
        // A null flag leaves the icon and text as the layout defines them, while any positive
        // value shows the collected state.
        if (mMerchantShopDTO != null && mMerchantShopDTO.getIsCollection() != null) {
            if (mMerchantShopDTO.getIsCollection() > 0) {
                mIvCollect.setImageResource(R.drawable.shop_icon_collected);
                mTvCollect.setText("已收藏");
            } else {
                mIvCollect.setImageResource(R.drawable.shop_icon_collect);
                mTvCollect.setText("收藏");
            }
        }
    }

    /**
     *
     * 功能描述：显示店铺信息
     *
     */
    private void initViewData() {
        // Called only from getShopInfo after mMerchantShopDTO is non-null. The cart view receives
        // the shop before any text is filled in.
        mShopInfoLayout.setVisibility(View.VISIBLE);
        mShopCartView.setShopInfo(mMerchantShopDTO);

        // The name fills both the collapsed title and the header line. A null or empty name keeps
        // the layout's text.
        if (mMerchantShopDTO.getMerchantName() != null && !"".equals(mMerchantShopDTO.getMerchantName())) {
            mTvTitleShopName.setText(mMerchantShopDTO.getMerchantName());
            mMerchantNameTextView.setText(mMerchantShopDTO.getMerchantName());
        }
        if (mMerchantShopDTO.getShopName() != null && !"".equals(mMerchantShopDTO.getShopName())) {
            mShopNameTextView.setText("(" + mMerchantShopDTO.getShopName() + ")");
        }
        initCollectState();
        setBackgroundImg(mMerchantShopDTO);
        // Each figure is shown only when it is present and positive, so zero values leave their
        // text views unchanged.
        if (mMerchantShopDTO.getLowMoney() != null && mMerchantShopDTO.getLowMoney() > 0) {
            mShopPrictstartTextView.setText("起点￥" + mMerchantShopDTO.getLowMoney());
        }
        if (mMerchantShopDTO.getMinDiscount() != null && mMerchantShopDTO.getMinDiscount() > 0) {
            // The discount is divided by 10.0 before NumFormat.moveEndZero formats it; for
            // example, 85 becomes 8.5.
            mShopDiscountTextView.setText("全场"
                    + NumFormat.moveEndZero(String.valueOf(mMerchantShopDTO
                    .getMinDiscount() / 10.0)) + "折起");
        }
        if (mMerchantShopDTO.getOrderCounts() != null && mMerchantShopDTO.getOrderCounts() > 0) {
            mShopOrderformNumberTextView.setText("月销"
                    + mMerchantShopDTO.getOrderCounts() + "单");
        }
        CommonUtils.setBitmap(getApplicationContext(),
                mShopIconImageView, ImageViewUtils.getImageURL(
                        mMerchantShopDTO.getLogo(), R.dimen.x138,
                        R.dimen.y138), R.drawable.shop_img_logo, R.drawable.shop_img_logo);

        // Fills mActivityDatas and must come before the size check below.
        setActivities(mMerchantShopDTO,mShopActivitysLayout);
        // With no entries the whole row is hidden instead of starting an empty scroller.
        if(mActivityDatas != null && mActivityDatas.size() > 0) {
            JDViewAdapter adver_adapter = new JDViewAdapter(getActivity(), mActivityDatas, 1);
            mShopActivitysAdverView.setAdapter(adver_adapter);
            mShopActivitysAdverView.start();
        } else {
            mShopActivitysLayout.setVisibility(View.GONE);
        }

        // Only the first notice's title is shown in the header; with no notices, the layout is
        // hidden.
        if (mMerchantShopDTO.getNotices() != null && mMerchantShopDTO.getNotices().size() > 0) {
            mShopAnnouncementTextView.setText(mMerchantShopDTO.getNotices().get(0).getTitle());
        } else {
            mShopAnnouncementLayout.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 功能描述：请求数据，商家界面接口
     *
     */
    private void getShopInfo() {
        // Shows a progress indicator before the request starts.
        GetProgressBar.getProgressBar(mContext);
        ShopApi.shopInfo(this, mShopId, this, new HttpCallBack<ShopInfoResult>() {
            @Override
            public void callback(ShopInfoResult response, int typeId) {
                // A failed response shows the server message. A success with null data changes
                // nothing and leaves the page unfilled.
                if (response.isOK()) {
                    mMerchantShopDTO = response.getData();
                    if (mMerchantShopDTO != null) {

                        mBundle = new Bundle();
                        // The Bundle must exist before initViewPager, which hands it to each
                        // fragment.
                        mBundle.putSerializable("shop", mMerchantShopDTO);

                        // A closed shop still loads normally; the toast is only a notice.
                        if (mMerchantShopDTO.getIsClose() == 1) {
                            toast("该店铺已打烊");
                        }

                        // Builds the pager first and then fills the header.
                        initViewPager();
                        initViewData();
                    }
                } else {
                    toast(response.getMsg());
                }
            }
        });
    }

    /**
     * 功能描述：添加收藏
     */
    private void addCollection() {
        GetProgressBar.getProgressBar(mContext);
        ShopApi.shopAddCollection(this, mShopId, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult t, int typeId) {
                if (t.isOK()) {
                    // The local flag is set instead of reloading the shop, and the icon and text
                    // are then redrawn from it.
                    mMerchantShopDTO.setIsCollection(1);
                    showToast(1);
                    initCollectState();
                } else {
                    toast(t.getMsg());
                }
            }
        });
    }

    /**
     * 功能描述：取消收藏
     */
    private void deleteCollection() {
        GetProgressBar.getProgressBar(mContext);
        ShopApi.shopDelCollection(this, mShopId, new HttpCallBack<BaseResult>() {
            @Override
            public void callback(BaseResult t, int typeId) {
                if (t.isOK()) {
                    // Same as adding, but resets the flag to 0 so the next tap sends an add
                    // request.
                    mMerchantShopDTO.setIsCollection(0);
                    showToast(0);
                    initCollectState();
                } else {
                    toast(t.getMsg());
                }
            }
        });
    }

    /**
     * 收藏后轻提示---显示
     */
    private void showToast(int isCollect) {
        // One Toast instance is reused across calls, while a new view is inflated and set on it
        // each time.
        if (mToast == null)
            mToast = new Toast(getApplicationContext());
        LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());
        View view = inflater.inflate(R.layout.toast_collect, null);
        ImageView collect_icon = (ImageView) view
                .findViewById(R.id.collect_icon);
        TextView collect_content = (TextView) view
                .findViewById(R.id.collect_text);// 内容
        // 0 shows the cancelled message; any other value shows the collected message.
        if (isCollect == 0) {
            collect_icon.setBackgroundResource(R.drawable.shop_icon_no);
            collect_content.setText("已取消");
        } else {
            collect_icon.setBackgroundResource(R.drawable.shop_icon_yes2);
            collect_content.setText("已收藏");
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * FragmentPagerAdapter
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public MyPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Fixed at three, so mFragmentList and tabTitles must both hold at least three entries.
         */
        final int PAGE_COUNT = 3;
        private String[] tabTitles = new String[]{"点菜", "评价", "商家"};

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initViewPager rather than creating a new one.
            return mFragmentList.get(position);
        }

        // 在这个方法中设置ViewPager的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Joins a group's texts: number 0 returns the content alone, and later calls append after a
     * full-width comma. For example, contents "A" then "B" with counts 0 and 1 give "A，B".
     */
    private String setActivityContent(int number,String str,Activity activity) {
        StringBuilder mStringBuilder = new StringBuilder();
        if(number == 0) {
            mStringBuilder.append(activity.getActivityContent());
        } else {
            mStringBuilder.append(str + "，");
            mStringBuilder.append(activity.getActivityContent());
        }

        return mStringBuilder.toString();
    }

    /**
     * 按活动类型汇总店铺活动和优惠券，填入滚动公告的数据源
     */
    private void setActivities(MerchantShopDTO shop, LinearLayout layout) {
        // Each counter records how many entries its group received, and a group becomes a notice
        // only when its counter is non-zero.
        int mQuanInt = 0;
        int mFanInt = 0;
        int mJianInt = 0;
        int mZengInt = 0;
        int mXinInt = 0;
        String mfanStr= "";// 返
        String mZengStr= "";// 赠
        String mJianStr= "";// 减
        String mXinStr= "";// 新
        String mQuanStr= "";// 券
        if(shop.getCoupons() != null && shop.getCoupons().size() > 0) {
            for(int i = 0; i < shop.getCoupons().size(); i++) {
                Coupons coupons = shop.getCoupons().get(i);
                // Coupon texts are concatenated with no separator; for example, "X" then "Y" give
                // "XY".
                if(mQuanInt == 0) {
                    mQuanStr = coupons.getCouponsContent();
                } else {
                    mQuanStr+= coupons.getCouponsContent();
                }
                mQuanInt ++;

            }
        }

        if(shop.getActivities() != null && shop.getActivities().size()>0) {
            for(int i = 0 ;i < shop.getActivities().size(); i++) {
                Activity activity = shop.getActivities().get(i);
                // Types "101", "100", "102" and "104" each build their own string, shown below
                // with its own icon. Any other type is skipped.
                if (activity.getActivityType().equals("101")) {
                    mfanStr = setActivityContent(mFanInt, mfanStr, activity);
                    mFanInt++;
                } else if (activity.getActivityType().equals("100")) {
                    mJianStr = setActivityContent(mJianInt, mJianStr, activity);
                    mJianInt++;
                } else if (activity.getActivityType().equals("102")) {
                    mZengStr = setActivityContent(mZengInt, mZengStr, activity);
                    mZengInt++;
                } else if (activity.getActivityType().equals("104")) {
                    mXinStr = setActivityContent(mXinInt, mXinStr, activity);
                    mXinInt++;
                }

            }
        }

        // Notices are added in a fixed order: refund, then the 101, 100, 102 and 104 groups, then
        // coupons.
        if(shop.getRefund() == 1) {
            mActivityDatas.add(new AdverNotice("商家支持未消费前无条件退款", R.drawable.icon_tui2));
        }
        if (mFanInt != 0) {
            mActivityDatas.add(new AdverNotice(mfanStr, R.drawable.icon_fan));
        }
        if (mJianInt != 0) {
            mActivityDatas.add(new AdverNotice(mJianStr, R.drawable.icon_man));
        }
        if (mZengInt != 0) {
            mActivityDatas.add(new AdverNotice(mZengStr, R.drawable.icon_zeng));
        }
        if (mXinInt != 0) {
            mActivityDatas.add(new AdverNotice(mXinStr, R.drawable.icon_new));
        }
        if (mQuanInt != 0) {
            mActivityDatas.add(new AdverNotice(mQuanStr, R.drawable.icon_quan));
        }

    }

    @Override
    public void onNetworkBrokenRetry() {
        // Retry repeats the full shop request, which builds the pager and header again on success.
        getShopInfo();
    }

    /**
     * 可折叠导航栏的状态
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    protected void onDestroy() {
        if(mMerchantShopDTO != null) {
            // The cart is cached under the loaded shop's id, so if loading never succeeded nothing
            // is cached.
            ShopCartMgr.getInstance().cacheShopCart(mMerchantShopDTO.getId());
        }
        super.onDestroy();
    }
}
