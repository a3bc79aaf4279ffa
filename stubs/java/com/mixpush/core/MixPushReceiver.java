package com.mixpush.core;

import android.content.Context;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): the app's receiver of notification messages.
 */
public abstract class MixPushReceiver {

    /**
     * 通知推送平台注册成功
     */
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
    }

    /**
     * 通知栏消息到达
     */
    public void onNotificationMessageArrived(Context context, MixPushMessage message) {
    }

    /**
     * 通知栏消息被点击
     */
    public abstract void onNotificationMessageClicked(Context context, MixPushMessage message);
}
