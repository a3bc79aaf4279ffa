/*
 * Converts between millisecond timestamps and the "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" strings the
 * pickers use. Every call builds its own SimpleDateFormat with Locale.CHINA, so no formatter
 * instance is shared, and times are read in the device's default time zone.
 */
package com.vallarex.merchant.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择器用到的日期格式转换
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_MD_HM = "MM-dd HH:mm";

    /**
     * 时间戳转字符串
     * @param timestamp 时间戳
     * @param isPreciseTime 是否包含时分
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return format(new Date(timestamp), isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD);
    }

    /**
     * 字符串转时间戳，格式不对时返回 0
     * @param dateStr 日期字符串
     * @param isPreciseTime 是否包含时分
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        // A null dateStr makes parse throw NullPointerException, which is caught along with
        // ParseException, so both malformed and null input give 0. With isPreciseTime true, a date
        // without "HH:mm" such as "2020-01-01" also fails and gives 0.
        try {
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD,
                    Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 时间戳转 "月-日 时:分" */
    public static String long2StrMDTime(long timestamp) {
        return format(new Date(timestamp), DATE_FORMAT_PATTERN_MD_HM);
    }

    /** 从现在起 days 天后的此刻，"年-月-日 时:分" */
    public static String getDayDateTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into the next month or year as needed, and a negative
        // days value goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return long2Str(calendar.getTimeInMillis(), true);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
