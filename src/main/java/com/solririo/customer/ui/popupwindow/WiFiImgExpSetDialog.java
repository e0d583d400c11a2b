/*
 * A bottom popup for choosing picture quality, with two options and a cancel button, that reports
 * the choice to the hosting Activity through DialogFace. show dims the Activity to 0.7 alpha, then
 * builds and shows the popup only if none is open. The dismiss listener restores the alpha and
 * clears mPopWindow. The radio buttons come from a freshly inflated layout on every show, so their
 * checked state is not kept from one show to the next.
 */
package com.solririo.customer.ui.popupwindow;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.interfaces.DialogFace;

public class WiFiImgExpSetDialog {
	PopupWindow mPopWindow;
	DialogFace clickListener;
	Activity activity;
	Context context;

	/*choose of WhichQuality*/
	public  WiFiImgExpSetDialog(Context context){
		this.context = context;
		// Both casts require the context to be an Activity that implements DialogFace; otherwise
		// they throw ClassCastException.
		clickListener = (DialogFace) context;
		activity = (Activity) context;
	}

	@SuppressLint("InflateParams")
	public void show(){

		// Dimming runs before the open check, so a call while the popup is showing sets alpha to
		// 0.7 again, the value it already has.
		android.view.WindowManager.LayoutParams lp = activity.getWindow()
				.getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);

		
		
			if(mPopWindow == null || !mPopWindow.isShowing()){
				View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_wifi_pictrue_quality_setting, null);
				LinearLayout common =(LinearLayout)view.findViewById(R.id.pop_wifi_pic_setting_high);
				LinearLayout high =(LinearLayout)view.findViewById(R.id.pop_wifi_pic_setting_common);
				TextView cancel = (TextView) view.findViewById(R.id.wifi_picture_cancel_tv);
				// Cancel only closes the popup and reports nothing to DialogFace.
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPopWindow.dismiss();
					}
				});
				final RadioButton commonRb = (RadioButton)view.findViewById(R.id.pop_wifi_pic_setting_common_rb);
				final RadioButton highRb = (RadioButton)view.findViewById(R.id.pop_wifi_pic_setting_high_rb);
				
				// Tapping the layout held in common calls ClickOk, checks highRb, unchecks
				// commonRb and closes. Because dismiss follows at once, the radio change is seen
				// only while the popup closes.
				common.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if(clickListener != null){
							clickListener.ClickOk();
							highRb.setChecked(true);
							commonRb.setChecked(false);
							mPopWindow.dismiss();
						}
					}
				});
				
				// The layout held in high reports ClickCancel and sets the buttons the other way
				// before closing.
				high.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if(clickListener != null){
							clickListener.ClickCancel();
							commonRb.setChecked(true);
							highRb.setChecked(false);
							mPopWindow.dismiss();
						
						}
					}
				});
				
				

				mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mPopWindow.setFocusable(true);
				mPopWindow.setTouchable(true);
				mPopWindow.setOutsideTouchable(true);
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

				view.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// The back key closes the popup while its content view has key focus.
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
	 * Restores the alpha that show lowered to 0.7; the dismiss listener calls it.
	 */
	public void setBackGroud() {
		android.view.WindowManager.LayoutParams white = activity.getWindow()
				.getAttributes();
		white.alpha = 1.0f;
		activity.getWindow().setAttributes(white);
	}
	
}
