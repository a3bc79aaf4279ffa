/*
 * TencentMap owns the camera, the markers and the listener, and MapView reads them on every draw.
 * Every camera change goes through setCamera, which clamps the zoom to MIN_ZOOM..MAX_ZOOM and asks
 * the view to redraw.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used here): the map shown by a MapView: its camera and its markers. A camera move set by the app takes
 * effect at once (animateCamera jumps like moveCamera); the listener hears of it on the main thread
 * after the caller returns, as a change and then a stop, and several moves made in a row are reported
 * as one stop at the last position. A drag on the view reports changes while it moves and a stop
 * when the finger lifts.
 */
public class TencentMap {

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.397470), 10f);
    private OnCameraChangeListener onCameraChangeListener;

    private final Runnable cameraStop = new Runnable() {
        @Override
        public void run() {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(cameraPosition);
                onCameraChangeListener.onCameraChangeFinished(cameraPosition);
            }
        }
    };

    TencentMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        setCamera(cameraUpdate.apply(cameraPosition));
        handler.removeCallbacks(cameraStop);
        handler.post(cameraStop);
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        moveCamera(cameraUpdate);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView::invalidate);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        cameraPosition = new CameraPosition(position.target, zoom);
        mapView.invalidate();
    }

    /**
     * 拖动地图中
     */
    void drag(CameraPosition position) {
        setCamera(position);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /**
     * 拖动结束
     */
    void dragEnd() {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinished(cameraPosition);
        }
    }

    void destroy() {
        handler.removeCallbacks(cameraStop);
    }
}
