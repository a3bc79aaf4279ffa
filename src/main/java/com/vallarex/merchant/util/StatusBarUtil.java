/*
 * Colours the status bar through the window: it turns translucency off and system-bar background
 * drawing on, then sets the colour. It also switches the light-status-bar flag so the icons stay
 * readable. The colour comes either from a colour darkened by an alpha or from a background
 * drawable.
 */
package com.vallarex.merchant.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>Title : 状态栏工具类</p>
 * Colours the status bar and picks light or dark status-bar icons.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 0-255, how much black is laid over the colour (0 keeps it as is)
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        // Always gives an opaque colour; alpha 0 passes the colour through unchanged.
        setStatusBarColor(activity, blendAlpha(color, statusBarAlpha));
    }

    /**
     * 按背景设置状态栏颜色: a colour drawable gives its colour; any other drawable leaves the
     * bar white.
     */
    public static void setDrawbleForSwipeBack(Activity activity, Drawable drawable) {
        // White also covers a null drawable, since instanceof is false for null.
        int color = Color.WHITE;
        if (drawable instanceof ColorDrawable) {
            color = ((ColorDrawable) drawable).getColor();
        }
        setStatusBarColor(activity, color);
    }

    /**
     * 浅色状态栏: dark icons, for light bars (Android 6+).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the other system-UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 深色状态栏: light icons, for dark or coloured bars (Android 6+).
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Only this bit is cleared; the other flags stay as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent-status flag is cleared first because it would override the colour;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static int blendAlpha(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // Alpha above 255 is capped at 255, which gives black. With colour (200,100,50) and alpha
        // 51, a = 0.8, so the result is (160,80,40).
        float a = 1 - Math.min(alpha, 255) / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The input colour's own alpha is dropped; the result is always opaque.
        return Color.argb(255, red, green, blue);
    }
}
