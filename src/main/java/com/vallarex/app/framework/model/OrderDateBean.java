/*
 * Describes one step in an order's timeline: a name, a preformatted time string and an Integer
 * open flag, kept as plain serializable fields.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class OrderDateBean implements Serializable {

	private static final long serialVersionUID = 1674296435444653371L;

	private String name;
	
	private String showOperateTime;
	
	/**
	 * Integer rather than boolean, so a third state, null, exists until the flag is set.
	 */
	private Integer isOpen;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowOperateTime() {
		return showOperateTime;
	}

	public void setShowOperateTime(String showOperateTime) {
		this.showOperateTime = showOperateTime;
	}

	public Integer getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
	}
	
}
