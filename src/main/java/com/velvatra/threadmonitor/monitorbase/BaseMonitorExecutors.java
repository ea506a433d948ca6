/*
 * Stands in for the java.util.concurrent.Executors factories so that thread pools are created in a
 * monitored form. Every method first asks PatchDispatcher, and when the dispatcher reports the
 * call as supported, its result is returned and nothing else runs. Fixed, cached and scheduled
 * pools are built directly as BaseThreadPoolExecutor or BaseScheduledThreadPoolExecutor. The other
 * kinds are made by Executors and passed to proxy(). proxy() registers the executor with
 * ThreadInfoUtil under the caller's trace, wraps its thread factory where it can, and returns a
 * dynamic proxy whose calls go to ExecutorServiceInvocationHandler.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;
import com.velvatra.threadmonitor.util.TraceUtil;

import java.lang.reflect.Proxy;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseMonitorExecutors {

    public static ExecutorService newFixedThreadPool(int nThreads) {
        // The dispatcher receives the arguments, and a supported result is cast and returned
        // unchanged, skipping the pool built below. Every method here starts the same way.
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{nThreads}, (Object) null, true, 11593, 0);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        // AppMethodBeat.i and o bracket the body with the same number, and o is called before
        // every return or throw.
        AppMethodBeat.i(44335);
        // The arguments match Executors.newFixedThreadPool: core and maximum both nThreads, zero
        // keep-alive and an unbounded LinkedBlockingQueue.
        BaseThreadPoolExecutor baseThreadPoolExecutor = new BaseThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        AppMethodBeat.o(44335);
        return baseThreadPoolExecutor;
    }

    public static ExecutorService newWorkStealingPool(int parallelism) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{parallelism}, (Object) null, true, 11593, 1);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44338);
        // The ForkJoinPool from Executors is not a ThreadPoolExecutor, so proxy() registers and
        // wraps it but leaves its thread creation untouched.
        ExecutorService return_executor_proxy_data = proxy(Executors.newWorkStealingPool(parallelism));
        AppMethodBeat.o(44338);
        return return_executor_proxy_data;
    }

    public static ExecutorService newWorkStealingPool() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 11593, 2);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44341);
        ExecutorService return_executor_proxy_data = proxy(Executors.newWorkStealingPool());
        AppMethodBeat.o(44341);
        return return_executor_proxy_data;
    }

    public static ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{nThreads, threadFactory}, (Object) null, true, 11593, 3);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44345);
        // Same settings as the one-argument form, with the caller's factory passed on.
        BaseThreadPoolExecutor baseThreadPoolExecutor = new BaseThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory);
        AppMethodBeat.o(44345);
        return baseThreadPoolExecutor;
    }

    public static ExecutorService newSingleThreadExecutor() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 11593, 4);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44346);
        // Uses the ExecutorService overload of proxy(); the factory is wrapped only if the object
        // Executors returns is a ThreadPoolExecutor.
        ExecutorService return_executor_proxy_data = proxy(Executors.newSingleThreadExecutor());
        AppMethodBeat.o(44346);
        return return_executor_proxy_data;
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{threadFactory}, (Object) null, true, 11593, 5);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44348);
        ExecutorService return_executor_proxy_data = proxy(Executors.newSingleThreadExecutor(threadFactory));
        AppMethodBeat.o(44348);
        return return_executor_proxy_data;
    }

    public static ExecutorService newCachedThreadPool() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 11593, 6);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44350);
        // Matches Executors.newCachedThreadPool: no core threads, an unbounded maximum, a
        // 60-second idle timeout, and a SynchronousQueue that hands each task straight to a
        // thread.
        BaseThreadPoolExecutor baseThreadPoolExecutor = new BaseThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
        AppMethodBeat.o(44350);
        return baseThreadPoolExecutor;
    }

    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{threadFactory}, (Object) null, true, 11593, 7);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44351);
        // Same settings as the no-argument form, with the caller's factory passed on.
        BaseThreadPoolExecutor baseThreadPoolExecutor = new BaseThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
        AppMethodBeat.o(44351);
        return baseThreadPoolExecutor;
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], (Object) null, true, 11593, 8);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44353);
        // The static type ScheduledExecutorService selects the scheduled overload of proxy(), so
        // the returned proxy also exposes the schedule methods.
        ScheduledExecutorService return_executor_proxy_data = proxy(Executors.newSingleThreadScheduledExecutor());
        AppMethodBeat.o(44353);
        return return_executor_proxy_data;
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory threadFactory) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{threadFactory}, (Object) null, true, 11593, 9);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44356);
        ScheduledExecutorService return_executor_proxy_data = proxy(Executors.newSingleThreadScheduledExecutor(threadFactory));
        AppMethodBeat.o(44356);
        return return_executor_proxy_data;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{corePoolSize}, (Object) null, true, 11593, 10);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44359);
        // Built directly rather than through proxy(), like the fixed and cached pools.
        BaseScheduledThreadPoolExecutor baseScheduledThreadPoolExecutor = new BaseScheduledThreadPoolExecutor(corePoolSize);
        AppMethodBeat.o(44359);
        return baseScheduledThreadPoolExecutor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{corePoolSize, threadFactory}, (Object) null, true, 11593, 11);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44361);
        BaseScheduledThreadPoolExecutor baseScheduledThreadPoolExecutor = new BaseScheduledThreadPoolExecutor(corePoolSize, threadFactory);
        AppMethodBeat.o(44361);
        return baseScheduledThreadPoolExecutor;
    }

    public static ExecutorService unconfigurableExecutorService(ExecutorService executor) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{executor}, (Object) null, true, 11593, 12);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44363);
        // A null executor throws NullPointerException here, after the bracket is closed, instead
        // of being passed to Executors.
        if (executor == null) {
            NullPointerException nullPointerException = new NullPointerException();
            AppMethodBeat.o(44363);
            throw nullPointerException;
        } else {
            // The unconfigurable wrapper is what gets registered and proxied, not the given
            // executor, so the instanceof check in proxy() sees the wrapper.
            ExecutorService return_executor_proxy_data = proxy(Executors.unconfigurableExecutorService(executor));
            AppMethodBeat.o(44363);
            return return_executor_proxy_data;
        }
    }

    public static ScheduledExecutorService unconfigurableScheduledExecutorService(ScheduledExecutorService executor) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{executor}, (Object) null, true, 11593, 13);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        }
        AppMethodBeat.i(44364);
        if (executor == null) {
            NullPointerException nullPointerException = new NullPointerException();
            AppMethodBeat.o(44364);
            throw nullPointerException;
        } else {
            Executors.defaultThreadFactory();
            ScheduledExecutorService return_executor_proxy_data = proxy(Executors.unconfigurableScheduledExecutorService(executor));
            AppMethodBeat.o(44364);
            return return_executor_proxy_data;
        }
    }

    /**
     * Registers the executor, wraps its thread factory where it can, then hides it behind a
     * dynamic proxy typed only as ExecutorService.
     */
    public static ExecutorService proxy(ExecutorService executorService) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{executorService}, (Object) null, true, 11593, 14);
        if (patch_result.isSupported) {
            return (ExecutorService) patch_result.result;
        } else {
            AppMethodBeat.i(44366);
            // executorAdd records the executor with a trace taken on the calling thread. The
            // returned entity is handed to both the factory wrapper and the invocation handler.
            ThreadPoolInfoEntity entity = ThreadInfoUtil.INSTANCE.executorAdd(executorService, TraceUtil.getTrace());
            // Only a ThreadPoolExecutor has setThreadFactory, so other executors keep their own
            // factory. The wrapper creates threads through the old factory, and threads the pool
            // has already made are not affected.
            if (executorService instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) executorService).setThreadFactory(new BaseMonitorTFactory(((ThreadPoolExecutor) executorService).getThreadFactory(), entity));
            }

            ExecutorServiceInvocationHandler executorServiceInvocationHandler = new ExecutorServiceInvocationHandler(executorService, entity);
            // AbstractExecutorService directly implements only ExecutorService, so the proxy
            // exposes that interface and none of ThreadPoolExecutor's own methods. The cast on
            // return relies on this.
            Object threadPoolExecutorProxy = Proxy.newProxyInstance(executorService.getClass().getClassLoader(), AbstractExecutorService.class.getInterfaces(), executorServiceInvocationHandler);
            AppMethodBeat.o(44366);
            return (ExecutorService) threadPoolExecutorProxy;
        }
    }

    public static ScheduledExecutorService proxy(ScheduledExecutorService executorService) {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[]{executorService}, (Object) null, true, 11593, 15);
        if (patch_result.isSupported) {
            return (ScheduledExecutorService) patch_result.result;
        } else {
            AppMethodBeat.i(44367);
            ThreadPoolInfoEntity entity = ThreadInfoUtil.INSTANCE.executorAdd(executorService, TraceUtil.getTrace());
            // ScheduledThreadPoolExecutor extends ThreadPoolExecutor, which is why the inner cast
            // can read its current factory.
            if (executorService instanceof ScheduledThreadPoolExecutor) {
                ((ScheduledThreadPoolExecutor) executorService).setThreadFactory(new BaseMonitorTFactory(((ThreadPoolExecutor) executorService).getThreadFactory(), entity));
            }

            ExecutorServiceInvocationHandler invocationHandler = new ExecutorServiceInvocationHandler(executorService, entity);
            // ScheduledExecutorService is among ScheduledThreadPoolExecutor's directly implemented
            // interfaces, which makes the cast on return valid.
            Object threadPoolExecutorProxy = Proxy.newProxyInstance(executorService.getClass().getClassLoader(), ScheduledThreadPoolExecutor.class.getInterfaces(), invocationHandler);
            AppMethodBeat.o(44367);
            return (ScheduledExecutorService) threadPoolExecutorProxy;
        }
    }
}
