/*
 * Posts goods-attribute edits from the release-goods flow on three LiveEventBus channels: colour
 * lists, size lists and a completed GoodsAttribute. Each event holds the payload and the caller's
 * fromAction, and observers of the same key receive it within this process.
 */
package com.vallarex.merchant.util;

import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 *
 * @Title: ReleaseGoodsBusAction
 * @Description: 发布商品bus通知类
 */
public class ReleaseGoodsBusAction {

    /**
     * 商品颜色编辑
     */
    public final static String ATT_COLOR_EDIT = "att_color_edit";

    /**
     * 商品尺寸编辑
     */
    public final static String ATT_SIZE_EDIT = "att_size_edit";

    /**
     * 添加属性列表
     */
    public final static String ATT_SAVE = "att_save";

    /**
     * 商品颜色编辑
     * @param lstColor
     * @param fromAction
     */
    public static void editGoodsColor(List<GoodsColorBean> lstColor, String fromAction) {
        AppLiveEvent<List<GoodsColorBean>> liveEvent = new AppLiveEvent();
        // The colour list travels as the payload, and fromAction lets observers tell which screen
        // posted it.
        liveEvent.setBusObject(lstColor);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_COLOR_EDIT).post(liveEvent);
    }

    /**
     * 商品尺寸编辑
     * @param lstSize
     * @param fromAction
     */
    public static void editGoodsSize(List<GoodsSizeBean> lstSize, String fromAction) {
        AppLiveEvent<List<GoodsSizeBean>> liveEvent = new AppLiveEvent();
        // Size edits use the same event shape as colour edits, but on their own key, so a colour
        // observer never receives them.
        liveEvent.setBusObject(lstSize);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_SIZE_EDIT).post(liveEvent);
    }

    /**
     * 商品属性列表
     * @param attribute
     * @param fromAction
     */
    public static void saveGoodsAtt(GoodsAttribute attribute, String fromAction) {
        AppLiveEvent<GoodsAttribute> liveEvent = new AppLiveEvent();
        // Unlike the two edit senders, this one sends a single GoodsAttribute rather than a list.
        liveEvent.setBusObject(attribute);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_SAVE).post(liveEvent);
    }
}
