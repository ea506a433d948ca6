package com.velvatra.pattern;

/**
 * Observer of values of type T.
 */
public interface IObserver<T> {

    /** Called with the new value after an Observable's set. */
    void onChange(T value);
}
