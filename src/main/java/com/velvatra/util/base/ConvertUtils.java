/*
 * Parses strings to numbers without throwing: null, empty or unparsable text gives 0, or a caller
 * default, and the int and long parsers drop a fractional part by cutting at the first dot rather
 * than rounding.
 */
package com.velvatra.util.base;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ConvertUtils {
    public static int toInt(String text) {
        AppMethodBeat.i(9627);
        try {
            int result = 0;
            if (TextUtils.isEmpty(text)) {
                AppMethodBeat.o(9627);
                return 0;
            }
            int value;
            if (!text.contains(".")) {
                value = Integer.valueOf(text);
                AppMethodBeat.o(9627);
                return value;
            }
            // Only the text before the first dot is kept and commas are then removed: "1,234.9"
            // gives 1234 and ".5" gives 0, while "1,234" with no dot reaches Integer.valueOf with
            // its comma and falls back to 0.
            text = text.substring(0, text.indexOf("."));
            if (!TextUtils.isEmpty(text)) {
                if (text.contains(",")) {
                    text = text.replace(",", "");
                }
                result = Integer.valueOf(text);
            }
            AppMethodBeat.o(9627);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(9627);
            return 0;
        }
    }

    /**
     * As {@link #toInt(String)}, but a null, empty or unparsable text gives defaultValue.
     */
    public static int toInt(String text, int defaultValue) {
        try {
            // It trims whitespace but neither cuts at a dot nor strips commas, so " 42 " gives 42
            // and "12.5" gives defaultValue.
            return TextUtils.isEmpty(text) ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String text) {
        AppMethodBeat.i(9631);
        try {
            if (TextUtils.isEmpty(text)) {
                AppMethodBeat.o(9631);
                return 0;
            } else if (!text.contains(".")) {
                long longValue = Long.valueOf(text).longValue();
                AppMethodBeat.o(9631);
                return longValue;
            } else {
                // Cuts at the first dot like toInt but keeps commas, so "99.9" gives 99 and
                // "1,234.5" falls back to 0.
                text = text.substring(0, text.indexOf("."));
                if (TextUtils.isEmpty(text)) {
                    AppMethodBeat.o(9631);
                    return 0;
                }
                long value = Long.valueOf(text).longValue();
                AppMethodBeat.o(9631);
                return value;
            }
        } catch (Exception e) {
            AppMethodBeat.o(9631);
            return 0;
        }
    }

    public static float toFloat(String text) {
        AppMethodBeat.i(9629);
        try {
            if (TextUtils.isEmpty(text)) {
                AppMethodBeat.o(9629);
                return 0;
            }
            // Float.valueOf also accepts forms such as "1e3" and "NaN"; anything it rejects gives
            // 0.
            float floatValue = Float.valueOf(text).floatValue();
            AppMethodBeat.o(9629);
            return floatValue;
        } catch (Exception e) {
            AppMethodBeat.o(9629);
            return 0;
        }
    }

    public static double toDouble(String text) {
        AppMethodBeat.i(9633);
        try {
            if (TextUtils.isEmpty(text)) {
                AppMethodBeat.o(9633);
                return 0;
            }
            double doubleValue = Double.valueOf(text).doubleValue();
            AppMethodBeat.o(9633);
            return doubleValue;
        } catch (Exception e) {
            AppMethodBeat.o(9633);
            return 0;
        }
    }

    public static int[] toIntArray(String[] texts) {
        AppMethodBeat.i(9645);
        // Null or empty input gives null, not an empty array.
        if (texts == null || texts.length == 0) {
            AppMethodBeat.o(9645);
            return null;
        }
        int[] values = new int[texts.length];
        for (int i = 0; i < values.length; i++) {
            // Every space is removed before parsing, so "1 000" gives 1000; elements must be
            // non-null, because replace runs before toInt's own empty check.
            values[i] = toInt(texts[i].replace(" ", ""));
        }
        AppMethodBeat.o(9645);
        return values;
    }
}
