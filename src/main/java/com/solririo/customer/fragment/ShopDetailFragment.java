/*
 * Renders a merchant shop's detail page from the shop object passed in the fragment arguments
 * under "shop", and routes taps to dialing, the map app, photo previews, the report screen and a
 * keyword shop list. init runs after the views are injected: it hides each contact, hours, tag,
 * notice, aptitude and photo section whose data is missing and fills the rest, then builds the
 * display name used later by the map and report actions. Activity and label rows are inflated from
 * one item layout into two containers that are emptied first, so a repeated init does not
 * duplicate rows. The click handlers read the same stored shop object, so they depend on init
 * having run.
 */
package com.solririo.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.activity.ClassifyShoplistActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.PreviewPhotosActivity;
import com.solririo.customer.activity.ShopReportActivity;
import com.solririo.customer.basic.BasicFragment;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.pojo.Attachment;
import com.solririo.customer.pojo.Coupons;
import com.solririo.customer.pojo.MerchantAptitude;
import com.solririo.customer.pojo.Notice;
import com.solririo.customer.pojo.dto.AttachmentDTO;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.CheckOverSizeTextView;
import com.solririo.customer.ui.button.PhotoGalleryButton;
import com.solririo.customer.ui.customview.Tag;
import com.solririo.customer.ui.customview.TagListView;
import com.solririo.customer.ui.customview.TagView;
import com.solririo.customer.util.ArrayUtils;
import com.solririo.customer.util.StringUtils;
import com.solririo.customer.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the tag list's click listener in init, so a tapped keyword opens a shop list
 * filtered by that keyword.
 */
public class ShopDetailFragment extends BasicFragment implements TagListView.OnTagClickListener {
    @ViewInject(R.id.shop_mobile_layout)
    private LinearLayout mShopMobileLayout;
    @ViewInject(R.id.shop_mobile_textview)
    private TextView mShopMobileTextView;
    @ViewInject(R.id.shop_tel_layout)
    private LinearLayout mShopTelLayout;
    @ViewInject(R.id.shop_tel_textview)
    private TextView mShopTelTextView;
    @ViewInject(R.id.shop_addr_layout)
    private LinearLayout mShopAddrLayout;
    @ViewInject(R.id.shop_addr_textview)
    private TextView mShopAddrTextView;
    @ViewInject(R.id.shop_time_layout)
    private LinearLayout mShopTimeLayout;
    @ViewInject(R.id.shop_time_textview)
    private TextView mShopTimeTextView;
    @ViewInject(R.id.shop_aptitude_layout)
    private View mShopAptitudeLayout;
    @ViewInject(R.id.shop_aptitude_1)
    private PhotoGalleryButton mShopAptitude1;
    @ViewInject(R.id.shop_aptitude_2)
    private PhotoGalleryButton mShopAptitude2;
    @ViewInject(R.id.shop_aptitude_3)
    private PhotoGalleryButton mShopAptitude3;
    @ViewInject(R.id.shop_photos_layout)
    private View mShopPhotosLayout;

    @ViewInject(R.id.shop_photo_1)
    private PhotoGalleryButton mShopPhoto1;
    @ViewInject(R.id.shop_photo_2)
    private PhotoGalleryButton mShopPhoto2;
    @ViewInject(R.id.shop_photo_3)
    private PhotoGalleryButton mShopPhoto3;
    @ViewInject(R.id.shop_photo_4)
    private PhotoGalleryButton mShopPhoto4;
    @ViewInject(R.id.shop_activitys_layout)
    private LinearLayout mShopActiviysLayout;
    @ViewInject(R.id.shop_notice_layout)
    private LinearLayout mShopNoticeLayout;
    @ViewInject(R.id.shop_notice_textview)
    private CheckOverSizeTextView mShopNoticeTextView;
    @ViewInject(R.id.shop_notice_arrow_imageview)
    private ImageView mShopNoticeArrowImageView;
    @ViewInject(R.id.shop_tags_layout)
    private LinearLayout mShopTagsLayout;
    @ViewInject(R.id.shop_tags_listview)
    private TagListView mShopTagsListView;
    @ViewInject(R.id.shop_label_layout)
    private LinearLayout mShopLabelLayout;
    /**
     * Set in init from the "shop" argument; when that argument is absent it stays null and init
     * fills nothing.
     */
    private MerchantShopDTO mMerchantShopDTO;
    /**
     * Scratch list that setTag fills and init clears right after handing it to the tag view, so
     * each init starts from an empty list.
     */
    private List<Tag> mTags = new ArrayList<>();
    /**
     * The four photo buttons in slot order; slot 0 to 3 here matches the position showPhotos
     * receives for the same button.
     */
    private List<PhotoGalleryButton> mListPhotoGalleryButton;
    /**
     * Stays empty until init finds a merchant name; it is the destination label for the map app
     * and the "name" extra for the report screen.
     */
    private String mShopName = "";
    /**
     * Becomes true the first time the notice reports overflow and never resets, which keeps the
     * arrow visible and lets shrinkNotice collapse the text again.
     */
    private boolean isShow=false;
    /**
     * Aptitude entries of type 104, kept in list order; the first one supplies the third button's
     * cover.
     */
    private List<MerchantAptitude> mShopAptitudes;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shop_detail;
    }

    @Override
    public void onNetworkBrokenRetry() {

    }

    @Override
    protected void init() {
        // getArguments() must be non-null, and a "shop" value that is present must be a
        // MerchantShopDTO or the cast throws.
        mMerchantShopDTO = (MerchantShopDTO) getArguments().getSerializable("shop");
        // When the text view is not injected, nothing is filled and every section keeps its layout
        // defaults.
        if (mMerchantShopDTO != null && mShopMobileTextView != null) {
            // Each contact row is hidden when its value is null or empty; otherwise the value
            // follows a fixed five-character label, which onClick strips again by position.
            if (mMerchantShopDTO.getMobile() == null || "".equals(mMerchantShopDTO.getMobile())) {
                mShopMobileLayout.setVisibility(View.GONE);
            } else {
                mShopMobileTextView.setText("商家手机:" + mMerchantShopDTO.getMobile());
            }
            if (mMerchantShopDTO.getTelephone() == null || "".equals(mMerchantShopDTO.getTelephone())) {
                mShopTelLayout.setVisibility(View.GONE);
            } else {
                mShopTelTextView.setText("商家座机:" + mMerchantShopDTO.getTelephone());
            }
            if (mMerchantShopDTO.getAddress() == null || "".equals(mMerchantShopDTO.getAddress())) {
                mShopAddrLayout.setVisibility(View.GONE);
            } else {
                mShopAddrTextView.setText("商家地址:" + mMerchantShopDTO.getAddress().trim());
            }
            // Hours need both ends: a begin of "09:00" and an end of "21:00" show the label
            // followed by "09:00-21:00", and a missing end hides the row.
            if (mMerchantShopDTO.getBeginTime() == null || "".equals(mMerchantShopDTO.getBeginTime()) || mMerchantShopDTO.getEndTime() == null || "".equals(mMerchantShopDTO.getEndTime())) {
                mShopTimeLayout.setVisibility(View.GONE);
            } else {
                mShopTimeTextView.setText("营业时间:" + mMerchantShopDTO.getBeginTime() + "-" + mMerchantShopDTO.getEndTime());
            }
            if (mMerchantShopDTO.getTagKeywords() == null || "".equals(mMerchantShopDTO.getTagKeywords())) {
                mShopTagsLayout.setVisibility(View.GONE);
            } else {
                // setTag fills mTags before the view is styled and given the list; the shared list
                // is then cleared for the next call.
                setTag(mMerchantShopDTO.getTagKeywords());
                mShopTagsListView.setTagViewBackgroundRes(R.drawable.comment_tag_selector);
                mShopTagsListView.setTagViewTextColorRes(R.color.black);
                mShopTagsListView.setTags(mTags);
                mShopTagsListView.setOnTagClickListener(this);
                mTags.clear();
            }
            if (mMerchantShopDTO.getNotices() == null || mMerchantShopDTO.getNotices().size() <= 0) {
                mShopNoticeLayout.setVisibility(View.GONE);
            } else {

                // Only the first notice's title is shown; the arrow starts hidden and is revealed
                // by the overflow listener below.
                mShopNoticeTextView.setText(mMerchantShopDTO.getNotices().get(0).getTitle());
                mShopNoticeArrowImageView.setVisibility(View.GONE);
                mShopNoticeTextView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                    @Override
                    public void onChanged(boolean isOverSize) {
                        // On overflow the text view takes the remaining width (width 0, weight 1)
                        // so the arrow fits beside it, pointing down at 90 degrees; once isShow is
                        // set, later reports without overflow, such as after expanding, leave the
                        // arrow visible.
                        if (isOverSize) {
                            mShopNoticeTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                            mShopNoticeArrowImageView.setVisibility(View.VISIBLE);
                            mShopNoticeArrowImageView.setRotation(90);
                            isShow=true;
                        }else if(!isShow){
                            mShopNoticeArrowImageView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            if (mMerchantShopDTO.getMerchantAptitudes() != null && mMerchantShopDTO.getMerchantAptitudes().size() > 0) {
                // Counts type-104 entries so the list is cleared only before the first one,
                // dropping entries kept from an earlier init.
                int index = 0;
                for (int i = 0; i < mMerchantShopDTO.getMerchantAptitudes().size(); i++) {
                    // When several entries share type 100 or 103, the last one in the list sets
                    // that button's cover.
                    if (mMerchantShopDTO.getMerchantAptitudes().get(i).getType() == 100) {
                        mShopAptitude1.setVisibility(View.VISIBLE);
                        mShopAptitude1.setName("营业执照");
                        mShopAptitude1.setFrontCover(mMerchantShopDTO.getMerchantAptitudes().get(i).getImgPath());
                    } else if (mMerchantShopDTO.getMerchantAptitudes().get(i).getType() == 103) {
                        mShopAptitude2.setVisibility(View.VISIBLE);
                        mShopAptitude2.setName("服务许可证");
                        mShopAptitude2.setFrontCover(mMerchantShopDTO.getMerchantAptitudes().get(i).getImgPath());
                    } else if (mMerchantShopDTO.getMerchantAptitudes().get(i).getType() == 104) {
                        if(mShopAptitudes==null){
                            mShopAptitudes=new ArrayList<>();
                        }
                        if(index==0){
                            mShopAptitudes.clear();
                        }
                        mShopAptitudes.add(mMerchantShopDTO.getMerchantAptitudes().get(i));
                        index++;
                    }
                }
                // The third button shows a count only when there is more than one entry: three
                // type-104 entries give "特殊资质(3)", with the cover taken from the first.
                if(mShopAptitudes!=null&&mShopAptitudes.size()>0) {
                    mShopAptitude3.setVisibility(View.VISIBLE);
                    if(mShopAptitudes.size()>1){
                        mShopAptitude3.setName("特殊资质("+mShopAptitudes.size()+")");
                    }else{
                        mShopAptitude3.setName("特殊资质");
                    }
                    mShopAptitude3.setFrontCover(mShopAptitudes.get(0).getImgPath());
                }
            } else {
                // The whole section is hidden only when there are no aptitudes at all; entries of
                // other types leave it visible with the buttons at their layout defaults.
                mShopAptitudeLayout.setVisibility(View.GONE);
            }

            if (mListPhotoGalleryButton == null) {
                mListPhotoGalleryButton = new ArrayList<PhotoGalleryButton>();
            }
            // Rebuilt on each init so the list holds exactly these four buttons in slot order.
            mListPhotoGalleryButton.clear();
            mListPhotoGalleryButton.add(mShopPhoto1);
            mListPhotoGalleryButton.add(mShopPhoto2);
            mListPhotoGalleryButton.add(mShopPhoto3);
            mListPhotoGalleryButton.add(mShopPhoto4);
            int index = 0;
            boolean isHaveAlbum = false;
            if (mMerchantShopDTO.getAlbums() != null) {
                for (int i = 0; i < mMerchantShopDTO.getAlbums().size(); i++) {
                    // Albums named "-1" or "-2" are skipped and use no slot; every album name must
                    // be non-null for equals to be called.
                    if (mMerchantShopDTO.getAlbums().get(i).getAlbumName().equals("-1") || mMerchantShopDTO.getAlbums().get(i).getAlbumName().equals("-2")) {
                        continue;
                    } else {
                        // At most four albums are shown: the fifth eligible album finds index 4
                        // and ends the loop.
                        if (index > 3) {
                            break;
                        }
                        isHaveAlbum = true;
                        // The current slot is passed before index advances, and that slot number
                        // is also the album position initAlbumItem looks up.
                        initAlbumItem(mListPhotoGalleryButton.get(index), index++);
                    }
                }
            }
            // The photo section stays visible only if at least one album was placed in a slot.
            mShopPhotosLayout.setVisibility(isHaveAlbum ? View.VISIBLE : View.GONE);
            if (mMerchantShopDTO != null && mMerchantShopDTO.getMerchantName() != null) {
                // The name starts from the transformed merchant name; a non-empty shop name is
                // appended in full-width parentheses, so "A" and "B" become "A（B）" before any
                // replacement the helper applies.
                mShopName = StringUtils.replacephoneString(5, 3, mMerchantShopDTO.getMerchantName());
                if (StringUtils.isNull(mMerchantShopDTO.getShopName()).length() > 0 && mMerchantShopDTO.getShopName() != null) {
                    mShopName += "（" + StringUtils.replacephoneString(3, 1, mMerchantShopDTO.getShopName()) + "）";
                }
            }
            // Activity and label rows are rebuilt last, after the stored shop is known to be
            // non-null.
            setActivities(mMerchantShopDTO);
            setShopLabel(mMerchantShopDTO);
        }
    }

    /**
     * Shows the button before any lookup, so an early return leaves it visible without cover or
     * name; the name is the album name plus its attachment count, such as "Shop(6)", or "(0)" when
     * attachments are null.
     */
    protected void initAlbumItem(PhotoGalleryButton item, int index) {
        item.setVisibility(View.VISIBLE);
        if (ArrayUtils.isEmpty(mMerchantShopDTO.getAlbums()))
            return;
        if (mMerchantShopDTO.getAlbums().size() <= index)
            return;
        AttachmentDTO attachmentDTO = mMerchantShopDTO.getAlbums().get(index);
        if (!ArrayUtils.isEmpty(attachmentDTO.getAttachments())) {
            item.setFrontCover(attachmentDTO.getAttachments().get(0).getFileRemotePath());
        }
        item.setName(attachmentDTO.getAlbumName() + "(" + (attachmentDTO.getAttachments() == null ? 0 : attachmentDTO.getAttachments().size()) + ")");
    }

    /**
     * Splits on commas, skipping empty pieces while still counting their positions as ids, so
     * "a,,b" gives tag 0 "a" and tag 2 "b"; a string without a comma becomes one untrimmed tag
     * with id 0.
     */
    private void setTag(String tag) {
        if (tag.contains(",")) {
            String[] tags = tag.split(",");
            // only the first five keywords are considered
            for (int i = 0; i < tags.length && i != 5; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    Tag t = new Tag();
                    t.setId(i);
                    t.setChecked(true);
                    t.setTitle(tags[i].trim());
                    mTags.add(t);
                }
            }
        } else {
            Tag t = new Tag();
            t.setId(0);
            t.setChecked(true);
            t.setTitle(tag+"");
            mTags.add(t);
        }
    }

    /**
     * Builds activity rows in a fixed order: refund first, then the type 101 group, coupons, then
     * the type 100, 102 and 104 groups, each added only when its count is above zero and only when
     * the activity list is non-empty.
     */
    private void setActivities(MerchantShopDTO shop) {
        if (mShopActiviysLayout.getChildCount() > 0) {
            mShopActiviysLayout.removeAllViews();
        }
        int mQuanInt = 0;
        String mQuanStr = "";
        if (shop.getCoupons() != null && shop.getCoupons().size() > 0) {
            for (int i = 0; i < (shop.getCoupons().size()); i++) {
                Coupons coupons = shop.getCoupons().get(i);
                // Coupon texts are joined without a separator, so "A" and "B" become "AB", and the
                // count decides whether the coupon row appears.
                if (mQuanInt == 0) {
                    mQuanStr = coupons.getCouponsContent();
                } else {
                    mQuanStr += (coupons.getCouponsContent());
                }
                mQuanInt++;
            }
        }
        int mFanInt = 0, mJianInt = 0, mZengInt = 0, mXinInt = 0;
        String mFanStr = "", mJianStr = "", mZengStr = "", mXinStr = "";

        // The refund row passes a count of 1 so it always clears the check in addShopActivitys.
        if (shop.getRefund() == 1) {
            addShopActivitys(1, "商家支持未消费前无条件退款", R.drawable.icon_tui2);
        }
        if (!ArrayUtils.isEmpty(shop.getActivities())) {
            for (int i = 0; i < shop.getActivities().size(); i++) {
                Activity activity = shop.getActivities().get(i);
                // Types are compared as strings, so each activity type must be non-null; unmatched
                // types are ignored.
                if (activity.getActivityType().equals("101")) {//返
                    mFanStr = setActivityContent(mFanInt, mFanStr, activity);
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
            addShopActivitys(mFanInt, mFanStr, R.drawable.icon_fan);
            addShopActivitys(mQuanInt, mQuanStr, R.drawable.icon_quan);
            addShopActivitys(mJianInt, mJianStr, R.drawable.icon_man);
            addShopActivitys(mZengInt, mZengStr, R.drawable.icon_zeng);
            addShopActivitys(mXinInt, mXinStr, R.drawable.icon_new);
        }
    }

    /**
     * The first entry of a group replaces the content and each later one is appended after ", ",
     * so "X" then "Y" give "X, Y"; tag is the group's count so far.
     */
    private String setActivityContent(int tag, String content, Activity activity) {
        if (tag == 0) {
            content = activity.getActivityContent();
        } else {
            content = content + ", " + activity.getActivityContent();
        }
        return content;
    }

    /**
     * A zero count adds nothing; otherwise one icon-and-text row is inflated with the fragment's
     * context and appended to the activity container.
     */
    private void addShopActivitys(int count, String text, int drawableId) {
        if (count > 0) {
            View view = View.inflate(context, R.layout.item_shop_detail_activity, null);
            ImageView mIcon = (ImageView) view.findViewById(R.id.activity_icon);
            TextView mContent = (TextView) view.findViewById(R.id.activity_content);
            mIcon.setImageResource(drawableId);
            mContent.setText(text);
            mShopActiviysLayout.addView(view);
        }
    }

    /**
     * Each of the four flags adds a row only when non-null and above zero, in the order new,
     * group, benefit, pay; a shop with no flags leaves the container empty.
     */
    private void setShopLabel(MerchantShopDTO merchantShopDTO) {
        if (mShopLabelLayout.getChildCount() > 0) {
            mShopLabelLayout.removeAllViews();
        }
        if (merchantShopDTO.getIsNew() != null && merchantShopDTO.getIsNew() > 0) {
            addShopLabel(R.drawable.icon_xin, "最近一个月入驻平台的商家");
        }
        if (merchantShopDTO.getHasGroup() != null && merchantShopDTO.getHasGroup() > 0) {
            addShopLabel(R.drawable.icon_tuan, "该商家具备团购套餐功能");
        }
        if (merchantShopDTO.getHasBenefit() != null && merchantShopDTO.getHasBenefit() > 0) {
            addShopLabel(R.drawable.icon_hui, "该商家正在进行优惠活动");
        }
        if (merchantShopDTO.getHasPay() != null && merchantShopDTO.getHasPay() > 0) {
            addShopLabel(R.drawable.icon_fu, "该商家支持在线支付");
        }
    }

    /**
     * Uses the same item layout as the activity rows but appends to the label container, with no
     * count check.
     */
    private void addShopLabel(int drawableId, String text) {
        View view = View.inflate(context, R.layout.item_shop_detail_activity, null);
        ImageView mIcon = (ImageView) view.findViewById(R.id.activity_icon);
        TextView mContent = (TextView) view.findViewById(R.id.activity_content);
        mIcon.setImageResource(drawableId);
        mContent.setText(text);
        mShopLabelLayout.addView(view);
    }


    /**
     * Maps each tappable view to its action; the aptitude and photo ids pass the same type codes
     * and slot positions that init used to fill those buttons.
     */
    @OnClick({R.id.shop_mobile_textview, R.id.shop_tel_textview, R.id.shop_addr_textview,
            R.id.shop_notice_layout, R.id.shop_aptitude_1, R.id.shop_aptitude_2, R.id.shop_aptitude_3, R.id.shop_photo_1, R.id.shop_photo_2, R.id.shop_photo_3, R.id.shop_photo_4,R.id.ll_feedback})
    public void onClick(View v) {
        switch (v.getId()) {
            // the first 5 characters are the label prefix, the rest is the number
            case R.id.shop_mobile_textview:
                // The remaining characters are dialed as shown; prefixing "" turns the
                // CharSequence into a String.
                Utils.callPhone(context, "" + mShopMobileTextView.getText().subSequence(5, mShopMobileTextView.getText().length()));
                break;
            case R.id.shop_tel_textview:
                Utils.callPhone(context, "" + mShopTelTextView.getText().subSequence(5, mShopTelTextView.getText().length()));
                break;
            case R.id.shop_addr_textview:
                // The map app opens only when both coordinates exist; the address goes through
                // StringUtils.isNull and the label is the name built in init.
                if (mMerchantShopDTO.getLat() == null || mMerchantShopDTO.getLng() == null) {
                    toast("暂未获取到经纬度");
                } else {
                    Utils.gotoMapApp(context, mMerchantShopDTO.getLat(), mMerchantShopDTO.getLng(), mShopName, StringUtils.isNull(mMerchantShopDTO.getAddress()));
                }
                break;
            case R.id.shop_notice_layout:
                // Toggles the notice between one ellipsized line and full text.
                shrinkNotice();
                break;
            case R.id.shop_aptitude_1:
                showAptitude(100);
                break;
            case R.id.shop_aptitude_2:
                showAptitude(103);
                break;
            case R.id.shop_aptitude_3:
                showAptitude(104);
                break;
            case R.id.shop_photo_1:
                showPhotos(0);
                break;
            case R.id.shop_photo_2:
                showPhotos(1);
                break;
            case R.id.shop_photo_3:
                showPhotos(2);
                break;
            case R.id.shop_photo_4:
                showPhotos(3);
                break;
            case R.id.ll_feedback:
                // A signed-out user is sent to login and must tap again afterwards; a signed-in
                // user opens the report screen with the display name and shop id.
                if(mMerchantShopDTO!=null) {
                    if(!UserMgr.getInstance().isLogin()){
                        gotoActivity(LoginActivity.class, null);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", mShopName);
                        bundle.putInt("shopId", mMerchantShopDTO.getId());
                        gotoActivity(ShopReportActivity.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * When the text currently overflows, it expands to unlimited lines with no ellipsis and the
     * arrow turns up to -90; otherwise, if it has ever overflowed, it collapses to one line ending
     * in an ellipsis and the arrow turns back to 90. A notice that never overflowed does not
     * change.
     */
    public void shrinkNotice() {
        // The cast requires the arrow's parent to be a LinearLayout; the same params object is
        // updated and set back in both branches.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShopNoticeArrowImageView.getLayoutParams();
        if (mShopNoticeTextView.isOverSize()) {
            mShopNoticeTextView.setEllipsize(null);
            mShopNoticeTextView.setMaxLines(Integer.MAX_VALUE);
            mShopNoticeTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            params.gravity = Gravity.RIGHT;
            mShopNoticeArrowImageView.setLayoutParams(params);
            mShopNoticeArrowImageView.setRotation(-90);

        } else {
            if (isShow) {
                mShopNoticeTextView.setMaxLines(1);
                mShopNoticeTextView.setEllipsize(TextUtils.TruncateAt.END);
                mShopNoticeTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                params.gravity = Gravity.RIGHT;
                mShopNoticeArrowImageView.setLayoutParams(params);
                mShopNoticeArrowImageView.setRotation(90);
            }
        }
    }

    /**
     * Collects image paths of the given type in list order; a count of zero shows a toast,
     * otherwise the paths go to the preview screen under "data". getMerchantAptitudes() must be
     * non-null when this is called.
     */
    public void showAptitude(int type) {
        List<String> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mMerchantShopDTO.getMerchantAptitudes().size(); i++) {
            if (mMerchantShopDTO.getMerchantAptitudes().get(i).getType() == type) {
                list.add(mMerchantShopDTO.getMerchantAptitudes().get(i).getImgPath());
                index++;
            }
        }
        if (index == 0) {
            toast("没有营业资质");
        } else {
            Bundle bundle = new Bundle();
            // The list is an ArrayList, which is Serializable, so the cast holds.
            bundle.putSerializable("data", (Serializable) list);
            gotoActivity(PreviewPhotosActivity.class, bundle);
        }
    }

    /**
     * Opens the album at this position in the full album list; a null shop, an empty album list, a
     * position past its end, or an album without attachments each end with the same toast.
     */
    public void showPhotos(int index) {
        if (mMerchantShopDTO == null || ArrayUtils.isEmpty(mMerchantShopDTO.getAlbums())) {
            toast("没有照片");
            return;
        }
        if (mMerchantShopDTO.getAlbums().size() <= index) {
            toast("没有照片");
            return;
        }
        AttachmentDTO attachmentDTO = mMerchantShopDTO.getAlbums().get(index);
        List<Attachment> photos = attachmentDTO.getAttachments();
        if (ArrayUtils.isEmpty(photos)) {
            toast("没有照片");
            return;
        }
        // Remote paths are passed in attachment order, so the preview's order follows the album's.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            list.add(photos.get(i).getFileRemotePath());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list);
        gotoActivity(PreviewPhotosActivity.class, bundle);

    }

    @Override
    public void onTagClick(TagView view, Tag tag) {
        Bundle mBundle = new Bundle();
        mBundle.putString("tagKeywords",tag.getTitle());
        gotoActivity(ClassifyShoplistActivity.class, mBundle);
    }
}
