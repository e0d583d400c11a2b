/*
 * Drives a RecyclerView of shop reviews laid out as one header, the review rows, and an optional
 * loading footer. The header shows the shop's overall and per-aspect scores from the
 * MerchantShopDTO. Once initCommentNums has supplied counts, it also labels the all, good, medium
 * and bad filter buttons, and picking a filter passes a score range to the IShopCommentListener.
 * Review data enters through setList and addAll. Positions map through mHeaderCount and
 * mBottomCount: position 0 is the header, position k is mDatas[k-1], and when
 * setNeedLoadMore(true) is set the footer follows the last review.
 */
package com.solririo.customer.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.pojo.ShopEvaluateInfo;
import com.solririo.customer.pojo.ShopFoods;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.WarpLinearLayout;
import com.solririo.customer.ui.ratingbar.SolririoRatingBar;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants. ITEM_TYPE_CONTENT is 1, the same value mHeaderCount holds.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * Always 1 here. initContentItemData subtracts exactly 1 from the position, so the data index
     * relies on a single header.
     */
    private int mHeaderCount = 1;//头部View个数
    /**
     * Either 0 or 1, switched by setNeedLoadMore. getItemCount adds it after the reviews.
     */
    private int mBottomCount = 0;//底部View个数

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own ArrayList. setList and addAll copy the given entries into it rather than
     * keeping the caller's list.
     */
    private List<ShopEvaluateInfo> mDatas;

    private MerchantShopDTO mShopInfo;
    /**
     * Review counts per category, set by initCommentNums. The header only shows them when their
     * sum is above 0.
     */
    private int mBadNum;
    private int mMidNum;
    private int mGoodNum;

    private IShopCommentListener mListener;

    public ShopCommentAdapter(Context context,MerchantShopDTO shopInfo) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        mShopInfo= shopInfo;
    }

    public void setCommentListener(IShopCommentListener listener){
        this.mListener=listener;
    }

    public int getContentItemCount() {
        return mDatas.size();
    }

    /**
     * 设置底部加载的状态
     * @param need
     */
    public void setNeedLoadMore(boolean need) {
        // Refreshes the whole list, because the footer position appears or disappears at the end.
        mBottomCount = need ? 1 : 0;
        notifyDataSetChanged();
    }

    public boolean getNeedLoadMore() {
        return mBottomCount == 1;
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // With 1 header and 10 reviews, position 11 and anything after it counts as the footer
        // while mBottomCount is 1.
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    /**
     * 根据位置返回不同的布局类型
     */
    @Override
    public int getItemViewType(int position) {

        // With mHeaderCount 1, 3 reviews and the footer on, this gives: position 0 → HEADER, 1 to
        // 3 → CONTENT, 4 → BOTTOM.
        int dataItemCount = getContentItemCount();

        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            return ITEM_TYPE_BOTTOM;
        }

        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.item_shopcomments_title, parent, false));
        } else if (viewType == mHeaderCount) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_shop_evaluate, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_shop_comment_footer, parent, false));
        }
        return null;
    }

    /**
     * 数据绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, so each holder type gets its own binding.
        if (holder instanceof HeaderViewHolder) {
            initHeaderData((HeaderViewHolder) holder);
        } else if (holder instanceof ContentViewHolder) {
            initContentItemData((ContentViewHolder) holder, position);
        } else if (holder instanceof BottomViewHolder) {
            initFooterData((BottomViewHolder) holder);
        }

    }

    /**
     * Builds a plain label for one ordered food. Unit 0 in setTextSize is
     * TypedValue.COMPLEX_UNIT_PX, so the dimension, already in pixels, is applied as pixels.
     */
    private TextView createFoodText(String food) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(0, mContext.getResources().getDimension(R.dimen.y32));
        tv.setTextColor(mContext.getResources().getColor(R.color.font_7c7c7c));
        tv.setText(food);
        return tv;
    }

    private void initContentItemData(ContentViewHolder holder,  int position) {
        // Shifts past the single header, so adapter position 1 reads mDatas[0].
        ShopEvaluateInfo evaluate = mDatas.get(position - 1);
        holder.mShopContainer.setVisibility(View.GONE);

        holder.mTvUserName.setText(StringUtils.setName(evaluate.member.getUserName()));
        holder.mIvUserGrade.setVisibility(View.VISIBLE);
        // Level null or 0 shows copper, 1 silver and 2 gold. Any other value leaves whatever image
        // the reused view had, while the icon is still made visible.
        if (evaluate.member.getLevelName() == null || evaluate.member.getLevelName() == 0) {
            holder.mIvUserGrade.setImageResource(R.drawable.vip_point_icon_copper);
        } else if (evaluate.member.getLevelName() == 1) {
            holder.mIvUserGrade.setImageResource(R.drawable.vip_point_icon_silver);
        } else if (evaluate.member.getLevelName() == 2) {
            holder.mIvUserGrade.setImageResource(R.drawable.vip_point_icon_gold);
        }

        holder.mTvCommentTime.setText(StringUtils.getTimeFormat(Long.valueOf(evaluate.createTime)));

        // Cleared first so a reused row never keeps the previous review's saving text. It is
        // refilled only when the three order amounts sum to non-zero; for example, 2 + 3 + 0.5
        // gives 5.5 formatted to two decimals.
        holder.mTvUserBenefit.setText("");
        if (evaluate.ordersDTO != null) {
            float price = evaluate.ordersDTO.getBenefitAmount() + evaluate.ordersDTO.getDiscountAmount() + evaluate.ordersDTO.getDeductionAmount();
            if (price != 0) {
                holder.mTvUserBenefit.setText("已优惠¥" + NumFormat.format2Decimal(price));
            }
        }

        CommonUtils.setHeadBitmap(mContext, holder.mIvUserHead, ImageViewUtils.getImageURL(evaluate.member.getHeadPic(), R.dimen.x100, R.dimen.y100));
        holder.mTvContent.setText(evaluate.memberContent);
        holder.mRationBar.setRating(evaluate.total);
        // Old food labels are removed before this review's foods are added; otherwise a reused row
        // would pile them up.
        holder.mWlFoods.removeAllViews();

        if (evaluate.ordersDTO != null && !ArrayUtils.isEmpty(evaluate.ordersDTO.getShopFoods())) {
            List<ShopFoods> list = evaluate.ordersDTO.getShopFoods();
            for (int i = 0; i < list.size(); i++) {
                holder.mWlFoods.addView(createFoodText(list.get(i).getFoodName()));
            }
        }

        // The reply block is shown only when the shop reply text is non-empty. Null or empty text
        // hides it.
        if (TextUtils.isEmpty(evaluate.shopContent)) {
            holder.mRlReply.setVisibility(View.GONE);
        } else {
            holder.mRlReply.setVisibility(View.VISIBLE);
            holder.mTvReplyTime.setText(StringUtils.getTimeFormat(Long.valueOf(evaluate.replyTime)));
            holder.mTvReplyContent.setText(evaluate.shopContent);
        }


    }

    protected void initHeaderData(final HeaderViewHolder holder) {
        // Header binding needs the shop info given to the constructor. Without it the header keeps
        // its layout defaults.
        if(mShopInfo!=null){
            holder.mTvCommentScore.setText(NumFormat.formatOneDecimal(mShopInfo.getGeneralScore()));

            holder.mServiceBar.setRating(mShopInfo.getServiceScore());
            holder.mTvServiceScore.setText(NumFormat.formatOneDecimal(mShopInfo.getServiceScore()));
            holder.mEnvironmentBar.setRating(mShopInfo.getEnvironmentScore());
            holder.mTvEnvironmentScore.setText(NumFormat.formatOneDecimal(mShopInfo.getEnvironmentScore()));

            holder.mTasteBar.setRating(mShopInfo.getTasteScore());
            holder.mTvTasteScore.setText(NumFormat.formatOneDecimal(mShopInfo.getTasteScore()));
            // For example, 10 good, 3 medium and 2 bad give 全部(15), 好评(10), 中评(3) and 差评(2). With
            // a sum of 0 the buttons keep their layout text.
            int all=mGoodNum+mMidNum+mBadNum;
            if(all>0){
                holder.mRbAll.setText("全部(" + all + ")");
                holder.mRbGood.setText("好评(" + mGoodNum + ")");
                holder.mRbMid.setText("中评(" + mMidNum + ")");
                holder.mRbBad.setText("差评(" + mBadNum + ")");
            }
        }
    }

    /**
     * Shows the footer spinner by starting its frame animation. The cast requires the progress
     * view's background to be an AnimationDrawable. Nothing is started when mShopInfo is null.
     */
    protected void initFooterData(final BottomViewHolder holder) {
        if(mShopInfo!=null){
            holder.mProgressView.setVisibility(View.VISIBLE);

            AnimationDrawable anim = (AnimationDrawable) holder.mProgressView.getBackground();
            anim.start();
        }

    }

    /**
     * The arguments come in the order bad, medium, good. Each count goes to its own field, and the
     * whole list refreshes so the header labels update.
     */
    public void initCommentNums(int badNum,int normNum,int perfectNum){
        this.mGoodNum=perfectNum;
        this.mMidNum=normNum;
        this.mBadNum=badNum;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Header plus reviews plus the optional footer. With no reviews and no footer the count is
        // 1, which is just the header.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * 清空
     */
    public void clear() {
        // Removes only the reviews; the header and footer state are kept.
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置数据源
     * @param list
     */
    public void setList(List<ShopEvaluateInfo> list) {
        // A null or empty list leaves only the header and, if enabled, the footer.
        mDatas.clear();
        if (!ArrayUtils.isEmpty(list)) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     * @param list
     */
    public void addAll(List<ShopEvaluateInfo> list) {
        // Appends a page of reviews. Unlike setList there is no empty check, so the list must not
        // be null.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A static nested class because it needs nothing from the adapter.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mProgressView;
        private TextView mTvEmpty;
        public BottomViewHolder(View itemView) {
            super(itemView);
            mProgressView = (ImageView) itemView.findViewById(R.id.myprogressbar);
            mTvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
        }
    }

    /**
     * A non-static inner class so its radio listener can read the adapter's mListener when a
     * button is checked. This means a listener set after the header was created still receives
     * changes.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCommentScore;

        private TextView mTvServiceScore;
        private TextView mTvEnvironmentScore;
        private TextView mTvTasteScore;
        private SolririoRatingBar mServiceBar;
        private SolririoRatingBar mEnvironmentBar;
        private SolririoRatingBar mTasteBar;

        private RadioButton mRbAll;
        private RadioButton mRbGood;
        private RadioButton mRbMid;
        private RadioButton mRbBad;

        public HeaderViewHolder(View itemView) {
            super(itemView);
           mTvCommentScore=(TextView) itemView.findViewById(R.id.shop_comment_score_textview);

            mTvServiceScore=(TextView) itemView.findViewById(R.id.shop_comment_service_textview);
            mTvEnvironmentScore=(TextView) itemView.findViewById(R.id.shop_comment_surroundings_textview);
            mTvTasteScore=(TextView) itemView.findViewById(R.id.shop_comment_taste_textview);
            mServiceBar=(SolririoRatingBar) itemView.findViewById(R.id.shop_comment_service_ratingbar);
            mEnvironmentBar=(SolririoRatingBar) itemView.findViewById(R.id.shop_comment_surroundings_ratingbar);
            mTasteBar=(SolririoRatingBar) itemView.findViewById(R.id.shop_comment_taste_ratingbar);

            mRbAll=(RadioButton)itemView.findViewById(R.id.shop_comment_all_radiobutton);
            mRbGood=(RadioButton)itemView.findViewById(R.id.shop_comment_good_radiobutton);
            mRbMid=(RadioButton)itemView.findViewById(R.id.shop_comment_medium_radiobutton);
            mRbBad=(RadioButton)itemView.findViewById(R.id.shop_comment_bad_radiobutton);
            RadioGroup radioGroup = (RadioGroup) itemView.findViewById(R.id.shop_comment_radiogroup);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {// 当用户选择不同的按钮时
                    if(mListener!=null){
                        // All maps to 0–5, good to 4–5, medium to 2–3 and bad to 0–1. An unknown
                        // id keeps the defaults 0–5. The chosen bounds go to the listener
                        // unchanged.
                        int beginScore=0;
                        int endScore=5;
                        switch (checkedId) {
                            case R.id.shop_comment_all_radiobutton:
                                beginScore=0;
                                endScore=5;
                                break;
                            case R.id.shop_comment_good_radiobutton:
                                beginScore=4;
                                endScore=5;
                                break;
                            case R.id.shop_comment_medium_radiobutton:
                                beginScore=2;
                                endScore=3;
                                break;
                            case R.id.shop_comment_bad_radiobutton:
                                beginScore=0;
                                endScore=1;
                                break;
                            default:
                                break;
                        }
                        mListener.onCommentTypeChange(beginScore,endScore);
                    }
                }
            });
        }
    }

    /**
     * Holds the review row's child views, looked up once when the row is created and reused on
     * every bind.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mShopContainer;
        private TextView mTvUserName;
        private ImageView mIvUserGrade;
        private TextView mTvCommentTime;
        private TextView mTvUserBenefit;
        private ImageView mIvUserHead;
        private TextView mTvContent;
        private SolririoRatingBar mRationBar;
        private WarpLinearLayout mWlFoods;
        private RelativeLayout mRlReply;
        private TextView mTvReplyTime;
        private TextView mTvReplyContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mShopContainer=(LinearLayout) itemView.findViewById(R.id.ll_shop);
            mTvUserName=(TextView)itemView.findViewById(R.id.tv_user_name);
            mIvUserGrade=(ImageView)itemView.findViewById(R.id.iv_user_evaluate_grade);
            mTvCommentTime=(TextView)itemView.findViewById(R.id.tv_comment_time);
            mTvUserBenefit=(TextView)itemView.findViewById(R.id.tv_user_benefit);
            mIvUserHead=(ImageView)itemView.findViewById(R.id.iv_user_head);
            mTvContent=(TextView)itemView.findViewById(R.id.tv_content);
            mRationBar=(SolririoRatingBar)itemView.findViewById(R.id.rb_user_evaluate);
            mWlFoods=(WarpLinearLayout)itemView.findViewById(R.id.ll_foods);
            mRlReply=(RelativeLayout)itemView.findViewById(R.id.rl_reply);
            mTvReplyTime=(TextView)itemView.findViewById(R.id.tv_reply_time);
            mTvReplyContent=(TextView)itemView.findViewById(R.id.tv_reply_content);

        }
    }

    /**
     * Receives the lower and upper score bounds of the filter the user checked in the header.
     */
    public interface IShopCommentListener{
        void onCommentTypeChange(int beginScore, int endScore);
    }

}
