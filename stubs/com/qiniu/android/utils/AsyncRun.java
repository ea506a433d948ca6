package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Qiniu SDK's helper that runs a task on the main thread. */
public final class AsyncRun {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
