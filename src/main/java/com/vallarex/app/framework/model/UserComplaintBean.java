/*
 * Carries one user complaint: a data id, a type code and type name, memo text and phone, stored as
 * plain serializable fields.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 用户投诉信息
 */
public class UserComplaintBean implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks reading complaint objects serialized under the
	 * old value.
	 */
	private static final long serialVersionUID = 6074221778409382671L;

	private Integer dataId;
	
	/**
	 * Integer code held apart from typeName; setting one does not update the other.
	 */
	private Integer type;
	
	private String memo;
	
	private String phone;
	
	private String typeName;

	public void setDataId(Integer dataId) {
		this.dataId = dataId;
	}

	public Integer getDataId() {
		return dataId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
