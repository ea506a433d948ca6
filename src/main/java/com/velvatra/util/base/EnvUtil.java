package com.velvatra.util.base;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class EnvUtil {
    /**
     * Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE.
     */
    public static boolean isDebuggable(Context context) {
        AppMethodBeat.i(9722);
        boolean z = (context.getApplicationInfo().flags & 2) != 0;
        AppMethodBeat.o(9722);
        return z;
    }

    /**
     * Same check, made against the context held by EnvironmentService.
     */
    public static boolean isAppDebuggable() {
        AppMethodBeat.i(9719);
        boolean z = (EnvironmentService.getInstance().getContext().getApplicationInfo().flags & 2) != 0;
        AppMethodBeat.o(9719);
        return z;
    }
}
