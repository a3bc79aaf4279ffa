/*
 * Carries what a pickup booking at one merchant shows: the merchant's id, name, picture, address
 * and opening time, the booked time in both text and Date form, and the number of orders. Every
 * member is a plain getter or setter, so no field is derived from another.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约商家取货说明
 */
public class BookPickOrderBean implements Serializable {

    /**
     * A fixed id keeps serialized forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3391285780930667778L;

    /***
     * 商家ID
     */
    private Integer merchantId;

    /**
     * 商家名称
     */
    private String merchantName;

    /***
     * 商家图标
     */
    private String merchantPic;

    /**
     * 商家地址
     */
    private String merchantAddress;

    /**
     * 预约发货时间
     */
    private String startOrderDateStr;

    /**
     * 预约时间
     */
    private Date startOrderDate;

    /**
     * 总的订单数
     */
    private Integer orderCount;

    /**
     * 营业时间
     */
    private String openTime;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPic() {
        return merchantPic;
    }

    public void setMerchantPic(String merchantPic) {
        this.merchantPic = merchantPic;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    /**
     * The text booking time and the Date in startOrderDate are separate fields; setting one leaves
     * the other unchanged, so callers that fill both decide whether they agree.
     */
    public String getStartOrderDateStr() {
        return startOrderDateStr;
    }

    public void setStartOrderDateStr(String startOrderDateStr) {
        this.startOrderDateStr = startOrderDateStr;
    }

    public Date getStartOrderDate() {
        return startOrderDate;
    }

    public void setStartOrderDate(Date startOrderDate) {
        this.startOrderDate = startOrderDate;
    }

    /**
     * A wrapper Integer, so an unset count reads null rather than 0.
     */
    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
