/*
 * Sends shop-related requests to the server: shop lists, comments, food lists and details,
 * reports, shop info, collection changes, keyword searches and coupon requests. Each static method
 * creates a fresh HttpTask from the result class the reply is read into. It then builds a "url"
 * pair holding an HttpServerURI endpoint and one pair per request parameter, attaches the caller's
 * HttpCallBack and, in some methods, a RetryLayoutView retry listener, and calls execute with the
 * url pair first. No state is kept between calls, so each method runs its own independent task.
 */
package com.solririo.customer.api.service;

import android.content.Context;

import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.FoodDetailResult;
import com.solririo.customer.api.result.FoodListResult;
import com.solririo.customer.api.result.SearchResult;
import com.solririo.customer.api.result.ShopEvaluateListResult;
import com.solririo.customer.api.result.ShopInfoResult;
import com.solririo.customer.api.result.ShopListResult;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.ui.RetryLayoutView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopApi {

    /**
     * The shopIds string is sent unchanged as a single parameter, so any joining of several ids
     * into one value has to be done by the caller.
     */
    public static void couponShopList( Context context, String shopIds, RetryLayoutView.IRetryListener retryListener, HttpCallBack<ShopListResult> callBack) {
        HttpTask httpTask = new HttpTask( context, ShopListResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.GET_SHOPS_BYIDS );
        NameValuePair shopIdsPair = new BasicNameValuePair( "shopIds", shopIds );
        httpTask.setRetryListener( retryListener );
        httpTask.setCallback( callBack, 0 );
        httpTask.execute( url,shopIdsPair );
    }

    /**
     * Integer arguments become decimal strings through concatenation. For example, shopId 12,
     * beginScore 4, endScore 5 and limit 20 are sent as "12", "4", "5" and "20". The size
     * parameter is fixed at "10" here whatever the caller passes, so callers cannot change the
     * page size.
     */
    public static void shopCommentList( Context context, int shopId, int beginScore, int endScore,int limit, HttpCallBack<ShopEvaluateListResult> callBack , RetryLayoutView.IRetryListener retryListener) {
        HttpTask httpTask = new HttpTask( context, ShopEvaluateListResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.LISTSHOPCOMMENTS );
        NameValuePair shopIdPair = new BasicNameValuePair( "shopId", shopId+"" );
        NameValuePair beginScorePair= new BasicNameValuePair( "beginScore", beginScore+"" );
        NameValuePair endScorePair = new BasicNameValuePair( "endScore",endScore+"");
        NameValuePair limitPair = new BasicNameValuePair( "limit", limit+"" );
        // Hard-coded size value; changing it changes every comment request made through this
        // method.
        NameValuePair sizePair = new BasicNameValuePair( "size", "10");
        httpTask.setCallback( callBack );
        httpTask.setRetryListener( retryListener );
        httpTask.execute( url, shopIdPair, beginScorePair, endScorePair, limitPair, sizePair );
    }

    /**
     * eatTime is passed through as given with no check, and no retry listener is attached to this
     * request.
     */
    public static void shopFoodList( Context context, int shopId, String eatTime, HttpCallBack<FoodListResult> callBack) {
        HttpTask httpTask = new HttpTask( context, FoodListResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.LISTFOODTYPES );
        NameValuePair shopIdPair = new BasicNameValuePair( "shopId", shopId+"" );
        NameValuePair eatTimePair= new BasicNameValuePair( "eatTime", eatTime );
        httpTask.setCallback( callBack );
        httpTask.execute( url, shopIdPair, eatTimePair );
    }

    /**
     * Unlike the int-based methods, the ids here are boxed Integers converted with toString, so a
     * null shopid or foodid throws NullPointerException before the task is executed.
     */
    public static void foodDetail(Context context, Integer shopid, Integer foodid, HttpCallBack<FoodDetailResult> callBack, RetryLayoutView.IRetryListener retryListener) {
        HttpTask httpTask = new HttpTask( context, FoodDetailResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.DETAILFOOD );
        NameValuePair shopId = new BasicNameValuePair( "shopId", shopid.toString() );
        NameValuePair foodId = new BasicNameValuePair( "foodId", foodid.toString());
        httpTask.setRetryListener( retryListener );
        httpTask.setCallback( callBack );
        httpTask.execute( url,shopId,foodId );
    }

    /**
     * The callback is attached before the branch, so both execute paths deliver the reply to it. A
     * null shopid throws NullPointerException when its pair is built, but a null orderid is
     * allowed and handled by the branch below.
     */
    public static void report(Context context, Integer shopid, Integer orderid, String type, String content, HttpCallBack<BaseResult> callBack) {
        HttpTask httpTask = new HttpTask( context, BaseResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.REPORT );
        NameValuePair reportType = new BasicNameValuePair( "reportType", type );
        NameValuePair reportReson = new BasicNameValuePair( "reportReson", content );
        httpTask.setCallback( callBack );
        NameValuePair shopId = new BasicNameValuePair( "shopId", shopid.toString() );
        // The orderId pair is only included when an order id is present. A report without an order
        // omits the parameter entirely rather than sending an empty value.
        if (orderid != null) {
            NameValuePair orderId = new BasicNameValuePair( "orderId", orderid.toString() );
            httpTask.execute( url, shopId, orderId, reportType, reportReson );
        } else {
            httpTask.execute( url, shopId, reportType, reportReson );
        }
    }

    public static void shopInfo( Context context, int shopId, RetryLayoutView.IRetryListener retryListener, HttpCallBack<ShopInfoResult> callBack) {
        HttpTask httpTask = new HttpTask( context, ShopInfoResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.DETAILSHOPINFO );
        NameValuePair shopIdPair = new BasicNameValuePair( "shopId", shopId+"" );
        httpTask.setRetryListener( retryListener );
        httpTask.setCallback( callBack );
        httpTask.execute( url, shopIdPair );
    }

    /**
     * The shop id is sent under the parameter name collectionId.
     */
    public static void shopAddCollection( Context context, int shopId, HttpCallBack<BaseResult> callBack) {
        HttpTask httpTask = new HttpTask( context, BaseResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.ADDCOLLECTION );
        NameValuePair collectionIdPair= new BasicNameValuePair( "collectionId", shopId+"" );
        httpTask.setCallback( callBack );
        httpTask.execute( url, collectionIdPair );
    }

    /**
     * Mirrors shopAddCollection, sending the same collectionId parameter and differing only in the
     * endpoint.
     */
    public static void shopDelCollection( Context context, int shopId, HttpCallBack<BaseResult> callBack) {
        HttpTask httpTask = new HttpTask( context, BaseResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.DELETE_MY_COLLET );
        NameValuePair collectionIdPair= new BasicNameValuePair( "collectionId", shopId+"" );
        httpTask.setCallback( callBack );
        httpTask.execute( url, collectionIdPair );
    }

    /**
     * The limit is sent as its decimal string, for example 30 becomes "30". The reply is parsed
     * into the same ShopListResult type that couponShopList uses.
     */
    public static void shopSearchByKeyworkds( Context context, String keywords,int limit, HttpCallBack<ShopListResult> callBack) {
        HttpTask httpTask = new HttpTask( context, ShopListResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.SEARCH_SHOP_LIST_BY_KEY_WORDS );
        NameValuePair keywordsPair = new BasicNameValuePair( "keywords", keywords );
        NameValuePair limitPair = new BasicNameValuePair( "limit", limit+"" );
        httpTask.setCallback( callBack );
        httpTask.execute( url, keywordsPair ,limitPair);
    }

    /**
     * Only the raw keywords are sent, with no limit, and the reply is parsed into SearchResult
     * rather than ShopListResult. No retry listener is attached.
     */
    public static void shopLenovoSearch( Context context, String keywords,HttpCallBack<SearchResult> callBack) {
        HttpTask httpTask = new HttpTask( context, SearchResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.LENOVO_SEARCH_LIST );
        NameValuePair keywordsPair = new BasicNameValuePair( "keywords", keywords );
        httpTask.setCallback( callBack,null );
        httpTask.execute( url, keywordsPair );
    }


    /**
     * Both ids are sent as decimal strings. Only a BaseResult is parsed from the reply, so callers
     * receive no data beyond what BaseResult carries.
     */
    public static void getShopCoupons(Context context, int shopId, int activityId, HttpCallBack<BaseResult> callBack) {
        HttpTask httpTask = new HttpTask( context, BaseResult.class );
        NameValuePair url = new BasicNameValuePair( "url", HttpServerURI.GET_SHOP_COUPONS );
        NameValuePair shopIdPair = new BasicNameValuePair( "shopId", shopId+"" );
        NameValuePair activityIdPair= new BasicNameValuePair( "activityId", activityId+"" );
        httpTask.setCallback( callBack );
        httpTask.execute( url, shopIdPair,activityIdPair );
    }
}
