/*
 * Holds one recommended picture entry for a launch or share screen. It has an id, a picture and a
 * link, a title and a subtitle, and a click flag.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 推荐(启动页/分享)图片
 */
public class RecommendBean implements Serializable {

	private static final long serialVersionUID = 1395869605590202526L;

	private Integer id;
	private String pic;
	/**
	 * pic and url are separate strings, and either may be set without the other.
	 */
	private String url;
	private String title;
	private String subTitle;
	/**
	 * isClick is a nullable Integer, so a test such as isClick == 1 must guard against null before
	 * unboxing.
	 */
	private Integer isClick;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public Integer getIsClick() {
		return isClick;
	}

	public void setIsClick(Integer isClick) {
		this.isClick = isClick;
	}
}
