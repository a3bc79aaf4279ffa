/*
 * Holds the four strings of one share action: title, text, link and picture. Any of them may be
 * null when never set.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = -4411110354591131516L;

	private String title;
	private String content;
	private String url;
	private String pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
