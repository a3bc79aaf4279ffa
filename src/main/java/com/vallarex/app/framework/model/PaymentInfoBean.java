/*
 * Models a payment record with its trade numbers, payer, category, area, item, amount, channel,
 * status, dates, an OpenID string, a merchant and a list of per-area price details. The class
 * stores and returns each value without checks or conversion, so the detail list and the Date
 * objects are shared with callers by reference.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 支付信息表
 */
public class PaymentInfoBean implements Serializable {

	/**
	 * Fixed serialization id; altering it rejects previously serialized payment records.
	 */
	private static final long serialVersionUID = -4921098481085544109L;

	private Long id;
	
	private String tradeNo;
	
	/**
	 * Integer here while OrderBean and OrderRefundBean use Long for userId, so copying a Long id
	 * larger than Integer.MAX_VALUE into this field needs a narrowing conversion that loses the
	 * value.
	 */
	private Integer userId;
	
	private Integer categoryId;
	
	private Integer areaId;
	
	private Integer infoId;
	
	/**
	 * Float is binary floating point, so many decimal amounts are not exact; 0.1f is stored as
	 * about 0.100000001, and sums of such values can drift by small fractions.
	 */
	private Float totalPrice;
	
	private Integer payChannel;
	
	private Integer payStatus;
	
	private Date createDate;
	
	private Date payDate;
	
	private String payTradeNo;
	
	private String wxOpenId;
	
	private Integer merchantId;
	
	/**
	 * Holds PaymentInfoDetailBean entries; the setter keeps the given list, so later changes to it
	 * by the caller show up here.
	 */
	private List<PaymentInfoDetailBean> lstAreaPrice;
	
	public List<PaymentInfoDetailBean> getLstAreaPrice() {
		return lstAreaPrice;
	}

	public void setLstAreaPrice(List<PaymentInfoDetailBean> lstAreaPrice) {
		this.lstAreaPrice = lstAreaPrice;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return userId;
	}
	
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	
	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}

	public Date getPayDate() {
		return payDate;
	}

	public void setPayTradeNo(String payTradeNo) {
		this.payTradeNo = payTradeNo;
	}

	public String getPayTradeNo() {
		return payTradeNo;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

}
