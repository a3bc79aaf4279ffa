/*
 * Callback that passes the position of the selected item.
 */
package com.vallarex.merchant.listener;

public interface SelectOnClickListener {
    void onSelectClick(int position);
}
