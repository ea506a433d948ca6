package com.velvatra.pattern;

/**
 * Source of values of type T. No methods are declared here.
 */
public interface Observable<T> {
}
