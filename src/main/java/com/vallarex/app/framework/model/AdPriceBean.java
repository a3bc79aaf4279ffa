/*
 * Serializable price quote for a promotion: a numeric price, a preformatted total, the publishing
 * period and day count, and per-area price lines. Nothing here derives totalPrice from price or
 * totalDays, so the string is kept exactly as received.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推广价格
 */
public class AdPriceBean implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;

	//价格
	private Float price;
	//显示的总价
	private String totalPrice;
	//发布时间段
	private String publishTime;
	//总天数
	private Integer totalDays;
	//各地区价格
	private List<PaymentInfoDetailBean> lstAreaPrice;

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	/**
	 * Unlike price, this is a String; turning it back into a number is left to callers.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(Integer totalDays) {
		this.totalDays = totalDays;
	}

	public List<PaymentInfoDetailBean> getLstAreaPrice() {
		return lstAreaPrice;
	}

	public void setLstAreaPrice(List<PaymentInfoDetailBean> lstAreaPrice) {
		this.lstAreaPrice = lstAreaPrice;
	}
}
