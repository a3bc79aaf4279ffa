/*
 * Carries data through LiveEventBus, which accepts it because it implements LiveEvent. It is a
 * plain mutable holder: every field starts null and is read and written only through its getters
 * and setters.
 */
package com.vallarex.merchant.bean;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class AppLiveEvent<T> implements LiveEvent {
    /**
     * Boxed like position, areaId and groupPosition, so it may be null; compare with equals, since
     * == on Integer fails outside the cached small values.
     */
    private Integer type;

    /**
     * Untyped payload that receivers cast themselves.
     */
    private Object busObject;

    private String fromAction;

    private Integer position;

    private Integer areaId;

    private Integer groupPosition;
    private Object towObject;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getBusObject() {
        return busObject;
    }

    public void setBusObject(Object busObject) {
        this.busObject = busObject;
    }

    public String getFromAction() {
        return fromAction;
    }

    public void setFromAction(String fromAction) {
        this.fromAction = fromAction;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(Integer groupPosition) {
        this.groupPosition = groupPosition;
    }

    public Object getTowObject() {
        return towObject;
    }

    public void setTowObject(Object towObject) {
        this.towObject = towObject;
    }
}
