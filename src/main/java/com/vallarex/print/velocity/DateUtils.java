/*
 * Formats dates as text, building a new SimpleDateFormat on each call and returning an empty
 * string for a null date.
 */
package com.vallarex.print.velocity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理相关工具类
 */
public class DateUtils
{
    /**
     * 完整时间格式, e.g. 2024-05-01 08:30:00
     */
    public static final String fullPattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式, e.g. 2024-05-01
     */
    private static final String datePattern = "yyyy-MM-dd";

    /**
     * 按日期格式输出: a null date gives an empty string.
     */
    public static String getFormatDate(Date date) {
        return getFormatDate(date, datePattern);
    }

    /**
     * 按指定格式输出: a null date gives an empty string.
     */
    public static String getFormatDate(Date date, String pattern) {
        // The null check runs before the formatter is built, so a null date returns early even
        // when the pattern is invalid.
        if (date == null) {
            return "";
        }
        // SimpleDateFormat(pattern) uses the default locale and time zone, so the output follows
        // the device settings.
        return format(new SimpleDateFormat(pattern), date);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call gets its own instance from the callers.
     */
    protected static String format(SimpleDateFormat format, Date date) {
        return format.format(date);
    }
}
