/*
 * Callback that passes the string tag that was selected.
 */
package com.vallarex.merchant.listener;

public interface TagOnClickListener {
    void onSelectClick(String sTag);
}
