/*
 * Carries one user suggestion: a data id, a type code and type name, memo text, phone and user id,
 * each stored as given with no checks.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 用户建议信息
 */
public class UserProposalBean implements Serializable {

	/**
	 * Same value as UserComplaintBean's id, which is harmless because serialization also matches
	 * the class name; changing it breaks reading proposals serialized earlier.
	 */
	private static final long serialVersionUID = 6074221778409382671L;

	private Integer dataId;
	
	private Integer type;
	
	private String memo;
	
	private String phone;
	
	/**
	 * Long, in line with OrderBean.userId, so ids beyond Integer.MAX_VALUE fit without overflow.
	 */
	private Long userId;
	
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

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
