package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the position comes from the device, not used here): receives fixes. error is TencentLocation.ERROR_OK with a location, otherwise the location is null.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);
}
