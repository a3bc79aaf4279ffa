/*
 * Serializable holder that pairs a default AreaBean with a list of AreaBean choices, a count limit
 * and a tip string. The accessors store and return the passed references as they are, with no
 * checks.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitAreaBean implements Serializable {

    private static final long serialVersionUID = -4583574965645004351L;

    private AreaBean defaultArea;

    private List<AreaBean> lstArea;

    /**
     * Boxed, so it is null until set, and unboxing a null value throws a NullPointerException.
     */
    private Integer maxCount;

    private String sTip;

    public AreaBean getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(AreaBean defaultArea) {
        this.defaultArea = defaultArea;
    }

    public List<AreaBean> getLstArea() {
        return lstArea;
    }

    public void setLstArea(List<AreaBean> lstArea) {
        this.lstArea = lstArea;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public String getsTip() {
        return sTip;
    }

    public void setsTip(String sTip) {
        this.sTip = sTip;
    }
}
