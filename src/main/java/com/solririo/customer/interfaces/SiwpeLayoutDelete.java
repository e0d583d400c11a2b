/*
 * Callback for a delete tap on a swipe layout, giving the item's position.
 */
package com.solririo.customer.interfaces;

public interface SiwpeLayoutDelete {

    void OnSwipeClickDelete(int position);
}
