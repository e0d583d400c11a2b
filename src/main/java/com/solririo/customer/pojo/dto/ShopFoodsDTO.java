/*
 * Extends ShopFoods with an order count, a norms id and a norms list, and redeclares the selled
 * and schedule counts. Its clone gives the copy its own norms list.
 */
package com.solririo.customer.pojo.dto;

import com.solririo.customer.pojo.ShopFoods;
import com.solririo.customer.pojo.ShopGoodsNorms;
import com.solririo.customer.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品信息
 * 
 */
public class ShopFoodsDTO extends ShopFoods implements Serializable ,Cloneable {

	private static final long serialVersionUID = 1L;

	private int myOrderCount;
	
	private Integer normsId;
	
	private List<ShopGoodsNorms> norms;
	
	/**
	 * The overridden accessors below use these two fields, so getSelledCount and getScheduleCount
	 * on this type read only them, not any storage ShopFoods keeps.
	 */
	private Integer selledCount;
	
	private Integer scheduleCount;
	
	public int getMyOrderCount() {
		return myOrderCount;
	}

	public void setMyOrderCount(int orderCount) {
		this.myOrderCount = orderCount;
	}

	public Integer getNormsId() {
		return normsId;
	}

	public void setNormsId(Integer normsId) {
		this.normsId = normsId;
	}

	public List<ShopGoodsNorms> getNorms() {
		return norms;
	}

	public void setNorms(List<ShopGoodsNorms> norms) {
		this.norms = norms;
	}
	

	@Override
	public Integer getSelledCount() {
		return selledCount;
	}

	@Override
	public void setSelledCount(Integer selledCount) {
		this.selledCount = selledCount;
	}

	@Override
	public Integer getScheduleCount() {
		return scheduleCount;
	}

	@Override
	public void setScheduleCount(Integer scheduleCount) {
		this.scheduleCount = scheduleCount;
	}
	@Override
	public ShopFoodsDTO clone() {
		ShopFoodsDTO o = null;
		try {
			// Fields other than norms are left as super.clone sets them.
			o = (ShopFoodsDTO) super.clone();
			// deep-copy the norms list so the clone does not share entries
			if(!ArrayUtils.isEmpty(norms)){
				o.norms = new ArrayList<ShopGoodsNorms>();
				for(int i=0;i<norms.size();i++){
					o.norms.add(norms.get(i).clone());
				}
			}
			
		} catch (CloneNotSupportedException e) {
			// Prints the exception and falls through, so the method then returns null.
			System.out.println(e.toString());
		}

		return o;
	}
	
	
}
