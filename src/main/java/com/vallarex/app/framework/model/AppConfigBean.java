/*
 * Two-string config holder; unlike the other beans it is not Serializable.
 */
package com.vallarex.app.framework.model;

public class AppConfigBean {

    private String AppId;

    private String key;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        // The parameter differs from the field in case, so the bare name here refers to the field.
        AppId = appId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
