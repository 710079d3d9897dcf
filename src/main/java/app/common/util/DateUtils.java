/*
 * Static date helpers built on SimpleDateFormat: month arithmetic on yyyyMM strings, formatting
 * and parsing with given patterns, and hour differences between millisecond timestamps.
 * getDefaultDate chains minusMonths and parsing to reach the first day of the month five months
 * back. When parsing fails, parseToCalendar returns null and convertDateFormat returns an empty
 * string; neither throws.
 */
package app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * Reads the first six characters as yyyyMM and returns the shifted month as yyyyMM, dropping
     * any day after them. Example: month 03 with m=5 gives 3-5 ≤ 0, so month 12-(5-3)=10 of the
     * previous year.
     */
    public static String minusMonths(String yearAndMonth, int m) {
        int preMonth;
        int preYear;
        String monthNum = yearAndMonth.substring(4, 6);
        String yearNum = yearAndMonth.substring(0, 4);
        int beginMonth = Integer.parseInt(monthNum);
        int beginYear = Integer.parseInt(yearNum);
        if ((beginMonth - m) <= 0) {
            preMonth = 12 - (m - beginMonth);
            preYear = beginYear - 1;
        } else {
            preMonth = beginMonth - m;
            preYear = beginYear;
        }
        // Pads single-digit months with a zero so the result stays six characters.
        if (preMonth < 10) {
            return preYear + "0" + preMonth + "";
        } else {
            return preYear + "" + preMonth;
        }
    }

    /**
     * 当前时间
     *
     * @param pattern 格式化样式 yyyy-MM-dd
     */
    public static String getNow(String pattern) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }


    /**
     * 获取当前时间向前5个月的时间
     */
    public static Date getDefaultDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        // Appends "01" to the six-character yyyyMM result so it parses as the first day of that
        // month; if parsing fails, the current date is returned.
        String searchDate = minusMonths(dateFormat.format(date), 5) + "01";
        try {

            date = dateFormat.parse(searchDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static Calendar parseToCalendar(String time) {
        // Null or empty input yields null, and so does text that does not parse as yyyyMMdd.
        if (time == null || time.length() == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatterOperate = new SimpleDateFormat("yyyyMMdd");
        Date realDate = null;
        try {
            realDate = formatterOperate.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        calendar.setTime(realDate);
        Logger.log("===time", "$" + calendar.getTime().toString());

        return calendar;
    }


    /**
     * 指定日期格式化
     *
     * @param pattern 格式 eg. yyyy-MM-dd
     */
    public static String formatDate(Date date, String pattern) {
        com.orhanobut.logger.Logger.d(" === choice date millis: %s", date.getTime());
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    /**
     * 格式化时间格式
     *
     * @param date      时间字符串
     * @param oleFormat 原来的时间格式
     * @param newFormat 新的时间格式
     */
    public static String convertDateFormat(String date, String oleFormat, String newFormat) {
        SimpleDateFormat oleDf = new SimpleDateFormat(oleFormat);
        SimpleDateFormat newDf = new SimpleDateFormat(newFormat);
        try {
            // Any parse failure or other throwable falls through to the empty string below.
            return newDf.format(oleDf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return "";
    }


    /**
     * 两个时间戳中间隔了多少小时
     *
     * @param startTime 时间戳
     * @param endTime   时间戳
     * @return 相差小时数
     */
    public static long hoursBetween(long startTime, long endTime) {
        // The absolute difference makes argument order irrelevant; integer division truncates, so
        // 5,399,999 ms gives 1 hour.
        long m = Math.abs(startTime - endTime);
        return m / 1000 / 60 / 60;
    }
}
