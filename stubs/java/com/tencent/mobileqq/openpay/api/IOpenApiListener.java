// Stand-in (plain) for the QQ wallet SDK: receives QQ's answers.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
	void onOpenResponse(BaseResponse response);
}
