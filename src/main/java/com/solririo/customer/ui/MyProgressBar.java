/*
 * A Dialog in the agreemdialog style that shows an image and a text view for loading states.
 * onCreate sets the layout, binds both views and sets the dim amount to 0. The getters return null
 * until the dialog has been created.
 */
package com.solririo.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;

/**
 * 自定义展示加载
 * 
 */
public class MyProgressBar extends Dialog {
	private ImageView myprogressbar;
	private TextView myprogressTv;

	public MyProgressBar(Context context) {
		super(context, R.style.agreemdialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_myprogressbar);
		myprogressbar = (ImageView) findViewById(R.id.myprogressbar);
		myprogressTv = (TextView) findViewById(R.id.myprogress_textview);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Zero dimming leaves the screen behind the dialog at full brightness.
		params.dimAmount = 0f;
		window.setAttributes(params);
	}

	/**
	 * Null until onCreate has run, which happens when the dialog is first created or shown.
	 */
	public ImageView getImageView() {
		return myprogressbar;
	}

	public TextView getTextView(){
		return myprogressTv;
	}

}
