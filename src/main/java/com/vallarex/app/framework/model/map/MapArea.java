/*
 * Holds one area from an address reference, as an id, a title and a location. It has only plain
 * accessors and no checks.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地址参考中的区域 (乡镇街道)
 */
public class MapArea implements Serializable {

	private static final long serialVersionUID = 281830344253891739L;

	private String id;
	private String title;
	private Location location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
