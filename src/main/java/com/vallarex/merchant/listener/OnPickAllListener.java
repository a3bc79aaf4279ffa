/*
 * Callback that hands over the list of area beans that were picked.
 */
package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.AreaBean;

import java.util.List;

public interface OnPickAllListener {
    void onPick(List<AreaBean> area);
}
