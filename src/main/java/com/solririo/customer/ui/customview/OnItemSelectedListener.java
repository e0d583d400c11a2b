package com.solririo.customer.ui.customview;

/**
 * Called with the position of the item that is now selected.
 */
public interface OnItemSelectedListener {
	/**
	 * @param index
	 *            the item index
	 */
	void onItemSelected(int index);
}
