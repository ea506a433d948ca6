package com.elralix.model.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BussinessUtil {
    /**
     * Null and whitespace-only strings count as blank: "  " gives false, " a " gives true.
     */
    public static boolean isNotBlank(String str) {
        AppMethodBeat.i(37916);
        boolean z = true;
        if (str == null || "".equals(str.trim())) {
            z = false;
        }
        AppMethodBeat.o(37916);
        return z;
    }
}
