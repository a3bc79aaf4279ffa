/*
 * Records one purchase of proxy-sending counts. It holds a trade number, the count bought, the
 * merchant and user, a phone number, three separate status codes, the total price in fen, and
 * display strings for the price and creation time.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 代发商品购买订单
 */
public class PaymentProxyBean implements Serializable {

	private static final long serialVersionUID = -1296713223219570675L;

	/**
	 * The trade number is a String, so it is compared with equals and not ==.
	 */
	private String tradeNo;
	//次数
	private Integer count;
	/**
	 * merchantId is an Integer while userId is a Long, which matches the other beans in this
	 * package.
	 */
	private Integer merchantId;
	private Long userId;
	private String phone;
	//支付渠道
	private Integer payChannel;
	//支付状态
	private Integer payStatus;
	//状态
	private Integer status;
	//总价(分)
	private Integer totalPrice;
	/**
	 * This display form is held separately and is never worked out from totalPrice here. For
	 * example, a totalPrice of 1990 is 19.90 yuan, but showTotalPrice only holds whatever text it
	 * was given.
	 */
	private String showTotalPrice;
	/**
	 * The creation time exists only as display text, so there is no Date to sort or compare by.
	 */
	private String showCreateDate;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		// payChannel, payStatus and status are independent codes, and none of their setters
		// updates the others.
		this.payChannel = payChannel;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Integer totalPrice) {
		// Takes the amount in fen, and showTotalPrice is left as it was.
		this.totalPrice = totalPrice;
	}

	public String getShowTotalPrice() {
		return showTotalPrice;
	}

	public void setShowTotalPrice(String showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

	public String getShowCreateDate() {
		return showCreateDate;
	}

	public void setShowCreateDate(String showCreateDate) {
		this.showCreateDate = showCreateDate;
	}
}
