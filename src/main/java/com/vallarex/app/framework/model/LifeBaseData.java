/*
 * Serializable wrapper that holds a goods record, a merchant record and a merchant-dynamic record
 * side by side with an Integer dataType. The class never checks dataType against which record is
 * set. The code that reads dataType decides which getter applies.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class LifeBaseData implements Serializable {

    private GoodsInfoBean goodsInfoBean;
    private MerchantInfoBean merchantInfoBean;
    private MerchantDynamicBean merchantDynamicBean;
    /**
     * Boxed, so it is null until set; unboxing it into an int at that point would throw a
     * NullPointerException.
     */
    private Integer dataType;

    public GoodsInfoBean getGoodsInfoBean() {
        return goodsInfoBean;
    }

    public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    public MerchantDynamicBean getMerchantDynamicBean() {
        return merchantDynamicBean;
    }

    public void setMerchantDynamicBean(MerchantDynamicBean merchantDynamicBean) {
        this.merchantDynamicBean = merchantDynamicBean;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }
}
