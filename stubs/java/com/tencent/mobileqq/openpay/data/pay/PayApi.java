// Stand-in (plain) for the QQ wallet SDK: a payment request, filled from the server's order info.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
	public String appId;
	public String serialNumber;
	public String callbackScheme;
	public String tokenId;
	public String pubAcc;
	public String pubAccHint;
	public String nonce;
	public String timeStamp;
	public String bargainorId;
	public String sig;
	public String sigType;

	public boolean checkParams() {
		return filled(appId) && filled(serialNumber) && filled(callbackScheme) && filled(tokenId) && filled(nonce)
				&& filled(timeStamp) && filled(bargainorId) && filled(sig);
	}

	private static boolean filled(String s) {
		return s != null && s.length() > 0;
	}
}
