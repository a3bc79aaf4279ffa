/*
 * Holds the two amounts of a merchant spend-and-reduce offer plus a memo, as a serializable bean;
 * nothing here applies or checks the rule, so how achieve relates to reduction is left to callers.
 */
package com.vallarex.app.framework.model.life;

import java.io.Serializable;

/**
 * 商家满减
 */
public class MerchantReductionBean implements Serializable {

    private static final long serialVersionUID = -4882770877215644059L;

    /**
     * 满
     */
    private Integer achieve;

    /**
     * 减
     */
    private Integer reduction;

    /**
     * 说明
     */
    private String memo;

    public Integer getAchieve() {
        return achieve;
    }

    public void setAchieve(Integer achieve) {
        this.achieve = achieve;
    }

    public Integer getReduction() {
        return reduction;
    }

    public void setReduction(Integer reduction) {
        this.reduction = reduction;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
