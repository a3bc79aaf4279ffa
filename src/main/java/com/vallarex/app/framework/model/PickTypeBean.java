/*
 * Describes a delivery method offered system-wide: an id, a name, an area flag, and a flag for
 * whether merchants may set their own price.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 系统配送方式
 */
public class PickTypeBean implements Serializable {

	private static final long serialVersionUID = 749482529152857292L;

	private Integer id;
	private String name;
	/**
	 * isArea is a nullable Integer flag, and this class gives its values no meaning.
	 */
	private Integer isArea;
	//1 商家可自定价格
	private Integer isMerchantPrice;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIsArea() {
		return isArea;
	}

	public void setIsArea(Integer isArea) {
		this.isArea = isArea;
	}

	public Integer getIsMerchantPrice() {
		return isMerchantPrice;
	}

	public void setIsMerchantPrice(Integer isMerchantPrice) {
		this.isMerchantPrice = isMerchantPrice;
	}
}
