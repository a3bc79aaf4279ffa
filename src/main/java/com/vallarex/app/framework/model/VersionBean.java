/*
 * Holds a version record: a numeric code and display name, an update type, a client-kept download
 * state, the package URL and the release notes.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 版本信息; state 由客户端维护: 0 下载中, 2 已下载
 */
public class VersionBean implements Serializable {

	private static final long serialVersionUID = 2255816885255853010L;

	/**
	 * versionCode is the number to compare, because versionName is only text. For example,
	 * versions "1.10" and "1.9" compare the wrong way round as strings.
	 */
	private Integer versionCode;
	private String versionName;
	//2 强制更新
	private Integer type;
	/**
	 * state is not part of the server data and changes on the client as a download progresses.
	 */
	private Integer state;
	//安装包下载地址
	private String url;
	//更新说明
	private String memo;

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		// A type of 2 marks a forced update; no other value is defined here.
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
