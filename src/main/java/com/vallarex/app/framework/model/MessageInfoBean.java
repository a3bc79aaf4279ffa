/*
 * Carries one push message: numeric data and display type codes, a string data id, a title and a
 * body.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class MessageInfoBean implements Serializable {

	/**
	 * dataType and dispType are bare Integers, and this class defines none of their values.
	 */
	private static final long serialVersionUID = 2053916026264701982L;

	//数据类型
	private Integer dataType;
	//显示类型
	private Integer dispType;
	//数据id (订单号)
	private String dataId;
	/**
	 * dataId is a String, so order numbers keep any leading zeros and non-digit characters.
	 */
	private String title;
	private String content;

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getDispType() {
		return dispType;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
