package com.solririo.customer.pojo;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable{
	private static final long serialVersionUID = 1L;
	public String url;
	public String id;
	public String title;
	public String imgurl;
	public String type;
	public String sign1;
	public String sign2;
	public String sign3;
	public String score;//评分
	public String ordernum;//及时率
	/**
	 * Amounts are a float here, not the double used elsewhere.
	 */
	public float lowmoney;//起送消费金额
	public String mindiscount;//満减金额
	public String dsc;//特惠详情内容
	public int juli;//距离  米
	public String district;//地区
	public String cityname;//城市
	/**
	 * The coordinates arrive as one String and are not split or parsed here.
	 */
	public String baiduip;//经纬度
	public int headId;//列头索引  用于排序和筛选
	/**
	 * A Shop can hold nested Shops, so serializing one also writes every nested shop.
	 */
	public List<Shop> listShop;//商家列表
	public String[] label;//标签 用于搜索
	public String merchantname;//商户名称
	public String merlogo;//店铺logo
	public List<Promotion> promotionList;
	public String merchantaddress;//商户地址
}
