/*
 * Callback that receives a location result from the Tencent location library.
 */
package com.vallarex.merchant.listener;

import com.tencent.map.geolocation.TencentLocation;

public interface TLocationCallBack {

    void onCallLocationSuc(TencentLocation mTencentLocation);
}
