package com.velvatra.pattern;

/**
 * Observer of values of type T. No methods are declared here.
 */
public interface IObserver<T> {
}
