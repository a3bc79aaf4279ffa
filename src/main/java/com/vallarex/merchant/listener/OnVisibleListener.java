/*
 * Callback that reports whether something was shown or hidden.
 */
package com.vallarex.merchant.listener;

public interface OnVisibleListener {
    void onVisible(boolean isShow);
}
