/*
 * Serializable holder of a default day value, a list of InfoAgioRuleBean entries and a default
 * price, kept with plain accessors.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitDaysBean implements Serializable {

    private static final long serialVersionUID = -3062060830333347910L;

    private Integer defaultDay;

    private List<InfoAgioRuleBean> lstDay;

    /**
     * Held as a String, unlike the Integer day; nothing here ties it to any entry in the list.
     */
    private String defaultPrice;

    public Integer getDefaultDay() {
        return defaultDay;
    }

    public void setDefaultDay(Integer defaultDay) {
        this.defaultDay = defaultDay;
    }

    public List<InfoAgioRuleBean> getLstDay() {
        return lstDay;
    }

    public void setLstDay(List<InfoAgioRuleBean> lstDay) {
        this.lstDay = lstDay;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }
}
