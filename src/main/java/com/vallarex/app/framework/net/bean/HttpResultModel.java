/*
 * Holds the decoded response envelope, which has a code, a data string, a message and an optional
 * page size. Callers check respcode and then parse json themselves.
 */
package com.vallarex.app.framework.net.bean;

import java.io.Serializable;

/**
 * 接口返回的结果, 由 HttpEntity / HttpInfo 的 getDecodeRetDetail 从响应 JSON 解析得到:
 * {"respcode":200,"json":"<string>","message":"...","pageSize":10}
 * respcode 200 为成功; json 为业务数据 (本身多为 JSON 文本, 由页面再解析); message 为提示信息;
 * pageSize 仅分页列表带回.
 */
public class HttpResultModel implements Serializable {

	private static final long serialVersionUID = 4018327650213466417L;

	//返回码, 200 成功
	private int respcode;
	//业务数据
	private String json;
	//提示信息
	private String message;
	//分页大小
	private Integer pageSize;

	/**
	 * respcode is a primitive int, so an envelope without that key decodes to 0 and never to 200.
	 */
	public int getRespcode() {
		return respcode;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * pageSize is boxed and stays null in responses that are not paged.
	 */
	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
