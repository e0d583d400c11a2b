/*
 * Shows a bottom shopping-cart bar for one shop: the counts and totals come from ShopCartMgr for
 * the shop passed to setShopInfo, and it switches between an empty state and a totals state whose
 * checkout button depends on the shop's minimum amount. Cart actions such as add, decrease, undo
 * and clear only change ShopCartMgr; the view redraws when ShopCartEvent reaches initViewData
 * while it is attached to a window. The food list, arrow and draggable count badge are placed from
 * measured window coordinates after layout. setActivity must be called before checkout clicks or
 * playAddFoodAnim, which use mActivity directly.
 */
package com.solririo.customer.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.activity.ConfirOrderActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.adapter.ShopCartFoodListAdapter;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.event.ShopCartEvent;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.DraggableFlagView;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.util.NumFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * Listens to clicks on its own child views and to the badge's dismiss callback; dragging the badge
 * away empties the cart without a confirmation dialog.
 */
public class ShopCartView extends LinearLayout implements View.OnClickListener, DraggableFlagView.OnDraggableFlagViewListener {

    /**
     * Host activity, used for toasts, starting activities and the decor view that the flying dot
     * is added to.
     */
    private Activity mActivity;
    private View mRootView;
    private LayoutInflater mLayoutInflater;

    private View mEmptyCartView;
    private View mCartNumView;
    private View mCartIconView;
    private TextView mTvCartPrice;
    private TextView mTvCartNum;
    private TextView mTvCartBenefit;
    private View mFoodListContainer;
    private ListView mLvList;
    /**
     * Cart icon circle. Its RelativeLayout rules switch between sitting above the food list and
     * sitting at the parent's bottom.
     */
    private View mCartCircleView;
    private Button mBtnBalance;
    /**
     * Draggable copy of the item count; its margins are set so it overlays mTvCartNum.
     */
    private DraggableFlagView mDfCartNum;
    private RelativeLayout mShopCartLayout;
    /**
     * Backdrop shown together with the food list; tapping it hides the list.
     */
    private View mFullBgView;
    private View mArrowView;
    /**
     * Visible only while ShopCartMgr reports history for the current shop.
     */
    private View mCartUndoView;


    private ShopCartFoodListAdapter mAdapter;


    /**
     * Null until setShopInfo; onClick ignores every click while it is null.
     */
    private MerchantShopDTO mShopInfo;

    /**
     * Refreshed from ShopCartMgr by initCartValue; its num, price and sellPrice drive the count,
     * total and discount texts.
     */
    private ShopCartMgr.ShopCartItem mShopCart;

    public ShopCartView(Context context) {
        super(context);
        initView();
    }

    public ShopCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ShopCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates and adds the layout in every constructor. In edit mode, child lookup, listeners and
     * data binding are skipped, so only the raw layout is shown.
     */
    protected void initView() {
        mLayoutInflater = LayoutInflater.from(getContext());
        mRootView = mLayoutInflater.inflate(R.layout.layout_shop_cart, null);

        addView(mRootView);

        if(!isInEditMode()){
            mShopCartLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_container);
            mEmptyCartView = mRootView.findViewById(R.id.ll_cart_empty);
            mCartNumView = mRootView.findViewById(R.id.ll_cart_num);
            mFoodListContainer = mRootView.findViewById(R.id.rl_foods);
            mCartCircleView = mRootView.findViewById(R.id.rl_cart_circle);
            mArrowView = mRootView.findViewById(R.id.iv_arrow);
            mFullBgView = mRootView.findViewById(R.id.v_full_bg);
            mCartIconView = mRootView.findViewById(R.id.rl_cart_icon);

            mFullBgView.setOnClickListener(this);

            mTvCartPrice = (TextView)mRootView.findViewById(R.id.tv_cart_price);
            mTvCartNum = (TextView)mRootView.findViewById(R.id.tv_cart_num);
            mTvCartBenefit = (TextView)mRootView.findViewById(R.id.tv_cart_benefit);
            mLvList = (ListView)mRootView.findViewById(R.id.lv_list);
            mBtnBalance = (Button)mRootView.findViewById(R.id.btn_balance);

            mRootView.findViewById(R.id.ll_cart_clear).setOnClickListener(this);
            mBtnBalance.setOnClickListener(this);
            mCartCircleView.setOnClickListener(this);
            mAdapter = new ShopCartFoodListAdapter(getContext());
            mLvList.setAdapter(mAdapter);

            mDfCartNum = (DraggableFlagView)mRootView.findViewById(R.id.df_cart_num);
            mDfCartNum.setOnDraggableFlagViewListener(this);

            mCartUndoView = mRootView.findViewById(R.id.ll_cart_undo);
            mCartUndoView.setOnClickListener(this);


            // mShopInfo is still null here, so mShopCart stays null and the empty state is drawn.
            initViewData();

            addCartNumLayoutListener();
        }
    }

    /**
     * Does nothing when edit mode left mDfCartNum unset.
     */
    public void setMyFitsSystemWindows(boolean fitsSystemWindows){
        if(mDfCartNum != null){
            mDfCartNum.setMyFitsSystemWindows(fitsSystemWindows);
        }

    }


    /**
     * 取得购物车数量TextView的位置
     */
    protected void addCartNumLayoutListener() {
        // The listener removes itself on its first callback, so each call re-aligns the badge
        // exactly once, after the next layout pass gives mTvCartNum its final position.
        ViewTreeObserver vto2 = mTvCartNum.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvCartNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initDragView();
            }
        });
    }

    /**
     * The empty check also reloads mShopCart. The non-empty branch is reached only when mShopCart
     * was loaded, and that happens only with mShopInfo set, so getId is called on a set shop. When
     * the list is open, the badge is re-aligned after the next layout.
     */
    protected void initViewData(){
        if(isShopCartEmpty()){
            shopCartEmpty();
            mAdapter.setList(new ArrayList<>());
        }else{
            shopCartNum();
            mAdapter.setList(ShopCartMgr.getInstance().getCartItem(mShopInfo.getId()).getOrderFoodList());
            if(mFoodListContainer.getVisibility() == VISIBLE){
                addCartNumLayoutListener();
            }
        }

        if(mShopInfo != null && ShopCartMgr.getInstance().haveCartHistoryRecord(mShopInfo.getId())){
            mCartUndoView.setVisibility(VISIBLE);
        }else{
            mCartUndoView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Turns the text's window coordinates into badge margins. For example, text at y=1800, screen
     * height 1920 and badge height 40 give bottomMargin 80, which puts the badge's top edge at
     * 1920-80-40=1800, level with the text.
     */
    protected void initDragView(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDfCartNum.getLayoutParams();
        int[] location = new int[2];
        mTvCartNum.getLocationInWindow(location);

        layoutParams.leftMargin = location[0];
        layoutParams.bottomMargin = BasicApplication.getScreenHeight() - location[1] - layoutParams.height;
        mDfCartNum.setLayoutParams(layoutParams);
    }

    /**
     * Empty when no cart item exists for the shop or its count is zero or negative.
     */
    protected boolean isShopCartEmpty(){
        initCartValue();
        return mShopCart == null || mShopCart.num <= 0;
    }

    /**
     * Checkout is disabled and shows the shop minimum followed by "元起", or blank text when the
     * minimum is missing; the food list is also collapsed.
     */
    protected void shopCartEmpty(){
        mEmptyCartView.setVisibility(VISIBLE);
        mCartNumView.setVisibility(INVISIBLE);
        mCartCircleView.setVisibility(INVISIBLE);
        mDfCartNum.setVisibility(INVISIBLE);
        mBtnBalance.setClickable(false);
        mBtnBalance.setBackgroundColor(Color.TRANSPARENT);
        if(mShopInfo != null && mShopInfo.getLowMoney() != null){
            mBtnBalance.setText(mShopInfo.getLowMoney() + "元起");
        } else{
            mBtnBalance.setText("");
        }

        hideFoodList();
    }



    /**
     * Needs both mShopInfo and mShopCart set, which initViewData's non-empty branch guarantees. x
     * is the shortfall to the minimum. With minimum 20 and price 15.5, x=4.5 and the button is
     * disabled and shows "还差¥" plus the value formatted by NumFormat. If there is no minimum or
     * the price reaches it, x stays 0 and checkout is enabled.
     */
    protected void shopCartNum(){
        mEmptyCartView.setVisibility(INVISIBLE);
        mCartCircleView.setVisibility(VISIBLE);
        mDfCartNum.setVisibility(VISIBLE);
        mCartNumView.setVisibility(VISIBLE);


        float x = 0;
        if(mShopInfo.getLowMoney() != null && mShopInfo.getLowMoney()>mShopCart.price) {
            x = mShopInfo.getLowMoney()-mShopCart.price;
        }
        if(x > 0){
            mBtnBalance.setClickable(false);
            mBtnBalance.setBackgroundColor(getContext().getResources().getColor(R.color.black_484242));
            mBtnBalance.setText("还差¥"+ NumFormat.format2Decimal(x));
        }else{
            mBtnBalance.setClickable(true);
            mBtnBalance.setBackgroundColor(getContext().getResources().getColor(R.color.app_theme));
            mBtnBalance.setText("选好了");
        }

        setCartNum(mShopCart.num);
        mTvCartPrice.setText("共¥" + NumFormat.format2Decimal(mShopCart.price));
        // The discount is sellPrice minus price, so sellPrice 30 and price 25 show 5.
        mTvCartBenefit.setText("已优惠" + NumFormat.format2Decimal(mShopCart.sellPrice - mShopCart.price) + "元");
    }

    /**
     * Keeps the fixed text and the draggable badge showing the same number.
     */
    protected void setCartNum(int num){
        mTvCartNum.setText(""+num);
        mDfCartNum.setText(""+num);
    }


    /**
     * The adapter receives the shop id only for a non-null shop; the cart is then reloaded and
     * redrawn.
     */
    public void setShopInfo(MerchantShopDTO shopInfo) {
        this.mShopInfo = shopInfo;
        if(mShopInfo != null){
            mAdapter.setShopId(mShopInfo.getId());
        }
        initCartValue();
        initViewData();
    }

    /**
     * With no shop set, mShopCart keeps whatever value it already had.
     */
    protected void initCartValue(){
        if(this.mShopInfo != null)
            this.mShopCart = ShopCartMgr.getInstance().getCartItem(this.mShopInfo.getId());
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so cart events redraw only while the view is on
        // screen; it pairs with the unregister on detach.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Every cart event triggers a full redraw,
     * whichever shop it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShopCartEvent(ShopCartEvent event) {
        initViewData();
    }





    /**
     * Undo and clear only change ShopCartMgr; the resulting event redraws the bar. Checkout first
     * checks the network, then the login, and only then opens order confirmation.
     */
    @Override
    public void onClick(View v) {
        if(mShopInfo != null) {
            switch (v.getId()) {
                case R.id.rl_cart_circle:
                    if (mFoodListContainer.getVisibility() == View.VISIBLE) {
                        hideFoodList();
                    } else {
                        showFoodList();
                    }
                    break;
                case R.id.v_full_bg:
                    hideFoodList();
                    break;
                case R.id.ll_cart_undo:
                    ShopCartMgr.getInstance().undoShopCartRecord(mShopInfo.getId());
                    break;
                case R.id.ll_cart_clear:
                    clearShopCart(true);
                    break;
                case R.id.btn_balance:
                    if (mShopCart != null) {
                        if (!BasicApplication.getInstance().isNetworkConnected()) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        } else if (!UserMgr.getInstance().isLogin()) {
                            Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                            mActivity.startActivity(new Intent(getContext(), LoginActivity.class));
                        } else {
                            ConfirOrderActivity.start(mActivity, mShopInfo);
                        }
                    }
                    break;
            }

        }
    }






    /**
     * The arrow's left margin is the circle's left margin plus half its width minus the arrow
     * width: 20 + 100/2 - 16 = 54. mArrowView is then nulled, so later calls do nothing.
     */
    protected void initArrowPos(){
        if(mArrowView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCartCircleView.getLayoutParams();
            int x = params.leftMargin + mCartCircleView.getWidth() / 2 - mArrowView.getWidth();

            RelativeLayout.LayoutParams xx = (RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
            xx.setMargins(x, 0, 0, 0);
            mArrowView.setLayoutParams(xx);

            mArrowView = null; // 箭头只需定位一次
        }
    }

    /**
     * Does nothing when the cart list is empty. With more than 4 items, the list height is capped
     * at four times the first row's unconstrained measured height, for example 6 rows of 120 px
     * give 480 px. The circle then moves above the list without bottom padding, the count view
     * loses its RIGHT_OF rule, and the badge is re-aligned.
     */
    protected void showFoodList(){
        if(mAdapter != null && mAdapter.getCount()>0) {
            initArrowPos();
            if (mAdapter.getCount() > 4) {
                View item = mAdapter.getView(0, null, mLvList);
                item.measure(0, 0);
                int heightOfItem = item.getMeasuredHeight();

                mLvList.getLayoutParams().height = heightOfItem * 4;
                mAdapter.notifyDataSetChanged();
            }

            mFullBgView.setVisibility(VISIBLE);

            mFoodListContainer.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCartCircleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_foods);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mCartCircleView.setLayoutParams(layoutParams);
            mCartCircleView.setPadding(0, 0, 0, 0);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mCartNumView.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, 0);
            mCartNumView.setLayoutParams(layoutParams1);

            addCartNumLayoutListener();

        }
    }

    /**
     * Reverses showFoodList: the circle is pinned to the parent's bottom with y40 bottom padding,
     * and the count view sits right of the circle with no left margin. The badge is re-aligned
     * after the next layout.
     */
    protected void hideFoodList(){
        mFullBgView.setVisibility(INVISIBLE);
        mFoodListContainer.setVisibility(INVISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCartCircleView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCartCircleView.setLayoutParams(layoutParams);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.y40);
        mCartCircleView.setPadding(0, 0, 0, padding);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mCartNumView.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.rl_cart_circle);
        layoutParams1.leftMargin = 0;
        mCartNumView.setLayoutParams(layoutParams1);

        addCartNumLayoutListener();

    }

    /**
     * false clears at once, as used by the badge dismissal. true asks first; only the confirm
     * button clears, and cancel has no listener. Either way the redraw comes from the cart event.
     */
    protected void clearShopCart(boolean showNotice){
        if(!showNotice){
            ShopCartMgr.getInstance().clearCartFoods(mShopInfo.getId());
        }else {
            HintDialog.showCancelConfirmDlg(getContext(), "确认要清空购物篮吗?", "", new HintDialog.HintClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View v) {
                    dialog.dismiss();
                    ShopCartMgr.getInstance().clearCartFoods(mShopInfo.getId());
                }
            }, null);
        }
    }

    /**
     * x and y are the starting point in window coordinates; a round dot created on the host
     * activity flies from there to the cart count.
     */
    public void playAddFoodAnim(int x, int y){
        // 动态创建一个View
        int[] start_location = new int[]{x, y};
        final ImageView mBuyIcon = new ImageView(mActivity);
        mBuyIcon.setBackgroundResource(R.drawable.round_shape);
        setAnim(mBuyIcon, start_location);
    }

    /**
     * The decor view is a FrameLayout, so WRAP_CONTENT (-2) params with these margins put the
     * dot's top-left corner at the start point.
     */
    private View addViewToAnimLayout(final View view, int[] location) {
        int x = location[0];
        int y = location[1];

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
    /**
     * The displacement is the count text's window position minus the start point. Because
     * AnimationSet(false) lets each child keep its own interpolator, a linear move of X to endX
     * and Y to -1000 adds to an accelerating Y move to endY+1000, which gives an arc. With
     * endY=500 at half time: -500 + 1500*0.25 = -125; at the end -1000 + 1500 = 500.
     */
    private void setAnim(final View v, int[] start_location) {
        ViewGroup viewGroup = (ViewGroup)mActivity.getWindow().getDecorView();
        viewGroup.addView(v);
        View view = addViewToAnimLayout(v,start_location);
        int[] end_location = new int[2];
        mTvCartNum.getLocationInWindow(end_location);//购物车的位置
        // 计算位移
        int endX = end_location[0] - start_location[0];// 动画位移的X坐标
        int endY = end_location[1] - start_location[1] ;// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, -1000);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复模式
        translateAnimationX.setFillAfter(true);//动画结束后的状态是否是保存动画的最后一帧
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,endY + 1000);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复模式
        translateAnimationX.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        //将组合动画添加到AnimationSet
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY);
        // The duration is applied to both child translations.
        set.setDuration(800);// 动画的执行时间
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The dot is hidden with GONE, and the cart circle's scale animation restarts from the
            // beginning because any running animation is cleared first.
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                // 购物车图标缩放动画
                Animation animX = AnimationUtils.loadAnimation(getContext(), R.anim.shop_cart_icon_scale);
                mCartCircleView.clearAnimation();
                mCartCircleView.startAnimation(animX);

            }
        });
    }



    /**
     * 减少选中菜品
     *
     * @param shopId
     * @param food
     */
    public void decreaseFood(int shopId, ShopFoodsDTO food) {
        // Uses -1 as the norm id for food with no chosen norm; the view updates only through the
        // cart event.
        decreaseFood(shopId, food, -1);
    }

    /**
     * 减少选中菜品
     *
     * @param shopId
     * @param food
     */
    public void decreaseFood(int shopId, ShopFoodsDTO food, int normId) {
        // Only the food id is passed on; ShopCartMgr owns the change, and the resulting event
        // redraws the bar.
        ShopCartMgr.getInstance().decreaseFood(shopId, food.getId(), normId);
    }


    /**
     * 选中菜品，并带动画效果
     *
     * @param shopId
     * @param food
     * @param x
     * @param y
     */
    public boolean addFoodWithAnim(int shopId, ShopFoodsDTO food, int x, int y, String rf) {
        // Uses -1 as the norms id for food with no chosen norm.
        return addFoodWithAnim(shopId, food, -1, x, y, rf);
    }




    /**
     * 选中菜品，并带动画效果
     *
     * @param shopId
     * @param food
     * @param x
     * @param y
     */
    public boolean addFoodWithAnim(int shopId, ShopFoodsDTO food, int normsId, int x, int y, String rf) {
        // The animation starts before the cart changes, and the method always returns true.
        playAddFoodAnim(x, y);
        ShopCartMgr.getInstance().addFood(shopId, food, normsId, rf);
        return true;
    }


    @Override
    public void onFlagDismiss(DraggableFlagView view) {
        // Called when the count badge is dragged away; the cart is cleared without asking.
        clearShopCart(false);
    }
}
