package com.vallarex.merchant.listener;

/**
 * <p>Title : 首次定位监听</p>
 * <p>内容摘要 : 首次定位监听</p>
 */
public interface MapLocationListenner {
    /**
     * Fired when the first location result arrives.
     */
    void onFirstLocation();
}
