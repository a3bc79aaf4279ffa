package com.mixpush.core;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): receives the register id of a platform.
 */
public abstract class GetRegisterIdCallback {

    public abstract void callback(MixPushPlatform platform);
}
