/*
 * Reports whether a string holds any non-whitespace text, giving false for null, empty and
 * whitespace-only strings.
 */
package com.elralix.model.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BussinessUtil {
    public static boolean isNotBlank(String text) {
        AppMethodBeat.i(37916);
        boolean notBlank = true;
        if (text == null || "".equals(text.trim())) {
            notBlank = false;
        }
        AppMethodBeat.o(37916);
        return notBlank;
    }
}
