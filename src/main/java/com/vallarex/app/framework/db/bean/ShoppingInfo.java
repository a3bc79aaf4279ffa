/*
 * Row bean for one cart: the user and merchant it belongs to, the merchant name, the goods as a
 * JSON string with a separate goods count, and the time of the last change. Every field is boxed
 * or an object, so any column can be NULL.
 */
package com.vallarex.app.framework.db.bean;

import java.util.Date;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 购物车, 每个用户和商家一行, goodsJson 为 List<GoodsOrderbean> 的 JSON
 */
@Entity
public class ShoppingInfo {

    /**
     * Null until insert. The generated key is written back afterwards and is what update and
     * delete use.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private Integer merchantId;
    private String merchantName;
    private String goodsJson;
    /**
     * Held apart from goodsJson so a count can be read without parsing the JSON. Nothing in this
     * class recomputes it, so code that changes goodsJson must set it as well.
     */
    private Integer goodsCount;
    /**
     * java.util.Date is mutable, and the getter returns this same object, so changing the returned
     * Date changes this bean.
     */
    private Date operateDate;

    public ShoppingInfo() {
    }

    public ShoppingInfo(Long id, Long userId, Integer merchantId, String merchantName, String goodsJson, Integer goodsCount, Date operateDate) {
        this.id = id;
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.goodsJson = goodsJson;
        this.goodsCount = goodsCount;
        this.operateDate = operateDate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getGoodsJson() {
        return this.goodsJson;
    }

    public void setGoodsJson(String goodsJson) {
        this.goodsJson = goodsJson;
    }

    public Integer getGoodsCount() {
        return this.goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public Date getOperateDate() {
        return this.operateDate;
    }

    public void setOperateDate(Date operateDate) {
        this.operateDate = operateDate;
    }

}
