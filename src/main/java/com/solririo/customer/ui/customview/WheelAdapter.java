package com.solririo.customer.ui.customview;

/**
 * T is the item type; raw-type implementers such as PeriodWheelAdapter work with Object.
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index the item index
	 * @return the wheel item
	 */
	T getItem(int index);

	/**
	 * Gets the index of an item in the wheel
	 * 
	 * @return the index of the item
	 */
	int indexOf(T typename);
}
