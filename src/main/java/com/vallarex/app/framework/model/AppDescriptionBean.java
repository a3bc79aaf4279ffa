/*
 * Serializable id and name pair for one feedback type, with plain getters and setters and no
 * validation.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 意见反馈类型
 */
public class AppDescriptionBean implements Serializable {

	private static final long serialVersionUID = -4295500321478930739L;

	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
