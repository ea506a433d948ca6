/*
 * Holds one lazily created executor with three fixed threads that the cache code shares for
 * background work.
 */
package com.velvatra.android.amumu.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static ThreadPoolUtil instance;

    public Executor executor;

    public ThreadPoolUtil() {
        AppMethodBeat.i(7280);
        // At most three tasks run at once, and further tasks wait in the pool's unbounded queue.
        executor = Executors.newFixedThreadPool(3);
        AppMethodBeat.o(7280);
    }

    public static ThreadPoolUtil getInstance() {
        AppMethodBeat.i(7281);
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtil();
                }
            }
        }
        ThreadPoolUtil poolUtil = instance;
        AppMethodBeat.o(7281);
        return poolUtil;
    }

    public void execute(Runnable runnable) {
        AppMethodBeat.i(7282);
        executor.execute(runnable);
        AppMethodBeat.o(7282);
    }
}
