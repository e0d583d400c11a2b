/*
 * Dialog offering a first-login coupon: show(data) fills the amount texts, sizes the window to the
 * full screen and shows it. The close button, the order button and any other clicked view open
 * MainActivity with a page extra and then dismiss. Dismissing finishes the hosting activity, so
 * the context must be a BasicActivity.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.pojo.dto.MemberCouponsDTO;
import com.solririo.customer.util.NumFormat;

/**
 * 描述：第一次登陆弹窗
 */

public class FirstLoginDialog extends Dialog implements View.OnClickListener {
	private TextView mFirstLoginPrinc,mFirstLoginContent,mFirstLoginOrder;
	private ImageView mFirstClose;
	private Context mContext;
	private MemberCouponsDTO data;


	public FirstLoginDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		setContentView(R.layout.firstlogin_dialog);
		mFirstLoginPrinc= (TextView) findViewById(R.id.first_login_princ);
		mFirstLoginContent= (TextView) findViewById(R.id.first_login_content);
		mFirstLoginOrder= (TextView) findViewById(R.id.first_login_order);
		mFirstClose= (ImageView) findViewById(R.id.first_login_close);
		mFirstLoginOrder.setOnClickListener(this);
		mFirstClose.setOnClickListener(this);
		mContext = context;
		setCancelable(true);
	}

	public void show(MemberCouponsDTO data) {
		this.data = data;
		// With null data the texts keep their layout defaults and the dialog still shows.
		if(data!=null){
			initDate();
		}
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = AppConst.mScreenWidth;
		lp.height = AppConst.mScreenHeight;
		getWindow().setWindowAnimations(R.style.from_the_up_bottom);
		getWindow().setAttributes(lp);
		// Any dismissal, including back-press since the dialog is cancelable, finishes the hosting
		// activity; the cast fails if the context is not a BasicActivity.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				((BasicActivity)mContext).finish();
			}
		});
		show();
	}

	private void initDate(){
		// A null discount amount falls back to the bare "0" with no unit.
		String princ = "0";
		if(data.getDiscountAmount()!=null){
			princ =NumFormat.moveEndZero(data.getDiscountAmount().toString())+"元";
		}
		SpannableString styledText = new SpannableString(princ);
		styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.frist_coupons_max_text), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The first character gets the large style and characters 1 up to the last get the small
		// style, leaving the last unstyled: "20元" styles "2" large and "0" small. Math.max keeps
		// the end at least 1, so "0" gives the empty range 1..1 rather than an end before the
		// start.
		styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.frist_coupons_min_text), 1, Math.max(1, princ.length()-1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFirstLoginPrinc.setText(styledText);
	   mFirstLoginContent.setText("首次登录送"+princ+"代金券");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.first_login_close:
				gotoActivity(2);
				dismiss();

				break;
			case R.id.first_login_order:
				// MainActivity is started before dismiss, whose listener finishes the host
				// activity.
				gotoActivity(0);
				dismiss();
				break;
			default:
				gotoActivity(2);
				dismiss();
				break;
		}
	}

	private void gotoActivity(int page){
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("page",page);
		mContext.startActivity(intent);
	}

}
