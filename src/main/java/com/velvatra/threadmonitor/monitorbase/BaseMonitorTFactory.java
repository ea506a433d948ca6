/*
 * Wraps another ThreadFactory so that each thread it makes is reported to ThreadInfoUtil along
 * with the pool entity it belongs to. BaseMonitorExecutors.proxy() installs it on
 * ThreadPoolExecutor pools, and get() returns the wrapped factory.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.concurrent.ThreadFactory;

public class BaseMonitorTFactory implements ThreadFactory {
    private ThreadFactory threadFactory;
    private ThreadPoolInfoEntity poolEntity;

    public BaseMonitorTFactory(ThreadFactory threadFactory, ThreadPoolInfoEntity poolEntity) {
        this.threadFactory = threadFactory;
        this.poolEntity = poolEntity;
    }

    public ThreadFactory get() {
        return this.threadFactory;
    }

    @Override
    public Thread newThread(Runnable r) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{r}, this, false, 11595, 0);
        if (patch_result.isSupported) {
            return (Thread)patch_result.result;
        } else {
            AppMethodBeat.i(44374);
            // The wrapped factory makes the thread and returns it unstarted, so the key code set
            // below is in place before BaseMonitorThread.start() reads it.
            Thread thread = this.threadFactory.newThread(r);
            // Only BaseMonitorThread instances carry a key code, and only when a pool entity
            // exists; other threads are registered without one.
            if (thread instanceof BaseMonitorThread && this.poolEntity != null) {
                ((BaseMonitorThread)thread).setKeyCode(this.poolEntity.keyCode());
            }

            // The trace comes from whichever thread asked the pool for a worker, and poolEntity
            // may be null.
            TraceModel traceModel = TraceUtil.getTrace();
            ThreadInfoUtil.INSTANCE.factoryAdd(thread, traceModel, this.poolEntity);
            AppMethodBeat.o(44374);
            return thread;
        }
    }
}
