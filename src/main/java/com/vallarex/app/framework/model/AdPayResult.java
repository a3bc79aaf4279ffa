/*
 * Serializable result of placing a payment order: the signed parameters a client payment call
 * needs, all kept as strings, plus a status code and a message. It only carries values; no field
 * is checked or derived here.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 支付下单结果: 微信支付参数及状态
 */
public class AdPayResult implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;

	private String appId;
	private String partnerID;
	private String prePayId;
	private String packages;
	private String nonceStr;
	/**
	 * Kept as a String, so no parsing or conversion happens here.
	 */
	private String timeStamp;
	private String sign;
	//状态, 1 成功
	private Integer status;
	//提示信息
	private String message;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerID() {
		return partnerID;
	}

	public void setPartnerID(String partnerID) {
		this.partnerID = partnerID;
	}

	public String getPrePayId() {
		return prePayId;
	}

	public void setPrePayId(String prePayId) {
		this.prePayId = prePayId;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Boxed and possibly null, so compare with Integer.valueOf(1).equals(getStatus()) rather than
	 * getStatus() == 1, which throws NullPointerException when the status is absent.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
