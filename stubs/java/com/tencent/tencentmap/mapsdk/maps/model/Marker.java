package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used here): a marker placed on the map.
 */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
