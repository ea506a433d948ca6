package com.mivomex.common.util;

import java.util.Locale;

public class ConvertUtils {

    /**
     * A count as shown on a profile: {@code zero} for none, the number below ten thousand, else in
     * ten thousands with one decimal ("1.2w").
     */
    public static String formatNumber(int count, String zero) {
        if (count <= 0) {
            return zero;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }

    /** The text as a number, 0 when it is none. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
