/*
 * Connection results from BluetoothSdkManager, always delivered on the main thread.
 */
package com.vallarex.print.listener;

/**
 * 蓝牙打印机连接状态监听
 */
public interface BluetoothConnectListener {

    void onBTDeviceConnected(String name, String address);

    void onBTDeviceDisconnected();

    void onBTDeviceConnectFailed();
}
