/*
 * Runnable counterpart of the pool Callable wrapper. proxyRunnable wraps a task on the submitting
 * thread, capturing its trace and thread id. run records the executing pool thread in
 * ThreadInfoUtil before delegating and removes it in a finally block. needProxy returns false for
 * anything already of this type. A task passed through several monitored pools is therefore
 * wrapped once and keeps its first trace and pool entity.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

/**
 * <p>
 * description: 对线程池的Runnable参数进行代理，在run()前后记录和移除其所运行的线程信息
 **/
public class BasePoolRunnable implements Runnable {

    Runnable realRunnable;
    private TraceModel model;
    private ThreadPoolInfoEntity poolEntity;
    /**
     * Overwritten in the constructor with the builder's thread id, so run never sees this initial
     * value.
     */
    private long callThreadId = -9999L;

    public BasePoolRunnable(TraceModel model, ThreadPoolInfoEntity poolEntity, Runnable realRunnable) {
        AppMethodBeat.i(44452);
        this.model = model;
        this.poolEntity = poolEntity;
        this.callThreadId = Thread.currentThread().getId();
        this.realRunnable = realRunnable;
        AppMethodBeat.o(44452);
    }

    @Override
    public void run() {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11599, 0);if (patchMethod.isSupported) { return; }
        AppMethodBeat.i(44453);
        // Added before the delegate runs and removed after it finishes, normally or by throwing,
        // so the registry shows the task while it occupies this pool thread.
        ThreadInfoUtil.INSTANCE.poolRunnableAdd(Thread.currentThread(), model, callThreadId, poolEntity);
        try {
            // proxyRunnable also wraps a null delegate, in which case run only adds and removes
            // the thread record.
            if (realRunnable != null) {
                realRunnable.run();
            }
        } finally {
            ThreadInfoUtil.INSTANCE.poolRunnableRemove(Thread.currentThread());
            AppMethodBeat.o(44453);
        }
    }

    public static boolean needProxy(Runnable r) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{r}, null, true, 11599, 1);if (patchMethod.isSupported) { return (boolean) patchMethod.result; }
        AppMethodBeat.i(44456);
        boolean result = false;
        // instanceof is false for null, so a null task reports true and gets wrapped.
        if (r instanceof BasePoolRunnable) {
            result = false;
        } else {
            result = true;
        }
        AppMethodBeat.o(44456);
        return result;
    }

    /** executor.submit(Runnable); 把由对方创建的原生Runnable封装一层。类似于对架构的切面。*/
    public static Runnable proxyRunnable(Runnable r, ThreadPoolInfoEntity poolEntity) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{r, poolEntity}, null, true, 11599, 2);if (patchMethod.isSupported) { return (Runnable) patchMethod.result; }
        AppMethodBeat.i(44458);
        // The trace is captured here on the submitting thread, not later on the pool thread that
        // runs the task.
        if (needProxy(r)) {
            TraceModel model = TraceUtil.getTrace();
            r = new BasePoolRunnable(model, poolEntity, r);
        }
        AppMethodBeat.o(44458);
        return r;
    }
}
