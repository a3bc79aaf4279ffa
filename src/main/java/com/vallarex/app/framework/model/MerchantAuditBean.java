/*
 * Holds the review state of a merchant's application. The state is kept as a nullable Integer, so
 * null is distinct from the pending code 0.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家入驻审核
 */
public class MerchantAuditBean implements Serializable {

	private static final long serialVersionUID = -1824729776967747111L;

	//审核状态, 0 待审核
	private Integer auditState;

	public Integer getAuditState() {
		return auditState;
	}

	public void setAuditState(Integer auditState) {
		this.auditState = auditState;
	}
}
