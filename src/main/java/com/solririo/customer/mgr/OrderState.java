/*
 * Defines numeric order state codes from 100 to 120 and turns a code into a label and a text color
 * on a TextView. setOrderState groups related codes under shared labels, chosen by the first
 * branch that matches. It then resolves the color through the application's resources.
 */
package com.solririo.customer.mgr;

import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;

/**
 * The codes are consecutive ints that setOrderState matches with ==, so any new code needs its own
 * branch there.
 */
public class OrderState {

    /**
     * 未支付
     */
    public final static int ORDER_S_UNPAY = 100;
    /**
     * 已支付
     */
    public final static int ORDER_S_PAYD = 101;
    /**
     * 未收取
     */
    public final static int ORDER_S_UNTAKE = 102;
    /**
     * 已收取
     */
    public final static int ORDER_S_TAKED = 103;
    /**
     * 未消费
     */
    public final static int ORDER_S_UNUSE = 104;
    /**
     * 未评论
     */
    public final static int ORDER_S_UNCOMMENT = 105;
    /**
     * 已取消
     */
    public final static int ORDER_S_CANCELED = 106;
    /**
     * 已退款
     */
    public final static int ORDER_S_REFUND = 107;
    /**
     * 已完成
     */
    public final static int ORDER_S_COMPLETE = 108;
    /**
     * 申请退款
     */
    public final static int ORDER_S_APPLYFORREFUND = 109;
    /**
     * 商家接单
     */
    public final static int ORDER_S_MERCHANTCONFIRMATION = 110;
    /**
     * 退款中
     */
    public final static int ORDER_S_REFUNDING = 111;
    /**
     * 已评论
     */
    public final static int ORDER_S_COMMENTED = 112;
    /**
     * 申请退款失败
     */
    public final static int ORDER_S_REFUNDFAILED = 113;
    /**
     * 商家拒绝
     */
    public final static int ORDER_S_MERCHANTREFUSE = 114;
    /**
     * 发生错误
     */
    public final static int ORDER_S_ERROR = 115;
    /**
     * 价格错误
     */
    public final static int ORDER_S_PRICEERROR = 116;
    /**
     * 商家错误
     */
    public final static int ORDER_S_MERCHANTERROR = 117;
    /**
     * 签名错误
     */
    public final static int ORDER_S_SIGNERROR = 118;
    /**
     * 商家拒绝退款
     */
    public final static int ORDER_S_MERCHANTREFUSEREFUND = 119;
    /**
     * 未支付自动取消
     */
    public final static int ORDER_S_AUTOMATICCANCELED = 120;

    /**
     * Example: state 113 matches the branch holding 110, 111 and 115 to 118, so it shows the same
     * label as 111 in app_theme. An unmatched code such as 121 leaves an empty label in
     * font_7c7c7c.
     */
    public static void setOrderState(TextView textView, int state) {
        String statueStr = "";
        // Default color, used unchanged for any code that no branch matches.
        int statueBackId = R.color.font_7c7c7c;
        if (state == ORDER_S_UNPAY) {
            statueStr = "\u672a\u652f\u4ed8";
            statueBackId = R.color.app_theme;
        } else if (state == ORDER_S_PAYD || state == ORDER_S_UNTAKE) {
            statueStr = "\u7b49\u5f85\u63a5\u5355";
            statueBackId = R.color.font_41a9f1;
        } else if (state == ORDER_S_MERCHANTREFUSE) {
            statueStr = "\u5546\u5bb6\u672a\u63a5\u5355";
            statueBackId = R.color.app_theme;
        } else if (state == ORDER_S_TAKED || state == ORDER_S_UNUSE) {
            statueStr = "\u5f85\u6d88\u8d39";
            statueBackId = R.color.font_41a9f1;
        } else if (state == ORDER_S_COMPLETE || state == ORDER_S_UNCOMMENT || state==ORDER_S_COMMENTED) {
            statueStr = "\u5df2\u5b8c\u6210";
            statueBackId = R.color.font_7c7c7c;
        } else if (state == ORDER_S_CANCELED || state == ORDER_S_AUTOMATICCANCELED) {
            statueStr = "\u5df2\u53d6\u6d88";
            statueBackId = R.color.font_7c7c7c;
        } else if (state == ORDER_S_APPLYFORREFUND) {
            statueStr = "\u7533\u8bf7\u9000\u6b3e";
            statueBackId = R.color.app_theme;
        } else if(state == ORDER_S_MERCHANTCONFIRMATION||state == ORDER_S_REFUNDING||
                state == ORDER_S_REFUNDFAILED||state == ORDER_S_ERROR||
                state == ORDER_S_PRICEERROR||state == ORDER_S_MERCHANTERROR||
                state == ORDER_S_SIGNERROR){
            // Seven codes, from merchant confirmation to signature error, share this label and
            // app_theme.
            statueStr = "\u9000\u6b3e\u4e2d";
            statueBackId = R.color.app_theme;
        } else if(state == ORDER_S_REFUND){
            statueStr = "\u5df2\u9000\u6b3e";
            statueBackId = R.color.font_7c7c7c;
        }else if(state == ORDER_S_MERCHANTREFUSEREFUND){
            statueStr = "\u5546\u5bb6\u62d2\u7edd\u9000\u6b3e";
            statueBackId = R.color.font_7c7c7c;
        }
        textView.setText(statueStr);
        // The color resource is looked up through the BasicApplication instance, which must
        // already exist when this runs.
        textView.setTextColor(BasicApplication.getInstance().getResources().getColor(statueBackId));

    }

}
