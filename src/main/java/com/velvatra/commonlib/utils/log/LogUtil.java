/*
 * Routes log calls to the ILog held in logger, which starts as a LogImpl and can be reassigned
 * because the field is public. debug, info, verbose and warn forward only when
 * CommonModule.isDebug() is true; error forwards regardless.
 */
package com.velvatra.commonlib.utils.log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.commonlib.utils.CommonModule;

public class LogUtil {

    public static String TAG;
    public static ILog logger;

    static {
        AppMethodBeat.i(24019);
        // Default tag for the single-argument info and verbose overloads.
        TAG = "APP";
        logger = new LogImpl();
        AppMethodBeat.o(24019);
    }

    public static void debug(String tag, String message) {
        AppMethodBeat.i(24010);
        if (CommonModule.isDebug()) {
            logger.d(tag, message);
        }
        AppMethodBeat.o(24010);
    }

    public static void error(String tag, String message) {
        AppMethodBeat.i(24015);
        // No isDebug check here, so errors are passed on whether or not debug mode is on.
        logger.e(tag, message);
        AppMethodBeat.o(24015);
    }

    public static void info(String message) {
        AppMethodBeat.i(24001);
        // Delegates to the two-argument form, which still applies the debug check.
        info(TAG, message);
        AppMethodBeat.o(24001);
    }

    public static void info(String tag, String message) {
        AppMethodBeat.i(24003);
        if (CommonModule.isDebug()) {
            logger.i(tag, message);
        }
        AppMethodBeat.o(24003);
    }

    public static void verbose(String message) {
        AppMethodBeat.i(24005);
        verbose(TAG, message);
        AppMethodBeat.o(24005);
    }

    public static void verbose(String tag, String message) {
        AppMethodBeat.i(24007);
        if (CommonModule.isDebug()) {
            logger.v(tag, message);
        }
        AppMethodBeat.o(24007);
    }

    public static void warn(String tag, String message) {
        AppMethodBeat.i(24012);
        if (CommonModule.isDebug()) {
            logger.w(tag, message);
        }
        AppMethodBeat.o(24012);
    }
}
