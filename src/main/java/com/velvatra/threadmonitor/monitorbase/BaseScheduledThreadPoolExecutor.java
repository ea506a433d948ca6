/*
 * A ScheduledThreadPoolExecutor subclass that registers itself with ThreadInfoUtil and routes work
 * through BasePoolRunnable and BasePoolCallable wrappers. Each running task is thereby tied to the
 * pool thread executing it. init runs at the end of every constructor: it gets this pool's entity
 * from executorAdd and installs a BaseMonitorTFactory around the current thread factory. The same
 * entity is then handed to every task wrapper. getThreadFactory and setThreadFactory keep the
 * BaseMonitorTFactory layer out of callers' hands. shutdown and shutdownNow take the executor back
 * out of the registry.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p>
 * description: {@link ScheduledThreadPoolExecutor}代理类
 **/
public class BaseScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Set by init from executorAdd and shared by every task wrapper and BaseMonitorTFactory built
     * here; it stays null until init assigns it.
     */
    private ThreadPoolInfoEntity poolEntity;

    /**
     * Every constructor defers to the superclass first and calls init afterwards, so registration
     * sees a fully built executor.
     */
    public BaseScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
        AppMethodBeat.i(44473);
        init();
        AppMethodBeat.o(44473);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        AppMethodBeat.i(44478);
        init();
        AppMethodBeat.o(44478);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        AppMethodBeat.i(44480);
        init();
        AppMethodBeat.o(44480);
    }

    public BaseScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
        AppMethodBeat.i(44483);
        init();
        AppMethodBeat.o(44483);
    }

    public void init() {
        // When the dispatch reports supported, init returns before registering, leaving poolEntity
        // null and the factory unwrapped.
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11600, 0);if (patchMethod.isSupported) { return; }
        AppMethodBeat.i(44487);
        TraceModel model = TraceUtil.getTrace();
        // Assigned before the setThreadFactory call below, because the overridden setThreadFactory
        // reads poolEntity when it builds its wrapper.
        poolEntity = ThreadInfoUtil.INSTANCE.executorAdd(this, model);
        // Both calls go through this class's overrides. getThreadFactory unwraps a
        // BaseMonitorTFactory through get(), and setThreadFactory wraps any non-null factory
        // together with poolEntity.
        setThreadFactory(new BaseMonitorTFactory(getThreadFactory(), poolEntity));
        AppMethodBeat.o(44487);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{command, delay, unit}, this, false, 11600, 1);if (patchMethod.isSupported) { return (ScheduledFuture<?>) patchMethod.result; }
        AppMethodBeat.i(44489);
        // The command is wrapped at scheduling time, so the registry entry is made only when the
        // delayed task actually runs on a pool thread.
        ScheduledFuture<?> future = super.schedule(proxyRunnable(command), delay, unit);
        AppMethodBeat.o(44489);
        return future;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{callable, delay, unit}, this, false, 11600, 2);if (patchMethod.isSupported) { return (ScheduledFuture<V>) patchMethod.result; }
        AppMethodBeat.i(44491);
        // The Callable reaches the superclass as given, without going through proxyCallable as
        // submit(Callable) does.
        ScheduledFuture<V> future = super.schedule(callable, delay, unit);
        AppMethodBeat.o(44491);
        return future;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{command, initialDelay, period, unit}, this, false, 11600, 3);if (patchMethod.isSupported) { return (ScheduledFuture<?>) patchMethod.result; }
        AppMethodBeat.i(44492);
        // A periodic task reruns the same wrapper each period, so every run adds and removes the
        // thread record again. The trace and submitter id stay those of this call.
        ScheduledFuture<?> future = super.scheduleAtFixedRate(proxyRunnable(command), initialDelay, period, unit);
        AppMethodBeat.o(44492);
        return future;
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{command, initialDelay, delay, unit}, this, false, 11600, 4);if (patchMethod.isSupported) { return (ScheduledFuture<?>) patchMethod.result; }
        AppMethodBeat.i(44494);
        ScheduledFuture<?> future = super.scheduleWithFixedDelay(proxyRunnable(command), initialDelay, delay, unit);
        AppMethodBeat.o(44494);
        return future;
    }

    @Override
    public void execute(Runnable command) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{command}, this, false, 11600, 5);if (patchMethod.isSupported) { return; }
        AppMethodBeat.i(44500);
        // needProxy returns true for null, so even a null command reaches the superclass as a
        // non-null wrapper.
        super.execute(proxyRunnable(command));
        AppMethodBeat.o(44500);
    }

    @Override
    public boolean remove(Runnable task) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{task}, this, false, 11600, 6);if (patchMethod.isSupported) { return (boolean) patchMethod.result; }
        AppMethodBeat.i(44502);
        boolean result = super.remove(task);
        AppMethodBeat.o(44502);
        return result;
    }


    @Override
    public Future<?> submit(Runnable task) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{task}, this, false, 11600, 7);if (patchMethod.isSupported) { return (Future<?>) patchMethod.result; }
        AppMethodBeat.i(44505);
        // Both submit(Runnable) overloads wrap the task just as execute does; the supplied result
        // value passes through unchanged.
        Future<?> future = super.submit(proxyRunnable(task));
        AppMethodBeat.o(44505);
        return future;
    }


    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{task, result}, this, false, 11600, 8);if (patchMethod.isSupported) { return (Future<T>) patchMethod.result; }
        AppMethodBeat.i(44506);
        Future<T> future = super.submit(proxyRunnable(task), result);
        AppMethodBeat.o(44506);
        return future;
    }

    /**
     * Delegates to BasePoolRunnable.proxyRunnable with this pool's entity, which leaves an already
     * wrapped task untouched.
     */
    private Runnable proxyRunnable(Runnable r) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{r}, this, false, 11600, 9);if (patchMethod.isSupported) { return (Runnable) patchMethod.result; }
        AppMethodBeat.i(44508);
        Runnable runnable = BasePoolRunnable.proxyRunnable(r, poolEntity);
        AppMethodBeat.o(44508);
        return runnable;
    }

    private <T> Callable<T> proxyCallable(Callable<T> c) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{c}, this, false, 11600, 10);if (patchMethod.isSupported) { return (Callable<T>) patchMethod.result; }
        AppMethodBeat.i(44509);
        Callable<T> callable = BasePoolCallable.proxyCallable(c, poolEntity);
        AppMethodBeat.o(44509);
        return callable;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{task}, this, false, 11600, 11);if (patchMethod.isSupported) { return (Future<T>) patchMethod.result; }
        AppMethodBeat.i(44511);
        Future<T> future = super.submit(proxyCallable(task));
        AppMethodBeat.o(44511);
        return future;
    }

    /**
     * Copies the tasks into a new LinkedList, wrapping each one in iteration order, so futures
     * from invokeAll still line up with the caller's collection. An empty collection yields an
     * empty list, and a null element is wrapped like any other.
     */
    private <T> Collection<Callable<T>> proxyList(Collection<? extends Callable<T>> tasks) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{tasks}, this, false, 11600, 12);if (patchMethod.isSupported) { return (Collection<Callable<T>>) patchMethod.result; }
        AppMethodBeat.i(44512);
        Collection<Callable<T>> list = new LinkedList<>();
        for (Callable<T> c : tasks) {
            list.add(proxyCallable(c));
        }
        AppMethodBeat.o(44512);
        return list;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{tasks}, this, false, 11600, 13);if (patchMethod.isSupported) { return (T) patchMethod.result; }
        AppMethodBeat.i(44514);
        // Both invokeAny overloads and both invokeAll overloads give the superclass the wrapped
        // copy from proxyList instead of the caller's collection.
        T result = super.invokeAny(proxyList(tasks));
        AppMethodBeat.o(44514);
        return result;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{tasks, timeout, unit}, this, false, 11600, 14);if (patchMethod.isSupported) { return (T) patchMethod.result; }
        AppMethodBeat.i(44516);
        T result = super.invokeAny(proxyList(tasks), timeout, unit);
        AppMethodBeat.o(44516);
        return result;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{tasks}, this, false, 11600, 15);if (patchMethod.isSupported) { return (List<Future<T>>) patchMethod.result; }
        AppMethodBeat.i(44518);
        List<Future<T>> futureList = super.invokeAll(proxyList(tasks));
        AppMethodBeat.o(44518);
        return futureList;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{tasks, timeout, unit}, this, false, 11600, 16);if (patchMethod.isSupported) { return (List<Future<T>>) patchMethod.result; }
        AppMethodBeat.i(44520);
        List<Future<T>> futureList = super.invokeAll(proxyList(tasks), timeout, unit);
        AppMethodBeat.o(44520);
        return futureList;
    }

    @Override
    public ThreadFactory getThreadFactory() {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11600, 17);if (patchMethod.isSupported) { return (ThreadFactory) patchMethod.result; }
        AppMethodBeat.i(44522);

        ThreadFactory threadFactory;
        // A BaseMonitorTFactory installed by init or setThreadFactory is unwrapped through get(),
        // so callers receive what get() returns instead of the monitoring layer.
        if (super.getThreadFactory() instanceof BaseMonitorTFactory) {
            threadFactory = ((BaseMonitorTFactory) super.getThreadFactory()).get();
            AppMethodBeat.o(44522);
            return threadFactory;
        }
        threadFactory = super.getThreadFactory();
        AppMethodBeat.o(44522);
        return threadFactory;
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[]{threadFactory}, this, false, 11600, 18);if (patchMethod.isSupported) { return; }
        AppMethodBeat.i(44524);
        // A null factory is passed straight through, so the superclass's own handling of null
        // still applies rather than being hidden inside a wrapper.
        if (threadFactory != null) {
            super.setThreadFactory(new BaseMonitorTFactory(threadFactory, poolEntity));
        } else {
            super.setThreadFactory(threadFactory);
        }
        AppMethodBeat.o(44524);
    }

    @Override
    public void shutdown() {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11600, 19);if (patchMethod.isSupported) { return; }
        AppMethodBeat.i(44526);
        // The superclass stops accepting tasks first, then the executor leaves the registry;
        // previously submitted tasks can still run and register pool threads after this.
        super.shutdown();
        ThreadInfoUtil.INSTANCE.executorRemove(this);
        AppMethodBeat.o(44526);
    }

    @Override
    public List<Runnable> shutdownNow() {
        PatchResult patchMethod = PatchDispatcher.dispatch(new Object[0], this, false, 11600, 20);if (patchMethod.isSupported) { return (List<Runnable>) patchMethod.result; }
        AppMethodBeat.i(44528);
        // The registry entry is removed before the superclass interrupts workers and drains the
        // queue, which is the reverse of the order used in shutdown.
        ThreadInfoUtil.INSTANCE.executorRemove(this);
        List<Runnable> runnableList = super.shutdownNow();
        AppMethodBeat.o(44528);
        return runnableList;
    }


}
