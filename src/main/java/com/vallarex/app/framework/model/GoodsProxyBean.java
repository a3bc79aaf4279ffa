/*
 * Describes one price tier for buying proxy-sending counts. It pairs a count with a price in fen
 * and a discount, plus display strings for both.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 代发商品次数的价格档
 */
public class GoodsProxyBean implements Serializable {

	/**
	 * The numeric price and agio sit beside their display strings, and nothing in this class keeps
	 * the two forms in step.
	 */
	private static final long serialVersionUID = 156160018289834356L;

	//次数
	private Integer count;
	//价格(分)
	private Integer price;
	//折扣
	private Integer agio;
	//显示折扣
	private String showAgio;
	//显示价格
	private String showPrice;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getAgio() {
		return agio;
	}

	public void setAgio(Integer agio) {
		this.agio = agio;
	}

	public String getShowAgio() {
		return showAgio;
	}

	public void setShowAgio(String showAgio) {
		this.showAgio = showAgio;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}
}
