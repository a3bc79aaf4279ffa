/*
 * Puts a Tencent MapView, built fresh in each onCreateView, into a fragment and exposes its map
 * through getMap. onDestroyView destroys the map view before the fragment's view goes away.
 */
package com.vallarex.merchant.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * 腾讯地图的 androidx Fragment: 显示一个 MapView, 通过 getMap() 操作地图
 */
public class TSupportMapFragment extends Fragment {

    private MapView mapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built from the inflater's context without a layout file; the container is not used.
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    /**
     * 获取地图, 视图创建之前为 null
     * @return
     */
    public TencentMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }
}
