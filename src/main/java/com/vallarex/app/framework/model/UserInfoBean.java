/*
 * Describes the signed-in user: a local-store id, the user and merchant ids, a phone number, a
 * role code, an area, and the state of the merchant application.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = -231764673253759356L;

	//本地库 id
	private Long id;
	/**
	 * userId is the user's own key, distinct from the local id above. Using one in place of the
	 * other would fetch the wrong row.
	 */
	private Long userId;
	/**
	 * merchantId may be null for a user who is not a merchant, since it is a boxed Integer.
	 */
	private Integer merchantId;
	private String phoneNum;
	//用户角色 (EUserRole)
	private Integer userRole;
	//用户地区
	private AreaBean userArea;
	//商家入驻审核
	private MerchantAuditBean merchantAudit;

	/**
	 * The ids are boxed Longs, so unboxing an unset one throws a NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public Integer getUserRole() {
		return userRole;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	public AreaBean getUserArea() {
		return userArea;
	}

	public void setUserArea(AreaBean userArea) {
		this.userArea = userArea;
	}

	/**
	 * The nested audit bean may be null, so reading its auditState needs a null check first.
	 */
	public MerchantAuditBean getMerchantAudit() {
		return merchantAudit;
	}

	public void setMerchantAudit(MerchantAuditBean merchantAudit) {
		this.merchantAudit = merchantAudit;
	}
}
