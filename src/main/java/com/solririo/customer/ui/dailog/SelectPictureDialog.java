/*
 * Shows a full-width bottom sheet offering two picture sources and a cancel button, and passes the
 * user's choice to an optional Iinformation callback. The caller constructs the dialog, may
 * register the callback with setInformation, then calls show.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.interfaces.Iinformation;

public class SelectPictureDialog extends Dialog implements View.OnClickListener {
	public void setInformation(Iinformation information) {
		this.information = information;
	}

	/**
	 * When this is null, the two source buttons only close the dialog.
	 */
	Iinformation information;

	private Context context;

	public SelectPictureDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_select_picture);
		findViewById(R.id.take_picture).setOnClickListener(this);
		findViewById(R.id.local_picture).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.take_picture:
				if (information!=null)
				information.first();
				break;
			case R.id.local_picture:
				if (information!=null)
				information.seconde();
				break;
		}
		// Runs for all three buttons, so cancel closes the dialog without a case of its own, and
		// the dialog closes after any callback returns.
		cancel();
	}

	@Override
	public void show() {
		super.show();
		// The window is stretched to the full screen width and slides up from the bottom.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = BasicApplication.getScreenWidth();
		getWindow().setWindowAnimations(R.style.from_the_bottom_up);
		getWindow().setAttributes(params);
	}


}
