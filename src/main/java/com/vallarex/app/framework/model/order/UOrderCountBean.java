/*
 * Holds four user-side order counters as nullable Integers with plain accessors. Unlike
 * MOrderCountBean, it has a pay-pending count and no confirm or pickup counts.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

/**
 * 用户订单统计类
 */
public class UOrderCountBean implements Serializable {

	private static final long serialVersionUID = 3240152230216667204L;

	/**
	 * Each counter stays null until its setter is called.
	 */
	private Integer noPay;
	
	private Integer noExpress;
	
	private Integer noShipped;
	
	private Integer noSale;

	public Integer getNoPay() {
		return noPay;
	}

	public void setNoPay(Integer noPay) {
		this.noPay = noPay;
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
	
}
