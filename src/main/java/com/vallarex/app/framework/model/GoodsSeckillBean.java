/*
 * Describes a flash-sale offer for one goods id. It holds a sale price in fen, a maximum quantity,
 * a start and end time and the merchant. It can also carry the full goods record and a ready-made
 * display price.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品秒杀
 */
public class GoodsSeckillBean implements Serializable {

	private static final long serialVersionUID = 532362323211357547L;

	/**
	 * id identifies the sale itself, and goodsId identifies the goods being sold.
	 */
	private Integer id;
	private Integer goodsId;
	private String name;
	//秒杀价(分)
	private Integer price;
	//数量
	private Integer maxCount;
	//开始时间
	private Date startDt;
	//结束时间
	private Date endDt;
	/**
	 * Nothing here checks that startDt comes before endDt, or that price is positive.
	 */
	private Integer merchantId;
	//显示价格
	private String showPrice;
	//商品
	private GoodsInfoBean goodsInfoBean;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}

	public Date getStartDt() {
		// Returns the stored Date object itself, so a caller that changes it also changes this
		// bean's start time.
		return startDt;
	}

	public void setStartDt(Date startDt) {
		this.startDt = startDt;
	}

	public Date getEndDt() {
		// The same sharing applies here: the returned Date is the bean's own end time.
		return endDt;
	}

	public void setEndDt(Date endDt) {
		this.endDt = endDt;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public GoodsInfoBean getGoodsInfoBean() {
		return goodsInfoBean;
	}

	public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
		// Nothing ties the nested goods record to goodsId, so a caller that sets one must keep the
		// other matching.
		this.goodsInfoBean = goodsInfoBean;
	}
}
