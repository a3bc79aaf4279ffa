/*
 * Holds three delivery order counts (new, in progress and delivered) as independent nullable
 * Integers; no count is derived from another and no total is kept.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;

/**
 * 配送订单统计
 */
public class POrderCountBean implements Serializable {

    private static final long serialVersionUID = -6903262340612513695L;

    /***
     * 新订单数量
     */
    private Integer newCount;

    /***
     * 进行中订单数量
     */
    private Integer progressCount;

    /***
     * 已完成订单数量
     */
    private Integer deliveredCount;

    /**
     * Null until set, so a missing count reads differently from a zero count.
     */
    public Integer getNewCount() {
        return newCount;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public Integer getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(Integer progressCount) {
        this.progressCount = progressCount;
    }

    public Integer getDeliveredCount() {
        return deliveredCount;
    }

    public void setDeliveredCount(Integer deliveredCount) {
        this.deliveredCount = deliveredCount;
    }
}
