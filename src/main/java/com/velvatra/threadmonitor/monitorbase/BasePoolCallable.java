/*
 * Wraps a Callable so that the pool thread running it is recorded in ThreadInfoUtil for exactly
 * the duration of the call. proxyCallable is the entry point and runs on the submitting thread.
 * There it captures the trace, and the constructor captures the thread id, so both describe the
 * submitter. call adds the executing thread with that context, delegates, and removes the entry in
 * a finally block. needProxy keeps an already wrapped Callable from being wrapped twice.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.concurrent.Callable;

/**
 * <p>
 * description: 用于监测{@link ThreadPoolExecutor#submit(Callable)}的Callable参数是否执行完
 **/
public class BasePoolCallable<T> implements Callable<T> {

    Callable<T> realCallable;
    private TraceModel model;
    private ThreadPoolInfoEntity poolEntity;
    /**
     * Only a placeholder; every constructor overwrites it with the id of the thread that builds
     * the wrapper.
     */
    private long callThreadId = -9999L;

    public BasePoolCallable(TraceModel model, ThreadPoolInfoEntity poolEntity, Callable<T> realCallable) {
        AppMethodBeat.i(44431);
        this.model = model;
        this.poolEntity = poolEntity;
        // Reached from proxyCallable on the submitting thread, so this is the submitter's id,
        // reported later next to the pool thread.
        this.callThreadId = Thread.currentThread().getId();
        this.realCallable = realCallable;
        AppMethodBeat.o(44431);
    }

    /**
     * 在Callable的{@link Callable#call()}前后，分别记录和移除其所运行的线程信息
     *
     * @return T
     */
    @Override
    public T call() throws Exception {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11598, 0);if (patchMethod.isSupported) { return (T) patchMethod.result; }
        AppMethodBeat.i(44435);
        // Registers the pool thread before the task runs, tied to the submitter's trace and thread
        // id. The entry is removed below once the delegate finishes, normally or by throwing.
        ThreadInfoUtil.INSTANCE.poolRunnableAdd(Thread.currentThread(), model, callThreadId, poolEntity);
        T result = null;
        try {
            // proxyCallable wraps a null delegate like any other value; call then returns null
            // after the add and remove still happen.
            if (realCallable != null) {
                result = realCallable.call();
            }
        } finally {
            ThreadInfoUtil.INSTANCE.poolRunnableRemove(Thread.currentThread());
            AppMethodBeat.o(44435);
        }
        return result;
    }

    /**
     * 检查Callable是否需要代理
     *
     * @param r Callable实例
     * @return boolean
     */
    public static <T> boolean needProxy(Callable<T> r) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{r}, null, true, 11598, 1);if (patchMethod.isSupported) { return (boolean) patchMethod.result; }
        AppMethodBeat.i(44436);
        boolean result = false;
        // Any BasePoolCallable, subclasses included, counts as wrapped; instanceof is false for
        // null, so null needs wrapping.
        if (r instanceof BasePoolCallable) {
            result = false;
        } else {
            result = true;
        }
        AppMethodBeat.o(44436);
        return result;
    }

    /**
     * 对Callable 参数进行代理，方便对{@link ThreadPoolExecutor#submit(Callable)}的异步任务进行监控
     *
     * @param c Callable变量
     * @return 代理后的Callable变量
     */
    public static <T> Callable<T> proxyCallable(Callable<T> c, ThreadPoolInfoEntity poolEntity) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{c, poolEntity}, null, true, 11598, 2);if (patchMethod.isSupported) { return (Callable<T>) patchMethod.result; }
        AppMethodBeat.i(44438);
        // The trace is taken here, on the submitting thread, so the record shows where the task
        // was submitted from.
        if (needProxy(c)) {
            TraceModel model = TraceUtil.getTrace();
            c = new BasePoolCallable<>(model, poolEntity, c);
        }
        AppMethodBeat.o(44438);
        return c;
    }
}
