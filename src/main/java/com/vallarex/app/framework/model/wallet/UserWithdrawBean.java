/*
 * Records one withdrawal as a creation time, a payment type, a status code and an amount. It only
 * stores values.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.Date;

/**
 * 提现记录
 */
public class UserWithdrawBean implements Serializable {

	private static final long serialVersionUID = 4008811094584581394L;

	private Date createDt;
	private Integer payType;
	private Integer status;
	//金额(分)
	private Integer toal;

	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getToal() {
		return toal;
	}

	public void setToal(Integer toal) {
		this.toal = toal;
	}
}
