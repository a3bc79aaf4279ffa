package com.vallarex.merchant.util;

/**
 * 日期处理相关工具类: the same helpers as the print module's DateUtils (fullPattern,
 * getFormatDate), reused through inheritance.
 */
public class DateUtils extends com.vallarex.print.velocity.DateUtils {
}
