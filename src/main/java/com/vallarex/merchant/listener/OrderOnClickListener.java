/*
 * Callback that passes a list position together with an integer status.
 */
package com.vallarex.merchant.listener;

public interface OrderOnClickListener {

    void onSelectClick(int position,int status);
}
