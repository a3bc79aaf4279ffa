/*
 * Carries one HTTP call from start to finish. The caller sets the URL and parameters, the
 * transport writes the HTTP code and raw body back into the same object, and getDecodeRetDetail
 * turns that body into the HttpResultModel envelope.
 */
package com.vallarex.merchant.base.http;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.net.bean.HttpResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求实体及其响应.
 *
 * Wire format (every call of ApiService.doPost):
 *   request : POST ApiService.BASE_URI + group (e.g. "userURI"), Content-Type
 *             application/x-www-form-urlencoded, UTF-8, the fields of ApiService.getApiParam
 *             (json, method, appId, version, deviceId, platformType, userId, methodDate, timestamp, sig).
 *   response: HTTP 200 with a UTF-8 JSON object body, the envelope
 *             {"respcode":200,"json":"<string>","message":"<string>","pageSize":10}
 *             respcode  int, 200 = success, any other value = failure;
 *             json      String, the payload: JSON text (object or array) that the screen parses
 *                       again with fastjson, or plain text; may be absent;
 *             message   String, text shown on failure; may be absent;
 *             pageSize  int, only on paged lists; may be absent.
 *   Nothing is encrypted or encoded: getDecodeRetDetail parses the body with fastjson.
 *   An HTTP status other than 2xx, or no answer, goes to HttpCallback.onFailure.
 */
public class HttpEntity {

    private String url;

    /**
     * Never null, and starts empty. Values are sent as form fields or query parameters, and null
     * values are skipped when the request is built.
     */
    private Map<String, String> params = new HashMap<>();

    //HTTP 状态码, 0 表示请求没有得到响应
    private int code;

    //响应体
    private String retDetail;

    /**
     * Returns a new entity with an empty parameter map, no URL and code 0.
     */
    public static HttpEntity create() {
        return new HttpEntity();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Merges into the existing map, and a later value replaces an earlier one under the same key.
     * A null map is ignored.
     */
    public void addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /**
     * Parses a response body into the envelope; null when the body is empty or not that JSON.
     */
    public HttpResultModel getDecodeRetDetail(String retDetail) {
        if (retDetail == null || "".equals(retDetail)) {
            return null;
        }
        try {
            return JSON.parseObject(retDetail, HttpResultModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints every parameter and the whole response body, so the output can be long.
        return "HttpEntity{url=" + url + ", params=" + params + ", code=" + code + ", retDetail=" + retDetail + "}";
    }
}
