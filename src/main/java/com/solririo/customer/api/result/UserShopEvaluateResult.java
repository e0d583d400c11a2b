/*
 * Answer listing the user's shop reviews. The list sits one level down, at data.result, instead of
 * directly in data.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.ShopEvaluateInfo;

import java.util.List;

/**
 * 我的评价
 */
public class UserShopEvaluateResult extends BaseResult {

	private EvaluatePage data;

	public EvaluatePage getData() {
		return data;
	}

	public void setData(EvaluatePage data) {
		this.data = data;
	}

	/**
	 * Wraps the review list under the key result.
	 */
	public static class EvaluatePage {

		private List<ShopEvaluateInfo> result;

		public List<ShopEvaluateInfo> getResult() {
			return result;
		}

		public void setResult(List<ShopEvaluateInfo> result) {
			this.result = result;
		}
	}
}
