/*
 * Names the LiveEventBus channels for merchant audit updates, closing and user-info refresh. Its
 * senders post events that carry only the caller's fromAction tag.
 */
package com.vallarex.merchant.util;

import com.vallarex.merchant.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 *
 * @Title: MerchantAuditBusAction
 * @Description: 商家审核 以及 商家更新bus通知类
 */
public class MerchantAuditBusAction {
    /**
     * 商家更新
     */
    public final static String UPDATE_MERCHANT_INFO = "UPSATE_MERCHANT_AUDIT";
    /**
     * 商家停止营业
     */
    public final static String UPDATE_MERCHANT_OFF = "UPDATE_MERCHANT_OFF";

    /**
     * 用户信息重新获取
     */
    public final static String USER_INFO_REFRESH = "USER_INFO_REFRESH";

    /**
     * 刷新商家Fragment
     */
    public final static String UPDATE_MERCHANT_FRAGMENT = "UPDATE_YP_FRAGMENT";

    /**
     * 发送刷新用户信息的命令
     * @param fromAction
     */
    public static void userInfoRefresh(String fromAction) {
        // Unlike the other senders here, this one uses postAcrossProcess, so observers in the
        // app's other processes also receive the refresh.
        AppLiveEvent liveEvent = new AppLiveEvent();
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_INFO_REFRESH).postAcrossProcess(liveEvent);
    }

    /**
     * 更新商家信息
     * @param fromAction
     */
    public static void updateMerchantInfo(String fromAction) {
        AppLiveEvent liveEvent = new AppLiveEvent();
        liveEvent.setFromAction(fromAction);
        // A plain post delivers only to observers in the current process.
        LiveEventBus.get(UPDATE_MERCHANT_INFO).post(liveEvent);
    }

    /**
     * 商家停止营业
     * @param fromAction
     */
    public static void merchantOff(String fromAction) {
        AppLiveEvent liveEvent = new AppLiveEvent();
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(UPDATE_MERCHANT_OFF).post(liveEvent);
    }
}
