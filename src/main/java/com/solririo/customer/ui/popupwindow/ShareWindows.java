/*
 * A full-screen share sheet that slides up from the bottom and passes the tapped target to the
 * hosting BasicActivity's share method, together with a channel code and share data fixed at
 * construction. xUtils ViewUtils.inject wires the annotated click handler to the inflated layout,
 * so myclick is the single entry point for every button. Four targets check network connectivity
 * first and show a connection error toast when offline. The SMS and copy-link targets skip that
 * check. The sheet closes itself after every click that reaches the handler.
 */
package com.solririo.customer.ui.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;

public class ShareWindows extends PopupWindow {

    /**
     * Typed as BasicActivity rather than Context because share is called on it; it also supplies
     * resources for the toasts.
     */
    private BasicActivity context;

    private View mView;

    private String shareUrl, shareTitle, shareDescribe, imgUrl;
    private int imgId;

    @SuppressWarnings("deprecation")
    public ShareWindows(BasicActivity context, String shareUrl,
                        String shareTitle, String shareDescribe, int imgId, String imgUrl) {
        this.context = context;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDescribe = shareDescribe;
        this.imgId = imgId;
        this.imgUrl = imgUrl;
        this.mView = View.inflate(context, R.layout.share_windows, null);
        setContentView(mView);
        // Injection has to follow the inflate, because it looks up the annotated ids inside mView.
        ViewUtils.inject(this, mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(
                context.getResources().getColor(
                        R.color.fuxk_settle_black_mark));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.from_the_bottom_up);
    }


    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Clicks from each view listed in this annotation arrive in this one method, and the switch
     * picks the channel by view id.
     */
    @OnClick({2131559374, 2131558815, 2131558814, 2131558816, 2131558817, 2131558818, 2131558819, 2131559373})
    public void myclick(View v) {
        // Channel codes passed to share are 1 for peng, 2 for weixin, 3 for share_to_sms, 4 for
        // share_to_qq, 5 for weibo and 6 for copy_to_frind. Only 3 and 6 run without the network
        // check.
        switch (v.getId()) {
            case R.id.peng:
                // 分享到朋友圈
                if (!BasicApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.connection_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    context.share(1, shareUrl, shareTitle, shareDescribe,
                            imgId, imgUrl);
                }
                break;
            case R.id.weixin:
                // 分享到微信好友
                if (!BasicApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.connection_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    context.share(2, shareUrl, shareTitle, shareDescribe,
                            imgId, imgUrl);
                }
                break;
            case R.id.share_to_sms:
                // 短信分享
                context.share(3, shareUrl, shareTitle, shareDescribe, imgId,
                        imgUrl);
                break;
            case R.id.share_to_qq:
                // 分享到qq
                if (!BasicApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.connection_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    context.share(4, shareUrl, shareTitle, shareDescribe,
                            imgId, imgUrl);
                }
                break;
            case R.id.weibo:
                // 分享到新浪
                if (!BasicApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.connection_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    context.share(5, shareUrl, shareTitle, shareDescribe,
                            imgId, imgUrl);
                }
                break;
            case R.id.copy_to_frind:
                // 复制链接
                context.share(6, shareUrl, shareTitle, shareDescribe, imgId,
                        imgUrl);
                break;
        }
        // Runs after every branch, and also for a listed id that has no case, so any click closes
        // the sheet.
        dismiss();
    }

}
