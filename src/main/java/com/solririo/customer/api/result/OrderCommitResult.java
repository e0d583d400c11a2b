/*
 * Reply to the order submission in OrderApi; data holds an Orders object, and the nested FoodStore
 * has four int fields.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.Orders;

public class OrderCommitResult extends BaseResult {
	public Orders data;

	public Orders getData() {
		return data;
	}

	public static class FoodStore {
		public int id;
		public int storeNumber;
		public int noHaveNumber;
		/**
		 * normsId starts at -1 rather than 0 until it is set.
		 */
		public int normsId = -1;
	}

}
