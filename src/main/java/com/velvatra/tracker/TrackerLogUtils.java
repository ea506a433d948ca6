/*
 * Wraps android.util.Log for debug, error and verbose output, printing only when the environment
 * reports a debug build and dropping calls with a null tag or message. Each method returns early
 * when PatchDispatcher reports that it handled the call.
 */
package com.velvatra.tracker;

import android.util.Log;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

public class TrackerLogUtils {

    /**
     * Read once when the class loads, so a later change to the debug flag is not picked up.
     */
    private static boolean enabled = EnvironmentService.getInstance().isDebug();

    /**
     * Private, so callers use only the static methods.
     */
    private TrackerLogUtils() {

    }


    public static void debug(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 10978, 0).isSupported) {
            return;
        }
        // The flag and both null checks must all pass, or the message is dropped without any
        // output.
        if (enabled && tag != null && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 10978, 2).isSupported) {
            return;
        }
        if (enabled && tag != null && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 10978, 4).isSupported) {
            return;
        }
        if (enabled && tag != null && msg != null) {
            Log.v(tag, msg);
        }
    }
}
