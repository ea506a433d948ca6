/*
 * Reports whether an app is built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags, for either a given context or the context held by EnvironmentService, reading the flag on
 * every call.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class EnvUtil {
    public static boolean isDebuggable(Context context) {
        AppMethodBeat.i(9722);
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppMethodBeat.o(9722);
        return debuggable;
    }

    public static boolean isAppDebuggable() {
        AppMethodBeat.i(9719);
        boolean debuggable = (EnvironmentService.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppMethodBeat.o(9719);
        return debuggable;
    }
}
