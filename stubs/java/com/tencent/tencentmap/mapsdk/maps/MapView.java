/*
 * Every invalidate from TencentMap, UiSettings or a Marker redraws one frame from the current
 * camera. Positions become world pixels by Web Mercator and are then shifted so the camera target
 * sits at the view centre. Finger moves become camera changes through TencentMap.drag and dragEnd,
 * and taps on the zoom buttons go through moveCamera.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used
 * here): a plain view of its TencentMap. It draws no map tiles: a plain ground with a grid that moves
 * with the camera (Web Mercator, 256dp tiles), the markers at their positions, the centre's coordinates
 * and zoom, and the controls that UiSettings leaves on (scale bar, north arrow, zoom buttons).
 * Dragging moves the camera; the zoom buttons zoom in and out by one level.
 */
public class MapView extends View {

    private static final int GROUND_COLOR = 0xFFF2EFE9;
    private static final int GRID_COLOR = 0xFFD9D3C7;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int CONTROL_COLOR = 0xFFFFFFFF;
    private static final int MARKER_COLOR = 0xFFE53935;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final TencentMap tencentMap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float tileSize;
    private final int touchSlop;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        tileSize = 256 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tencentMap = new TencentMap(this);
    }

    public TencentMap getMap() {
        return tencentMap;
    }

    /**
     * This only cancels the pending camera report; the real MapView also has onResume, onPause and
     * the other lifecycle calls, which callers cannot forward here.
     */
    public void onDestroy() {
        tencentMap.destroy();
    }

    private double worldSize(float zoom) {
        return tileSize * Math.pow(2, zoom);
    }

    /**
     * 经纬度 → 世界像素坐标
     */
    private double[] toWorld(LatLng latLng, float zoom) {
        double size = worldSize(zoom);
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.getLatitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.getLongitude() + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    /**
     * 世界像素坐标 → 经纬度
     */
    private LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        x = ((x % size) + size) % size;
        y = Math.max(0, Math.min(size, y));
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = tencentMap.getCameraPosition();
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(GROUND_COLOR);
        double[] centre = toWorld(camera.target, camera.zoom);
        double originX = centre[0] - width / 2.0;
        double originY = centre[1] - height / 2.0;
        // 网格随镜头移动
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(GRID_COLOR);
        for (double gx = Math.floor(originX / tileSize) * tileSize; gx <= originX + width; gx += tileSize) {
            canvas.drawLine((float) (gx - originX), 0, (float) (gx - originX), height, paint);
        }
        for (double gy = Math.floor(originY / tileSize) * tileSize; gy <= originY + height; gy += tileSize) {
            canvas.drawLine(0, (float) (gy - originY), width, (float) (gy - originY), paint);
        }
        // 标记
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : tencentMap.getMarkers()) {
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() == null) {
                continue;
            }
            double[] p = toWorld(options.getPosition(), camera.zoom);
            float sx = (float) (p[0] - originX);
            float sy = (float) (p[1] - originY);
            Bitmap bitmap = options.getIcon() != null ? options.getIcon().getBitmap(getContext()) : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, sx - options.getAnchorU() * bitmap.getWidth(), sy - options.getAnchorV() * bitmap.getHeight(), paint);
            } else {
                paint.setColor(MARKER_COLOR);
                canvas.drawCircle(sx, sy, 8 * density, paint);
            }
        }
        // 镜头中心与缩放级别
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(11 * density);
        float textY = height - 8 * density;
        canvas.drawText(String.format(Locale.CHINA, "%.6f, %.6f  %.0f级", camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom), 8 * density, textY, paint);
        if (tencentMap.getUiSettings().isScaleViewEnabled()) {
            drawScale(canvas, camera, textY - 16 * density);
        }
        if (tencentMap.getUiSettings().isCompassEnabled()) {
            drawCompass(canvas);
        }
        if (tencentMap.getUiSettings().isZoomControlsEnabled()) {
            drawZoomControls(canvas);
        }
    }

    private void drawScale(Canvas canvas, CameraPosition camera, float y) {
        double metersPerPixel = Math.cos(Math.toRadians(camera.target.getLatitude())) * EARTH_CIRCUMFERENCE / worldSize(camera.zoom);
        float barLength = 60 * density;
        double meters = metersPerPixel * barLength;
        String label = meters >= 1000 ? String.format(Locale.CHINA, "%.1f公里", meters / 1000) : String.format(Locale.CHINA, "%.0f米", meters);
        float left = 8 * density;
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(left, y, left + barLength, y, paint);
        canvas.drawText(label, left + barLength + 4 * density, y + 4 * density, paint);
    }

    private void drawCompass(Canvas canvas) {
        float cx = 24 * density;
        float cy = 24 * density;
        paint.setColor(CONTROL_COLOR);
        canvas.drawCircle(cx, cy, 14 * density, paint);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(13 * density);
        canvas.drawText("N", cx - paint.measureText("N") / 2, cy + 5 * density, paint);
    }

    private RectF zoomInRect() {
        float size = 36 * density;
        float right = getWidth() - 8 * density;
        float bottom = getHeight() - 8 * density - size;
        return new RectF(right - size, bottom - size, right, bottom);
    }

    private RectF zoomOutRect() {
        float size = 36 * density;
        float right = getWidth() - 8 * density;
        float bottom = getHeight() - 8 * density;
        return new RectF(right - size, bottom - size, right, bottom);
    }

    private void drawZoomControls(Canvas canvas) {
        paint.setTextSize(20 * density);
        drawButton(canvas, zoomInRect(), "+");
        drawButton(canvas, zoomOutRect(), "-");
    }

    private void drawButton(Canvas canvas, RectF rect, String text) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CONTROL_COLOR);
        canvas.drawRect(rect, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, rect.centerX() - paint.measureText(text) / 2, rect.centerY() + 7 * density, paint);
    }

    /**
     * Only one-finger drags and taps on the zoom buttons are handled here; the real map view also
     * zooms by pinch and double tap by default, which this view ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    CameraPosition camera = tencentMap.getCameraPosition();
                    double[] centre = toWorld(camera.target, camera.zoom);
                    LatLng target = fromWorld(centre[0] - (event.getX() - lastX), centre[1] - (event.getY() - lastY), camera.zoom);
                    tencentMap.drag(new CameraPosition(target, camera.zoom));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    tencentMap.dragEnd();
                } else if (tencentMap.getUiSettings().isZoomControlsEnabled()) {
                    CameraPosition camera = tencentMap.getCameraPosition();
                    if (zoomInRect().contains(event.getX(), event.getY())) {
                        tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + 1));
                    } else if (zoomOutRect().contains(event.getX(), event.getY())) {
                        tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom - 1));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    tencentMap.dragEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
