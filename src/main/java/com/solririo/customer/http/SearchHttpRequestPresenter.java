/*
 * Sits between the search screen's listener and SearchHttpUtils. Request methods start a keyword,
 * hot-word or suggestion lookup, and the On... callbacks parse the returned JSON text and forward
 * either a list or a tips message to the listener. The private type and limit fields remember the
 * last keyword search and its page, so UpToRefresh can load the next page of the same kind. Search
 * kinds are numbered 1 hot, 2 history, 3 suggestion and 4 click, and the same number goes to
 * commonReturn to say which search came back empty.
 */
package com.solririo.customer.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solririo.customer.interfaces.GetSearchHttpReqListener;
import com.solririo.customer.interfaces.SearchAC2HttpReqFace;
import com.solririo.customer.interfaces.SearchHttpRequestListener;
import com.solririo.customer.pojo.SearchKeyWordInfo;
import com.solririo.customer.pojo.SearchLenoveInfo;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.customview.Tag;
import com.solririo.customer.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHttpRequestPresenter implements SearchAC2HttpReqFace,
        GetSearchHttpReqListener {

    /**
     * HttpTask
     */
    HttpTask task;
    /**
     * SearchHttpRequestListener
     */
    SearchHttpRequestListener httpRespListener;
    /**
     * SearchHttpUtils
     */
    SearchHttpUtils httputil;
    /**
     * List<MerchantShopDTO>
     */
    List<MerchantShopDTO> shops;
    /**
     * List<SearchLenoveInfo>
     */
    List<SearchLenoveInfo> lenovolist;
    /**
     * type of requests
     */
    private int type;
    /**
     * page start
     */
    private int limit = 1;
    /**
     * result is empty
     */
    private String tips = "抱歉，没有找到合适的商家或菜品";

    /**
     * @param httpRequestResponse
     */
    public SearchHttpRequestPresenter(SearchHttpRequestListener httpRequestResponse,
                                      Context context) {
        this.httpRespListener = httpRequestResponse;
        httputil = new SearchHttpUtils(this, context);
    }

    /**
     * 历史搜索请求
     * @param myword
     */
    @Override
    public void historySearchReq(String myword) {
        // Each keyword search stores its kind for UpToRefresh and resets the page counter to 1.
        type = 2;
        limit = 1;
        httputil.getSearchShopListByKeyWords(myword, 1, type);
    }

    /**
     * 点击搜索请求
     * @param myword
     */
    @Override
    public void clickSearchReq(String myword) {
        type = 4;
        limit = 1;
        httputil.getSearchShopListByKeyWords(myword, 1, type);
    }

    /**
     * 获取热门搜索关键字
     */
    @Override
    public void getHotKeyWord() {
        httputil.getHotSearchKeyWords();
    }

    /**
     * 热搜请求
     * @param keyword
     */
    @Override
    public void hotSearchReq(String keyword) {
        type = 1;
        limit = 1;
        // Passes 1 directly as the type, the same value stored in type above.
        httputil.getSearchShopListByKeyWords(keyword, 1, 1);
    }

    /**
     * 联想搜索列表请求
     * @param myword
     */
    @Override
    public void lenovoSearchReq(String myword) {
        // Suggestions are not paged, so type and limit stay as the last keyword search left them.
        httputil.getLenovoSearchList(myword);
    }

    /**
     * 把热门关键字转换为标签
     */
    @Override
    public void OnHotKeyWordsSuccess(List<SearchKeyWordInfo> Hotsearchs) {
        // Each keyword becomes a checked tag whose id is its index in the list; an empty list
        // yields no tags.
        List<Tag> mTags = new ArrayList<Tag>();
        for (int i = 0; i < Hotsearchs.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(Hotsearchs.get(i).getKeywords());

            mTags.add(tag);
        }
        httpRespListener.getHotSearchKeyWordsSuccess(mTags);
    }

    @Override
    public void OnHotKeyWordsFailure(String fail) {
        httpRespListener.getHotSearchKeyWordsFailure(fail);
    }

    @Override
    public void UpToRefresh(String myword) {
        // Pre-increments limit, so after clickSearchReq two refreshes request pages 2 and 3 with
        // type 4; before any search type is still 0, which SearchHttpUtils routes to no success
        // method.
        httputil.getSearchShopListByKeyWords(myword, ++limit, type);
    }

    @Override
    public void OnHotSearchRespSuccess(String resp) {
        try {
            // The shops arrive as JSON text; a parse failure reports tips with code 1 and stops.
            shops = JSON.parseArray(resp, MerchantShopDTO.class);
        } catch (Exception e) {
            httpRespListener.commonReturn(tips, 1);
            e.printStackTrace();
            return;
        }
        if (shops.isEmpty()) {
            httpRespListener.commonReturn(tips, 1);
        } else {
            httpRespListener.HotSearchRespSuccess(shops);
            // The listener gets the same list object that is cleared right after, so it must copy
            // any entries it keeps.
            shops.clear();
        }
    }

    @Override
    public void OnHotSearchRespFailure(String fail) {

    }

    @Override
    public void OnHistorySearchRespSuccess(String resp) {
        try {
            // Same handling as the hot search, reported with code 2.
            shops = JSON.parseArray(resp, MerchantShopDTO.class);
        } catch (Exception e) {
            httpRespListener.commonReturn(tips, 2);
            e.printStackTrace();
            return;
        }
        if (shops.isEmpty()) {
            httpRespListener.commonReturn(tips, 2);
        } else {
            httpRespListener.HistorySearchRespSuccess(shops);
            shops.clear();
        }
    }

    @Override
    public void OnHistorySearchRespFailure(String fail) {

    }

    @Override
    public void OnLenovoSearchRespSuccess(String resp) {
        LogUtils.renk(resp);
        try {
            // Unlike the shop results, this list is not cleared after delivery.
            lenovolist = JSON.parseArray(resp, SearchLenoveInfo.class);
        } catch (Exception e) {
            lenovolist = null;
            e.printStackTrace();
        }
        // A null list, as after a parse failure, is reported as an empty result.
        if (lenovolist == null || lenovolist.isEmpty()) {
            httpRespListener.commonReturn(tips, 3);
        } else {
            httpRespListener.LenovoSearchRespSuccess(lenovolist);
        }
    }

    @Override
    public void OnLenovoSearchRespFailure(String fail) {

    }

    @Override
    public void OnClickSearchRespSuccess(String resp) {
        try {
            // Same handling as the hot search, reported with code 4.
            shops = JSON.parseArray(resp, MerchantShopDTO.class);
        } catch (Exception e) {
            httpRespListener.commonReturn(tips, 4);
            e.printStackTrace();
            return;
        }
        if (shops.isEmpty()) {
            httpRespListener.commonReturn(tips, 4);
        } else {
            httpRespListener.ClickSearchRespSuccess(shops);
            shops.clear();
        }
    }

    @Override
    public void OnClickSearchRespFailure(String fail) {

    }

    @Override
    public void OnCommonReturn(String reSearchKeywords, int type) {
        // 通用结果返回
        httpRespListener.commonReturn(reSearchKeywords, type);
    }

}
