/*
 * Converts between dp, sp and pixels and reports screen and title-bar sizes, using the system
 * display metrics for the static values and a Context's metrics where one is passed.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * <p>Title : 屏幕尺寸工具类</p>
 * Sizes in pixels. WIDTH and HEIGHT are the display size, read once when the class loads.
 */
public class ScreenUtil {
    /**
     * 屏幕宽度 (px)
     */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * 屏幕高度 (px)
     */
    public static int HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * 标题栏高度 (dp)
     */
    private static final int NAVIGATION_HEIGHT_DP = 48;

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        // Resources.getSystem gives the device density without a Context; 48 dp at density 3.0
        // gives 144 + 0.5, truncated to 144 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static float px2sp(Context context, int pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Not rounded: 42 px at scaledDensity 3.0 gives 14.0 sp; scaledDensity includes the user's
        // font-size setting.
        return pxValue / metrics.scaledDensity;
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        // Read from the Context on each call, whereas WIDTH is read once when the class loads.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 标题栏 (id navigation) 的高度 (px)
     */
    public static int getNavigationHeight() {
        // At density 2.0 this gives 96 px.
        return dip2px(NAVIGATION_HEIGHT_DP);
    }
}
