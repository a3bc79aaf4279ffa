/*
 * Serializable bundle that nests one AdInitAreaBean and one AdInitDaysBean, both of which are
 * Serializable, together with an ifTop flag and a list of explanation strings.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class AdInitReleaseBean implements Serializable {

    private static final long serialVersionUID = -827688010124897279L;

    private AdInitAreaBean areaBean;

    private AdInitDaysBean daysBean;

    /**
     * Boxed Integer, so it stays null until set; code that reads it must check for null before
     * unboxing.
     */
    private Integer ifTop;

    private List<String> lstExplain;

    public AdInitAreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AdInitAreaBean areaBean) {
        this.areaBean = areaBean;
    }

    public AdInitDaysBean getDaysBean() {
        return daysBean;
    }

    public void setDaysBean(AdInitDaysBean daysBean) {
        this.daysBean = daysBean;
    }

    public Integer getIfTop() {
        return ifTop;
    }

    public void setIfTop(Integer ifTop) {
        this.ifTop = ifTop;
    }

    public List<String> getLstExplain() {
        return lstExplain;
    }

    public void setLstExplain(List<String> lstExplain) {
        this.lstExplain = lstExplain;
    }


}
