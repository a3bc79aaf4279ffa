/*
 * The register ids are random values made once on the device and kept in the app's preferences;
 * the MixPush library gets its ids from the push platforms it registers with.
 */
package com.mixpush.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): a push service on this device. register()
 * gives the device one register id for notification messages and one for pass-through messages (kept
 * in the app's preferences, so they stay the same between runs) and tells the receivers.
 * getRegisterId() answers with them. The deliver/click methods play the part of the push channel:
 * they hand a message to the registered receivers, as a push from the server would.
 * Every callback arrives on the main thread, after the caller returns.
 */
public class MixPushClient {

    /** 本推送服务的平台名 */
    public static final String PLATFORM_NAME = "mixpush";

    private static final String PREFS_NAME = "mixpush";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_PASS_REG_ID = "passRegId";

    private static MixPushClient mixPushClient;

    private Context context;
    private MixPushReceiver pushReceiver;
    private MixPushPassThroughReceiver passThroughReceiver;
    private MixPushPlatform notificationPlatform;
    private MixPushPlatform passThroughPlatform;

    private MixPushClient() {
    }

    public static synchronized MixPushClient getInstance() {
        if (mixPushClient == null) {
            mixPushClient = new MixPushClient();
        }
        return mixPushClient;
    }

    /**
     * 通知消息的接收者
     */
    public void setPushReceiver(MixPushReceiver receiver) {
        pushReceiver = receiver;
    }

    /**
     * 透传消息的接收者
     */
    public void setPassThroughReceiver(MixPushPassThroughReceiver receiver) {
        passThroughReceiver = receiver;
    }

    /**
     * 注册推送: 取得(首次生成)本机的注册码, 通知接收者注册成功
     */
    public void register(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        notificationPlatform = new MixPushPlatform(PLATFORM_NAME, regId(preferences, KEY_REG_ID));
        passThroughPlatform = new MixPushPlatform(PLATFORM_NAME, regId(preferences, KEY_PASS_REG_ID));
        final MixPushReceiver receiver = pushReceiver;
        final MixPushPassThroughReceiver passReceiver = passThroughReceiver;
        final MixPushPlatform platform = notificationPlatform;
        final MixPushPlatform passPlatform = passThroughPlatform;
        post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.onRegisterSucceed(MixPushClient.this.context, platform);
                }
                if (passReceiver != null) {
                    passReceiver.onRegisterSucceed(MixPushClient.this.context, passPlatform);
                }
            }
        });
    }

    private static String regId(SharedPreferences preferences, String key) {
        String regId = preferences.getString(key, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, regId).apply();
        }
        return regId;
    }

    /**
     * 获取通知消息平台的注册码
     */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        getRegisterId(context, callback, false);
    }

    /**
     * 获取注册码
     * @param isPassThrough true: 透传消息平台, false: 通知消息平台
     */
    public void getRegisterId(Context context, final GetRegisterIdCallback callback, boolean isPassThrough) {
        if (notificationPlatform == null) {
            register(context);
        }
        final MixPushPlatform platform = isPassThrough ? passThroughPlatform : notificationPlatform;
        post(new Runnable() {
            @Override
            public void run() {
                callback.callback(platform);
            }
        });
    }

    /**
     * 推送通道: 一条通知消息到达本机
     */
    public void deliverNotification(final MixPushMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (pushReceiver != null) {
                    pushReceiver.onNotificationMessageArrived(context, message);
                }
            }
        });
    }

    /**
     * 推送通道: 用户点击了通知栏里的这条消息
     */
    public void clickNotification(final MixPushMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (pushReceiver != null) {
                    pushReceiver.onNotificationMessageClicked(context, message);
                }
            }
        });
    }

    /**
     * 推送通道: 一条透传消息到达本机
     */
    public void deliverPassThrough(final MixPushMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (passThroughReceiver != null) {
                    passThroughReceiver.onReceiveMessage(context, message);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
