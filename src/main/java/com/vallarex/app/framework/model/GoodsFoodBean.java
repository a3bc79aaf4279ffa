/*
 * Serializable pair of a name and a list of child strings.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsFoodBean implements Serializable {

    private static final long serialVersionUID = -1597849841125066375L;

    /**
     * The getter returns this same list, so callers that change it change the bean.
     */
    private List<String> lstChildFood;

    private String name;

    public List<String> getLstChildFood() {
        return lstChildFood;
    }

    public void setLstChildFood(List<String> lstChildFood) {
        this.lstChildFood = lstChildFood;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
