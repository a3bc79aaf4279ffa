/*
 * Checks phone and amount input and formats cent amounts and follower counts for display; the
 * patterns are compiled once and shared.
 */
package com.vallarex.merchant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * <p>Title : 字符串工具类</p>
 */
public class StringUtil {

    /**
     * 中国大陆手机号: 11 digits starting with 13-19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 金额输入: digits with at most two decimals; a trailing point is allowed while typing.
     */
    private static final Pattern POINT_NUMBER = Pattern.compile("^\\d+(\\.\\d{0,2})?$");

    /**
     * 是否为手机号
     */
    public static boolean isMobiPhoneNum(String phone) {
        // Leading and trailing spaces are trimmed before matching, so they do not fail the check.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * 是否为空: null, blank or the text "null".
     */
    public static boolean isNull(String str) {
        // The text "null" in any letter case counts as empty, covering values that were turned
        // into text from a null.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 是否为金额 (最多两位小数)
     */
    public static boolean isOnlyPointNumber(String number) {
        // Not trimmed, so any space fails; "12." passes and ".5" fails, because a digit must come
        // first.
        return number != null && POINT_NUMBER.matcher(number).matches();
    }

    /**
     * 金额(分)转元, two decimals: 123456 gives "1234.56", null gives "0.00".
     */
    public static String moneyMarketToString(Integer cents) {
        if (cents == null) {
            return "0.00";
        }
        // valueOf with scale 2 moves the point two places with no floating point involved; -5
        // gives "-0.05".
        return BigDecimal.valueOf(cents.longValue(), 2).toPlainString();
    }

    /**
     * 关注数: below 10000 as is, above in 万 with one decimal (12345 gives "1.2万").
     */
    public static String followCount(Integer count) {
        if (count == null) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        // RoundingMode.DOWN truncates: 19999 gives "1.9万", not "2.0万".
        return new BigDecimal(count).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).toPlainString() + "万";
    }
}
