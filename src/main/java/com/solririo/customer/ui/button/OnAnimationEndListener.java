package com.solririo.customer.ui.button;

/**
 * Listener for the end of the animations
 */
interface OnAnimationEndListener {

	public void onAnimationEnd();
}
