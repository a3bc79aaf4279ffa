/*
 * Describes one line in an order's cost breakdown: a label, a display price, and whether the line
 * adds to or subtracts from the total.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 订单费用明细
 */
public class OrderCaluteInfoBean implements Serializable {

	private static final long serialVersionUID = -3509439390356926495L;

	private String name;
	/**
	 * Only a display string is kept here, so applying the calculate sign to an amount needs that
	 * amount to be parsed or obtained elsewhere.
	 */
	private String showPrice;
	//1 加, -1 减
	private Integer calculate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public Integer getCalculate() {
		return calculate;
	}

	public void setCalculate(Integer calculate) {
		this.calculate = calculate;
	}
}
