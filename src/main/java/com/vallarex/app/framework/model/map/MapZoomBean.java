/*
 * Pairs a map center Location with an int zoom level; the center starts null and the zoom starts
 * at 0. No serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

public class MapZoomBean implements Serializable {

    private Location centerLocation;
    private int mapZoom;

    public Location getCenterLocation() {
        return centerLocation;
    }

    public void setCenterLocation(Location centerLocation) {
        this.centerLocation = centerLocation;
    }

    public int getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }

}
