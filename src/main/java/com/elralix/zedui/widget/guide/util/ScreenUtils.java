/*
 * Holder class that cannot be created: the public constructor records the AppMethodBeat entry,
 * builds an AssertionError, records the matching exit and then throws, so every `new
 * ScreenUtils()` fails.
 */
package com.elralix.zedui.widget.guide.util;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ScreenUtils {

    public ScreenUtils() {
        /* cannot be instantiated */
        AppMethodBeat.i(21394);
        AssertionError error = new AssertionError();
        AppMethodBeat.o(21394);
        throw error;
    }
}
