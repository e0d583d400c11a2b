/*
 * Server reply whose data is a single Synchro object behind getData and setData.
 */
package com.solririo.customer.api.result;

public class SynchrosResult extends BaseResult {

	private Synchro data;

	public Synchro getData() {
		return data;
	}

	public void setData(Synchro data) {
		this.data = data;
	}


}
