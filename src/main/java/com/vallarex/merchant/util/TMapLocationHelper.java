/*
 * Wraps Tencent location updates for one Activity. startMapLocation either asks for location
 * permission through EasyPermissions and returns, or registers this object with the location
 * manager. Each update is then passed to the callback until stopMapLocation unregisters it.
 */
package com.vallarex.merchant.util;

import android.Manifest;
import android.app.Activity;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.vallarex.merchant.listener.TLocationCallBack;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 腾讯定位: 开始后把每次定位结果交给 TLocationCallBack, 定位失败时交给它 null
 */
public class TMapLocationHelper implements TencentLocationListener {

    /**
     * 定位权限的请求码
     */
    public static final int LOCATION_PERMISSION_CODE = 2818;

    /**
     * Fine and coarse are checked together, and hasPermissions is true only when both are granted.
     */
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity mActivity;

    private TLocationCallBack mCallBack;

    private TencentLocationManager mLocationManager;

    /**
     * @param activity 定位所在的页面, 没有定位权限时由它申请
     * @param callBack 定位结果回调
     * @param permissionCallbacks 接收权限申请结果的页面(EasyPermissions 回调给申请权限的 activity)
     */
    public TMapLocationHelper(Activity activity, TLocationCallBack callBack, EasyPermissions.PermissionCallbacks permissionCallbacks) {
        this.mActivity = activity;
        this.mCallBack = callBack;
        // The Activity serves as the Context for getInstance.
        this.mLocationManager = TencentLocationManager.getInstance(activity);
    }

    /**
     * 开始定位; 没有定位权限时先申请权限
     */
    public void startMapLocation() {
        if (!EasyPermissions.hasPermissions(mActivity, LOCATION_PERMS)) {
            EasyPermissions.requestPermissions(mActivity, "需要获取定位权限", LOCATION_PERMISSION_CODE, LOCATION_PERMS);
            // Nothing here resumes once permission is granted, so startMapLocation has to be
            // called again after the result arrives.
            return;
        }
        // A default request from create(); this object receives updates until removeUpdates.
        mLocationManager.requestLocationUpdates(TencentLocationRequest.create(), this);
    }

    /**
     * 停止定位
     */
    public void stopMapLocation() {
        // The manager keeps this listener, and through it the Activity, until this call.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (mCallBack != null) {
            // Any error code other than ERROR_OK reaches the callback as null, and the reason text
            // is dropped.
            mCallBack.onCallLocationSuc(error == TencentLocation.ERROR_OK ? tencentLocation : null);
        }
    }
}
