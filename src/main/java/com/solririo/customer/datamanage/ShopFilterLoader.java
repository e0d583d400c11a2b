package com.solririo.customer.datamanage;

/**
 * Loads the shops of one filter around a place.
 */
public interface ShopFilterLoader {
	void loadShops(double lat, double lng);
}
