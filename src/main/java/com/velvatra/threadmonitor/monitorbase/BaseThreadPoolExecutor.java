/*
 * A thread pool that registers with the thread monitor when it is built and drops out of it on
 * shutdown. Every task given to execute or submit(Callable), and every thread its factory makes,
 * is wrapped with the pool's monitor entry. The factory getter and setter hide this wrapping:
 * callers set and read their own factory while the pool holds a wrapped one.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link ThreadPoolExecutor} that registers itself with the thread monitor and wraps its tasks and
 * threads with the pool's entry, as {@link BaseScheduledThreadPoolExecutor} does for scheduled pools.
 */
public class BaseThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * The monitor's entry for this pool, returned by executorAdd; every task and thread wrapper
     * receives it.
     */
    private ThreadPoolInfoEntity poolEntity;

    public BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        init();
    }

    public BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        init();
    }

    private void init() {
        poolEntity = ThreadInfoUtil.INSTANCE.executorAdd(this, TraceUtil.getTrace());
        // Runs after poolEntity is assigned, so the wrapper gets the entry. It re-sets the factory
        // the super constructor installed so that it goes through the wrapping setter. The getter
        // unwraps first, so an existing wrapper is not wrapped twice.
        setThreadFactory(getThreadFactory());
    }

    @Override
    public void execute(Runnable command) {
        super.execute(BasePoolRunnable.proxyRunnable(command, poolEntity));
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return super.submit(BasePoolCallable.proxyCallable(task, poolEntity));
    }

    @Override
    public ThreadFactory getThreadFactory() {
        ThreadFactory factory = super.getThreadFactory();
        return factory instanceof BaseMonitorTFactory ? ((BaseMonitorTFactory) factory).get() : factory;
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        // Null passes through unwrapped, so the superclass still handles a null factory itself.
        super.setThreadFactory(threadFactory == null ? null : new BaseMonitorTFactory(threadFactory, poolEntity));
    }

    @Override
    public void shutdown() {
        super.shutdown();
        ThreadInfoUtil.INSTANCE.executorRemove(this);
    }

    @Override
    public List<Runnable> shutdownNow() {
        ThreadInfoUtil.INSTANCE.executorRemove(this);
        return super.shutdownNow();
    }
}
