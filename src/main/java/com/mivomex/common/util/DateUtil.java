package com.mivomex.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 *
 * 處理日期時間類
 */

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /**
     * Month numbers are unpadded strings, e.g. "8" and not "08". Lookups must use that form.
     */
    public static final String[] monthsWith31Days = {"1", "3", "5", "7", "8", "10", "12"};
    public static final String[] monthsWith30Days = {"4", "6", "9", "11"};
    public static final List<String> longMonths = Arrays.asList(monthsWith31Days);
    public static final List<String> shortMonths = Arrays.asList(monthsWith30Days);

    /**
     * 毫秒的時間戳轉換成 00:00
     */
    public static String formatDuration(Long msec) {
        if (msec == null) {
            return "00:00";
        }

        // Only minutes and seconds are printed, so hours are dropped. 90000 ms gives "01:30".
        Date date = new Date();
        date.setTime(msec);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * 将日期解析为时间戳，解析失败时返回0
     * @param date1 yyyy-MM-dd
     */
    /** The time in the given pattern, such as "yyyy-MM-dd". */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static long parseDate(String date1){
        String trimdate = date1;
        long time = 0;Date date = null;
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd");
        // On ParseException time stays 0. Parsing is lenient by default, so "2020-13-01" rolls
        // over into the next year.
        try {
            date = format.parse(trimdate);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /** Whether the two times fall on the same calendar day (in this device's time zone). */
    public static boolean isSameDay(long time1, long time2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether more than a day (24 hours) lies between the two times. */
    public static boolean isExceedOneDay(long time1, long time2) {
        return Math.abs(time2 - time1) > 24L * 60 * 60 * 1000;
    }

    /** A clock time as the time pickers show it ("ahh:mm", 上午/下午). */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("ahh:mm", java.util.Locale.CHINESE).format(new Date(time));
    }

    /** Whether the device shows times on a 24-hour clock. */
    public static boolean is24HourFormat(android.content.Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }
}
