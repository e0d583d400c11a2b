/*
 * Receives raw search responses as strings, with one success and one failure method for each
 * request kind: hot, lenovo, click and history searches. Hot keywords arrive already parsed as a
 * SearchKeyWordInfo list, and OnCommonReturn passes a result string together with an int id.
 */
package com.solririo.customer.interfaces;

import com.solririo.customer.pojo.SearchKeyWordInfo;

import java.util.List;

public interface GetSearchHttpReqListener {
	void OnHotSearchRespSuccess(String result);
	void OnHotSearchRespFailure(String message);
	
	void OnLenovoSearchRespSuccess(String result);
	void OnLenovoSearchRespFailure(String message);
	
	void OnClickSearchRespSuccess(String result);
	void OnClickSearchRespFailure(String message);
	
	void OnHistorySearchRespSuccess(String result);
	void OnHistorySearchRespFailure(String message);
	
	void OnHotKeyWordsSuccess(List<SearchKeyWordInfo> keyWords);
	void OnHotKeyWordsFailure(String message);
	
	void OnCommonReturn(String result,int id);
}
