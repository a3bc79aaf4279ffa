/*
 * Describes one selectable day for order timing: a display name, a memo and its list of time-slot
 * strings.
 */
package com.vallarex.app.framework.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * 时间控制类
 */
public class OrderTimeBean implements Serializable {

    private static final long serialVersionUID = -2093010830329232414L;

    /**
     * 日期名称
     */
    private String dateName;

    /**
     * 日期说明
     */
    private String dateMemo;

    /**
     * 时间段
     */
    private List<String> lstTimes;

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDateMemo() {
        return dateMemo;
    }

    public void setDateMemo(String dateMemo) {
        this.dateMemo = dateMemo;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean's slots; null
     * until set.
     */
    public List<String> getLstTimes() {
        return lstTimes;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setLstTimes(List<String> lstTimes) {
        this.lstTimes = lstTimes;
    }
}
