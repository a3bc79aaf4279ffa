package com.mixpush.core;

/**
 * Stand-in for the MixPush push library (com.mixpush.core): a push platform and the register id it gave this device.
 */
public class MixPushPlatform {

    private final String platformName;
    private final String regId;

    public MixPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return platformName + ":" + regId;
    }
}
