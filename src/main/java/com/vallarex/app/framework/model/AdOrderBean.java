/*
 * Serializable pair of an AdInfoBean and an AdPriceBean, each set and read on its own.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class AdOrderBean implements Serializable {

    private static final long serialVersionUID = -4747227399354958980L;

    private AdInfoBean adInfo;

    private AdPriceBean adPrice;

    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public AdPriceBean getAdPrice() {
        return adPrice;
    }

    public void setAdPrice(AdPriceBean adPrice) {
        this.adPrice = adPrice;
    }

}
