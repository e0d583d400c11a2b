/*
 * Receives navigation bar clicks, once by the clicked view's id and once by the view itself.
 */
package com.solririo.customer.util;

import android.view.View;

public interface INavigationBar {
	
	public void navigationBarClickHandler(int viewID);
	
	public void navigationBarClickHandler(View v);
}
