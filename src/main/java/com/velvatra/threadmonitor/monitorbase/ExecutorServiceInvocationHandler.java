/*
 * Invocation handler for a dynamic proxy around an executor. Before each call is forwarded to the
 * real executor, every argument is wrapped with the pool's monitor entry, and collections are
 * wrapped item by item. Any method whose name starts with shutdown first removes the executor from
 * the monitor.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.velvatra.threadmonitor.entity.ThreadPoolInfoEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Behind a proxied executor: wraps the Runnable and Callable arguments of each call with the pool's
 * entry, then calls the executor; shutting it down takes it off the monitor.
 */
public class ExecutorServiceInvocationHandler implements InvocationHandler {

    private final Object executor;
    private final ThreadPoolInfoEntity poolEntity;

    public ExecutorServiceInvocationHandler(Object executor, ThreadPoolInfoEntity poolEntity) {
        this.executor = executor;
        this.poolEntity = poolEntity;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Wraps in place in the proxy's argument array, so the forwarded call receives the
                // wrapped tasks.
                args[i] = wrap(args[i]);
            }
        }
        if (method.getName().startsWith("shutdown") && executor instanceof java.util.concurrent.ExecutorService) {
            com.velvatra.threadmonitor.data.ThreadInfoUtil.INSTANCE.executorRemove((java.util.concurrent.ExecutorService) executor);
        }
        try {
            return method.invoke(executor, args);
        } catch (InvocationTargetException e) {
            // Rethrows the executor's own exception instead of the reflection wrapper, so proxy
            // callers see what direct callers would.
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private Object wrap(Object arg) {
        // Runnable is tested before Callable, so an object that implements both gets the Runnable
        // wrapper.
        if (arg instanceof Runnable) {
            return BasePoolRunnable.proxyRunnable((Runnable) arg, poolEntity);
        }
        if (arg instanceof Callable) {
            return BasePoolCallable.proxyCallable((Callable<Object>) arg, poolEntity);
        }
        // A collection, as invokeAll and invokeAny take, becomes a new ArrayList of wrapped items;
        // nested collections are wrapped recursively.
        if (arg instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<Object>) arg) {
                list.add(wrap(item));
            }
            return list;
        }
        return arg;
    }
}
