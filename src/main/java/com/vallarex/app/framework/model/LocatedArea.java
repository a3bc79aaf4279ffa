package com.vallarex.app.framework.model;

/**
 * 定位获得的地区
 */
public class LocatedArea extends AreaBean {
    /**
     * Changing this ID breaks reading previously serialized LocatedArea objects.
     */
    private static final long serialVersionUID = -1028376167597811416L;

    public LocatedArea(String areaId, String areaName) {
    }
}
