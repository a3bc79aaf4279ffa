/*
 * Posts a Bluetooth connection state on the LINK_BLUETOOTH LiveEventBus channel, wrapped in an
 * AppLiveEvent with no sender key.
 */
package com.vallarex.merchant.util;

import com.vallarex.merchant.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class BluetoothBusAction {
    public static final String LINK_BLUETOOTH = "LINK_BLUETOOTH";
    public static void sendLinkMessageObject(Integer connectState){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(connectState);
        LiveEventBus.get(LINK_BLUETOOTH).post(appLiveEvent);
    }
}
