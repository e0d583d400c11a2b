/*
 * Server reply that carries the app version details in its public version field.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.AppVersion;

public class AppVersionResult extends BaseResult {
	public AppVersion version;
}
