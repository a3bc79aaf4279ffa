/*
 * Application entry point. onCreate initialises the dialog, image-preview, database, printer and
 * push libraries in order and keeps single instances of the user and merchant services in static
 * fields. The static getters then give the rest of the app the application context, the logged-in
 * user read from the database, and that user's merchant. Every getter depends on onCreate having
 * run first.
 */
package com.vallarex.merchant;

import android.app.Application;
import android.content.Context;

import com.kongzue.dialogx.DialogX;
import com.mixpush.core.MixPushClient;
import com.previewlibrary.ZoomMediaLoader;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.merchant.activity.MainActivity;
import com.vallarex.merchant.service.receiver.MyPushPassReceiver;
import com.vallarex.merchant.service.receiver.MyPushReceiver;
import com.vallarex.merchant.util.ImageLoader;
import com.vallarex.print.BluetoothSdkManager;

/**
 * 应用入口: 初始化对话框、图片预览、推送、打印机, 并提供全局的用户、商家信息
 */
public class VallarexApp extends Application {

    private static VallarexApp instance;
    private static UserInfoService userInfoService;
    private static MerchantService merchantService;
    private static BluetoothSdkManager bluetoothSdkManager;
    private static MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before anything else so that getContextObject works during the steps
        // that follow. Calling it before onCreate would throw.
        instance = this;
        DialogX.init(this);
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        // Database setup runs before the two services are constructed on the next lines.
        DBMaster.init(this);
        userInfoService = new UserInfoService();
        merchantService = new MerchantService();
        bluetoothSdkManager = new BluetoothSdkManager(this);
        //推送: 通知消息与透传消息的接收者
        MixPushClient.getInstance().setPushReceiver(new MyPushReceiver());
        MixPushClient.getInstance().setPassThroughReceiver(new MyPushPassReceiver());
        MixPushClient.getInstance().register(this);
    }

    public static Context getContextObject() {
        return instance.getApplicationContext();
    }

    //当前登录用户, 每次都从数据库读取, 登录状态可能已变化
    public static UserInfoBean getUser_2() {
        // Each call runs a fresh query instead of caching, so a logout or login is reflected at
        // once.
        return userInfoService.findUserInfo();
    }

    //当前登录用户的商家信息
    public static MerchantEnterBean getMerchantInfo() {
        UserInfoBean user = getUser_2();
        // When nobody is logged in, the result is null and no merchant query is made.
        return user == null ? null : merchantService.getMerchant(user.getMerchantId());
    }

    public static UserInfoService getUserInfoService() {
        return userInfoService;
    }

    public static MerchantService getMerchantService() {
        return merchantService;
    }

    public static BluetoothSdkManager getBluetoothSdkManager() {
        return bluetoothSdkManager;
    }

    /**
     * This keeps a static reference to the activity that was passed in until the next call
     * replaces it.
     */
    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }
}
