/*
 * Gives a shop list callback the filter's own shops at once, in the constructor. After that, each
 * loadShops call posts one request for a first page of ten shops around the given point, using the
 * filter's type, area, sort, condition and tag values. mShopIds holds the id of every shop handed
 * out so far, from the constructor or from earlier answers, so onMoreShopsLoaded gets only shops
 * not seen before. A failed answer goes to onLoadFailed with its message.
 */
package com.solririo.customer.datamanage;

import android.content.Context;

import com.solririo.customer.api.result.HomeShopListResult;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.interfaces.ShopListCallback;
import com.solririo.customer.pojo.ShopFilterData;
import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Hands the filter's shops to the callback at once (onShopsLoaded), then on each loadShops asks
 * the shop list (first page, as the home list asks it) around the place and hands on the shops it
 * has not handed out yet (onMoreShopsLoaded).
 */
public class ShopFilterLoaderImpl implements ShopFilterLoader {

	/**
	 * Sent as the size field of every request; the limit field is always "1".
	 */
	private static final int PAGE_SIZE = 10;

	private Context mContext;
	private ShopListCallback mCallback;
	private ShopFilterData mFilterData;
	/** ids of the shops handed out so far */
	private Set<Integer> mShopIds = new HashSet<Integer>();

	/**
	 * The callback is told during construction, before the caller holds the loader, and null
	 * filter shops give an empty list; for example, filter shops with ids 5 and 7 go out at once
	 * and leave mShopIds as {5, 7}.
	 */
	public ShopFilterLoaderImpl(Context context, ShopListCallback callback, ShopFilterData filterData) {
		mContext = context;
		mCallback = callback;
		mFilterData = filterData;
		List<MerchantShopDTO> shops = new ArrayList<MerchantShopDTO>();
		if (filterData.shops != null) {
			shops.addAll(filterData.shops);
		}
		for (MerchantShopDTO shop : shops) {
			mShopIds.add(shop.getId());
		}
		callback.onShopsLoaded(shops);
	}

	@Override
	public void loadShops(double lat, double lng) {
		HttpTask<HomeShopListResult> task = new HttpTask<HomeShopListResult>(mContext, HomeShopListResult.class);
		task.setCallback(new HttpCallBack<HomeShopListResult>() {
			@Override
			public void callback(HomeShopListResult obj, int type) {
				// A failed answer leaves mShopIds unchanged.
				if (!obj.isOK()) {
					mCallback.onLoadFailed(obj.getMsg());
					return;
				}
				List<MerchantShopDTO> more = new ArrayList<MerchantShopDTO>();
				if (obj.data != null && obj.data.result != null) {
					for (MerchantShopDTO shop : obj.data.result) {
						// Set.add returns false for an id already held, so with {5, 7} held, an
						// answer of 7 and 9 passes on only shop 9; a repeat inside one answer is
						// dropped the same way.
						if (mShopIds.add(shop.getId())) {
							more.add(shop);
						}
					}
				}
				// Called even when nothing new came back, with an empty list.
				mCallback.onMoreShopsLoaded(more);
			}
		}, mContext);
		// Latitude and longitude come from the arguments, so each call can ask about a different
		// place while the filter fields stay fixed.
		task.execute(new BasicNameValuePair("url", HttpServerURI.LIST),
				new BasicNameValuePair("shopTypeId", "" + mFilterData.shopTypeId),
				new BasicNameValuePair("areaCode", "" + mFilterData.areaCode),
				new BasicNameValuePair("sort", "" + mFilterData.sort),
				new BasicNameValuePair("condition", "" + mFilterData.condition),
				new BasicNameValuePair("lng", "" + lng),
				new BasicNameValuePair("lat", "" + lat),
				new BasicNameValuePair("limit", "1"),
				new BasicNameValuePair("size", "" + PAGE_SIZE),
				new BasicNameValuePair("tagKeywords", "" + mFilterData.tagKeywords));
	}
}
