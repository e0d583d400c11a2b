/*
 * Shows a shop's rating summary and a paged list of its comments, filtered by a score range. init
 * reads the shop from the arguments, wires the adapter and layout manager, and loads the first
 * page. After that, a filter change from the adapter or the list scrolling to its end calls
 * getComments again. getComments shares mPageIndex, mIsLoading and mRequestSeq with its callback:
 * only one request runs at a time, and a response is dropped if the filter changed after its
 * request was sent.
 */
package com.solririo.customer.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.customer.R;
import com.solririo.customer.adapter.ShopCommentAdapter;
import com.solririo.customer.api.result.ShopEvaluateListResult;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.foodlist.DividerItemDecoration;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.NumFormat;

/**
 * 店家评论相关
 */
@SuppressLint("ClickableViewAccessibility")
public class ShopCommentsFragment extends BasicFragment {

    @ViewInject(R.id.shop_comment_listview)
    private RecyclerView mShopCommentListView;


    @ViewInject(R.id.inc_empty)
    private View mEmptyView;

    private View mFooterViewLayout;
    private ShopCommentAdapter mShopCommentsAdapter;
    private MerchantShopDTO mShopInfo;

    /**
     * 1-based page for the next request; page 1 replaces the adapter's list, later pages append to
     * it.
     */
    private int mPageIndex = 1;
    /**
     * True while a request is in flight; getComments returns at once while it is set.
     */
    private boolean mIsLoading;
    /**
     * Bumped on each filter change; a callback whose captured copy differs is ignored.
     */
    private int mRequestSeq;
    /**
     * Score range sent to the API; init starts with 0 to 5.
     */
    private int mBeginScore;
    private int mEndScore;
    private LinearLayout mHeaderViewLayout;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shopcomments;
    }

    @Override
    protected void init() {
        // If no "shop" argument is present, mShopInfo stays null, the header keeps its layout
        // defaults and getComments never sends a request.
        mShopInfo = (MerchantShopDTO) getArguments().getSerializable("shop");

        mHeaderViewLayout = (LinearLayout) View.inflate(context,
                R.layout.item_shopcomments_title, null);

        initHeaderData();

        mFooterViewLayout = View.inflate(context, R.layout.layout_shop_comment_footer, null);

        mEmptyView.setVisibility(View.GONE);
        mShopCommentsAdapter = new ShopCommentAdapter(context, mShopInfo);
        mShopCommentListView.setAdapter(mShopCommentsAdapter);

        mLayoutManager = new LinearLayoutManager(getContext());
        mShopCommentListView.setLayoutManager(mLayoutManager);
        // 1: vertical list divider
        mShopCommentListView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        mBeginScore = 0;
        mEndScore = 5;
        mPageIndex = 1;
        getComments(mBeginScore, mEndScore);
        mShopCommentsAdapter.setCommentListener(new ShopCommentAdapter.IShopCommentListener() {
            @Override
            public void onCommentTypeChange(int beginScore, int endScore) {
                mBeginScore = beginScore;
                mEndScore = endScore;
                mPageIndex = 1;
                // Clearing mIsLoading lets the new filter load even while an old request is still
                // running. Bumping mRequestSeq makes that old response be discarded. Example: page
                // 2 of 0-5 is in flight with seq 0 and the user picks 4-5; seq becomes 1, page 1
                // of 4-5 is requested, and the old callback sees 0 != 1 and returns.
                mIsLoading = false;
                mRequestSeq++;
                getComments(mBeginScore, mEndScore);
            }
        });

        mShopCommentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once scrolling stops with the last adapter item on screen. Example:
                // with 10 items and last visible position 9, 9+1 == 10 matches.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && mShopCommentsAdapter.getNeedLoadMore() && mLayoutManager.findLastVisibleItemPosition()+1 == mShopCommentsAdapter.getItemCount()) {
                    getComments(mBeginScore, mEndScore);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list check while scrolling; repeated hits are absorbed by the
                // mIsLoading guard.
                if(mShopCommentsAdapter.getNeedLoadMore() && mLayoutManager.findLastVisibleItemPosition()+1 == mShopCommentsAdapter.getItemCount()) {
                    getComments(mBeginScore, mEndScore);
                }
            }
        });
    }


    /**
     * 初始化头部
     */
    protected void initHeaderData() {
        if (mShopInfo != null) {
            // 平均评分：
            ((TextView) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_score_textview)).setText(NumFormat
                    .formatOneDecimal(mShopInfo.getGeneralScore()));
            // 服务热度
            ((SolririoRatingBar) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_service_ratingbar))
                    .setRating(mShopInfo.getServiceScore());

            ((TextView) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_service_textview)).setText(NumFormat
                    .formatOneDecimal(mShopInfo.getServiceScore()));
            // 环境热度
            ((SolririoRatingBar) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_surroundings_ratingbar))
                    .setRating(mShopInfo.getEnvironmentScore());

            ((TextView) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_surroundings_textview)).setText(NumFormat
                    .formatOneDecimal(mShopInfo.getEnvironmentScore()));
            // 口味热度
            ((SolririoRatingBar) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_taste_ratingbar))
                    .setRating(mShopInfo.getTasteScore());

            ((TextView) mHeaderViewLayout
                    .findViewById(R.id.shop_comment_taste_textview)).setText(NumFormat
                    .formatOneDecimal(mShopInfo.getTasteScore()));

        }
    }

    /**
     * Retries the current page with the current score range.
     */
    @Override
    public void onNetworkBrokenRetry() {
        getComments(mBeginScore, mEndScore);
    }
    /**
     * 评论
     */
    private void getComments(int scoreBegin,int scoreEnd) {
        if (mIsLoading || mShopInfo == null) {
            return;
        }
        // For a first page, the list is cleared and load-more is turned off so the scroll
        // listeners can't request page 2 while page 1 reloads.
        if (mPageIndex == 1 && mShopCommentsAdapter != null) {
            mShopCommentsAdapter.setNeedLoadMore(false);
            mShopCommentsAdapter.clear();
            // 需要显示加载匡
            GetProgressBar.getProgressBar(getContext());
        }

        mIsLoading = true;
        // Captured so the callback can tell whether the filter changed after this request was
        // sent.
        final int requestSeq = mRequestSeq;
        ShopApi.shopCommentList(context, mShopInfo.getId(), scoreBegin, scoreEnd,mPageIndex,
                new HttpCallBack<ShopEvaluateListResult>() {

                    @Override
                    public void callback(ShopEvaluateListResult response,
                                         int typeId) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Cleared before the isOK check, so a failed response still allows a later
                        // retry. The empty view appears if nothing is loaded.
                        mIsLoading = false;
                        updateEmptyState();
                        if (!response.isOK()) {
                            toast(response.getMsg());
                        } else {
                            initCommentNums(response);
                            if(mPageIndex == 1){
                                mShopCommentsAdapter.setList(response.getEvaluateList());
                            }else {
                                mShopCommentsAdapter.addAll(response.getEvaluateList());
                            }
                            // Advances only on a successful response, so a failed page is
                            // requested again.
                            mPageIndex++;

                            updateEmptyState();


                            // A page with fewer than 5 comments is treated as the last one.
                            // Example: 5 comments enable load-more; if the next page then returns
                            // 0, load-more is switched off.
                            if (ArrayUtils.isEmpty(response.getEvaluateList())
                                    || response.getEvaluateList().size() < 5) {
                                mShopCommentsAdapter.setNeedLoadMore(false);
                            } else {
                                mShopCommentsAdapter.setNeedLoadMore(true);
                            }

                        }
                    }
                }, this);
    }

    /**
     * Uses the adapter's content count, not getItemCount, which the scroll checks compare against.
     */
    private void updateEmptyState() {
        // 判断数据是否为空
        if(mShopCommentsAdapter!=null){
            if (mShopCommentsAdapter.getContentItemCount() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Passes the bad, normal and perfect comment counts to the adapter; does nothing if the
     * response has no score block.
     */
    protected void initCommentNums(ShopEvaluateListResult result) {
        if (result == null || result.getScore() == null) {
            return;
        }

        mShopCommentsAdapter.initCommentNums(
                result.getScore().getBadNumber(),
                result.getScore().getNormalNumber(),
                result.getScore().getPerfectNumber());

    }

}
