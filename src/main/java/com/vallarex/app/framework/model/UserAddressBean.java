/*
 * Holds one delivery address: the contact name and phone, the address text, and coordinates.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 用户收货地址
 */
public class UserAddressBean implements Serializable {

	private static final long serialVersionUID = -4290883552867764663L;

	/**
	 * There is no id field, so two addresses can only be told apart by their contents or by object
	 * identity.
	 */
	private String name;
	private String telephone;
	private String address;
	/**
	 * Boxed Doubles let an address without a located point keep null here instead of 0.0, which
	 * would be a real point.
	 */
	private Double lat;
	private Double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
