/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.solririo.customer.ui.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
