/*
 * Receives parsed search results. Hot, click and history searches return MerchantShopDTO lists,
 * lenovo search returns SearchLenoveInfo items, and hot keywords arrive as Tag views. Each failure
 * method carries a description string, UpToRefreshList passes a URL, and commonReturn carries an
 * object with an int position.
 */
package com.solririo.customer.interfaces;

import com.solririo.customer.pojo.SearchLenoveInfo;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.customview.Tag;

import java.util.List;

public interface SearchHttpRequestListener {
	void HotSearchRespSuccess(List<MerchantShopDTO> data);
	void HotSearchRespFailure(String desc);
	void UpToRefreshList( String url);
	void getHotSearchKeyWordsSuccess(List<Tag> keyWords);
	void getHotSearchKeyWordsFailure(String desc);
	void LenovoSearchRespSuccess(List<SearchLenoveInfo> lenovoWords);
	void LenovoSearchRespFailure( String desc);
	void ClickSearchRespSuccess(List<MerchantShopDTO> data);
	void ClickSearchRespFailure( String desc);
	void HistorySearchRespSuccess(List<MerchantShopDTO> data);
	void HistorySearchRespFailure( String desc);
	void commonReturn(Object obj,int pos);
}
