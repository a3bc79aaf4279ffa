/*
 * Holds the name and avatar of the WeChat account linked to a merchant. Both are plain strings
 * that may be null.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家绑定的微信
 */
public class MerchantExtendBean implements Serializable {

	private static final long serialVersionUID = 3295382278269955448L;

	//微信昵称
	private String name;
	//微信头像
	private String head;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
