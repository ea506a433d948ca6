/*
 * Supplies executors that run work on the main thread; callbackExecutor is that same object.
 */
package com.velvatra.android.doricdownload.downloader.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class Utils {

    /**
     * 用于主线程执行，主要指回调执行所在的线程
     */
    public static final Executor mainThreadExecutor = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post queues the command on the main Looper and returns immediately, so the worker
            // thread does not wait for the callback.
            handler.post(command);
        }
    };

    /** Where the downloader's callers hear their results: the main thread. */
    public static final Executor callbackExecutor = mainThreadExecutor;

}
