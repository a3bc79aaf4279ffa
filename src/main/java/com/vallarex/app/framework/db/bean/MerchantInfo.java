/*
 * Row bean for cached merchant data that MerchantInfoDao writes and reads column by column, keyed
 * by an auto-assigned row id and tagged with the merchant and user it belongs to.
 */
package com.vallarex.app.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存的商家信息, json 为 MerchantEnterBean 的 JSON
 */
@Entity
public class MerchantInfo {

    /**
     * Null until the row is inserted. The DAO then writes the new row id back here, and a non-null
     * id is what lets update and delete find the row.
     */
    @Id(autoincrement = true)
    private Long id;
    private Integer merchantId;
    private Long userId;
    private String json;

    public MerchantInfo() {
    }

    public MerchantInfo(Long id, Integer merchantId, Long userId, String json) {
        this.id = id;
        this.merchantId = merchantId;
        this.userId = userId;
        this.json = json;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
