/*
 * Callback that hands over the chosen list of merchant pick type beans.
 */
package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.MerchantPickTypeBean;

import java.util.List;

public interface SelectPickTypeOnClickListener {
    void onPick(List<MerchantPickTypeBean> mList);
}
