/*
 * Holds a latitude and longitude pair. The no-argument constructor leaves both null, while the
 * two-argument constructor boxes its primitive doubles, so both are always non-null after it. For
 * example, new Location(31.2, 121.5) stores latitude 31.2 and longitude 121.5.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 经纬度
 */
public class Location implements Serializable {

	private static final long serialVersionUID = -3226470989041677040L;

	private Double lat;
	private Double lng;

	public Location() {
	}

	public Location(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}
}
