/*
 * Posts app-wide events on LiveEventBus channels named by the string constants below. Each helper
 * wraps its payload in an AppLiveEvent, usually together with a fromAction key, so that
 * subscribers on the shared channel can tell which page sent the event. Senders and receivers are
 * linked only by these channel strings and the payload type each helper stores.
 */
package com.vallarex.merchant.util;

import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.service.model.PicViewInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

public class AppBusAction {
    /**
     * Channel names must match exactly between posters and observers, so renaming a value here
     * breaks every subscriber that uses the literal instead of the constant.
     */
    public static final String USER_LOGIN = "user_login";
    public static final String USER_LOGIN_OUT = "user_login_out";
    public static final String APP_MAIN_START = "app_start_main";
    public static final String PAGE_REFRESH = "page_refresh";
    public static final String USER_CALL_PHONE = "user_call_phone";
    public static final String USER_CLOSE_PAGE = "user_close_page";
    public static final String USER_CHECK_PHONE = "user_check_phone";
    public static final String APP_SYSTEM_MESSAGE = "app_system.message";
    public static final String DELETE_ITEM = "delete_item";
    public static final String REFRESH_ITEM = "refresh_item";
    public static final String SELECT_ADDRESS = "map_address_info";
    public static final String MERCHANT_OPEN_TIME = "MERCHANT_OPEN_TIME";
    public static final String PIC_BIG_VIEW = "pic_big_view";
    public static final String USER_SELECT_AREA = "user_select_area";
    public static final String SAVE_MERCHANT_QRIMAGE = "SAVE_MERCHANT_QRIMAGE";
    public static final String VERSION_UPDATE = "APP_VERSION_UPDATE";

    public static void updateAppVersion(){
        // Carries an empty event, which acts purely as a signal with no payload or sender key.
        LiveEventBus.get(VERSION_UPDATE).post(new AppLiveEvent());
    }

    /**
     * The payload is an untyped Object, so receivers must cast it to whatever type the sender
     * posted.
     */
    public static void saveMerchantQrImage(Object object,String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setBusObject(object);
        LiveEventBus.get(SAVE_MERCHANT_QRIMAGE).post(appLiveEvent);
    }

    /**
     * Sends the full picture list plus the index to open first, so a viewer can page through every
     * image starting at position.
     */
    public static void picBigView(ArrayList<PicViewInfo> lstDatas,Integer position, String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(lstDatas);
        appLiveEvent.setPosition(position);
        appLiveEvent.setFromAction(fromKey);
        LiveEventBus.get(PIC_BIG_VIEW).post(appLiveEvent);
    }

    /**
     * Delivers the chosen map suggestion, and fromKey lets only the page that asked for the
     * address act on it.
     */
    public static void selectMapAddress(String fromKey, MapSuggestionBean mapSuggestionBean){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setBusObject(mapSuggestionBean);
        LiveEventBus.get(SELECT_ADDRESS).post(appLiveEvent);
    }

    public static void saveMerchantOpenTime(OpenTimeBean openTimeBean,String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setBusObject(openTimeBean);
        LiveEventBus.get(MERCHANT_OPEN_TIME).post(appLiveEvent);
    }
    public static void refreshItem(String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        LiveEventBus.get(REFRESH_ITEM).post(appLiveEvent);
    }
    /**
     * Only the list position is sent, so receivers must still hold the same list order for the
     * index to point at the right row.
     */
    public static void deleteItem(int position, String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setPosition(position);
        LiveEventBus.get(DELETE_ITEM).post(appLiveEvent);
    }

    public static void userCallPhone(String phone, String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(phone);
        appLiveEvent.setFromAction(fromKey);
        LiveEventBus.get(USER_CALL_PHONE).post(appLiveEvent);
    }

    /**
     * 关闭页面
     */
    public static void closePage(String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        LiveEventBus.get(USER_CLOSE_PAGE).post(appLiveEvent);
    }

    /**
     * 核实电话
     */
    public static void checkPhone(String phoneNum,int type,String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setBusObject(phoneNum);
        appLiveEvent.setType(type);
        LiveEventBus.get(USER_CHECK_PHONE).post(appLiveEvent);
    }

    /**
     * Posts a plain message string rather than a model object on the system-message channel.
     */
    public static void sendAppMessageObject(String message, String fromKey){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromKey);
        appLiveEvent.setBusObject(message);
        LiveEventBus.get(APP_SYSTEM_MESSAGE).post(appLiveEvent);
    }

    public static void startAppMain(){
        LiveEventBus.get(APP_MAIN_START).post(new AppLiveEvent());
    }


    public static void loginResultAction(UserInfoBean userInfoBean,String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(userInfoBean);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(USER_LOGIN).post(appLiveEvent);
    }

    /**
     * Logout events carry only the int type and no sender key.
     */
    public static void loginOutAction(int i) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setType(i);
        LiveEventBus.get(USER_LOGIN_OUT).post(appLiveEvent);
    }

    public static void pageRefresh(String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(PAGE_REFRESH).post(appLiveEvent);
    }
}
