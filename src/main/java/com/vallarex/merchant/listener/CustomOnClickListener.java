package com.vallarex.merchant.listener;

/**
 * <p>Title : 自定义的点击事件</p>
 * <p>内容摘要 : 自定义的点击事件</p>
 */
public interface CustomOnClickListener {
    /**
     * Delivers a single string from a custom click.
     */
    void onClick(String str);
}
