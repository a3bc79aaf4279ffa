package com.vallarex.merchant.listener;

/**
 * <p>Title : 适配器的点击事件</p>
 * <p>内容摘要 : 默认适配器的点击事件</p>
 */
public interface AdapterItemOnClickListenner {

    /**
     * Called with the position of the tapped adapter item.
     */
    void onClick(int position);
}
