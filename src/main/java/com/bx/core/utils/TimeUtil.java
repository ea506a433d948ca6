/*
 * Formats schedule data for display. formatSchedule joins a time range from formatTimeRange with a
 * weekday summary from formatWeekDays. formatWeekDays sorts the day numbers, splits them into
 * consecutive runs with groupConsecutive and prints each run from the week_days string array. The
 * other methods round milliseconds to seconds, compare two instants by calendar day, and format a
 * second count as mm:ss or HH:mm:ss through padZero.
 */
package com.bx.core.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ConvertUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtil {

    /**
     * 格式化星期
     */
    public static String formatWeekDays(String weekDays) {
        AppMethodBeat.i(14503);
        if (TextUtils.isEmpty(weekDays)) {
            AppMethodBeat.o(14503);
            return "";
        }
        // Turns the first "0" into "7", so day 0 sorts after day 6 as day 7. Only the first
        // occurrence changes.
        String formatTime = weekDays.contains("0") ? weekDays.replaceFirst("0", "7") : weekDays;
        // A null or empty conversion result returns "" below.
        int[] days = ConvertUtils.toIntArray(formatTime.split(","));
        if (null == days || days.length == 0) {
            AppMethodBeat.o(14503);
            return "";
        }
        Arrays.sort(days);
        StringBuilder sb = new StringBuilder();

        Resources resources = EnvironmentService.getInstance().getContext().getResources();
        // Names are read at index value minus 1, so day numbers must be 1 to 7 after the swap
        // above.
        String[] weekDayNames = resources.getStringArray(R.array.week_days);

        // Example: "0,1,2,3,5" becomes [1,2,3,5,7], which splits into the runs [1,2,3], [5] and
        // [7]. These print as name[0]至name[2]、name[4]、name[6].
        List<List<Integer>> listGroups = groupConsecutive(days);
        for (int i = 0; i < listGroups.size(); i++) {
            List<Integer> group = listGroups.get(i);
            for (int y = 0; y < group.size(); y++) {
                // Every run prints its first day. A run of two adds its second day after "、", and
                // a longer run adds only its last day after "至", skipping the middle days.
                if (y == 0) {
                    sb.append(weekDayNames[group.get(y) - 1]);
                } else if (group.size() == 2) {
                    sb.append("、").append(weekDayNames[group.get(y) - 1]);//7天周显示3、4
                } else if (y == group.size() - 1) {
                    sb.append("至").append(weekDayNames[group.get(y) - 1]);
                }
            }
            if (i != listGroups.size() - 1) {
                sb.append("、");
            }
        }
        String formatWeekTime = sb.toString();
        AppMethodBeat.o(14503);
        return formatWeekTime;
    }

    /**
     * 格式化时间段
     */
    public static String formatTimeRange(String startTime, String endTime) {
        AppMethodBeat.i(14508);
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            AppMethodBeat.o(14508);
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(startTime).append("～");
        // This is a plain string comparison, which follows clock order only for equally
        // zero-padded times. An end not after the start, equal times included, is marked as the
        // next day: "22:00" to "06:00" gives "22:00～次日06:00".
        if (endTime.compareTo(startTime) <= 0) {
            result.append("次日");
        }
        result.append(endTime);
        String range = result.toString();
        AppMethodBeat.o(14508);
        return range;
    }

    /**
     * 格式化时间段
     */
    public static String formatSchedule(String weekDays, String startTime, String endTime) {
        AppMethodBeat.i(14500);
        String timeRange = formatTimeRange(startTime, endTime);
        String currentWeek = formatWeekDays(weekDays);

        StringBuilder sb = new StringBuilder();
        // Without a time range, only the weekday text is returned, with no separator.
        if (!TextUtils.isEmpty(timeRange)) {
            sb.append(timeRange).append(" | ");
        }
        sb.append(currentWeek);
        String schedule = sb.toString();
        AppMethodBeat.o(14500);
        return schedule;
    }

    /**
     * 四舍五入到秒
     *
     * @param time 毫秒单位
     * @return scale 秒单位
     */
    public static long roundToSeconds(long time) {
        AppMethodBeat.i(14490);
        // The division is done in float before rounding half up: 1500 ms gives 1.5 and so 2, while
        // 1499 ms gives 1.
        BigDecimal seconds = new BigDecimal(time / 1000f);
        long total = seconds.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();//四舍五入
        AppMethodBeat.o(14490);
        return total;
    }

    public static boolean isSameDay(long time, long otherTime) {
        AppMethodBeat.i(14485);
        boolean result = isSameDay(new Date(time), new Date(otherTime));
        AppMethodBeat.o(14485);
        return result;
    }

    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(Date date, Date otherDate) {
        AppMethodBeat.i(14486);
        Calendar c0 = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        c0.setTime(date);
        c1.setTime(otherDate);
        // The same year and day of year, read in the default time zone, count as the same day.
        boolean result = (c0.get(Calendar.YEAR) == c1.get(Calendar.YEAR)) &&
                (c0.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR));
        AppMethodBeat.o(14486);
        return result;
    }

    public static String formatDuration(int duration) {
        AppMethodBeat.i(14491);
        // Zero or negative durations show as "00:00".
        if (duration <= 0) {
            AppMethodBeat.o(14491);
            return "00:00";
        }
        String result;
        int minute = duration / 60;
        // Anything under an hour prints as mm:ss, so 125 seconds gives "02:05".
        if (minute < 60) {
            int second = duration % 60;
            result = (padZero(minute) + ":" + padZero(second));
        } else {
            int hour = minute / 60;
            // Durations above 99 hours are capped at "99:59:59".
            if (hour > 99) {
                AppMethodBeat.o(14491);
                return "99:59:59";
            }
            minute = minute % 60;
            // Example: 3725 seconds gives hour 1 and minute 2, then second 3725 - 3600 - 120 = 5,
            // so "01:02:05".
            int second = duration - hour * 3600 - minute * 60;
            result = (padZero(hour) + ":" + padZero(minute) + ":" + padZero(second));
        }
        AppMethodBeat.o(14491);
        return result;
    }

    public static List<List<Integer>> groupConsecutive(int[] values) {
        AppMethodBeat.i(14505);
        List<List<Integer>> listGroups = new ArrayList<>();
        List<Integer> group = null;
        for (int value : values) {
            // A new run starts whenever a value is not the previous one plus 1, so the input must
            // be sorted: [1,2,3,5] gives [[1,2,3],[5]]. Duplicates such as [2,2] split into two
            // runs, and an empty array gives an empty list.
            if (group == null || group.get(group.size() - 1) + 1 != value) {
                group = new ArrayList<>();
                listGroups.add(group);
            }
            group.add(value);
        }
        AppMethodBeat.o(14505);
        return listGroups;
    }

    public static String padZero(int num) {
        AppMethodBeat.i(14492);
        String result;
        // Only 0 to 9 get a leading zero, and negatives print as they are, so -3 stays "-3".
        if (num >= 0 && num < 10) {
            result = ("0" + num);
        } else {
            result = ("" + num);
        }
        AppMethodBeat.o(14492);
        return result;
    }
}
