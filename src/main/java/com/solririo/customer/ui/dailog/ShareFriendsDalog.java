/*
 * Reuses the picture-picker layout as a share sheet. Its two buttons are relabelled: the first
 * shares mShareUrl through the hosting activity's shareWX, and the second sends mCode by text
 * message through Utils.sendSMS. Every handled tap closes the dialog afterwards, including the
 * cancel button and the outer layout.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.util.Utils;

public class ShareFriendsDalog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private String mShareUrl;
	private String mCode;

	/**
	 * The context must be a BasicActivity, because the share branch casts it to one.
	 */
	public ShareFriendsDalog(Context context,String code) {
		super(context, R.style.Dialog_Fullscreen);
		mContext = context;
		mCode = code;
		init();
	}

	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	private void init() {
		setContentView(R.layout.dialog_select_picture);
        ((TextView)findViewById(R.id.take_picture)).setText("微信");
        ((TextView)findViewById(R.id.local_picture)).setText("短信");
		findViewById(R.id.take_picture).setOnClickListener(this);
		findViewById(R.id.local_picture).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		// A tap on the surrounding layout matches no case in the switch and only cancels the
		// dialog.
		findViewById(R.id.layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//微信
			case R.id.take_picture:
				// If no URL was set through setShareUrl, this button only closes the dialog.
				if (null!=mShareUrl){
                ((BasicActivity)mContext)
                        .shareWX(2, mShareUrl,"消费码","描述", R.drawable.logo,"");
				}
				break;
			case R.id.local_picture:
                 Utils.sendSMS(mContext,mCode);
				break;


		}
		cancel();
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = BasicApplication.getScreenWidth();
		getWindow().setWindowAnimations(R.style.from_the_bottom_up);
		getWindow().setAttributes(params);
	}
}
