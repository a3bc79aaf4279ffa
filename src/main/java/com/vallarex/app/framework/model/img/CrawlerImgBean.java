/*
 * Holds the URL of one picture found by a web image search.
 */
package com.vallarex.app.framework.model.img;

import java.io.Serializable;

/**
 * 网络搜索到的图片
 */
public class CrawlerImgBean implements Serializable {

	private static final long serialVersionUID = -1918362038707116498L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
