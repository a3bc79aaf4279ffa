/*
 * Serializable record with an id, a goodsId, type, money, level, discount, mixture, deletion flag
 * and explain fields. GoodsInfoBean holds one of these in its goodsRatio field.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

public class GoodsRatioBean implements Serializable {
    private static final long serialVersionUID = -4020477066929189623L;

    private Integer id;

    private Integer goodsId;

    private Integer type;

    /**
     * Boxed like the other numeric fields, so an unset value is null rather than 0, and unboxing
     * it throws.
     */
    private Integer money;

    private Integer level;

    private Integer discount;

    /**
     * Free-form string with no parsing or validation in this class.
     */
    private String mixture;

    /**
     * Deletion flag stored as a boxed Integer; the class never reads it to hide or filter
     * anything.
     */
    private Integer ifDelete;

    private String explain;

    /**
     * Leaves every field null; callers fill the values through the setters.
     */
    public GoodsRatioBean() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public GoodsRatioBean(Integer id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsId() {
        return this.goodsId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getMoney() {
        return this.money;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Integer getDiscount() {
        return this.discount;
    }

    public void setMixture(String mixture) {
        this.mixture = mixture;
    }

    public String getMixture() {
        return this.mixture;
    }

    public void setIfDelete(Integer ifDelete) {
        this.ifDelete = ifDelete;
    }

    public Integer getIfDelete() {
        return this.ifDelete;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
