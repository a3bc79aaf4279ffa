/*
 * Serializable summary of one merchant wallet row: an id, a merchant id, a blanceDate string, an
 * integer total with an order count, a display string for the total, a groupDate string and a list
 * of WalletOrderAccountBean entries. All accessors store and return values unchanged.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.List;

public class WalletMerchantBean implements Serializable{
	
	private static final long serialVersionUID = -4918719284484205302L;
	
	

	private Integer id;
	
	private Integer merchantId;
	
	private String blanceDate;
	
	private Integer total;
	
	private Integer orderCount;
	
	/**
	 * Stored as given; unlike in WalletPersonBean, nothing here derives it from total.
	 */
	private String showTotal;
	
	private String groupDate;
	
	/**
	 * The getter returns the same list instance, so a caller that adds to it changes this bean's
	 * contents.
	 */
	private List<WalletOrderAccountBean> lstOrderAccount;
	
	public WalletMerchantBean() {
	}

	/**
	 * Sets only the id; the other fields stay null.
	 */
	public WalletMerchantBean(
		Integer id
	) {
		this.id = id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setMerchantId(Integer value) {
		this.merchantId = value;
	}

	public Integer getMerchantId() {
		return this.merchantId;
	}

	public void setBlanceDate(String value) {
		this.blanceDate = value;
	}

	public String getBlanceDate() {
		return this.blanceDate;
	}

	public void setTotal(Integer value) {
		this.total = value;
	}

	public Integer getTotal() {
		return this.total;
	}
	public void setOrderCount(Integer value) {
		this.orderCount = value;
	}

	public Integer getOrderCount() {
		return this.orderCount;
	}

	public List<WalletOrderAccountBean> getLstOrderAccount() {
		return lstOrderAccount;
	}

	public void setLstOrderAccount(List<WalletOrderAccountBean> lstOrderAccount) {
		this.lstOrderAccount = lstOrderAccount;
	}

	public String getShowTotal() {
		return showTotal;
	}

	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}

	public String getGroupDate() {
		return groupDate;
	}

	public void setGroupDate(String groupDate) {
		this.groupDate = groupDate;
	}
}
