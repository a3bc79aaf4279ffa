/*
 * AreaBean subtype for a recommended area. Its two-argument constructor always passes the fixed
 * label 推荐地区 between the id and the code.
 */
package com.vallarex.app.framework.model;

/**
 *  推荐地区实体
 */
public class HotArea extends AreaBean {
    private static final long serialVersionUID = -8139622285947259095L;

    public HotArea() {

    }

    public HotArea(String areaId, String areaCode) {
        super(areaId, "推荐地区", areaCode);
    }
}
