package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei HMS sign-in SDK (not served by the registry): the finished result of an
 * HMS call, its value or its failure.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
