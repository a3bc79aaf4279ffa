/*
 * Carries the terms of a place search: a keyword, the city to search in, and an optional area id.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地点搜索条件
 */
public class MapQueryKeyBean implements Serializable {

	private static final long serialVersionUID = -2120122032197720883L;

	private String keyword;
	//搜索的城市
	private String region;
	/**
	 * The area id is boxed, so null means the caller did not set it and unboxing it without a
	 * check would throw.
	 */
	private Integer areaId;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}
}
