/*
 * Generic, serializable grouping of a list of items of type T with a creation-time string and
 * totals for fee and orders.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * totalFee and totalOrders are set by the caller and not computed from items; serializing needs
 * the list and its elements to be Serializable.
 */
public class AccountItemBean<T> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String createTime;
	
	private List<T> items;
	
	private Integer totalFee;
	
	private Integer totalOrders;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public Integer getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Integer totalFee) {
		this.totalFee = totalFee;
	}

	public Integer getTotalOrders() {
		return totalOrders;
	}

	public void setTotalOrders(Integer totalOrders) {
		this.totalOrders = totalOrders;
	}
	
}
