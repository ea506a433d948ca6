/*
 * A HandlerThread that reports its lifetime to ThreadInfoUtil. start() registers it with the trace
 * of the thread that started it, and quit(), quitSafely() and the end of run() each ask for its
 * removal. The trace is captured before super.start(), but registration happens after it, so the
 * thread may already be running when it is added. Each override first asks PatchDispatcher and, on
 * a supported result, skips its whole body, including the superclass call.
 */
package com.velvatra.threadmonitor.monitorbase;

import android.os.HandlerThread;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

public class BaseMonitorHandlerThread extends HandlerThread {
    public BaseMonitorHandlerThread(String name) {
        super(name);
    }

    public BaseMonitorHandlerThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    public synchronized void start() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11594, 0);
        if (patch_result.isSupported) {
            return;
        }
        AppMethodBeat.i(44368);
        // Taken on the calling thread, so the trace describes who started this HandlerThread.
        TraceModel traceModel = TraceUtil.getTrace();
        super.start();
        ThreadInfoUtil.INSTANCE.handlerThreadAdd(this, traceModel);
        AppMethodBeat.o(44368);
    }

    @Override
    public void run() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11594, 1);
        if (patch_result.isSupported) {
            return;
        }
        AppMethodBeat.i(44369);
        // super.run() returns once the looper quits; removal runs however it ends.
        try {
            super.run();
        } finally {
            ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
        }
        AppMethodBeat.o(44369);
    }

    @Override
    public boolean quit() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11594, 2);
        if (patch_result.isSupported) {
            // The dispatcher's result is unboxed as the return value.
            return (Boolean)patch_result.result;
        }
        AppMethodBeat.i(44370);
        // Removal is requested before the looper is told to quit. run()'s finally requests it
        // again once the loop ends, so one thread can be removed twice.
        ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
        boolean result = super.quit();
        AppMethodBeat.o(44370);
        return result;
    }

    @Override
    public boolean quitSafely() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11594, 3);
        if (patch_result.isSupported) {
            return (Boolean)patch_result.result;
        }
        AppMethodBeat.i(44372);
        // Same order as quit(): removal first, then the superclass call.
        ThreadInfoUtil.INSTANCE.handlerThreadRemove(this);
        boolean result = super.quitSafely();
        AppMethodBeat.o(44372);
        return result;
    }
}
