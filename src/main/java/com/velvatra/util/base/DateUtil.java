package com.velvatra.util.base;

import java.util.Calendar;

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
}
