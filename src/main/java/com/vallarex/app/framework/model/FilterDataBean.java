/*
 * Serializable holder for filter results: a dataType code plus one list of goods and one list of
 * merchants. Nothing in this class links the code to the list that gets filled.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class FilterDataBean implements Serializable {

    private static final long serialVersionUID = 8451402069884793424L;

    /**
     * Boxed, so it is null until set; compare it with equals, not ==, because two Integer objects
     * may be different instances.
     */
    private Integer dataType;

    private List<GoodsInfoBean> lstGoodsData;

    private List<MerchantInfoBean> lstMerchantData;

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public List<GoodsInfoBean> getLstGoodsData() {
        return lstGoodsData;
    }

    public void setLstGoodsData(List<GoodsInfoBean> lstGoodsData) {
        this.lstGoodsData = lstGoodsData;
    }

    public List<MerchantInfoBean> getLstMerchantData() {
        return lstMerchantData;
    }

    public void setLstMerchantData(List<MerchantInfoBean> lstMerchantData) {
        this.lstMerchantData = lstMerchantData;
    }
}
