/*
 * Formats counts for display: zero maps to a caller default, values below 10,000 print as plain
 * digits, and larger ones are shown in units of ten thousand with one decimal and a "w" suffix.
 */
package com.bx.core.utils;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

public class CommonUtil {

    public static final DecimalFormat wanFormat = new DecimalFormat("#.0w");

    /**
     * Only the exact text "0" counts as zero, so "00" or " 0" is returned unchanged; null and ""
     * give defVal.
     */
    public static String pickNonZeroOrDefault(String count, String defVal) {
        AppMethodBeat.i(13981);
        if (!TextUtils.isEmpty(count)
                && !count.equals("0")) {
            AppMethodBeat.o(13981);
            return count;
        }
        AppMethodBeat.o(13981);
        return defVal;
    }

    public static String formatCount(int count) {
        AppMethodBeat.i(13974);
        String num = formatCountOrDefault(count, "0");
        AppMethodBeat.o(13974);
        return num;
    }

    public static String formatCountOrDefault(int count, String defVal) {
        AppMethodBeat.i(13979);
        if(count == 0){
            AppMethodBeat.o(13979);
            return defVal;
        }

        if (count < 10000) {
            AppMethodBeat.o(13979);
            return String.valueOf(count);
        }
        // Example: 12345 / 10000 = 1.2345, which the "#.0w" pattern prints as "1.2w"; 10000 gives
        // "1.0w".
        String result = wanFormat.format((float)count / 10000f);
        AppMethodBeat.o(13979);
        return result;
    }

}
