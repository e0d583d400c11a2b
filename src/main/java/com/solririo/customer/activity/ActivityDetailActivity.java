/*
 * Shows the details of one promotion (a coupon-like Activity object) passed in the intent extra
 * "data", and lets the user share a download page. initComp reads the object and fills the price,
 * minimum-spend condition and expiry date; each field is written only when the object holds a
 * non-null value for it. The share button builds a ShareWindows popup with fixed texts, while the
 * other button just closes the screen.
 */
package com.solririo.customer.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.pojo.Activity;
import com.solririo.customer.ui.popupwindow.ShareWindows;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.util.StringUtils;

public class ActivityDetailActivity extends SimpleActivity {

    private Activity data;
    @ViewInject(R.id.textview_date)
    private TextView textview_date;
    @ViewInject(R.id.textview_DiscountAmount)
    private TextView textview_DiscountAmount;
    @ViewInject(R.id.textview_money)
    private TextView textview_money;
    @ViewInject(R.id.textview_money1)
    private TextView textview_money1;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
    }

    @Override
    protected void initComp() {
        super.initComp();
        ViewUtils.inject(this);
        setTitle("活动详情");
        // The "data" extra must be present; a missing extra makes the following getters throw.
        data = (Activity) getIntent().getSerializableExtra("data");
        if (null != data.getActivityPrice()) {
            textview_money.setText(NumFormat.formatDecimal(data.getActivityPrice().doubleValue()));
            textview_money1.setText(NumFormat.formatDecimal(data.getActivityPrice().doubleValue()));
            // The price string starts with the one-character currency sign, which the two spans
            // below style separately from the digits.
            String shopPrice = "￥" + NumFormat.formatDecimal(data.getActivityPrice().doubleValue());
            SpannableString spantv = new SpannableString(shopPrice);
            TextAppearanceSpan style = new TextAppearanceSpan(this, R.style.shop_coupons_max1_text);
            // Digits span from index 1 to the end with the large style; for example if the
            // formatter gives "20", shopPrice is "￥20" and this span covers "20".
            spantv.setSpan(style, 1, shopPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan style1 = new TextAppearanceSpan(this, R.style.shop_coupons_min1_text);
            // Index 0 to 1 covers only the currency sign, which gets the smaller style.
            spantv.setSpan(style1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Overwrites the plain text set a few lines above with the styled version.
            textview_money1.setText(spantv);
        }
        if (null != data.getConditionPrice()) {
            // Produces text of the form "满<amount>元可用", i.e. the minimum order total at which the
            // promotion applies.
            textview_DiscountAmount.setText("满" + NumFormat.formatDecimal(data.getConditionPrice().doubleValue()) + "元可用");
        }
        if(null != data.getValidEndTime()) {
            String start = StringUtils.getTimeFormat1(data.getValidEndTime());
            // Only the end date is shown; every dash in the formatted date becomes a dot.
            textview_date.setText("有效期" + start.replace("-", "."));
        }

    }

    @OnClick({R.id.textview_tomain, R.id.share_tofriend})
    public void mclick(View arg0) {
        switch (arg0.getId()) {
            case R.id.textview_tomain:
                finish();
                break;
            case R.id.share_tofriend:
                // The shared link points at the web app's download page under the configured
                // server base URL; no image URL is sent, only the local logo drawable.
                String shareUrl = HttpServerURI.BASEURL + "/webapp/index.html#!/download";
                String imageUrl = "";
                String shareTxt = "一大波高额优惠券来袭，好味网冬日暖心大放送！";// 分享显示的标题
                String noteTxt = "【大额优惠券来袭】全民疯抢好味网优惠券，手快有，手慢无！";
                ShareWindows sharepop = new ShareWindows(mContext, shareUrl, shareTxt, noteTxt, R.drawable.logo, imageUrl);
                // The popup is anchored to the base frame and shifted up by a full screen height.
                sharepop.showAsDropDown(mFramelinearpage, 0, -BasicApplication.getScreenHeight());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkBrokenRetry() {

    }
}
