/*
 * Lets the picker's user receive the chosen area with its list position, or a locate request.
 */
package com.vallarex.merchant.widget.citypicker.listener;

import com.vallarex.app.framework.model.AreaBean;

/**
 * 地区选择回调
 */
public interface OnPickListener {
    void onPick(int position, AreaBean data);

    void onLocate();
}
