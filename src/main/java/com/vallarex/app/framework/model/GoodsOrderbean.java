/*
 * Represents one line of an order or cart: which goods and attribute it is, a food code, a name, a
 * quantity, a display price and a list of food entries.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单(购物车)中的一行商品; goodsId + attId + foodCode 确定一行
 */
public class GoodsOrderbean implements Serializable {

	private static final long serialVersionUID = -3582963055023465716L;

	/**
	 * equals is not overridden, so two rows with the same goodsId, attId and foodCode are still
	 * unequal under equals and in hash-based collections.
	 */
	private Integer goodsId;
	//属性id
	private Integer attId;
	private String foodCode;
	private String goodsName;
	//数量
	private Integer num;
	//显示价格
	private String showPrice;
	/**
	 * Holds the list reference it was given, so later changes to that list show through the
	 * getter.
	 */
	private List<GoodsFoodBean> lstGoodsFood;

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getAttId() {
		return attId;
	}

	public void setAttId(Integer attId) {
		this.attId = attId;
	}

	public String getFoodCode() {
		return foodCode;
	}

	public void setFoodCode(String foodCode) {
		this.foodCode = foodCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getShowPrice() {
		return showPrice;
	}

	/**
	 * Stores text only; nothing here works it out from num or any numeric price.
	 */
	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public List<GoodsFoodBean> getLstGoodsFood() {
		return lstGoodsFood;
	}

	public void setLstGoodsFood(List<GoodsFoodBean> lstGoodsFood) {
		this.lstGoodsFood = lstGoodsFood;
	}
}
