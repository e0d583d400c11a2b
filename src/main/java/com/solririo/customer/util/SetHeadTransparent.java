/*
 * On API 19 and above, makes the activity's status and navigation bars translucent, sets mIsKITKAT
 * and enables status bar tinting with a transparent color. On older versions it does nothing.
 */
package com.solririo.customer.util;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;

public class SetHeadTransparent {
	public SetHeadTransparent(BasicActivity act){
		if (Build.VERSION.SDK_INT >= 19) { // 19表示4.4，KitKat是4.4的代的代号
			act.mIsKITKAT = true;
			Window window = act.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			act.mSystemBarTintManager.setStatusBarTintEnabled(true);
			act.mSystemBarTintManager.setStatusBarTintResource(R.color.transparent);
			
		}
	}
}
