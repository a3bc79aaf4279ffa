/*
 * Made only by CameraUpdateFactory; TencentMap.moveCamera calls apply() with its current camera
 * and then clamps the zoom.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/**
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps, a native map renderer, not used here): a camera move, made by CameraUpdateFactory.
 */
public final class CameraUpdate {

    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    /**
     * 移动后的镜头位置; 未给出中心点时保持原中心点
     */
    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(position.target != null ? position.target : current.target, position.zoom);
    }
}
