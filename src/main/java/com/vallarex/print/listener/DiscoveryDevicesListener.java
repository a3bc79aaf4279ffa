/*
 * Discovery events from BluetoothSdkManager: the start, each newly found device once per search,
 * and the final list.
 */
package com.vallarex.print.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 搜索蓝牙设备的监听
 */
public interface DiscoveryDevicesListener {

    void startDiscovery();

    void discoveryNew(BluetoothDevice device);

    void discoveryFinish(List<BluetoothDevice> deviceList);
}
