/*
 * Helps the app keep running in the background. It checks and requests exemption from battery
 * optimisation, and opens the device maker's own background or auto-start manager. The maker is
 * found from Build.BRAND and Build.MANUFACTURER, and each maker maps to one or more candidate
 * packages tried in order. When none of them can be launched, the app's system details page opens
 * instead. Every launch goes through startActivity, which adds the new-task flag when the Context
 * is not an Activity.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

/**
 * <p>Title : 后台保活设置</p>
 * Battery-optimisation exemption and the phone maker's auto-start settings, so order pushes keep
 * arriving while the app is in the background.
 */
public class KeepLiveUtils {

    /**
     * 是否已忽略电池优化. Before Android 6 there is no such optimisation, so it counts as ignored.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Also keeps PowerManager.isIgnoringBatteryOptimizations, which exists only from API 23,
        // from running on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager service counts as not ignoring, so callers see the exemption as
        // not yet granted.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * 申请加入电池优化白名单: opens the system request for this app.
     */
    public static void requestIgnoreBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: Uri tells the system dialog which app it asks about; the user's answer
            // is not returned here, and isIgnoringBatteryOptimizations reports it afterwards.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivity(context, intent);
        } catch (Exception e) {
            // startActivity throws when no activity handles the action; that is logged and the
            // request is dropped.
            Log.e("KeepLiveUtils", "" + e.getLocalizedMessage());
        }
    }

    /**
     * 打开厂商的自启动/后台管理: the maker's phone-manager app when it is installed, otherwise
     * this app's system details page.
     */
    public static void goKeepLiveSetting(Context context) {
        // Stays null for a maker not listed below, which goes straight to the details page.
        String[] packages = null;
        // Tested in this order, so the first maker that matches wins.
        if (isHuawei()) {
            packages = new String[]{"com.huawei.systemmanager"};
        } else if (isXiaomi()) {
            packages = new String[]{"com.miui.securitycenter"};
        } else if (isOPPO()) {
            // Several candidates are tried in order; the first one that is installed with a
            // launchable activity and starts is the one opened.
            packages = new String[]{"com.coloros.phonemanager", "com.oppo.safe", "com.coloros.safecenter"};
        } else if (isVIVO()) {
            packages = new String[]{"com.iqoo.secure"};
        } else if (isSamsung()) {
            packages = new String[]{"com.samsung.android.sm_cn", "com.samsung.android.sm"};
        } else if (isSmartisan()) {
            packages = new String[]{"com.smartisanos.security"};
        } else if (isLeTV()) {
            packages = new String[]{"com.letv.android.letvsafe"};
        } else if (isMeizu()) {
            packages = new String[]{"com.meizu.safe"};
        }
        if (packages != null) {
            for (String packageName : packages) {
                // getLaunchIntentForPackage gives null when the package is not installed or has no
                // launchable activity, and the loop moves on to the next candidate.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    try {
                        startActivity(context, launch);
                        // Stops at the first launch that starts; a launch that throws is logged
                        // and the next candidate is tried.
                        return;
                    } catch (Exception e) {
                        Log.e("KeepLiveUtils", "" + e.getLocalizedMessage());
                    }
                }
            }
        }
        // Reached when no candidate exists or none started, so the user is shown at least the
        // app's details page unless that launch throws too.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivity(context, intent);
        } catch (Exception e) {
            Log.e("KeepLiveUtils", "" + e.getLocalizedMessage());
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity Context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the Intent passed in.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isHuawei() {
        // Each is* check passes when any one of its names equals the brand or the manufacturer.
        return brandIs("huawei") || brandIs("honor");
    }

    public static boolean isXiaomi() {
        return brandIs("xiaomi") || brandIs("redmi");
    }

    public static boolean isOPPO() {
        return brandIs("oppo") || brandIs("realme") || brandIs("oneplus");
    }

    public static boolean isVIVO() {
        return brandIs("vivo") || brandIs("iqoo");
    }

    public static boolean isSamsung() {
        return brandIs("samsung");
    }

    public static boolean isSmartisan() {
        return brandIs("smartisan");
    }

    public static boolean isLeTV() {
        return brandIs("letv") || brandIs("leeco");
    }

    public static boolean isMeizu() {
        return brandIs("meizu");
    }

    /**
     * Build.BRAND names the brand, Build.MANUFACTURER the maker; either may match.
     */
    private static boolean brandIs(String name) {
        // Only the device values are lower-cased, so the names passed in must already be lower
        // case; equals needs the whole value to match, so an upper-case value matches its name but
        // a longer value that merely contains it does not.
        return (Build.BRAND != null && Build.BRAND.toLowerCase().equals(name))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().equals(name));
    }
}
