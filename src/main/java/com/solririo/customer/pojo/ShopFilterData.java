package com.solririo.customer.pojo;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shop list's filter, with the values the list request sends (defaults as the home list's: all
 * types, nearby, smart sort, all shops), and the shops it has shown so far.
 */
public class ShopFilterData implements Serializable {
	public Integer shopTypeId = -1;// 类目id
	public String areaCode = "-1";// 行政区域编码
	public Integer sort = 0;// 排序规则
	public String condition = "0";// 筛选
	public String tagKeywords = "";
	public ArrayList<MerchantShopDTO> shops = new ArrayList<MerchantShopDTO>();
}
