/*
 * Callback that hands a merchant reduction bean and an integer type to the listener.
 */
package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.life.MerchantReductionBean;

/**
 * <p>Title : 满减</p>
 * <p>内容摘要 : 满减</p>
 */
public interface EditReductionClickListener {
    void onClick(MerchantReductionBean mMerchantReductionBean, Integer iType);
}
