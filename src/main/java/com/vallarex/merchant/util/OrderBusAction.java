/*
 * Defines the LiveEventBus channel keys for merchant order handling and order picking, with one
 * sender per action. Most senders wrap the OrderBean, its list position and the caller's
 * fromAction tag in an AppLiveEvent and post it on the matching key. Screens that observe that key
 * then act on the order. post returns nothing, so a sender cannot tell whether anything handled
 * the event.
 */
package com.vallarex.merchant.util;

import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * @Title: OrderBusAction
 * @Description: 商家订单管理 以及 订单配货bus通知类
 */
public class OrderBusAction {

    /***********************************************商家订单管理*********************************************************/
    /**
     * 商家预约单确定，进入备货状态
     */
    public final static String ORDER_MERCHANT_CONFIRM = "ORDER_MERCHANT_CONFIRM";

    /**
     * 商家加打印
     */
    public final static String ORDER_PRINT = "ORDER_PRINT";

    /**
     * Shared by sendOrderDateRefurbish and sendOrderRefurbish, which put a String date and an
     * Integer type in the same payload slot. Observers must therefore check the payload's type
     * before using it.
     */
    public final static String ORDER_REFURBISH = "ORDER_REFURBISH";

    /**
     * 商家下单，拒绝接单
     */
    public final static String ORDER_MERCHANT_REFUSE = "ORDER_MERCHANT_REFUSE";

    /** 商家订单配货 */
    public final static String ORDER_MERCHANT_PICK = "ORDER_MERCHANT_PICK";

    /** 商家取消用户订单 */
    public final static String ORDER_MERCHANT_USER = "ORDER_MERCHANT_USER";

    /** 商家删除用户订单 */
    public final static String ORDER_MERCHANT_DEL = "ORDER_MERCHANT_DEL";

    /** 我配的送，直接配送下单 */
    public final static String ORDER_MERCHANT_SENT = "ORDER_MERCHANT_SENT";

    /** 用户订单地图 */
    public final static String ORDER_USER_MAP = "ORDER_USER_MAP";

    /***********************************************商家订单管理*********************************************************/

    /***********************************************订单配货*********************************************************/
    /**
     * 配货地图
     */
    public final static String ORDER_PICK_MAP = "ORDER_PICK_MAP";
    /**
     * 配货完成
     */
    public final static String ORDER_PICK_COMPLETE = "ORDER_PICK_COMPLETE";
    /**
     * 配货送出
     */
    public final static String ORDER_PICK_SENT = "ORDER_PICK_SENT";
    /***********************************************订单配货*********************************************************/


    /***********************************************商家订单业务处理方法*********************************************************/

    public static void sendOrderPrint(OrderBean orderBean, int type, String fromAction) {
        // Only the print type, carried in the position field, and fromAction are set on this
        // event.
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setFromAction(fromAction);
        liveEvent.setPosition(type);
        // post delivers only within this process, unlike MerchantAuditBusAction.userInfoRefresh.
        LiveEventBus.get(ORDER_PRINT).post(liveEvent);
    }

    /**
     * 发送订单确认
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantConfirm(OrderBean orderBean, Integer position, String fromAction) {
        // The confirm, refuse, pick, cancel, delete, send and user-map senders all fill the same
        // three fields and differ only in the key they post on.
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_CONFIRM).post(liveEvent);
    }

    /**
     * 发送刷新订单的命令
     * @param date
     */
    public static void sendOrderDateRefurbish(String date) {
        // The date string is the whole payload; neither position nor fromAction is set.
        AppLiveEvent<String> liveEvent = new AppLiveEvent();
        liveEvent.setBusObject(date);
        LiveEventBus.get(ORDER_REFURBISH).post(liveEvent);
    }

    public static void sendOrderRefurbish(int type) {
        // The int type is boxed to Integer as the payload, and like the date sender it sets no
        // position or fromAction.
        AppLiveEvent<Integer> liveEvent = new AppLiveEvent();
        liveEvent.setBusObject(type);
        LiveEventBus.get(ORDER_REFURBISH).post(liveEvent);
    }

    /**
     * 拒绝商家订单
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantRefuse(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_REFUSE).post(liveEvent);
    }

    /**
     * 订单配货
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantPick(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_PICK).post(liveEvent);
    }

    /**
     * 直接取消用户订单
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantUser(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_USER).post(liveEvent);
    }

    /**
     * 删除订单
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantDel(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_DEL).post(liveEvent);
    }

    /**
     * 直接配送下单
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderMerchantSent(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_MERCHANT_SENT).post(liveEvent);
    }

    /**
     * 订单载入联系人导航
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderUserMap(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_USER_MAP).post(liveEvent);
    }
    /***********************************************商家订单业务处理方法*********************************************************/

    /***********************************************订单配货业务处理方法*********************************************************/
    /**
     * 发送配货地图导航
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderPickMap(OrderBean orderBean, Integer position, String fromAction) {
        // The picking senders start here. This map sender, like the order-management ones, sets
        // only position.
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);
        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_PICK_MAP).post(liveEvent);
    }

    /**
     * 配货配送
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void pickOrderSent(OrderBean orderBean, Integer position, String fromAction) {
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();

        // The same index is written to both position and groupPosition, so an observer of a
        // grouped list can read either one and get the same value.
        liveEvent.setPosition(position);
        liveEvent.setGroupPosition(position);

        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_PICK_SENT).post(liveEvent);
    }

    /**
     * 配货完成
     * @param orderBean
     * @param position
     * @param fromAction
     */
    public static void orderSentConfirm(OrderBean orderBean, Integer position, String fromAction) {
        // Posts on ORDER_PICK_COMPLETE, and like pickOrderSent it also copies position into
        // groupPosition.
        AppLiveEvent<OrderBean> liveEvent = new AppLiveEvent();
        liveEvent.setPosition(position);

        liveEvent.setGroupPosition(position);

        liveEvent.setBusObject(orderBean);
        liveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_PICK_COMPLETE).post(liveEvent);
    }
    /***********************************************订单配货业务处理方法*********************************************************/

}
