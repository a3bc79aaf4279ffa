/*
 * Records a refund against an order: order and user ids, original and refund trade numbers, refund
 * status, amount, operator type, memo, audit flag and channel, plus numeric and display totals.
 * Every accessor only stores or returns its field, so the display strings are not derived from
 * orderTotalPrice or returnPrice and must be set alongside them.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class OrderRefundBean implements Serializable {

	/**
	 * Fixed so refund objects serialized earlier still deserialize after compatible edits.
	 */
	private static final long serialVersionUID = 5794588801821417367L;
	
	/**
	 * Long id, matching OrderBean.userId's Long width; values over Integer.MAX_VALUE such as
	 * 3000000000 fit here without overflow.
	 */
	private Long orderId;
	
	private String tradeNo;
	
	private String returnTradeNo;
	
	private Integer returnStatus;
	
	/**
	 * Integer amount held apart from orderTotalPrice; this class never compares the two, so a
	 * refund larger than the total is accepted.
	 */
	private Integer returnPrice;
	
	private Integer operatorType;
	
	private String refundMemo;
	
	/**
	 * Integer flag rather than boolean; null means not yet set.
	 */
	private Integer ifAudit;
	
	private Integer refundChannel;
	
	private Long userId;
	
	private Integer orderTotalPrice;
	
	/**
	 * Display text only; setting orderTotalPrice leaves this string unchanged.
	 */
	private String orderShowTotalPrice;
	
	private String orderShowReturnPrice;

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setReturnTradeNo(String returnTradeNo) {
		this.returnTradeNo = returnTradeNo;
	}

	public String getReturnTradeNo() {
		return returnTradeNo;
	}

	public void setReturnStatus(Integer returnStatus) {
		this.returnStatus = returnStatus;
	}

	public Integer getReturnStatus() {
		return returnStatus;
	}

	public void setReturnPrice(Integer returnPrice) {
		this.returnPrice = returnPrice;
	}

	public Integer getReturnPrice() {
		return returnPrice;
	}

	public void setOperatorType(Integer operatorType) {
		this.operatorType = operatorType;
	}

	public Integer getOperatorType() {
		return operatorType;
	}
	
	public void setRefundMemo(String refundMemo) {
		this.refundMemo = refundMemo;
	}
	
	public String getRefundMemo() {
		return refundMemo;
	}

	public Integer getIfAudit() {
		return ifAudit;
	}

	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	public Integer getRefundChannel() {
		return refundChannel;
	}

	public void setRefundChannel(Integer refundChannel) {
		this.refundChannel = refundChannel;
	}
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(Integer orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getOrderShowTotalPrice() {
		return orderShowTotalPrice;
	}

	public void setOrderShowTotalPrice(String orderShowTotalPrice) {
		this.orderShowTotalPrice = orderShowTotalPrice;
	}

	public String getOrderShowReturnPrice() {
		return orderShowReturnPrice;
	}

	public void setOrderShowReturnPrice(String orderShowReturnPrice) {
		this.orderShowReturnPrice = orderShowReturnPrice;
	}
	
}
