/*
 * Unlike the real Marker, this one has no remove(), so markers stay on the map; setPosition edits
 * its MarkerOptions and redraws.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used here): a marker placed on the map.
 */
public final class Marker {

    private final MarkerOptions options;
    private final Runnable redraw;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public void setPosition(LatLng position) {
        options.position(position);
        redraw.run();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
