/*
 * Serializable area record whose getSection method picks the list group an area falls under, based
 * on the pinyin field. Label rows built with the three-argument constructor put the group label in
 * pinyin, so getSection returns the whole label for them.
 */
package com.vallarex.app.framework.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 地区. 地区列表按 getSection 分组: 拼音首字母, 或者 "定位城市" / "推荐地区" / "已选地区" 这类整段标签.
 */
public class AreaBean implements Serializable {

	private static final long serialVersionUID = -2378511240613355918L;

	private Integer areaId;
	private String areaCode;
	private String areaName;
	private String shortName;
	private String lat;
	private String lng;
	private String pinyin;
	private String firstPinyin;

	public AreaBean() {
	}

	/**
	 * 列表中的标签行: pinyin 为分组标签 (如 "推荐地区"), 由 getSection 原样作为分组.
	 */
	public AreaBean(String areaName, String pinyin, String areaCode) {
		this.areaName = areaName;
		this.pinyin = pinyin;
		this.areaCode = areaCode;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstPinyin() {
		return firstPinyin;
	}

	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	/**
	 * 分组: 拼音以字母开头时为大写首字母; 以 "定"/"推"/"已" 开头的标签整段作为分组; 其余为 "#".
	 */
	public String getSection() {
		if (TextUtils.isEmpty(this.pinyin)) {
			return "#";
		}
		// pinyin has at least one character here, so substring(0, 1) cannot throw.
		String first = this.pinyin.substring(0, 1);
		// The pattern is compiled on each call. A letter as the first character gives its upper
		// case: pinyin "beijing" returns "B".
		if (Pattern.compile("[a-zA-Z]").matcher(first).matches()) {
			return first.toUpperCase();
		} else if (TextUtils.equals(first, "定") || TextUtils.equals(first, "推") || TextUtils.equals(first, "已")) {
			// Returns the full label rather than its first character, so "推荐地区" yields "推荐地区".
			return this.pinyin;
		}
		// Anything else, such as pinyin "123" or text starting with any other Chinese character,
		// falls into "#".
		return "#";
	}
}
