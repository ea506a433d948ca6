/*
 * Gates instrumentation on a global disable flag and on a status that the first call to i moves
 * atomically from its default value to ready, which records the app start time once. Focus events
 * passed to at are fanned out to a static listener set. Listeners join or leave that set through
 * the singleton instance. isRealTrace lets other code read the current status.
 */
package com.bx.soraka.trace.core;

import android.app.Activity;

import com.bx.soraka.trace.hacker.ActivityThreadHacker;
import com.bx.soraka.trace.listeners.IAppMethodBeatListener;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instrumentation entry: records the app start time and dispatches activity focus events.
 */

public class AppMethodBeat {
    public static final String TAG = "AppMethodBeat";


    /**
     * Static, so every listener added through any instance lands in one shared set, and each read
     * or write locks on the set itself; a HashSet drops a second add of the same listener.
     */
    private static final HashSet<IAppMethodBeatListener> sListeners = new HashSet<>();

    private static final int STATUS_EXPIRED_START = -2;
    private static final int STATUS_STARTED = 2;


    private static final int STATUS_STOPPED = -1;
    private static final int STATUS_READY = 1;
    private static final int STATUS_DEFAULT = Integer.MAX_VALUE;
    /**
     * Starts at STATUS_DEFAULT; i moves it to STATUS_READY at most once.
     */
    private static final AtomicInteger sStatus = new AtomicInteger(STATUS_DEFAULT);
    private static boolean sDisable;
    private static final int STATUS_OUT_RELEASE = -3;

    public static class SingletonHolder {
        public static final AppMethodBeat instance = new AppMethodBeat();

        public static AppMethodBeat getInstance() {
            return instance;
        }
    }

    /**
     * Notifies the focus listeners when an activity gains focus.
     */
    public static void at(Activity activity, boolean isFocus) {
        if (sDisable) {
            return;
        }
        // Only gaining focus is dispatched; a loss of focus is ignored.
        if (isFocus) {
            synchronized (sListeners) {
                for (IAppMethodBeatListener listener : sListeners) {
                    listener.onActivityFocused(activity);
                }
            }
        }
    }

    public static AppMethodBeat getInstance() {
        return AppMethodBeat.SingletonHolder.getInstance();
    }

    /**
     * 开始插桩
     */
    public static void i(int methodId) {
        if (sDisable) {
            return;
        }

        int statusNow = sStatus.get();
        // The compare-and-set lets exactly one caller, even among racing threads, win the DEFAULT
        // to READY step, so the start time is recorded once; every later call sees READY and does
        // nothing.
        if (statusNow == STATUS_DEFAULT && sStatus.compareAndSet(statusNow, STATUS_READY)) {
            realExecute();
        }
    }

    public static boolean isRealTrace() {
        // Any status at or above READY counts, which includes STATUS_DEFAULT because it is
        // Integer.MAX_VALUE; only the negative stopped, expired and released values give false.
        return sStatus.get() >= STATUS_READY;
    }

    /**
     * 结束插桩
     */
    public static void o(int methodId) {
        if (sDisable) {
            return;
        }

    }


    /**
     * 记录开始时间
     */
    private static void realExecute() {
        ActivityThreadHacker.recordAppStartTime();
    }


    /**
     * While true, at, i and o return at once.
     */
    public static void setAppMethodBeatDisable(boolean disable) {
        sDisable = disable;
    }


    public void addActivityFocusListener(IAppMethodBeatListener listener) {
        synchronized (sListeners) {
            sListeners.add(listener);
        }
    }

    public void removeActivityFocusListener(IAppMethodBeatListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private AppMethodBeat() {

    }

}
