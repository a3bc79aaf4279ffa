package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the position comes from the device, not used here): the device's position service. The run sets the device's position with setDeviceLocation (as
 * the phone's location would be), or clears it with clearDeviceLocation (location off / no fix).
 * requestLocationUpdates answers the listener with the current state, and each later
 * setDeviceLocation is reported to the listeners still registered; all on the main thread, after the
 * caller returns.
 */
public final class TencentLocationManager {

    private static TencentLocationManager instance;
    private static DeviceLocation deviceLocation;

    private final List<TencentLocationListener> listeners = new ArrayList<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * 设置本机的位置
     */
    public static void setDeviceLocation(double latitude, double longitude, String city, String district, String town) {
        deviceLocation = new DeviceLocation(latitude, longitude, city, district, town);
        if (instance != null) {
            for (TencentLocationListener listener : new ArrayList<>(instance.listeners)) {
                instance.report(listener);
            }
        }
    }

    /**
     * 本机没有位置(定位服务关闭)
     */
    public static void clearDeviceLocation() {
        deviceLocation = null;
    }

    /**
     * @return 0 请求成功
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        // The request argument is ignored in this stub, so the listener gets one answer per call
        // and then one per later setDeviceLocation. The Tencent SDK instead keeps reporting at the
        // interval the request sets.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        report(listener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private void report(final TencentLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 已经取消的监听不再通知
                if (!listeners.contains(listener)) {
                    return;
                }
                DeviceLocation location = deviceLocation;
                if (location != null) {
                    listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location");
                }
            }
        });
    }

    private static final class DeviceLocation implements TencentLocation {

        private final double latitude;
        private final double longitude;
        private final String city;
        private final String district;
        private final String town;

        DeviceLocation(double latitude, double longitude, String city, String district, String town) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.district = district;
            this.town = town;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public String getTown() {
            return town;
        }
    }
}
