package com.mixpush.core;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): one pushed message (a bean, serialisable with fastjson).
 */
public class MixPushMessage {

    private String title;
    private String description;
    private String payload;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
