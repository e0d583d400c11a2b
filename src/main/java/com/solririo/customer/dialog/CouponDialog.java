/*
 * Shows the new voucher order's code and the price to pay, with two decimals from NumFormat.
 * "稍后支付" only closes the dialog, and "去支付" opens online payment for that order's code, id and
 * price.
 */
package com.solririo.customer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solririo.customer.pojo.Orders;
import com.solririo.customer.ui.dailog.PayOnlineDialog;
import com.solririo.customer.util.NumFormat;

/**
 * 抢购成功：代金券订单已生成，可以直接去支付
 */
public class CouponDialog extends AlertDialog {

	public CouponDialog(final Context context, final Orders order) {
		super(context);
		setTitle("抢购成功");
		setMessage("订单号 " + order.getCode() + "，需支付 ¥" + NumFormat.format2Decimal(order.getActualPrice()));
		// A null listener means this button only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "稍后支付", (DialogInterface.OnClickListener) null);
		setButton(BUTTON_POSITIVE, "去支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The context is cast to Activity, so the dialog must be built with an Activity
				// context.
				PayOnlineDialog.showPay((Activity) context, "限时特卖", order.getCode(), order.getId(), order.getActualPrice());
			}
		});
	}
}
