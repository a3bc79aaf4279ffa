/*
 * Holds one line of a payment's detail: its own id, the id of the payment it belongs to, an item
 * id, a Double price with its display text, a memo and the area id and name. It stores values as
 * given, and nothing here fills showPrice from price.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 支付信息详情对象
 */
public class PaymentInfoDetailBean implements Serializable {

	private static final long serialVersionUID = 3785547538224522107L;
	
	private Long id;
	
	/**
	 * Same Long type as PaymentInfoBean.id; the link between a detail and its payment exists only
	 * if a caller copies that id here.
	 */
	private Long paymentInfoId;

	private Integer infoId;
	
	/**
	 * Double, whereas PaymentInfoBean.totalPrice is Float, so adding detail prices and comparing
	 * the sum to the total mixes precisions.
	 */
	private Double price;
	
	private String memo;
	
	private Integer areaId;
	
	private String showPrice;
	
	private String areaName;
	
	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setPaymentInfoId(Long paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}

	public Long getPaymentInfoId() {
		return paymentInfoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice() {
		return price;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
