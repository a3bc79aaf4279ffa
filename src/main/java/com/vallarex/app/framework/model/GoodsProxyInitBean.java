/*
 * Serializable setup data for proxy goods: a minimum count, a unit price in numeric and display
 * form, a list of count and price entries, and explanation lines. No code here checks minCount
 * against the list entries or keeps unitPrice and showUnitPrice consistent.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsProxyInitBean implements Serializable {

    private static final long serialVersionUID = -7366087130371456932L;

    /**
     * Boxed; it stays null until set, so callers must check it before comparing.
     */
    private Integer minCount;

    private Integer unitPrice;

    /**
     * Named with "list" rather than the "lst" prefix used elsewhere, so the accessors are
     * getListCountPrice and setListCountPrice.
     */
    private List<GoodsProxyBean> listCountPrice;

    private List<String> lstExplain;

    /**
     * Display form of the unit price; it is set separately and never computed from unitPrice.
     */
    private String showUnitPrice;

    public Integer getMinCount() {
        return minCount;
    }

    public void setMinCount(Integer minCount) {
        this.minCount = minCount;
    }

    public Integer getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Integer unitPrice) {
        this.unitPrice = unitPrice;
    }

    public List<GoodsProxyBean> getListCountPrice() {
        return listCountPrice;
    }

    public void setListCountPrice(List<GoodsProxyBean> listCountPrice) {
        this.listCountPrice = listCountPrice;
    }

    public List<String> getLstExplain() {
        return lstExplain;
    }

    public void setLstExplain(List<String> lstExplain) {
        this.lstExplain = lstExplain;
    }

    public String getShowUnitPrice() {
        return showUnitPrice;
    }

    public void setShowUnitPrice(String showUnitPrice) {
        this.showUnitPrice = showUnitPrice;
    }
}
