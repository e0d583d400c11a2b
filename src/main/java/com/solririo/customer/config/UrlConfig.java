package com.solririo.customer.config;

import com.solririo.customer.http.HttpServerURI;

/**
 * Addresses of the later screens that HttpServerURI does not hold.
 */
public class UrlConfig {

	/** 电子代金券页面，后接代金券id */
	public static final String ELECTRONIC_VOUCHER_URL = HttpServerURI.BASEURL + "/webapp/electronicVoucher.html?voucherId=";
	/** 限时特卖首页 */
	public static final String FLASH_BUY_INDEX = HttpServerURI.BASEURL + "/services/jsonFlashBuyIndex.do";
	/** 抢购代金券下单 */
	public static final String SAVE_FLASH_ORDER = HttpServerURI.BASEURL + "/services/auth/saveFlashOrder.do";
	/** 优惠结账的店铺名称和折扣 */
	public static final String PAY_BILL_SHOP = HttpServerURI.BASEURL + "/services/jsonShopName.do";
	/** 优惠结账下单 */
	public static final String SAVE_PAY_BILL_ORDER = HttpServerURI.BASEURL + "/services/auth/saveBillOrder.do";
	/** 申请平台介入 */
	public static final String SAVE_ORDER_DISPUTE = HttpServerURI.BASEURL + "/services/auth/jsonSaveOrderDispute.do";
	/** 平台介入进度 */
	public static final String LIST_DISPUTE_PROCESS = HttpServerURI.BASEURL + "/services/auth/jsonListOrderDisputeProcess.do";
}
