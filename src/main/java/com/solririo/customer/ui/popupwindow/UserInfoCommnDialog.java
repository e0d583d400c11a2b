/*
 * A bottom popup with up to three text choices that reports taps to the hosting Activity through
 * PopupWindowClickFace. The constructor takes the labels and needs a Context that is both an
 * Activity and a PopupWindowClickFace. showPopwindow builds and shows the popup and dims the
 * Activity to 0.7 alpha. The dismiss listener restores full alpha and clears mPopWindow, so the
 * next call builds a new popup.
 */
package com.solririo.customer.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.interfaces.PopupWindowClickFace;

public class UserInfoCommnDialog {
	Context context;
	LayoutInflater inflater;
	PopupWindow mPopWindow;
	String first ;
	String seconde ;
	String third;
	private Activity activity;
	PopupWindowClickFace clickFace;
	
	public UserInfoCommnDialog(Context context ,String[] texts) {
		this.context = context;
		// These casts throw ClassCastException unless the context is an Activity that also
		// implements PopupWindowClickFace.
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
		setText(texts);
		clickFace = (PopupWindowClickFace) context;
	}
	
	/**
	 * texts needs at least three entries, or this throws ArrayIndexOutOfBoundsException; any
	 * further entries are ignored.
	 */
	private void setText(String[] texts){
		 first = texts[0];
		 seconde = texts[1];
		 third = texts[2];
	}
	
	public void showPopwindow(){
		
		View view = inflater.inflate(R.layout.popupwindow_common, null);
		if (mPopWindow == null || !mPopWindow.isShowing()) {
			TextView firstText = (TextView) view.findViewById(R.id.popupwindow_tv_first);
			TextView secondeText = (TextView) view.findViewById(R.id.popupwindow_tv_seconde);
			TextView thirdText = (TextView) view.findViewById(R.id.popupwindow_tv_third);

			// A null or empty label hides its row. For example, {"A", "", null} shows only the
			// first row.
			if(first!=null&&!"".equals(first))
				firstText.setText(first);
			else
				firstText.setVisibility(View.GONE);
			
			if(seconde!=null&&!"".equals(seconde))
				secondeText.setText(seconde);
			else
				secondeText.setVisibility(View.GONE);
			
			if(third!=null&&!"".equals(third))
				thirdText.setText(third);
			else
				thirdText.setVisibility(View.GONE);
			
			firstText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each row fires its own interface method and then closes the popup.
					if(clickFace != null){
						clickFace.PopupOnFirstClick();
					
					mPopWindow.dismiss();
					}
				}
			});
			
			secondeText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickFace != null){
						clickFace.PopupOnSecondeClick();
					
					mPopWindow.dismiss();
					}
				}
			});
			
			thirdText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickFace != null){
						clickFace.PopupOnThirdClick();
					
					mPopWindow.dismiss();
					}
				}
			});

			// The window is built after the rows are wired; their listeners read mPopWindow only
			// on click, by which time it has been set.
			mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPopWindow.setFocusable(true);
			mPopWindow.setTouchable(true);
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setAnimationStyle(R.anim.popup_commn_in);
			mPopWindow.setBackgroundDrawable(new ColorDrawable());
			mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					setBackGroud();
					mPopWindow = null;
				}
			});

			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 0.7f;
			activity.getWindow().setAttributes(lp);
			
			// The back key closes the popup when its content view has key focus, which it can get
			// because the popup is focusable.
			view.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mPopWindow.dismiss();
						return true;
					}
					return false;
				}
			});

			// This later call replaces the animation style set above.
			mPopWindow.setAnimationStyle(R.style.from_the_bottom_up);
			mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);						
		}
	}
	

	
	
	/**
	 * Restores the alpha that showPopwindow lowered to 0.7; the dismiss listener calls it.
	 */
	public void setBackGroud() {
		android.view.WindowManager.LayoutParams white = activity.getWindow()
				.getAttributes();
		white.alpha = 1.0f;
		activity.getWindow().setAttributes(white);
	}
}
