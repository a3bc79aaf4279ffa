/*
 * Serializable result of a cart calculation: a status code, a message, a numeric total with a
 * separate display string, the goods in the cart and one merchant. Every field is set on its own,
 * and nothing here keeps the numeric total and its display text in agreement.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class CartCaluteBean implements Serializable {

    private static final long serialVersionUID = -1654600287259223680L;

    private Integer status;

    private String sMessage;//提示信息

    private String showTotalPrice;//显示金额

    /**
     * Boxed Integer; it is null until set, so check it before unboxing.
     */
    private Integer totalPrice;//总金额

    private List<CartGoodsBean> lstCartGoods;


    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getsMessage() {
        return sMessage;
    }

    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    public String getShowTotalPrice() {
        return showTotalPrice;
    }

    public void setShowTotalPrice(String showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<CartGoodsBean> getLstCartGoods() {
        return lstCartGoods;
    }

    public void setLstCartGoods(List<CartGoodsBean> lstCartGoods) {
        this.lstCartGoods = lstCartGoods;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    /**
     * Declared after its accessors; field order inside a class does not affect how the methods
     * resolve it.
     */
    private MerchantInfoBean merchantInfoBean;


}
