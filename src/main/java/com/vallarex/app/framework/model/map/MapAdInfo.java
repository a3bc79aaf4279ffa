/*
 * Holds the administrative-division part of a reverse-geocoding result as plain serializable
 * fields with getters and setters. Nothing is validated, so every field, including location, may
 * be null when the source data leaves it out.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 逆地址解析的行政区划信息 (ad_info)
 */
public class MapAdInfo implements Serializable {

	private static final long serialVersionUID = 52476433304976571L;

	private String adcode;
	private String name;
	private String province;
	private String city;
	private String district;
	/**
	 * Location is another bean in this package, and it must also be serializable for the whole
	 * object to serialize.
	 */
	private Location location;

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
