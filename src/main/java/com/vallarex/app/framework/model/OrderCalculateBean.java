/*
 * Carries the data needed to calculate an order for a merchant: the merchant id, the delivery
 * address, the goods lines and the order type. The accessors only store and return references, so
 * an empty or null goods list reaches the calculation unchanged.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class OrderCalculateBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = -4666032271842668105L;
	
	private Integer merchantId;
	
	private UserAddressBean userAddressBean;
	
	/**
	 * Same GoodsOrderbean type that OrderBean and OrderCalculateResult hold, so one list can be
	 * passed between these beans without conversion.
	 */
	private List<GoodsOrderbean> lstGoodsOrder;
	
	private Integer orderType;

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public UserAddressBean getUserAddressBean() {
		return userAddressBean;
	}

	public void setUserAddressBean(UserAddressBean userAddressBean) {
		this.userAddressBean = userAddressBean;
	}

	public List<GoodsOrderbean> getLstGoodsOrder() {
		return lstGoodsOrder;
	}

	public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder) {
		this.lstGoodsOrder = lstGoodsOrder;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
}
