/*
 * Holds a shop review reply: data wraps one page of review entries together with a score summary.
 * The two getters reach into that nesting so callers don't walk data, page and result themselves.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.ShopEvaluateInfo;
import com.solririo.customer.pojo.dto.ShopCommentsScoreDTO;

import java.util.List;

public class ShopEvaluateListResult extends BaseResult {
	public ShopEvaluateData data;

	public ShopCommentsScoreDTO getScore(){
		// Returns null when data is absent instead of throwing.
		return data != null ? data.score : null;
	}

	public List<ShopEvaluateInfo> getEvaluateList(){
		// Returns null, not an empty list, when either data or its page is missing, so callers
		// must check for null.
		return data != null && data.page != null ? data.page.result : null;
	}

	@Override
	public String toString() {
		return "ShopEvaluateListResult [data=" + data + "]";
	}

	public static class ShopEvaluateData {
		public ShopEvaluatePage page;
		public ShopCommentsScoreDTO score;

		@Override
		public String toString() {
			return "ShopEvaluateData [page=" + page + ", score=" + score + "]";		
		}
		
		
	}
	public static class ShopEvaluatePage {
		public int endRow;
		public int pageNum;
		public int pageSize;
		public int pages;
		public int total;
		public int startRow;
		/**
		 * paging is private and is read only by toString.
		 */
		private int paging;
		public List<ShopEvaluateInfo> result;

		@Override
		public String toString() {
			return "ShopEvaluatePage [endRow=" + endRow + ", pageNum=" + pageNum + ", pageSize=" + pageSize
				+ ", pages=" + pages + ", total=" + total + ", startRow=" + startRow + ", paging=" + paging
				+ ", result=" + result + "]"; 
		}

		
	}
}
