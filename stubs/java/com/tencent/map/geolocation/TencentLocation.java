package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation; the position comes from the device, not used here): a position fix.
 */
public interface TencentLocation {

    /** 定位成功 */
    int ERROR_OK = 0;
    /** 定位失败(本机没有位置) */
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getDistrict();

    String getTown();
}
