/*
 * Describes one upload request and later receives its outcome. A caller chains the Builder to set
 * the URL, form params, files and encodings, then calls build and passes the result to OkHttpUtil.
 * OkHttpUtil reads the getters, sends the request, and writes the HTTP status and body back
 * through setNetCode and setRetDetail. The callback then uses isSuccessful and getDecodeRetDetail
 * on that same object.
 */
package com.vallarex.app.framework.net;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.net.bean.HttpResultModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传请求的参数及其结果, 由 HttpInfo.Builder() 构建, 交给 OkHttpUtil 执行.
 * 响应体与普通接口相同: {"respcode":200,"json":"<string>","message":"..."},
 * 上传成功时 json 为上传后图片地址的 JSON 数组文本.
 */
public class HttpInfo {

    private String url;
    //表单参数
    private Map<String, String> params;
    //上传文件: 表单字段名 -> 本地文件路径
    private Map<String, String> uploadFiles;
    private String requestEncoding;
    private String responseEncoding;

    //HTTP 状态码, 0 表示请求没有得到响应
    private int netCode;
    //响应体
    private String retDetail;

    /**
     * The maps are taken by reference and not copied, so editing the Builder's maps after build
     * also changes this object.
     */
    private HttpInfo(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.uploadFiles = builder.uploadFiles;
        this.requestEncoding = builder.requestEncoding;
        this.responseEncoding = builder.responseEncoding;
    }

    /**
     * This static factory is named Builder like the class it returns and gives a fresh builder on
     * every call.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        /**
         * Param order does not matter, so a plain HashMap is used.
         */
        private Map<String, String> params = new HashMap<>();
        /**
         * Insertion order is kept because OkHttpUtil reports the first added file's path to the
         * callback.
         */
        private Map<String, String> uploadFiles = new LinkedHashMap<>();
        /**
         * Both encodings default to UTF-8. Only responseEncoding is read when the body is decoded.
         */
        private String requestEncoding = "UTF-8";
        private String responseEncoding = "UTF-8";

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            // A null map is ignored. A key that is already present is overwritten by the later
            // value.
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addUploadFile(String interParamName, String filePathWithName) {
            // Reusing a field name replaces that file's path but keeps the slot where it was first
            // inserted.
            this.uploadFiles.put(interParamName, filePathWithName);
            return this;
        }

        public Builder setRequestEncoding(String requestEncoding) {
            this.requestEncoding = requestEncoding;
            return this;
        }

        public Builder setResponseEncoding(String responseEncoding) {
            this.responseEncoding = responseEncoding;
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getUploadFiles() {
        return uploadFiles;
    }

    public String getRequestEncoding() {
        return requestEncoding;
    }

    public String getResponseEncoding() {
        return responseEncoding;
    }

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /**
     * True when the server answered with an HTTP 2xx status.
     */
    public boolean isSuccessful() {
        // For example, 200 and 204 give true, while 404, 500 and the 0 written on a failed call
        // give false.
        return netCode >= 200 && netCode < 300;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /**
     * Parses the response body into the envelope; null when the body is empty or not that JSON.
     */
    public HttpResultModel getDecodeRetDetail(String retDetail) {
        // The body comes in as an argument, not from the field, so callers normally pass
        // getRetDetail(). Null and "" both give null.
        if (retDetail == null || "".equals(retDetail)) {
            return null;
        }
        try {
            // Any parse error is swallowed, so a null result can mean either an empty body or one
            // that is not the expected envelope.
            return JSON.parseObject(retDetail, HttpResultModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", params=" + params + ", uploadFiles=" + uploadFiles
                + ", netCode=" + netCode + ", retDetail=" + retDetail + "}";
    }
}
