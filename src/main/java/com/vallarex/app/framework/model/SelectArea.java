/*
 * Area entry built with a fixed label as its second constructor argument.
 */
package com.vallarex.app.framework.model;

public class SelectArea extends AreaBean {
	
	public SelectArea() {
		
	}
	
	public SelectArea(String areaCode, String parentCode, String areaName) {
		super(areaCode, "已选地区", parentCode);
	}
}
