/*
 * Serializable holder that pairs a user's Location with an integer nextQuest value, exposed
 * through plain getters and setters.
 */
package com.vallarex.app.framework.model.user;

import com.vallarex.app.framework.model.map.Location;

import java.io.Serializable;

/**
 * UserLocationBean
 * 用户定位的对象封装
 */
public class UserLocationBean implements Serializable {

    private static final long serialVersionUID = 1136848857431672002L;

    /**
     * Serializing this bean also serializes a non-null Location, so that type must be Serializable
     * or writing fails.
     */
    private Location location;

    private Integer nextQuest;

    public Integer getNextQuest() {
        return nextQuest;
    }

    public void setNextQuest(Integer nextQuest) {
        this.nextQuest = nextQuest;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
