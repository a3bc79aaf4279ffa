/*
 * Each setter redraws the view at once; the real UiSettings also has gesture switches, which this
 * one lacks.
 */
package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used here): which controls the map view shows (all shown by default).
 */
public final class UiSettings {

    private final MapView mapView;
    private boolean scaleViewEnabled = true;
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 比例尺
     */
    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
        mapView.invalidate();
    }

    /**
     * 指南针
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        mapView.invalidate();
    }

    /**
     * 缩放按钮
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        mapView.invalidate();
    }

    boolean isScaleViewEnabled() {
        return scaleViewEnabled;
    }

    boolean isCompassEnabled() {
        return compassEnabled;
    }

    boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
