/*
 * Describes one merchant employee as serializable fields: user and merchant ids, role, admin flag,
 * and real name, photo and phone. Every field is a boxed or reference type, so any of them may be
 * null and callers have to check before unboxing or comparing with ==.
 */
package com.vallarex.app.framework.model.user;

import java.io.Serializable;

/**
 * 商家员工
 */
public class EmployeeBean implements Serializable {

	private static final long serialVersionUID = 1811136449638715188L;

	/**
	 * The user id is a Long while the merchant id and role are Integers, so keep those types when
	 * mapping ids from other beans.
	 */
	private Long userId;
	private Integer merchantId;
	private Integer merchantRole;
	//1 管理员
	private Integer isAdmin;
	private String realName;
	private String realPic;
	private String phone;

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

	public Integer getMerchantRole() {
		return merchantRole;
	}

	public void setMerchantRole(Integer merchantRole) {
		this.merchantRole = merchantRole;
	}

	public Integer getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(Integer isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealPic() {
		return realPic;
	}

	public void setRealPic(String realPic) {
		this.realPic = realPic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
