/*
 * Static string helpers for concatenation, quote detection, null handling, zero-padding and
 * formatting from string resources. Each method is independent and keeps no state.
 */
package com.bx.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    static {
        AppMethodBeat.i(14463);
        Pattern.compile("[0-9A-Fa-f]{4}");
        Pattern.compile("[A-Za-z]{4}");
        AppMethodBeat.o(14463);
    }

    public static String concat(String... strings) {
        AppMethodBeat.i(14441);
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends null elements as "null", so concat("a", null, "b") gives "anullb".
        // A null array throws.
        for (String string : strings) {
            sb.append(string);
        }
        String result = sb.toString();
        AppMethodBeat.o(14441);
        return result;
    }

    /**
     * 检查是否包含反斜杠或双引号
     *
     * @return 含特殊字符返回false，不含返回true
     */
    public static boolean hasNoQuotes(String input) {
        AppMethodBeat.i(14456);
        // Matches a backslash, an ASCII double quote, or either curly double quote.
        final String regularExpression = "(\\\\)|(\")|”|“";
        Pattern pattern = Pattern.compile(regularExpression);
        // A null input throws NullPointerException here.
        Matcher matcher = pattern.matcher(input);

        // True only when none of those characters occur, so the input say "hi" gives false.
        boolean result = !matcher.find();
        AppMethodBeat.o(14456);
        return result;
    }

    /**
     * 将null的字符串转化为""
     */
    public static String nullToEmpty(String string) {
        AppMethodBeat.i(14458);
        // Empty strings also end here and return "".
        if (TextUtils.isEmpty(string)) {
            AppMethodBeat.o(14458);
            return "";
        }
        AppMethodBeat.o(14458);
        return string;
    }

    /**
     * 如果数字个位数补零
     */
    public static String formatTwoDigits(int num) {
        AppMethodBeat.i(14447);
        // Pads only 0 to 9: 7 gives "07" and 12 gives "12".
        String result = num > 9 ? String.valueOf(num) : "0" + num;
        AppMethodBeat.o(14447);
        return result;
    }

    public static String formatMinuteSecond(int second) {
        AppMethodBeat.i(14449);
        // The minute part is fixed at "00" and only the seconds are formatted, so 7 gives "00:07".
        String formatted = String.format("00:%s", formatTwoDigits(second));
        AppMethodBeat.o(14449);
        return formatted;
    }

    public static String getFormattedString(Context context, int res, Object... formatArgs) {
        AppMethodBeat.i(14428);
        String format = context.getResources().getString(res);
        // Formats with the default locale of String.format.
        String result = String.format(format, formatArgs);
        AppMethodBeat.o(14428);
        return result;
    }

    /**
     * 字符串是否有长度
     */
    public static boolean isNotEmpty(String content) {
        AppMethodBeat.i(14426);
        // No trimming is done, so a string of spaces counts as not empty.
        boolean result = content != null && content.length() > 0;
        AppMethodBeat.o(14426);
        return result;
    }
}
