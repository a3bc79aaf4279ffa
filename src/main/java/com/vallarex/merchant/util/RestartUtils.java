/*
 * Holds one launch status for the whole process: each new process starts at STATUS_FORCE_KILLED
 * until setAppStatus changes it.
 */
package com.vallarex.merchant.util;

/**
 * <p>Title : 应用启动状态</p>
 * The status stays -1 until StartActivity sets it. A screen that finds -1 was restored after the
 * process was killed, without passing through StartActivity, and restarts the app.
 */
public class RestartUtils {
    /**
     * 进程被回收后重建，未经启动页
     */
    public static final int STATUS_FORCE_KILLED = -1;

    private static RestartUtils instance;

    /**
     * Held only in memory, so a killed and recreated process starts again at -1.
     */
    private int appStatus = STATUS_FORCE_KILLED;

    private RestartUtils() {
    }

    /**
     * synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized RestartUtils getInstance() {
        if (instance == null) {
            instance = new RestartUtils();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
