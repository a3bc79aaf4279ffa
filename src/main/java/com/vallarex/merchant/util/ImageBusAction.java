/*
 * Posts a list of LocalMedia on the LiveEventBus channel IMG_NET_SAVE so that observers of that
 * key can store the images.
 */
package com.vallarex.merchant.util;

import com.vallarex.merchant.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * @Title: ImageBusAction
 * @Description: 一个简单的图片处理的Action
 */
public class ImageBusAction {

    /**
     * 通知网络图片存库
     */
    public final static String IMG_NET_SAVE = "img_net_save";

    /**
     * fromAction travels with the list so observers can tell which sender posted it.
     */
    public static void saveNetImg(List<LocalMedia> mediaList, String fromAction) {
        AppLiveEvent<List<LocalMedia>> liveEvent = new AppLiveEvent();
        liveEvent.setFromAction(fromAction);
        liveEvent.setBusObject(mediaList);
        LiveEventBus.get(IMG_NET_SAVE).post(liveEvent);
    }
}
