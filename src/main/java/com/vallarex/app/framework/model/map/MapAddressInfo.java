/*
 * Groups one reverse-geocoding answer: the division info, the address reference and a list of
 * nearby places. All three are plain references that callers read through the getters.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;
import java.util.List;

/**
 * 逆地址解析结果
 */
public class MapAddressInfo implements Serializable {

	private static final long serialVersionUID = -4429592683987391381L;

	/**
	 * The underscored names produce bean properties named ad_info and address_reference. A
	 * name-based mapper therefore reads keys spelled exactly that way, and renaming a field
	 * together with its accessors changes that key.
	 */
	private MapAdInfo ad_info;
	private MapAddressReference address_reference;
	//周边地点
	private List<MapSuggestionBean> pois;

	public MapAdInfo getAd_info() {
		return ad_info;
	}

	public void setAd_info(MapAdInfo ad_info) {
		this.ad_info = ad_info;
	}

	public MapAddressReference getAddress_reference() {
		return address_reference;
	}

	public void setAddress_reference(MapAddressReference address_reference) {
		this.address_reference = address_reference;
	}

	public List<MapSuggestionBean> getPois() {
		return pois;
	}

	public void setPois(List<MapSuggestionBean> pois) {
		this.pois = pois;
	}
}
