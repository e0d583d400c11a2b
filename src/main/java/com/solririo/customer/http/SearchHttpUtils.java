/*
 * Issues the search API calls through CommApi and ShopApi and turns each HttpCallBack result into
 * calls on a GetSearchHttpReqListener. Shop and suggestion lists are serialized to JSON text with
 * fastjson before being handed on, and the searchType number decides which success method receives
 * shop results. Errors and empty data reach the listener as a message: through OnCommonReturn for
 * shop searches, OnHotKeyWordsFailure for hot words and OnLenovoSearchRespFailure for suggestions.
 */
package com.solririo.customer.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solririo.customer.api.result.HotKeyListResult;
import com.solririo.customer.api.result.SearchResult;
import com.solririo.customer.api.result.ShopListResult;
import com.solririo.customer.api.service.CommApi;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.interfaces.GetSearchHttpReqListener;
import com.solririo.customer.util.ArrayUtils;

public class SearchHttpUtils {
    GetSearchHttpReqListener reqListener;
    Context context;

    /**
     * SearchHttpUtils Constructor
     *
     * @param reqListener
     * @param context
     */
    public SearchHttpUtils(GetSearchHttpReqListener reqListener, Context context) {
        this.reqListener = reqListener;
        this.context = context;
    }

    /**
     * Desc:热门搜索关键字列表API<BR>
     */
    public void getHotSearchKeyWords() {
        CommApi.hotSearchKeyWords(context, new HttpCallBack<HotKeyListResult>() {

            @Override
            public void callback(HotKeyListResult result, int flag) {

                // Only this callback checks for a missing listener; the other two call it
                // directly.
                if (reqListener != null) {
                    if (result.isOK()) {
                        reqListener.OnHotKeyWordsSuccess(result.getData());
                    } else {
                        reqListener.OnHotKeyWordsFailure(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Desc:商家搜索API<BR>
     *
     * @param keywork
     * @param pageStart
     * @param searchType
     */
    public void getSearchShopListByKeyWords(String keywork, int pageStart, final int searchType) {
        // searchType is captured by the anonymous callback, hence final; it only routes the reply
        // and is not passed to the API.
        ShopApi.shopSearchByKeyworkds(context, keywork, pageStart, new HttpCallBack<ShopListResult>() {

            @Override
            public void callback(ShopListResult result, int flag) {
                if (result.isOK()) {
                    if (!ArrayUtils.isEmpty(result.data)) {
                        String mReSearch = JSON.toJSON(result.data).toString();
                        // Types 1, 2 and 4 match the presenter's search kinds and 3 routes to the
                        // suggestion handler; any other value drops a non-empty result without
                        // notice.
                        switch (searchType) {
                            case 1:

                                reqListener.OnHotSearchRespSuccess(mReSearch);
                                break;
                            case 2:

                                reqListener.OnHistorySearchRespSuccess(mReSearch);
                                break;
                            case 3:
                                reqListener.OnLenovoSearchRespSuccess(mReSearch);

                                break;
                            case 4:

                                reqListener.OnClickSearchRespSuccess(mReSearch);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An OK reply with no data is reported as a message under the same
                        // searchType.
                        reqListener.OnCommonReturn("暂无数据", searchType);
                    }
                } else {
                    // The failure message is delivered inside a try block, so an exception thrown
                    // by the listener here is printed and swallowed.
                    try {
                        reqListener.OnCommonReturn(result.getMsg(), searchType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Desc:商家联想搜索API<BR>
     *
     * @param keywork
     */
    public void getLenovoSearchList(String keywork) {
        ShopApi.shopLenovoSearch(context, keywork, new HttpCallBack<SearchResult>() {


            @Override
            public void callback(SearchResult result, int flag) {
                if (result.isOK()) {
                    // An empty OK reply and a failed one send the same fixed message, so the
                    // listener cannot tell them apart.
                    if (ArrayUtils.isEmpty(result.data)) {
                        reqListener.OnLenovoSearchRespFailure("暂无数据");
                    } else {
                        String mSearchs = JSON.toJSON(result.data).toString();
                        reqListener.OnLenovoSearchRespSuccess(mSearchs);
                    }
                } else {
                    reqListener.OnLenovoSearchRespFailure("暂无数据");
                }
            }
        });
    }
}
