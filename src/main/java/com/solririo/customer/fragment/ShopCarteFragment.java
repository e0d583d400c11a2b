/*
 * Shows a shop's menu as two linked lists: food categories on the left and every food flattened
 * into one list on the right. getFood fetches the categories with their foods, stamps each food
 * with its category index, id, name and shop id, feeds both adapters and then syncs the shop cart
 * manager. Tapping a category scrolls the food list to that category's first food, and scrolling
 * the food list moves the category selection; mSelTypePos tells the scroll listener which of the
 * two is happening. setView has to run before init, because the food adapter is built with the
 * cart and spec views.
 */
package com.solririo.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.activity.ActivityDetailActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.ShopSearchActivity;
import com.solririo.customer.adapter.FoodListAdapter;
import com.solririo.customer.adapter.FoodTypeAdapter;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.FoodListResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.event.ConfirOrderEvent;
import com.solririo.customer.event.ShopCartEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.interfaces.FragmentBackListener;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopCartView;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.dto.FoodTypeDTO;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.pojo.dto.ShopFoodsDTO;
import com.solririo.customer.ui.FoodNormView;
import com.solririo.customer.ui.foodlist.DividerItemDecoration;
import com.solririo.customer.ui.foodlist.TitleItemDecoration;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopCarteFragment extends BasicFragment implements FragmentBackListener {

    @ViewInject(R.id.shop_carte_type_listview)
    private RecyclerView mShopCarteTypeListView;//左侧类别

    @ViewInject(R.id.shop_carte_food_listview)
    private RecyclerView mShopCarteFoodListView;

    private FoodTypeAdapter mFoodTypeAdapter;
    private FoodListAdapter mFoodAdapter;
    private ShopCartView mShopCartView;
    private MerchantShopDTO mMerchantShopDTO;
    private FoodNormView mFoodNormView;
    private ArrayList<ShopFoodsDTO> mFoods;
    /**
     * JSON of the flattened food list, passed to the search screen; it stays null until a load
     * succeeds.
     */
    private String mFoodsStr;
    private String mTime = "";
    /**
     * -1 means scrolling is user-driven. Otherwise it holds the adapter position of a tapped
     * category's first food, and the next onScrolled uses it once and resets it.
     */
    private int mSelTypePos = -1;
    //类别
    private List<FoodTypeDTO> mFoodTypeDTOs;
    private LinearLayoutManager mFoodLayoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only when hosted by ShopActivity does the back key go through onbackForward.
        if (context instanceof ShopActivity) {
            ((ShopActivity) context).setBackListener(this);
            ((ShopActivity) context).setInterception(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shop_carte;
    }

    @Override
    protected void init() {
        // The "shop" argument drives both the food request and the coupon bar; a null shop means
        // getFood does nothing and the coupon bar is hidden.
        mMerchantShopDTO = (MerchantShopDTO) getArguments().getSerializable("shop");
        mEmptyView.setVisibility(View.GONE);
        // mFoodTypeDTOs is still null at this point; setList fills the adapter after the first
        // successful fetch.
        mFoodTypeAdapter = new FoodTypeAdapter(context, mFoodTypeDTOs);
        mShopCarteTypeListView.setAdapter(mFoodTypeAdapter);
        final LinearLayoutManager layoutManage = new LinearLayoutManager(getContext());
        mShopCarteTypeListView.setLayoutManager(layoutManage);

        mShopCarteTypeListView.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.drawable.layout_divider));
        mFoodTypeAdapter.setListener(new FoodTypeAdapter.IFoodTypeListener() {
            @Override
            public void onFoodTypeChanged(int typeId) {
                mFoodTypeAdapter.setSelectType(typeId);
                // Saves the target position so that, after moveToPosition, the scroll listener can
                // align that food under the title.
                mSelTypePos = mFoodAdapter.getTypeFirstPos(typeId);
                moveToPosition(mSelTypePos);
            }
        });

        // mFoods is still null when the adapter is built; getFood later gives it the real list
        // through setList.
        mFoodAdapter = new FoodListAdapter(mActivity, mFoods, mMerchantShopDTO, mShopCartView, mFoodNormView);
        mFoodLayoutManager = new LinearLayoutManager(getContext());
        mShopCarteFoodListView.setLayoutManager(mFoodLayoutManager);
        mShopCarteFoodListView.setAdapter(mFoodAdapter);
        mFoods = new ArrayList<>();
        // The decoration receives the same list instance that getFood clears and refills in place,
        // so its category titles follow each reload.
        mShopCarteFoodListView.addItemDecoration(new TitleItemDecoration(getContext(), mFoods));
        mShopCarteFoodListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // User-driven scroll: the category of the first visible food becomes the selected
                // category, and the category list scrolls to keep that selection in view.
                if (mSelTypePos < 0) {
                    // 列表滚动时同步左侧选中的类别
                    int pos = mFoodLayoutManager.findFirstVisibleItemPosition();
                    ShopFoodsDTO food = mFoodAdapter.getFood(pos);
                    if (food != null && mFoodTypeAdapter.getSelectType() != food.getTypeId()) {
                        mFoodTypeAdapter.setSelectType(food != null ? food.getTypeId() : -1);
                        int p = mFoodTypeAdapter.getSelectPos();
                        if(p >= 0){
                            mShopCarteTypeListView.scrollToPosition(p);
                        }
                    }
                } else {
                    // 点击类别后，把该类别第一项滚到标题下方
                    int n = mSelTypePos - mFoodLayoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(n).getTop();
                        top -= getContext().getResources().getDimensionPixelOffset(R.dimen.y88);
                        recyclerView.scrollBy(0, top);
                    }

                    // Cleared even when the target is not among the visible children, so later
                    // scrolls go back to syncing the category.
                    mSelTypePos = -1;
                }
            }
        });

        // The first load is posted with a 100 ms delay and requests foods for the current time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFood(StringUtils.getTimeFormat(new Date()));
            }
        }, 100);

        // Any exception while building the coupon bar hides the bar instead of stopping init.
        try {
            initShopCoupons();
        } catch (Exception e) {
            mLlCouponsContainer.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    // ------ 优惠券 ---------------------------------------------------------------------

    @ViewInject(R.id.tv_condition)
    private TextView mTvCondition;

    @ViewInject(R.id.tv_price)
    private TextView mTvCouponsPrice;

    @ViewInject(R.id.tv_coupons_content)
    private TextView mTvCouponsContent;

    @ViewInject(R.id.tv_get_coupons)
    private TextView mTvGetCoupons;

    @ViewInject(R.id.ll_coupons_container)
    private View mLlCouponsContainer;

    @ViewInject(R.id.inc_empty)
    private View mEmptyView;

    private boolean isChange = true;

    private void initShopCoupons() {
        if (mMerchantShopDTO == null || ArrayUtils.isEmpty(mMerchantShopDTO.getActivities())) {
            mLlCouponsContainer.setVisibility(View.GONE);
            return;
        }

        // Stops at the first activity of type "105", leaving that activity in activity.
        boolean find = false;
        Activity activity = null;
        for (int i = 0; i < mMerchantShopDTO.getActivities().size(); i++) {
            activity = mMerchantShopDTO.getActivities().get(i);
            if (activity.getActivityType().equals("105")) {
                find = true;
                break;
            }
        }

        if (find) {
            mLlCouponsContainer.setVisibility(View.VISIBLE);
            mTvCouponsContent.setText(activity.getActivityContent());
            // A null price leaves only "￥". The first span styles the "￥" sign alone with the
            // small style, and the second styles the amount after it with the large style.
            String text = "￥" + (activity.getActivityPrice() == null ? "" : NumFormat.formatDecimal(activity.getActivityPrice().doubleValue()));
            SpannableString styledText = new SpannableString(text);
            styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.shop_coupons_min_text), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.shop_coupons_max_text), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCouponsPrice.setText(styledText);
            // Shows the minimum spend at which the coupon can be used.
            mTvCondition.setText("满" + NumFormat.formatDecimal(activity.getConditionPrice().doubleValue()) + "可用");

            final Activity finalActivity = activity;
            mTvGetCoupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claims the coupon for this shop and activity. The server message is always
                    // shown, and only a success opens the activity detail screen with the activity
                    // passed as "data".
                    ShopApi.getShopCoupons(getContext(), mMerchantShopDTO.getId(), finalActivity.getId(), new HttpCallBack<BaseResult>() {
                        @Override
                        public void callback(BaseResult response, int typeId) {
                            toast(response.getMsg());
                            if(response.isOK()){
                                Intent intent = new Intent(getContext(), ActivityDetailActivity.class);
                                intent.putExtra("data", finalActivity);
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
        } else {
            mLlCouponsContainer.setVisibility(View.GONE);
        }
    }

    // ------ 优惠券 ---------------------------------------------------------------------

    private void moveToPosition(int position) {
        // Target at or above the first visible food: scrollToPosition puts it at the top. Target
        // visible: scrollBy moves it to the top. Target below the last visible food:
        // scrollToPosition only brings it into view, and onScrolled then finishes the alignment
        // using mSelTypePos.
        int firstItem = mFoodLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mFoodLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mShopCarteFoodListView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mShopCarteFoodListView.getChildAt(position - firstItem).getTop();
            mShopCarteFoodListView.scrollBy(0, top);
        } else {
            mShopCarteFoodListView.scrollToPosition(position);
        }
    }

    /**
     * Must be called before init, because the food adapter receives these views when it is
     * constructed.
     */
    public void setView(final ShopCartView shopcart, FoodNormView foodNorm) {
        mShopCartView = shopcart;
        mFoodNormView = foodNorm;
    }

    public void gotoSearch() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop", mMerchantShopDTO);
        bundle.putString("foods", mFoodsStr);
        gotoActivity(ShopSearchActivity.class, bundle);
    }

    private void getFood(String time) {
        if(mMerchantShopDTO != null) {
            GetProgressBar.getProgressBar(getContext());
            ShopApi.shopFoodList(context, mMerchantShopDTO.getId(), time, new HttpCallBack<FoodListResult>() {
                @Override
                public void callback(FoodListResult response, int typeId) {
                    // Runs once using the previous categories and again after the new ones are
                    // set; on failure or empty data only this first check runs.
                    updateEmptyState();
                    if (response.isOK()) {
                        ArrayList<ShopFoodsDTO> foods = new ArrayList<>();
                        mFoodTypeDTOs = response.getData();
                        // A null or empty response leaves the current lists, the JSON string and
                        // the cart untouched.
                        if(mFoodTypeDTOs != null && mFoodTypeDTOs.size() > 0) {
                            for (int i = 0; i < mFoodTypeDTOs.size(); i++) {
                                FoodTypeDTO typeDTO = mFoodTypeDTOs.get(i);
                                if (!ArrayUtils.isEmpty(typeDTO.getShopFoods())) {
                                    for (int j = 0; j < typeDTO.getShopFoods().size(); j++) {
                                        ShopFoodsDTO foodsDTO = typeDTO.getShopFoods().get(j);
                                        // Each food records its category's index, id, name and
                                        // shop id; the scroll sync and getTypeFirstPos work from
                                        // this data.
                                        foodsDTO.setTypeIndext(i);
                                        foodsDTO.setTypeId(typeDTO.getId());
                                        foodsDTO.setTypeName(typeDTO.getTypeName());
                                        foodsDTO.setShopId(typeDTO.getShopId());
                                    }
                                    foods.addAll(mFoodTypeDTOs.get(i).getShopFoods());
                                }
                            }

                            // Clearing and refilling in place keeps the list instance that
                            // TitleItemDecoration holds.
                            mFoods.clear();
                            mFoods.addAll(foods);
                            mFoodAdapter.setList(mFoods);
                            mFoodsStr = JSONObject.toJSON(mFoods).toString();


                            mFoodTypeAdapter.setList(mFoodTypeDTOs);
                            mFoodTypeAdapter.notifyDataSetChanged();
                            mFoodAdapter.notifyDataSetChanged();
                            updateEmptyState();
                            // Passes the fresh food list to the cart manager along with the shop
                            // id.
                            ShopCartMgr.getInstance().syncFoodCart(mMerchantShopDTO.getId(), mFoods);
                        }
                    } else {
                        toast(response.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShopCartEvent(ShopCartEvent event) {
        isChange = false;
        // Rebinds every food row after a cart change.
        mFoodAdapter.notifyDataSetChanged();
    }

    /**
     * 更新空页面状态
     */
    private void updateEmptyState() {
        // The empty view follows the category count; before the category adapter exists nothing is
        // changed.
        if (mFoodTypeAdapter != null) {
            if (mFoodTypeAdapter.getCount() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onConfirOrder(ConfirOrderEvent event) {
        // After an order is confirmed, the menu is fetched again using mTime.
        getFood(mTime);
    }


    @Override
    public void onbackForward() {
        // Back closes the spec view first if it is showing, and finishes the activity otherwise.
        if (mFoodNormView.isShow()) {
            mFoodNormView.hide();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onNetworkBrokenRetry() {
        GetProgressBar.getProgressBar(getContext());
        // Retries the food request for the current time, the same as the first load.
        getFood(StringUtils.getTimeFormat(new Date()));
    }
}
