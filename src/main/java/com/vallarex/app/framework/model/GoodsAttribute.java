/*
 * Serializable set of a product's attribute data: size, color and attribute lists, a name for the
 * color and a name for the size, color-size combinations and a list of integers. The accessors
 * store and return the list references directly, so a change to a returned list changes this
 * object.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsAttribute implements Serializable {

    private static final long serialVersionUID = -8294080063465351009L;

    private List<GoodsSizeBean> lstGoodsSize;

    private List<GoodsColorBean> lstGoodsColr;

    private List<GoodsAttBean> lstGoodsAtt;

    private String goodsColrName;

    private String goodsSizeName;

    /**
     * Kept apart from the size and color lists; no code here checks that its entries match them.
     */
    private List<ReleaseGoodsAtt> lstColorSize;

    /**
     * Elements are boxed Integers and may be null, so unboxing each one needs a null check.
     */
    private List<Integer> lstRowBack;


    public List<GoodsSizeBean> getLstGoodsSize() {
        return lstGoodsSize;
    }

    public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
        this.lstGoodsSize = lstGoodsSize;
    }

    public List<GoodsColorBean> getLstGoodsColr() {
        return lstGoodsColr;
    }

    public void setLstGoodsColr(List<GoodsColorBean> lstGoodsColr) {
        this.lstGoodsColr = lstGoodsColr;
    }

    public List<GoodsAttBean> getLstGoodsAtt() {
        return lstGoodsAtt;
    }

    public void setLstGoodsAtt(List<GoodsAttBean> lstGoodsAtt) {
        this.lstGoodsAtt = lstGoodsAtt;
    }

    public String getGoodsColrName() {
        return goodsColrName;
    }

    public void setGoodsColrName(String goodsColrName) {
        this.goodsColrName = goodsColrName;
    }

    public String getGoodsSizeName() {
        return goodsSizeName;
    }

    public void setGoodsSizeName(String goodsSizeName) {
        this.goodsSizeName = goodsSizeName;
    }

    public List<ReleaseGoodsAtt> getLstColorSize() {
        return lstColorSize;
    }

    public void setLstColorSize(List<ReleaseGoodsAtt> lstColorSize) {
        this.lstColorSize = lstColorSize;
    }

    public List<Integer> getLstRowBack() {
        return lstRowBack;
    }

    public void setLstRowBack(List<Integer> lstRowBack) {
        this.lstRowBack = lstRowBack;
    }


}
