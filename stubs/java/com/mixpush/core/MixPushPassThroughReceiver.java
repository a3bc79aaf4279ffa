package com.mixpush.core;

import android.content.Context;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): the app's receiver of pass-through (data) messages.
 */
public interface MixPushPassThroughReceiver {

    void onRegisterSucceed(Context context, MixPushPlatform platform);

    void onReceiveMessage(Context context, MixPushMessage message);
}
