/*
 * Describes one discount rule for promotion length: a number of days with a discounted price and
 * an original price.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 推广天数折扣规则
 */
public class InfoAgioRuleBean implements Serializable {

	/**
	 * Both prices are kept as strings, so any comparison or arithmetic has to parse them first.
	 */
	private static final long serialVersionUID = -591782469024494851L;

	//天数
	private Integer count;
	//折后价
	private String discountPrice;
	//原价
	private String oldPrice;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
}
