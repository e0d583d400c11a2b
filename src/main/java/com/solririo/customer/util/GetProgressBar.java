/*
 * Holds static state for three loading indicators: a MyProgressBar dialog, a PushWindow popup
 * anchored to a view, and an inline LinearLayout with an animated image. Each show method stores
 * its indicator in a static field. dismissMyProgressBar tears down whichever indicators are
 * present, so one call ends them all. isIsProgressing tracks only the inline layout.
 */
package com.solririo.customer.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;
import com.solririo.customer.ui.MyProgressBar;
import com.solririo.customer.ui.popupwindow.PushWindow;

public  class  GetProgressBar {
	 private static PushWindow pushWindow;
	 private static BasicActivity pushWindowOwner;
	 public static BitmapUtils bitmapUtils;
	 private static MyProgressBar myProgressBar;
	 private static boolean isProgressing=false;
	 private static ImageView iv;
	 private static AnimationDrawable anim;
	 private static LinearLayout mll_progressbar;

	 public static boolean isIsProgressing() {
		return isProgressing;
	}
	 public static MyProgressBar getProgressBar(Context context) {
	    	// The dialog is built with the first context passed. Later calls reuse it whatever
	    	// their context, until dismissMyProgressBar sets it back to null.
	    	if(myProgressBar==null){
	    		myProgressBar = new MyProgressBar(context);
	    	}
			if(myProgressBar == null)
			{
				return null;
			}

		   myProgressBar.show();
		  // 帧动画 
		   AnimationDrawable anim = (AnimationDrawable) myProgressBar.getImageView().getBackground();     
		   anim.start(); 
		   myProgressBar.setCanceledOnTouchOutside(false);
			return myProgressBar; 
	    }
	

	 /**
	  * The popup is reused for the same activity until dismissMyProgressBar nulls it. Show failures are
	  * swallowed.
	  */
	 public static PushWindow getProgressBar(final BasicActivity context,View view) {
			// 弹出PopWindow 
	    	if(pushWindow==null || pushWindowOwner!=context){
	    		// When the activity changes, the old popup is dismissed before a new one is made,
	    		// so the previous activity's popup does not stay open.
	    		if(pushWindow!=null){
	    			pushWindow.dismiss();
	    		}
	    		pushWindow = new PushWindow(context);
	    		pushWindowOwner = context;
			}
		   try{
		    pushWindow.showAsDropDown(view); 
	        }catch(Exception e){
	        	
			}
			return pushWindow; 
	    }
	 
	public static void  getPRogressBar(BasicActivity context,LinearLayout ll_progressbar) {
		try {
			// The layout is stored so dismiss can hide it later. isProgressing is set only when
			// the layout is non-null.
			mll_progressbar=ll_progressbar;
			if (mll_progressbar != null) {
				mll_progressbar.setVisibility(View.VISIBLE);
				isProgressing = true;
				iv = (ImageView) ll_progressbar.findViewById(R.id.myprogressbar);
				anim = (AnimationDrawable) iv.getBackground();
				anim.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	 }
	    
	 public static void dismissMyProgressBar(){
		 try{
		 if(myProgressBar!=null){
			 myProgressBar.dismiss();
			 myProgressBar=null;
		 }
		 // The popup is dismissed and released, like the dialog.
		 if(pushWindow != null)
		 {
			 pushWindow.dismiss();
			 pushWindow = null;
			 pushWindowOwner = null;
		 }
		 if(anim!=null){
			 anim.stop();
		 }
		 if(mll_progressbar!=null){
			 isProgressing=false;
			 mll_progressbar.setVisibility(View.GONE);
			 mll_progressbar=null;
	 	}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
}
