/*
 * Date and time helpers built on Calendar and SimpleDateFormat. They format calendars and dates by
 * pattern, parse "yyyy-MM-dd" text, turn millisecond durations into mm:ss and compute whole-year
 * age from a birth date. They also compare the date prefix of two timestamps and name the zodiac
 * sign for a month and day. Every call creates its own formatter instead of sharing one.
 */
package com.bx.core.utils;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	public static Date toDate(Calendar calendar) {
		AppMethodBeat.i(13997);
		Date date = calendar.getTime();
		AppMethodBeat.o(13997);
		return date;
	}

	/**
	 * A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatCalendar(Calendar calendar, String pattern) {
		AppMethodBeat.i(13998);
		Date date = toDate(calendar);
		String dateStr;
		if (BussinessUtil.isNonEmptyString(pattern)) {
			dateStr = formatDate(date, pattern);
			AppMethodBeat.o(13998);
			return dateStr;
		} else {
			dateStr = formatDate(date, "yyyy-MM-dd HH:mm:ss");
			AppMethodBeat.o(13998);
			return dateStr;
		}
	}

	/**
	 * 根据指定的格式将Date转为String
	 */
	public static String formatDate(Date date, String format) {
		AppMethodBeat.i(13999);
		// Formats in the default locale and time zone; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String dateStr = sdf.format(date);
		AppMethodBeat.o(13999);
		return dateStr;
	}

	@SuppressLint("DefaultLocale")
	public static String formatDuration(long duration) {
		AppMethodBeat.i(14043);
		// Milliseconds are cut down to whole seconds and minutes wrap at 60, so only minutes and
		// seconds within the hour appear: 125,000 ms gives 125 s and then "02:05".
		long sum = (duration / 1000);
		long minutes = (sum / 60) % 60;
		long seconds = sum % 60;
		String timeStr = String.format("%02d:%02d", minutes, seconds);
		AppMethodBeat.o(14043);
		return timeStr;
	}

	/**
	 * 根据出生年月，返回对应的年龄
	 */
	public static int calculateAge(int birthYear, int birthMonth, int birthDay) {
		AppMethodBeat.i(14020);
		// birthMonth is compared directly with Calendar.MONTH, which counts January as 0. Example:
		// today in month 5 on day 10, a birth in month 5 on day 12, and a year difference of 30
		// give an age of 29, because the birthday has not come yet.
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayNow = cal.get(Calendar.DAY_OF_MONTH);

		// 计算整岁数
		int age;
		if (monthNow == birthMonth) {
			// 同月判断day
			if (dayNow >= birthDay) {
				age = yearNow - birthYear;
			} else {
				age = yearNow - birthYear - 1;
			}
		} else {
			if (monthNow > birthMonth) {
				age = yearNow - birthYear;
			} else {
				age = yearNow - birthYear - 1;
			}
		}
		// A birth date later than today gives a negative difference, which becomes 0.
		if (age < 0) {
			AppMethodBeat.o(14020);
			return 0;
		}
		AppMethodBeat.o(14020);
		return age;

	}

	public static Date parseDate(String dateStr) {
		AppMethodBeat.i(14021);
		// Starts from the current time, so text that fails to parse returns now rather than null.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
		}
		AppMethodBeat.o(14021);
		return date;
	}


	public static String millisToSeconds(long millis) {
		AppMethodBeat.i(14041);
		// The value is truncated, so 1,999 ms gives "1".
		String second = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis));
		AppMethodBeat.o(14041);
		return second;

	}

	/**
	 * 判断两个字符串是否是同一天
	 */
	public static boolean isSameDay(String time1, String time2) {
		AppMethodBeat.i(13986);
		boolean result;
		// Null, empty or text shorter than ten characters never matches. Otherwise only the first
		// ten characters are compared, such as the yyyy-MM-dd prefix of a "yyyy-MM-dd HH:mm:ss"
		// string, so the time of day is ignored.
		if (!BussinessUtil.isNonEmptyString(time1)
				|| !BussinessUtil.isNonEmptyString(time2)
				|| (time1.length() < 10)
				|| (time2.length() < 10))
			result = false;
		else {
			String date1 = time1.substring(0, 10);
			String date2 = time2.substring(0, 10);
			result = date1.equals(date2);
		}
		AppMethodBeat.o(13986);
		return result;
	}

	/**
	 * month is zero-based, as Calendar.MONTH gives it, and is raised by one to 1..12 to match the
	 * table below; a month or day outside these ranges returns "".
	 */
	public static String getZodiacSign(int month, int day) {
		// 摩羯座 12月22日----------1月19日
		// 水瓶座 1月20日------------2月18日
		// 双鱼座 2月19日------------3月20日
		// 白羊座 3月21日------------4月19日
		// 金牛座 4月20日------------5月20日
		// 双子座 5月21日------------6月21日
		// 巨蟹座 6月22日------------7月22日
		// 狮子座 7月23日------------8月22日
		// 处女座 8月23日------------9月22日
		// 天秤座 9月23日------------10月23日
		// 天蝎座 10月24日-----------11月22日
		// 射手座 11月23日-----------12月21日
		month++;
		if (month == 1 && day >= 20 || month == 2 && day <= 18) {
			return "水瓶座";
		} else if (month == 2 && day >= 19 || month == 3 && day <= 20) {
			return "双鱼座";
		} else if (month == 3 && day >= 21 || month == 4 && day <= 19) {
			return "白羊座";
		} else if (month == 4 && day >= 20 || month == 5 && day <= 20) {
			return "金牛座";
		} else if (month == 5 && day >= 21 || month == 6 && day <= 21) {
			return "双子座";
		} else if (month == 6 && day >= 22 || month == 7 && day <= 22) {
			return "巨蟹座";
		} else if (month == 7 && day >= 23 || month == 8 && day <= 22) {
			return "狮子座";
		} else if (month == 8 && day >= 23 || month == 9 && day <= 22) {
			return "处女座";
		} else if (month == 9 && day >= 23 || month == 10 && day <= 23) {
			return "天秤座";
		} else if (month == 10 && day >= 24 || month == 11 && day <= 22) {
			return "天蝎座";
		} else if (month == 11 && day >= 23 || month == 12 && day <= 21) {
			return "射手座";
		} else if (month == 12 && day >= 22 || month == 1 && day <= 19) {
			return "摩羯座";
		}
		return "";
	}

}
