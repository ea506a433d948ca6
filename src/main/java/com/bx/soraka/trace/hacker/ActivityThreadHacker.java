/*
 * Keeps static timestamps for app start, the latest activity launch and the end of Application
 * creation, all taken from SystemClock.uptimeMillis. HackCallback wraps an existing
 * Handler.Callback. Once AppMethodBeat.isRealTrace holds, it stamps launch times on each launch
 * message. On the first message that shows creation has finished, it stamps the end time and keeps
 * that message's what code. Every path ends by delegating to the wrapped callback.
 * recordAppStartTime is called by AppMethodBeat on its first instrumented entry and by
 * StartUpTracer when it re-initialises.
 */
package com.bx.soraka.trace.hacker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.bx.soraka.SorakaLog;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Records app start, activity launch and application create end times from main thread messages.
 */

public class ActivityThreadHacker {
    public static final String TAG = "ActivityThreadHacker";

    /**
     * Zero until the first launch message is seen while tracing.
     */
    public static long lastLaunchActivityTime = 0;
    public static long applicationCreateEndTime = 0;
    /**
     * Stays Integer.MIN_VALUE until the message that ends Application creation is seen.
     */
    public static int launchMessageWhat = Integer.MIN_VALUE;

    /**
     * Zero means never recorded; StartUpTracer skips the cold launch report in that case.
     */
    public static long appStartTime;


    public static long getLastLaunchActivityTime() {
        return lastLaunchActivityTime;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static long setLastLaunchActivityTime(long lastLaunchActivityTime) {
        ActivityThreadHacker.lastLaunchActivityTime = lastLaunchActivityTime;
        return lastLaunchActivityTime;
    }

    public static long getApplicationCreateEndTime() {
        return applicationCreateEndTime;
    }

    public static long setApplicationCreateEndTime(long applicationCreateEndTime) {
        ActivityThreadHacker.applicationCreateEndTime = applicationCreateEndTime;
        return applicationCreateEndTime;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static void recordAppStartTime() {
        appStartTime = SystemClock.uptimeMillis();
    }

    public static class HackCallback implements Handler.Callback {
        /**
         * May be null, in which case handleMessage returns false and the Handler goes on to handle
         * the message itself.
         */
        public Handler.Callback callback;
        /**
         * Static, so it is shared by all instances and, once true, stays true for the process.
         */
        public static boolean applicationCreated = false;
        /**
         * Looked up by reflection on first use and reused for later messages.
         */
        public Method getCallbacksMethod = null;

        public HackCallback(Handler.Callback callback) {
            this.callback = callback;
        }

        @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
        public final boolean isLaunchActivity(Message msg) {
            // Above API 27 an activity launch arrives inside a transaction message whose callbacks
            // must be inspected.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // EXECUTE_TRANSACTION
                if (msg.what == 159 && msg.obj != null) {
                    try {
                        if (getCallbacksMethod == null) {
                            Class<?> clazz = Class.forName("android.app.servertransaction.ClientTransaction");
                            getCallbacksMethod = clazz.getDeclaredMethod("getCallbacks");
                            getCallbacksMethod.setAccessible(true);
                        }
                        List<?> list = (List<?>) getCallbacksMethod.invoke(msg.obj);
                        // Only the first callback's class name decides; an empty list, or a
                        // reflection failure logged below, falls back to the what == 100 test.
                        if (!list.isEmpty()) {
                            return list.get(0).getClass().getName().endsWith(".LaunchActivityItem");
                        }
                    } catch (Exception e) {
                        SorakaLog.INSTANCE.logDebug(TAG, "[isLaunchActivity] " + e);
                    }
                }
                // LAUNCH_ACTIVITY
                return msg.what == 100;
            } else {
                return msg.what == 100;
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean isLaunchActivity = false;
            // Before tracing is active, messages pass straight to the wrapped callback with
            // nothing recorded.
            if (!AppMethodBeat.isRealTrace()) {
                return callback != null && callback.handleMessage(msg);
            }

            // The assignment keeps the result so the one-shot creation check below can reuse it
            // without a second reflective call.
            if (isLaunchActivity = isLaunchActivity(msg)) {
                setLastLaunchActivityTime(SystemClock.uptimeMillis());
                SorakaLog.INSTANCE.logDebug(TAG, "LastLaunchActivityTime:" + getLastLaunchActivityTime());
            }
            if (!applicationCreated) {
                // the first launch, CREATE_SERVICE or RECEIVER message marks the end of Application creation
                if (isLaunchActivity
                        || msg.what == 114
                        || msg.what == 113
                ) {
                    setApplicationCreateEndTime(SystemClock.uptimeMillis());
                    SorakaLog.INSTANCE.logDebug(TAG, "ApplicationCreateEndTime:" + getApplicationCreateEndTime());
                    // Records which message type closed Application creation, for later
                    // inspection.
                    launchMessageWhat = msg.what;
                    applicationCreated = true;
                }
            }

            return callback != null && callback.handleMessage(msg);
        }

    }
}
