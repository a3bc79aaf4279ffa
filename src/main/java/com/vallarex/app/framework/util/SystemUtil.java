/*
 * Supplies device and app facts plus a request signature. getGuid creates a random id once and
 * keeps it both in SharedPreferences and in a static field. The version methods share one
 * PackageManager lookup and fall back to defaults when it fails. digestMD5RquestSig sorts the
 * params, joins them and hashes the result.
 */
package com.vallarex.app.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 系统相关工具: 设备标识, 版本号, 接口签名.
 */
public class SystemUtil {

    /**
     * The id is cached in memory, so prefs are read at most once per process.
     */
    private static String guid;

    /**
     * 设备唯一标识: 第一次使用时生成一个 UUID, 保存在 SharedPreferences "device_guid" 中.
     */
    public static synchronized String getGuid(Context context) {
        if (guid == null) {
            SharedPreferences sp = context.getSharedPreferences("device_guid", Context.MODE_PRIVATE);
            guid = sp.getString("guid", null);
            if (guid == null) {
                // Removing the dashes leaves 32 hexadecimal characters. A new id is created only
                // when prefs hold none, for example after app data is cleared.
                guid = UUID.randomUUID().toString().replace("-", "");
                // apply writes asynchronously, but the static field already holds the value, so
                // later calls in this process return the same id.
                sp.edit().putString("guid", guid).apply();
            }
        }
        return guid;
    }

    /**
     * 接口签名: 参数按名称排序后拼成 name=value&name=value, 取 MD5 的 32 位小写十六进制.
     */
    public static String digestMD5RquestSig(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in String order, which is case-sensitive, so uppercase sorts first.
        // For example, {b=2, a=1} is joined as "a=1&b=2". A null key throws, and a null value is
        // appended as "null". Nothing is URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from turning into long hex strings, so
                // each byte yields exactly two digits and the result has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // When hashing or encoding fails, the result is "", so callers cannot tell that apart
            // from an empty signature unless they check.
            return "";
        }
    }

    /**
     * 当前安装的 versionCode (数字字符串).
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The fallback is "0" when the package info cannot be read.
        return info != null ? String.valueOf(info.versionCode) : "0";
    }

    /**
     * 当前安装的 versionName.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
