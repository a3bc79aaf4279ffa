/*
 * Callback that receives an edited value together with its key.
 */
package com.vallarex.merchant.listener;

/**
 * <p>Title : 编辑的点击事件</p>
 */
public interface EidtOnClickListener {
    void onEditValue(final String sKey,final String sVal);
}
