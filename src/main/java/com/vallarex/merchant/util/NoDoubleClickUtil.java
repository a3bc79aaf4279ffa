/*
 * Debounces taps with a single class-wide timestamp shared by every caller.
 */
package com.vallarex.merchant.util;

public class NoDoubleClickUtil {
    private static final int SPACE_TIME = 200;
    private static long lastClickTime;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * Calls 150 ms apart return true and calls 250 ms apart return false. Every call, including a
     * rejected one, resets the timestamp.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime < SPACE_TIME) {
            isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = currentTime;
        return isClick;
    }
}
