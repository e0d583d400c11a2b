/*
 * Builds and drives the home screen: a rotating banner, notices, a category grid, a
 * pull-to-refresh shop list, and an optional web section loaded from a stored setting. init
 * registers for location callbacks, gives MainActivity's callback the cart prompt window, and then
 * calls initView, which creates BannerM, ClassifyM and HomeShopListM around the shared mHandler.
 * The countdown, the banner thread and the helpers given mHandler post its message codes, so view
 * changes run on the handler's thread. mCurrentImg, mIsRun and mIsChange are shared by the
 * rotation thread, the handler and notifyF. Resume and pause toggle the animation and the rotation
 * flag; destroy cancels the countdown.
 */
package com.solririo.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.SearchActivity;
import com.solririo.customer.activity.SelectMyLoctionActivity;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.datamanage.BannerM;
import com.solririo.customer.datamanage.ClassifyM;
import com.solririo.customer.datamanage.HomeShopListM;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.SendMsg;
import com.solririo.customer.location.MyLocationListener;
import com.solririo.customer.location.SaveLoction;
import com.solririo.customer.pojo.Advert;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;
import com.solririo.customer.pojo.SysSettings;
import com.solririo.customer.ui.IndictorView;
import com.solririo.customer.ui.JDAdverView;
import com.solririo.customer.ui.gridview.MyGridView;
import com.solririo.customer.ui.scrollview.UserScrollView;
import com.solririo.customer.util.CheckPermission;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.ShowLastTime;
import com.solririo.customer.util.SystemBarTintManager;
import com.solririo.customer.util.WebViewSetting;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 首页
 */
public class HomeFragment extends BasicFragment implements View.OnClickListener, BannerM.DoCallBack, MyLocationListener.ISetLocation {
    @ViewInject(R.id.title_edittext)
    private EditText mEtitle;
    @ViewInject(R.id.title_textview)
    private TextView mTitle;
    @ViewInject(R.id.ll_location)
    private LinearLayout mLocationLinearLayout;
    @ViewInject(R.id.title_right_imageview)
    private ImageView mImageViewSearch;// 搜索
    @ViewInject(R.id.gv_ad)
    private MyGridView myGridView;
    @ViewInject(R.id.tv_a)
    private ImageView mImageView;
    @ViewInject(R.id.iv_search_qr)
    private ImageView mSearchqr;//扫码
    @ViewInject(R.id.gv_classify)
    private GridView mClassifyGridview;
    @ViewInject(R.id.listview)
    private ListView mListview;
    @ViewInject(R.id.pullToRefresh)
    private UserScrollView mPullToRefresh;
    @ViewInject(R.id.head_v)
    private View mHeadView;//假的头
    @ViewInject(R.id.ll_webview)
    private LinearLayout mWebviewLinearLayout;
    @ViewInject(R.id.home_ad_wv)
    private WebView mHome_ad_webView;
    @ViewInject(R.id.order_time_textview)
    private TextView mTime;
    @ViewInject(R.id.ll_home_h)
    private LinearLayout mHomeHeadLinearLayout;
    @ViewInject(R.id.ads)
    private LinearLayout mAdsLinearLayout;
    @ViewInject(R.id.id2)
    private LinearLayout mId2LinearLayout;
    @ViewInject(R.id.notice)
    private TextView mNotices;// notice通知显示
    @ViewInject(R.id.ll_notice)
    private LinearLayout mNoticeLinearLayout;
    @ViewInject(R.id.f_root)
    private FrameLayout mRootFrameLayout;
    @ViewInject(R.id.homebanner)// 定义ViewPager对象
    private ViewPager mViewPager;
    @ViewInject(R.id.fl)
    private FrameLayout mFrameLayout_ViewPager;// 里面包括图片和阴影层
    @ViewInject(R.id.newhome_ivIndictor)
    private IndictorView mIndictor;
    @ViewInject(R.id.animationIV)
    private ImageView mAnimationIV;// 动画View
    private List<Advert> mListImgs;// 广告条信息
    @ViewInject(R.id.jdadver)
    private JDAdverView mTbView;// 广告view
    private AnimationDrawable mAnimationdrawable;// 动画
    private List<Object> mShopLists;// 首页商家类别列表的泛型List
    private LinearLayout mLlinearLayoutWindow;//商品加入购物车后的提示动画
    private BannerM mBannerM;
    /**
     * Message codes: 1 ends the pull refresh and shows the header, 2 moves the banner, 3 starts
     * rotation, 4 shows the order countdown, 5 refreshes banner images, 100 gives the filter
     * the categories just loaded.
     */
    Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the fragment, so
        // every case below runs on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:// 选择地址之后的显示跟刷新数据的状态
                    if (mPullToRefresh != null) {
                        mPullToRefresh.resetHeaderView();// 刷新完成
                    }
                    mHomeHeadLinearLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:// viepager跳转
                    // mCurrentImg is advanced on the rotation thread; only the page switch itself
                    // happens here.
                    mViewPager.setCurrentItem(mCurrentImg);
                    break;
                case 3:// viewpager图片轮转线程
                    // myThreed does nothing with fewer than two banner images; otherwise it
                    // interrupts and replaces any earlier rotation thread before starting a new
                    // one.
                    myThreed();
                    break;
                case 4:// 订餐时间限制
                    // The countdown is created lazily on the first 4 message, starting from
                    // mRecLen with this handler; later 4 messages reuse that same instance.
                    if (mShowLastTime == null) {
                        mShowLastTime = new ShowLastTime(mRecLen, mHandler);
                    }
                    mShowLastTime.showlastTime(mTime);
                    break;
                case 5:// 动画布局
                    if (mBannerM != null) {
                        // The adapter is told its data changed before BannerM adds the images.
                        mBannerM.getAdapter().notifyDataSetChanged();
                        mBannerM.addImgs();
                    }
                    break;
                case 100:// 类目更新后同步到筛选菜单
                    // msg.obj must be a List of categories. Areas and circles are read fresh from
                    // the local database on every 100 message.
                    homeShopListM.getlist((List<Classify>) msg.obj, new DBplayer<SysArea>(context, SysArea.class).queryAll(),
                            new DBplayer<SysCircle>(context, SysCircle.class).queryAll());
                    break;
                default:
                    break;
            }
        }
    };
    private SendMsg mSendMsg;
    private HomeShopListM homeShopListM;
    /**
     * Set to 1 once initView or onNetworkBrokenRetry has started a load, and never reset here;
     * setMLocation loads only while this is still 0 or less.
     */
    private int mLimit;//切换到本页面刷新数据限制，1表示需要加载数据一次

    /**
     * Shared with the rotation thread and notifyF; it wraps back to 1, never to 0.
     */
    private int mCurrentImg = 1;// viewpager图刷新标示
    /**
     * Loop condition of the rotation thread; written by onResume, onPause and notifyF.
     */
    private boolean mIsRun = true;
    /**
     * When false, the rotation thread still advances mCurrentImg but sends no 2 message, so the
     * visible page stays put.
     */
    private boolean mIsChange = true;// 标示跳转
    private Thread mThread;
    private HttpCallBack<LinearLayout> httpCallBack;// 此为抢单成功提示天际到购物车的网络数据回调
    private ShowLastTime mShowLastTime;// 计时
    /**
     * Initial length handed to ShowLastTime the first time message 4 arrives.
     */
    private long mRecLen = 864010L;
    Timer mTimer = new Timer();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is sized again on every resume, because setHead depends on the API level and
        // on whether a navigation bar is present.
        setHead();
        // Turned back on so a rotation thread started by a later 3 message keeps looping; onPause
        // clears it.
        mIsRun = true;
        mTitle.setText(BasicApplication.mSelectAddress);
        if (mAnimationdrawable != null) {
            mAnimationdrawable.start();
        }
        if (mSendMsg != null) {
            // mSendMsg exists only after initView has created the shop-list helper.
            mSendMsg.sendInt(1);
        }
        // homeShopListM is null until init has run; the catch absorbs that case, and index is
        // reset to 0 only if changeColorByScroll returns normally.
        try {
            homeShopListM.changeColorByScroll();
            homeShopListM.index = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改状态头
     */
    @SuppressLint("ResourceAsColor")
    private void setHead() {
        // API 19 or later without a navigation bar: the header sits under a transparent status
        // bar, so it is y202 tall and padded down by y70; otherwise it is y132 tall with no
        // padding.
        int hei = 0;
        int padTop = 0;
        if (Build.VERSION.SDK_INT >= 19 && !mActivity.checkDeviceHasNavigationBar(mActivity)) {
            SystemBarTintManager tintManager = new SystemBarTintManager(mActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
            // The listener removes itself after its first layout pass, so the tint is applied once
            // per setHead call.
            mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ((BasicActivity) context).mSystemBarTintManager.setStatusBarTintResource(context.getResources().getColor(R.color.transparent));
                    mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);


                }
            });
            //设置头布局高度
            hei = getResources().getDimensionPixelOffset(R.dimen.y202);
            padTop = getResources().getDimensionPixelOffset(R.dimen.y70);
        } else {
            hei = getResources().getDimensionPixelOffset(R.dimen.y132);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BasicApplication.getScreenWidth(), hei);
        mHomeHeadLinearLayout.setLayoutParams(params);
        mHomeHeadLinearLayout.setPadding(0, padTop, 0, 0);
        // onClick has no case for this header's id, so a tap on it only hides the cart prompt
        // window.
        mHomeHeadLinearLayout.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown's timer posts to mHandler; it ends with the page.
        if (mShowLastTime != null) {
            mShowLastTime.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The rotation thread is interrupted and dropped; with mIsRun false, its loop ends at the
        // next check.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mIsRun = false;
        if (mAnimationdrawable != null) {
            mAnimationdrawable.stop();
        }
        mIsRun = false;
        // The current location is saved on every pause, and any progress bar still showing is
        // dismissed.
        new SaveLoction().saveloction(context);
        GetProgressBar.dismissMyProgressBar();

    }

    /**
     * 页面初始化
     */
    private void initView() {
        mIndictor.setVisibility(View.INVISIBLE);// 小点轮转可用与不可见
        mListImgs = new ArrayList<>();
        // BannerM receives this same list instance; the rotation thread sizes its cycle from it.
        mBannerM = new BannerM(context, mViewPager, mListImgs, mHandler, mIndictor, this);
        // notice区域
        mBannerM.setView(mNoticeLinearLayout);
        // Banner height is the width times 47/108; for example, a 1080-px-wide screen gives a 1080
        // x 470 banner.
        setBannerParams(AppConst.mScreenWidth, AppConst.mScreenWidth * 47 / 108);// banner
        // 地址、搜索、扫码按钮显示区域
        mTitle.setText(BasicApplication.myAddress);
        mTitle.setTextColor(context.getResources().getColor(R.color.white));
        mImageView.setOnClickListener(this);
        mSearchqr.setOnClickListener(this);
        mImageViewSearch.setImageResource(R.drawable.search_05);
        mImageViewSearch.setOnClickListener(this);
        mLocationLinearLayout.setOnClickListener(this);
        // 公告/促销信息/广告初始化
        mNotices.setVisibility(View.GONE);
        mShopLists = new ArrayList<>();
        mAdsLinearLayout.setVisibility(View.GONE);
        //分类信息列表
        new ClassifyM(context, mHandler, mClassifyGridview);
        // 可滑动商品信息
        homeShopListM = new HomeShopListM((BasicActivity) context, mHandler, mShopLists, mPullToRefresh, mListview, mId2LinearLayout, mHomeHeadLinearLayout, null);
        mSendMsg = homeShopListM.getSendMsg();
        // A latitude above 1 counts as a known position: load at once, and set mLimit so the next
        // setMLocation callback does not load again.
        if (BasicApplication.mSelectLatitude > 1) {
            mTitle.setText(BasicApplication.myAddress);
            mLimit = 1;
            homeShopListM.getData(1);
        }
        DBplayer<SysSettings> dBplayer = new DBplayer<>(context, SysSettings.class);

        SysSettings setting = dBplayer.querySysSetting("index_page");

        // Only a setting value longer than 10 characters is loaded as the web section; a missing,
        // null or shorter value hides the section.
        if (setting != null && setting.getSettingValue() != null && setting.getSettingValue().length() > 10) {
            addHtml(setting.getSettingValue());

            mWebviewLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mWebviewLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        MyLocationListener.setLocation(this);// 定位
        mLlinearLayoutWindow = (LinearLayout) mId2LinearLayout.findViewById(R.id.ll_window);
        // getActivity() must be a MainActivity, or this cast throws.
        httpCallBack = ((MainActivity) getActivity()).setLiearnLayout();
        httpCallBack.callback(mLlinearLayoutWindow, 0);// 设置抢单成功提示动画
        initView();// 初始化各项数据
    }

    private void addHtml(String url) {
        if (url == null) {
            mWebviewLinearLayout.setVisibility(View.GONE);
        } else {
            new WebViewSetting(mHome_ad_webView, false);

            // Page scripts reach JSInterface as the window object obj and report their content
            // height through it.
            mHome_ad_webView.addJavascriptInterface(new JSInterface(), "obj");

            mHome_ad_webView.loadUrl(url);

            mHome_ad_webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                    LogUtils.d("shouldOverrideUrlLoading url:" + webUrl);
                    // Returning true means no navigation inside the page ever loads; each
                    // requested URL is only logged.
                    return true;


                }

                @Override
                public void onPageFinished(WebView view, String url) {//页面加载完成
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LogUtils.d("onReceivedError failingUrl " + failingUrl + "description" + description + "errorCode" + errorCode);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On a load error, the web section collapses to zero height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    mWebviewLinearLayout.setLayoutParams(params);
                }
            });

            // This listener is never removed, so each layout pass resets the section to the
            // WebView's height plus y40; a zero height leaves the section's size unchanged.
            mHome_ad_webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int mHeight = mHome_ad_webView.getMeasuredHeight();// 获取WebView的高度
                    if (mHeight > 0) {
                        mHeight = mHeight + getResources().getDimensionPixelOffset(R.dimen.y40);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
                        mWebviewLinearLayout.setLayoutParams(params);
                    }
                }
            });

        }
    }

    private void setBannerParams(int wid, int hei) {
        // The cast means the banner frame's parent must be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFrameLayout_ViewPager.getLayoutParams();
        params.width = wid;
        params.height = hei;
        mFrameLayout_ViewPager.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the one onClick uses to open SelectMyLoctionActivity; only result 20 shows
        // the new address and reloads the list behind a progress bar.
        if (requestCode == 10 && resultCode == 20) {
            mTitle.setText(BasicApplication.mSelectAddress);
            GetProgressBar.getProgressBar(mActivity);
            homeShopListM.getData(1);// 刷新请求数据
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the cart-added prompt window, whatever was tapped.
        mLlinearLayoutWindow.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.title_right_imageview:// 搜索
                gotoActivity(SearchActivity.class, null);
                break;
            case R.id.iv_search_qr:
                /**
                 * 扫码之前判断是否具有权限
                 */
                if (new CheckPermission().hasPermission(getActivity(), "android.permission.CAMERA")) {
                    gotoActivity(CaptureActivity.class, null);
                } else {
                    toast("请开启相机使用权限");
                }
                break;
            case R.id.ll_location:// 选择地址修改
                String permission = "android.permission.ACCESS_FINE_LOCATION";
                ContextCompat.checkSelfPermission(getActivity(), permission);
                //检查是否具有定位权限
                PackageManager pm = getActivity().getPackageManager();
                boolean flag;
                // The grant is checked against this app's own package; on denial, a toast is shown
                // and no request is made.
                if (pm.checkPermission(permission, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                    flag=true;
                else
                    flag=false;

                if (flag) {
                    Intent intent = new Intent(context, SelectMyLoctionActivity.class);
                    // Request code 10 pairs with the check in onActivityResult.
                    startActivityForResult(intent, 10);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    toast("请开启应用定位权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 动画线程
     */
    private void myThreed() {
        // With fewer than two images there is nothing to rotate, so no thread starts.
        if (mListImgs.size() >= 2) {
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
            if (mThread == null) {
                mThread = new Thread() {
                    public void run() {
                        while (mIsRun) {
                            try {
                                // Each cycle sleeps 4 s and advances mCurrentImg on this worker
                                // thread; only the page switch is posted to the handler.
                                sleep(4000);
                                if (mViewPager != null) {
                                    mCurrentImg++;
                                    // The index wraps to 1 at the list size; with 4 images, the
                                    // pages shown cycle through 2, 3, 1, 2 and so on.
                                    if (mCurrentImg >= mListImgs.size()) {
                                        mCurrentImg = 1;
                                    }
                                    if (mIsChange) {
                                        mHandler.sendEmptyMessage(2);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
            mThread.start();
        }
    }

    @Override
    public void notifyF(int currentImg, boolean isRun, boolean isChange) {
        mCurrentImg = currentImg;
        mIsRun = isRun;
        mIsChange = isChange;
    }

    @Override
    public View getChildView() {

        return null;
    }

    @Override
    public void setMLocation(boolean hasAddress) {
        LogUtils.d("hasAddress" + hasAddress);
        // The title always shows the selected address, but data loads only if no earlier load has
        // set mLimit.
        mTitle.setText(BasicApplication.mSelectAddress);
        if(mLimit<=0){
            homeShopListM.getData(1);// 刷新请求数据
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void onNetworkBrokenRetry() {
        // 尝试重新加载刷新数据
        if (BasicApplication.mSelectLatitude > 1) {
            mTitle.setText(BasicApplication.myAddress);
            mLimit = 1;
            homeShopListM.getData(1);
        }
    }

    private class JSInterface {
        @JavascriptInterface
        public void getHeight(String height) {//js回调数据
            //返回页面高度
            int heit = 0;
            LogUtils.d("heit0" + heit);
            try {
                heit = Integer.parseInt(height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LogUtils.d("heit" + heit);
            if (heit > 0) {
                heit = heit + getResources().getDimensionPixelOffset(R.dimen.y40);
            } else {
                // A zero or negative height is applied as-is; for example, the text "abc" gives 0
                // and collapses the section.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heit);
                // Page scripts call in on the WebView's own thread; the layout changes on the UI thread.
                mWebviewLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebviewLinearLayout.setLayoutParams(params);
                    }
                });
            }
        }
    }


}
