package com.velvatra.util.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    /** Whether the calendar's moment falls on today's date (in the device's time zone). */
    public static boolean isToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.ERA) == now.get(Calendar.ERA)
                && calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** A duration in seconds as minutes and seconds, "mm:ss" (minutes go past 59: 3700 gives "61:40"). */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The calendar of a "yyyy-MM-dd" date, or null when the text is empty or no such date. */
    public static Calendar parseCalendar(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Full years from the birthday (month from 0, as Calendar counts) until today. */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH);
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
