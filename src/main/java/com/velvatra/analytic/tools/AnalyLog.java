/*
 * Gates Android info logging behind a flag that is set once, when the class loads, from whether
 * EnvironmentService reports an overseas environment.
 */
package com.velvatra.analytic.tools;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class AnalyLog {
    public static boolean enabled;

    static {
        AppMethodBeat.i(17245);
        enabled = EnvironmentService.getInstance().isOverseas();
        AppMethodBeat.o(17245);
    }

    public static void log(String tag, String message) {
        AppMethodBeat.i(17239);
        // A null tag or message is dropped silently.
        if (enabled && tag != null && message != null) {
            Log.i(tag, message);
        }
        AppMethodBeat.o(17239);
    }
}
