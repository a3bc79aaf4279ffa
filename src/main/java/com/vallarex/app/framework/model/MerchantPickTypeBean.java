/*
 * Records one delivery option a merchant has chosen. It holds the option's id and name, whether
 * the merchant sets its own price, and the delivery fee in fen.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家选择的配送方式
 */
public class MerchantPickTypeBean implements Serializable {

	private static final long serialVersionUID = -4053905846805269462L;

	/**
	 * The id and name are stored as a pair, and nothing here checks that they match.
	 */
	private Integer pickTypeId;
	private String pickTypeName;
	//1 商家自定价格
	private Integer isMerchantPrice;
	//配送费(分)
	private Integer pickPrice;

	public Integer getPickTypeId() {
		return pickTypeId;
	}

	public void setPickTypeId(Integer pickTypeId) {
		this.pickTypeId = pickTypeId;
	}

	public String getPickTypeName() {
		return pickTypeName;
	}

	public void setPickTypeName(String pickTypeName) {
		this.pickTypeName = pickTypeName;
	}

	public Integer getIsMerchantPrice() {
		return isMerchantPrice;
	}

	public void setIsMerchantPrice(Integer isMerchantPrice) {
		this.isMerchantPrice = isMerchantPrice;
	}

	public Integer getPickPrice() {
		return pickPrice;
	}

	/**
	 * Takes the fee in fen, so 500 means 5.00 yuan.
	 */
	public void setPickPrice(Integer pickPrice) {
		this.pickPrice = pickPrice;
	}
}
