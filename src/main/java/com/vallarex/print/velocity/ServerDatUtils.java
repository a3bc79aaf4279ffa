/*
 * Formats a date with a caller-given SimpleDateFormat pattern, returning an empty string instead
 * when the date is null.
 */
package com.vallarex.print.velocity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器日期处理相关工具类
 */

public class ServerDatUtils extends DateUtils
{

    public static String format(String format, Date date) {
        if(date == null){
            return "";
        }else{
            return format(new SimpleDateFormat(format),date);
        }
    }
}
