/*
 * A Timer subclass whose constructors all call init after the superclass has built the timer. init
 * captures a trace of the constructing call. It then registers the timer's worker thread with
 * ThreadInfoUtil under that trace. The thread is found by reflectively scanning Timer's own
 * declared fields for a live Thread value.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.lang.reflect.Field;
import java.util.Timer;

/**
 * <p>
 * description: 基于Timer的基类，作用：可以监控Timer以及Timer对应的线程
 **/
public class BaseMonitorTimer extends Timer {
    /**
     * Each constructor runs init only after super, so the worker thread already exists when the
     * fields are scanned.
     */
    public BaseMonitorTimer() {
        super();
        AppMethodBeat.i(44389);
        init();
        AppMethodBeat.o(44389);
    }

    public BaseMonitorTimer(boolean isDaemon) {
        super(isDaemon);
        AppMethodBeat.i(44391);
        init();
        AppMethodBeat.o(44391);
    }

    public BaseMonitorTimer(String name) {
        super(name);
        AppMethodBeat.i(44392);
        init();
        AppMethodBeat.o(44392);
    }

    public BaseMonitorTimer(String name, boolean isDaemon) {
        super(name, isDaemon);
        AppMethodBeat.i(44395);
        init();
        AppMethodBeat.o(44395);
    }

    private void init() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11597, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(44400);
        // 记录当前实例化指针地址的堆栈信息
        TraceModel model = TraceUtil.getTrace();
        // Any Throwable from the reflective scan, such as refused field access, is swallowed, so
        // monitoring can never stop the timer from being constructed; the timer just stays
        // unregistered.
        try {
            // timer内部维护了一个线程
            Field[] fields = Timer.class.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Only a Thread-typed value that is still alive is recorded; other field types
                    // and finished threads are skipped.
                    if (value != null && value instanceof Thread) {
                        Thread thread = (Thread) value;
                        if (thread != null && thread.isAlive()) {
                            // 记录创建timer时，线程的基本信息
                            ThreadInfoUtil.INSTANCE.timerAdd(thread, model);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        AppMethodBeat.o(44400);
    }
}
