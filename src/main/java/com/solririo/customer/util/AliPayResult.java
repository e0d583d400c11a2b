/*
 * Splits the Alipay SDK answer on ';' and keeps the text inside the braces of each known key. A
 * null answer or a missing key leaves that field null.
 */
package com.solririo.customer.util;

/**
 * Reads the answer string of the Alipay SDK: resultStatus={9000};memo={...};result={...}.
 */
public class AliPayResult {

	private String resultStatus;

	private String result;

	private String memo;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result")) {
				result = valueOf(part);
			} else if (part.startsWith("memo")) {
				memo = valueOf(part);
			}
		}
	}

	private static String valueOf(String part) {
		// "memo={abc}" gives "abc"; without "={" start is 1 and the value is empty, as it is for
		// "memo={}".
		int start = part.indexOf("={") + 2;
		int end = part.lastIndexOf("}");
		return start > 1 && end >= start ? part.substring(start, end) : "";
	}

	/** 9000 paid, 8000 being confirmed, 6001 cancelled, other codes failed */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
