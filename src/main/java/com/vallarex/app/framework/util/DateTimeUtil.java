/*
 * Formats dates and times for display. It covers minute offsets as clock times, weekday lists,
 * relative "time ago" labels, full date stamps, and countdowns. The opening-hours overload
 * combines the weekday and clock helpers. Each method returns "" for null input instead of
 * throwing, and each SimpleDateFormat is created per call, so nothing is shared between threads.
 */
package com.vallarex.app.framework.util;

import com.vallarex.app.framework.model.OpenTimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间显示工具.
 */
public class DateTimeUtil {

    /**
     * Index 0 is Monday, so day number n is read as WEEK_NAMES[n - 1].
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * All three constants are in milliseconds, to match Date and currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 营业时间: 当天零点起的分钟数转成 "HH:mm", 例如 510 -> "08:30".
     */
    public static String converTime(Integer minutes) {
        if (minutes == null) {
            return "";
        }
        // Values are not wrapped at midnight, so 1500 gives "25:00", and a negative value prints
        // with a minus sign.
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * 营业日: "1".."7" (周一..周日) 按周序排好, 用 "、" 连接, 例如 ["3","1"] -> "周一、周三".
     */
    public static String openTimeString(List<String> lstDays) {
        if (lstDays == null) {
            return "";
        }
        List<Integer> days = new ArrayList<>();
        for (String day : lstDays) {
            try {
                // Padded values such as " 3" are accepted. A null entry or text that is not a
                // number throws, and the catch skips it.
                int index = Integer.parseInt(day.trim());
                // Numbers outside 1..7 are dropped, and repeats are kept once, so ["2","2","9"]
                // gives "周二".
                if (index >= 1 && index <= 7 && !days.contains(index)) {
                    days.add(index);
                }
            } catch (Exception e) {
                // 不是星期序号的值不显示
            }
        }
        // Sorting puts the days in weekday order whatever order they arrived in.
        Collections.sort(days);
        StringBuilder sb = new StringBuilder();
        for (Integer day : days) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(WEEK_NAMES[day - 1]);
        }
        return sb.toString();
    }

    /**
     * 营业时间全文, 例如 "周一、周二 08:30-20:30".
     */
    public static String openTimeString(OpenTimeBean openTimeBean) {
        if (openTimeBean == null) {
            return "";
        }
        // Null parts become "", so a bean with no days starts with a space, and a null start time
        // gives "周一 -20:30".
        return openTimeString(openTimeBean.getLstDays()) + " " + converTime(openTimeBean.getStartTime())
                + "-" + converTime(openTimeBean.getEndTime());
    }

    /**
     * 发布时间说明: 刚刚 / x分钟前 / x小时前 / x天前 (30 天内), 更早的显示日期.
     */
    public static String getDateMemo(Long time) {
        if (time == null || time <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        // A time in the future, for example from clock skew, falls back to the plain date.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        } else if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Division truncates, so a diff of 125,000 ms gives "2分钟前" and 7,100,000 ms gives
            // "1小时前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            // Anything under 30 full days shows as days, so 29.9 days gives "29天前" and exactly 30
            // days falls through to the date.
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getParserDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 从 now 到 end 的剩余时间, 例如 "2天3小时15分钟"; 已过 end 时为 "0分钟".
     */
    public static String timeRemaining(Date now, Date end) {
        if (now == null || end == null) {
            return "";
        }
        // A past or equal end returns early, so the fields below are never negative.
        long diff = end.getTime() - now.getTime();
        if (diff <= 0) {
            return "0分钟";
        }
        // For example, 2 days 3 h 15 min 40 s gives days 2, hours 3 and minutes 15. The leftover
        // seconds are dropped, so 59 s left gives "0分钟".
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        long minutes = diff % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are printed whenever days are, even at zero, so 1 day 5 min gives "1天0小时5分钟",
        // while 45 min alone gives "45分钟".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }
}
