/*
 * Static date helpers built on SimpleDateFormat, which uses the default locale and time zone and
 * is created anew on each call. They parse strings, reformat them, turn a date into a yyyyMMdd
 * number and count whole days between two dates.
 */
package com.bramenix.cutmusic.base;

import com.bramenix.cutmusic.util.EmptyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
    * 时间转换
 */

public class DateUtils {

    /**
     *字符串转时间
     * @param dateStr
     * @param format
     * @return
     */
    public static Date parseDate(String dateStr,String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            // Any parse failure becomes an unchecked exception carrying only this fixed message.
            throw new RuntimeException("日期转化错误");
        }
    }

    /**
     *按yyyy-MM-dd格式重新格式化日期字符串
     * @param dateStr
     * @return
     */
    public static String dateToString(String dateStr) {
       return dateToString(dateStr,"yyyy-MM-dd");
    }

    /**
     *将Date转化为yyyyMMdd格式
     * @param date
     * @return
     */
    public static Integer numberDate(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
       // The eight digits (year, month, day) give a number that grows with the calendar day, so
       // the results compare in date order.
       return  Integer.valueOf(sdf.format(date));
    }

    /**
     * 通过传递来的format格式，将日期字符串转换为返回去的日期format格式
     * @param dateStr 待格式化的日期
     * @param targetFormat 格式
     * @return
     */
    public static String dateToString(String dateStr,String targetFormat) {
        // An empty string is returned for null or empty input and for text that fails to parse.
        String result = "";
        try {
            if(EmptyUtils.isNotEmpty(dateStr)){
                //1.源格式化
                String sdfStr = "yyyy-MM-dd";
                if(EmptyUtils.isNotEmpty(targetFormat)){
                    sdfStr = targetFormat;
                }
                SimpleDateFormat sdf = new SimpleDateFormat(sdfStr);
                // The same pattern both parses and formats, so the input must already fit it. With
                // "yyyy-MM-dd", a one-digit month comes back zero-padded.
                return sdf.format(sdf.parse(dateStr));
            }
        }catch (ParseException e){

        }
        return result;
    }

    public static long differentDays(Date date1,Date date2)
    {
        try {
            // Each date becomes whole days since the epoch in UTC, truncated, and the result is
            // date2 minus date1. It is positive when date2 falls on a later UTC day. A null date
            // throws, and the catch turns that into 0.
            long day1 = date2.getTime()/1000/3600/24;
            long day2 = date1.getTime()/1000/3600/24;
            return day1-day2;
        }catch (Exception e){
           return 0;
        }
    }
}
