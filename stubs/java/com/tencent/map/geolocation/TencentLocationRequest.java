/*
 * Only create() is here; the real request also takes settings such as setInterval, which callers
 * here cannot set.
 */
package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the position comes from the device, not used here): a location request (this stand-in has no request options).
 */
public final class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
