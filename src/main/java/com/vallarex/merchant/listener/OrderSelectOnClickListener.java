/*
 * Callback that passes a selected position together with a string tag.
 */
package com.vallarex.merchant.listener;

public interface OrderSelectOnClickListener {
    void onSelectClick(final int iPostion, final String tag);
}
