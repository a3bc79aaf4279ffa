/*
 * Groups the inputs of an order calculation request: an area id, the ids of the goods and the pick
 * type, all held as boxed values that stay null until set.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class OrderCalculate implements Serializable {

	private Integer areaId;
	
	/**
	 * Goods ids are kept in the caller's list and order; duplicates are not removed.
	 */
	private List<Integer> lstGoodsId;
	
	private Integer pickType;

	public List<Integer> getLstGoodsId() {
		return lstGoodsId;
	}

	public void setLstGoodsId(List<Integer> lstGoodsId) {
		this.lstGoodsId = lstGoodsId;
	}

	public Integer getPickType() {
		return pickType;
	}

	public void setPickType(Integer pickType) {
		this.pickType = pickType;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
}
