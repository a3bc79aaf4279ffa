/*
 * Callback that passes an attribute key when it is selected or saved.
 */
package com.vallarex.merchant.listener;

/**
 * <p>Title : 修改属性的回调</p>
 * <p>内容摘要 : 修改属性的回调</p>
 */
public interface AttOnClickListener {
    void onSelectClick(final String key);

    void onSaveSelectClick(final String key);
}
