/*
 * Search requests an implementer must perform; most take a URL, but the hot search takes a city
 * code.
 */
package com.solririo.customer.interfaces;

public interface SearchAC2HttpReqFace {
	void getHotKeyWord();
	void hotSearchReq(String cityCode);
	void UpToRefresh(String url);
	void lenovoSearchReq(String url);
	void clickSearchReq(String url);
	void historySearchReq(String url);
}
