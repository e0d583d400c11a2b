/*
 * One page of shops for the home list: the shops in a public field with no accessor, plus the
 * current page number and the page count.
 */
package com.solririo.customer.pojo;

import com.solririo.customer.pojo.dto.MerchantShopDTO;

import java.util.List;

/**
 * 首页门店分页
 */
public class ShopListDTO {

	public List<MerchantShopDTO> result;
	private int pageNum;
	private int pages;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}
}
