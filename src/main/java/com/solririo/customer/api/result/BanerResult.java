/*
 * Server reply whose data payload is a BannerResult, read and written through getData and setData.
 */
package com.solririo.customer.api.result;

public class BanerResult extends BaseResult {

	private BannerResult data;

	public BannerResult getData() {
		return data;
	}

	public void setData(BannerResult data) {
		this.data = data;
	}
}
