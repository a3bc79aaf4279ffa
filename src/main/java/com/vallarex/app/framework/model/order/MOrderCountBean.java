/*
 * Groups five order counters for a merchant view: awaiting confirmation, awaiting shipment, two
 * cancelled-shipment states and awaiting pickup. Each is an independent nullable Integer; the bean
 * neither totals them nor checks that they are non-negative.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

/**
 * 商家订单统计类
 */
public class MOrderCountBean implements Serializable {

	private static final long serialVersionUID = -198706362686354794L;

	/***
	 * 待确认订单数量
	 */
	private Integer noConfirm;

	/***
	 * 待发货订单数量
	 */
	private Integer noExpress;

	/***
	 * 已取消发货，待出售订单数量
	 */
	private Integer noShipped;

	/***
	 * 已取消发货，待退款
	 */
	private Integer noSale;

	/***
	 * 待取货数量
	 */
	private Integer merchantPick;

	/**
	 * Values are null, not 0, until set, so readers must handle null before doing arithmetic.
	 */
	public Integer getNoConfirm() {
		return noConfirm;
	}

	public void setNoConfirm(Integer noConfirm) {
		this.noConfirm = noConfirm;
	}

	public Integer getNoExpress() {
		return noExpress;
	}

	public void setNoExpress(Integer noExpress) {
		this.noExpress = noExpress;
	}

	public Integer getNoShipped() {
		return noShipped;
	}

	public void setNoShipped(Integer noShipped) {
		this.noShipped = noShipped;
	}

	public Integer getNoSale() {
		return noSale;
	}

	public void setNoSale(Integer noSale) {
		this.noSale = noSale;
	}

	public Integer getMerchantPick() {
		return merchantPick;
	}

	public void setMerchantPick(Integer merchantPick) {
		this.merchantPick = merchantPick;
	}
}
