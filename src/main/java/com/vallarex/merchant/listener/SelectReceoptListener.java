/*
 * Callback that hands over a list of selected integers.
 */
package com.vallarex.merchant.listener;

import java.util.List;

public interface SelectReceoptListener {
    void onSelectClick(List<Integer> lst);
}
