// Stand-in (plain) for the QQ wallet SDK: QQ's answer to a request.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
	public String apiName;
	public String serialNumber;
	public int retCode = -1;
	public String retMsg;

	public boolean isSuccess() {
		return retCode == 0;
	}
}
