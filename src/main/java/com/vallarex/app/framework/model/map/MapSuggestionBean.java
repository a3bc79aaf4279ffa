/*
 * Describes one place, either a search suggestion or a nearby point, as a title, an address and a
 * location. It only stores values and never validates them.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地点 (搜索提示/周边地点)
 */
public class MapSuggestionBean implements Serializable {

	private static final long serialVersionUID = -212493429288106554L;

	private String title;
	private String address;
	private Location location;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
